/*
 * Looks up connectors by protocol name, from a map that setConnectors fills using each connector's
 * getProtocol value.
 */
package lcn.module.mobile.connectivity.connector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnectorManager {
	
	private Map<String, Connector<?>>	connectorsMap	= new HashMap<String, Connector<?>>();

	public Connector<?> getConnector(String protocol) {
		return connectorsMap.get(protocol);
	}

	public void setConnectors(List<Connector<?>> connectors) {
		if (connectors == null || connectors.size() <= 0) {
			return;
		}

		for (Connector<?> connector : connectors) {
			// When two connectors report the same protocol, the later one in the list wins; a null
			// or empty list leaves the map as it was.
			connectorsMap.put(connector.getProtocol(), connector);
		}
	}
}
