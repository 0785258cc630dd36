/*
 * Runs SapConnector against the JCO classes on the test classpath, which fill each requested table
 * with one NAME/VALUE row per import parameter. The first test checks how parameters are parsed,
 * which tables are returned, and the null result when no output list is given. The second checks
 * that a failed client lookup reaches the caller.
 */
package lcn.module.mobile.connectivity.connector.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lcn.module.mobile.connectivity.connector.Connector;
import lcn.module.mobile.connectivity.connector.ConnectorManager;
import lcn.module.mobile.connectivity.info.RequestApi;

import org.junit.Test;

public class SapConnectorTest {

	@Test
	public void functionCallReturnsTheAskedTables() {
		SapConnector sapConnector = new SapConnector();
		// Every pool setting is given before init(). The sid names the JCO pool, which lends at
		// most 2 clients at once.
		sapConnector.setSid("DEV");
		sapConnector.setMaxConnection(2);
		sapConnector.setClient("100");
		sapConnector.setUser("user");
		sapConnector.setPasswd("passwd");
		sapConnector.setLang("KO");
		sapConnector.setHost("sap.example");
		sapConnector.setSysnr("00");
		sapConnector.setRepositoryId("REPO");
		sapConnector.init();
		ConnectorManager connectorManager = new ConnectorManager();
		connectorManager.setConnectors(Arrays.<Connector<?>> asList(sapConnector));

		RequestApi api = new RequestApi();
		api.setProtocol(RequestApi.PROTOCOL_SAP);
		// This splits into BUKRS=1000 and TEXT=a=b; the second row below shows that a value keeps
		// everything after the first '='.
		api.setQuery("BUKRS=1000&TEXT=a=b");
		Map<String, Object> request = new HashMap<String, Object>();
		request.put(Connector.SAP_FUNCTION_NAME, "Z_GET_COMPANY");
		request.put(Connector.SAP_PARAMETER_LIST, api.getSapParameterList());
		// The empty name asks for no table, so T_RESULT is the only key in the result.
		request.put(Connector.SAP_OUTPUT_LIST, new String[] { "T_RESULT", "" });

		Map<?, ?> result = (Map<?, ?>) connectorManager.getConnector(RequestApi.PROTOCOL_SAP).doRequest(request);
		assertEquals(1, result.size());
		List<?> rows = (List<?>) result.get("T_RESULT");
		assertEquals(2, rows.size());
		Map<String, String> second = new HashMap<String, String>();
		second.put("NAME", "TEXT");
		second.put("VALUE", "a=b");
		assertEquals(second, rows.get(1));

		request.remove(Connector.SAP_OUTPUT_LIST);
		// With no output list, doRequest returns null.
		assertNull(sapConnector.doRequest(request));
	}

	@Test(expected = IllegalStateException.class)
	public void failedCallReachesTheCaller() {
		SapConnector sapConnector = new SapConnector();
		// No maxConnection or host is set for this sid. The test expects getting a client to fail
		// and the failure to reach the caller as IllegalStateException.
		sapConnector.setSid("EMPTY");
		sapConnector.init();
		Map<String, Object> request = new HashMap<String, Object>();
		request.put(Connector.SAP_FUNCTION_NAME, "Z_GET_COMPANY");
		sapConnector.doRequest(request);
	}
}
