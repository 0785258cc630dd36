/*
 * Checks the URI and the header list that RequestApi derives from its fields, for each protocol
 * and for blank header text.
 */
package lcn.module.mobile.connectivity.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class RequestApiTest {

	private RequestApi api(String protocol, String method) {
		RequestApi api = new RequestApi();
		api.setProtocol(protocol);
		api.setHttpMethod(method);
		api.setHttpHost("legacy.example");
		api.setHttpPort(8443);
		api.setHttpPath("/api");
		api.setQuery("a=1&b=2");
		return api;
	}

	@Test
	public void uriRules() {
		// SAP and an unknown protocol give no HTTP URI.
		assertNull(api(RequestApi.PROTOCOL_SAP, "GET").getHttpURI());
		assertNull(api("FTP", "GET").getHttpURI());

		assertEquals("http://legacy.example:8443/api?a=1&b=2", api(RequestApi.PROTOCOL_HTTP, "GET").getHttpURI().toString());
		assertEquals("/api", api(RequestApi.PROTOCOL_SOAP, "POST").getHttpURI().getPath());
		// For POST the query is left out of the URI, so the URI's query is empty.
		assertEquals("", api(RequestApi.PROTOCOL_HTTP, "POST").getHttpURI().getQuery());

		RequestApi ssl = api(RequestApi.PROTOCOL_HTTP, "GET");
		ssl.setIsSSL("Y");
		// isSSL Y switches the scheme to https while host and port stay the same.
		assertEquals("https", ssl.getHttpURI().getScheme());
	}

	@Test
	public void headerRules() {
		RequestApi api = api(RequestApi.PROTOCOL_HTTP, "GET");
		api.setHttpHeader("SOAPAction;urn:get[EOL]X-Id;7");
		assertEquals(2, api.getHttpHeaders().length);
		assertEquals("urn:get", api.getHttpHeaders()[0].getValue());

		api.setHttpHeader("Content-Type;text/xml; charset=UTF-8[EOL]X-Flag");
		// Each entry is split at its first ';' only, so a value keeps any later semicolons, and a
		// name with no ';' gets an empty value.
		assertEquals("text/xml; charset=UTF-8", api.getHttpHeaders()[0].getValue());
		assertEquals("", api.getHttpHeaders()[1].getValue());

		api.setHttpHeader(" ");
		// Blank header text gives null, not an empty array.
		assertNull(api.getHttpHeaders());
	}
}
