/*
 * Drives HttpConnector and SoapConnector end to end against an in-process HttpServer on 127.0.0.1.
 * The server and the ConnectorManager are static and are set up once in startServerAndConnectors,
 * so every test depends on that setup running first. The manager hands out the connector that
 * matches a RequestApi's protocol. Each test describes its call with RequestApi and
 * LegacyAuthCriteria, and call() copies them into the request map the connectors read. The /echo
 * context sends back what arrived, so a test can check the request that went out as well as the
 * Response that came back.
 */
package lcn.module.mobile.connectivity.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

import jcifs.ntlmssp.Type1Message;
import jcifs.ntlmssp.Type2Message;
import jcifs.ntlmssp.Type3Message;
import jcifs.util.Base64;
import lcn.module.mobile.connectivity.connector.impl.HttpConnector;
import lcn.module.mobile.connectivity.connector.impl.SoapConnector;
import lcn.module.mobile.connectivity.info.LegacyAuthCriteria;
import lcn.module.mobile.connectivity.info.RequestApi;
import lcn.module.mobile.connectivity.info.http.Response;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class HttpConnectorTest {

	private static HttpServer		server;
	private static ConnectorManager	connectorManager	= new ConnectorManager();

	@BeforeClass
	public static void startServerAndConnectors() throws IOException {
		// Port 0 lets the system pick a free port; api() reads the real port back from getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// answers with what it received
		server.createContext("/echo", exchange -> answer(exchange, 202, exchange.getRequestMethod() + " "
				+ exchange.getRequestURI() + "\n" + exchange.getRequestHeaders().getFirst("X-Test") + "\n"
				+ exchange.getRequestHeaders().getFirst("Cookie") + "\n"
				+ exchange.getRequestHeaders().getFirst("Content-Type") + "\n" + read(exchange.getRequestBody())));
		// NTLM: 401, then a Type2 challenge for the Type1 message, then the user of the Type3 message
		server.createContext("/ntlm", exchange -> {
			String authorization = exchange.getRequestHeaders().getFirst("Authorization");
			if (authorization == null) {
				exchange.getResponseHeaders().add("WWW-Authenticate", "NTLM");
				answer(exchange, 401, "");
				return;
			}
			byte[] message = Base64.decode(authorization.substring("NTLM ".length()));
			// After the "NTLM " prefix is removed and the rest decoded, offset 8 holds the message
			// type, right after the 8-byte NTLMSSP signature; 1 means Type1.
			if (message[8] == 1) {
				// The Type2 reply is built from the client's Type1 message with a fixed challenge
				// and target domain.
				Type2Message type2 = new Type2Message(new Type1Message(message), "12345678".getBytes(), "DOMAIN");
				exchange.getResponseHeaders().add("WWW-Authenticate", "NTLM " + Base64.encode(type2.toByteArray()));
				answer(exchange, 401, "");
			}
			else {
				// Any other message is taken as Type3, and answering with its user shows which
				// credentials HttpClient sent.
				answer(exchange, 200, new Type3Message(message).getUser());
			}
		});
		server.start();

		HttpConnector httpConnector = new HttpConnector();
		// Both connectors are initialised here before registration, since no Spring context runs
		// in this test.
		httpConnector.init();
		SoapConnector soapConnector = new SoapConnector();
		soapConnector.init();
		connectorManager.setConnectors(Arrays.<Connector<?>> asList(httpConnector, soapConnector));
	}

	@AfterClass
	public static void stopServer() {
		// A delay of 0 seconds stops the server without waiting for open exchanges.
		server.stop(0);
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		// Every answer declares UTF-8, which getContentCharSet should report, and carries X-Answer
		// so the copying of headers can be checked.
		exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
		exchange.getResponseHeaders().add("X-Answer", "echo");
		// -1 tells HttpServer there is no body, as with the 401s here; 0 would instead mean a
		// chunked body of unknown length.
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		// Closing ends the exchange; until then the client is still waiting for the response to
		// finish.
		exchange.close();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads the whole request body; an empty body gives an empty string, as the GET checks
		// expect.
		in.transferTo(out);
		return out.toString("UTF-8");
	}

	/**
	 * Points a RequestApi at the test server's live port; protocol, method, path and query vary
	 * per test.
	 */
	private static RequestApi api(String protocol, String method, String path, String query) {
		RequestApi api = new RequestApi();
		api.setProtocol(protocol);
		api.setHttpMethod(method);
		api.setHttpHost("127.0.0.1");
		api.setHttpPort(server.getAddress().getPort());
		api.setHttpPath(path);
		api.setQuery(query);
		return api;
	}

	// fills the request map as a caller of the connectors does
	private static Response call(RequestApi api, LegacyAuthCriteria criteria) throws Exception {
		Map<String, Object> request = new HashMap<String, Object>();
		// Every key is filled even when the api or the criteria have nothing for it.
		request.put(Connector.HTTP_METHOD, api.getHttpMethod());
		request.put(Connector.HTTP_URI, api.getHttpURI());
		request.put(Connector.HTTP_REQUEST_ENTITY, api.getRequestHttpEntity());
		request.put(Connector.HTTP_REQUEST_HEADERS, api.getHttpHeaders());
		request.put(Connector.HTTP_CONTEXT, criteria.getHttpContext());
		request.put(Connector.HTTP_NT_CREDENTIALS, criteria.getNtCredential());
		// The protocol picks the connector, and the result is cast because doRequest's type
		// depends on the connector.
		return (Response) connectorManager.getConnector(api.getProtocol()).doRequest(request);
	}

	@Test
	public void getSendsQueryHeaderAndCookie() throws Exception {
		RequestApi api = api(RequestApi.PROTOCOL_HTTP, "GET", "/echo", "a=1&b=2");
		// Header text is name;value, with entries separated by [EOL], as RequestApiTest also
		// checks.
		api.setHttpHeader("X-Test;hello[EOL]");
		LegacyAuthCriteria criteria = new LegacyAuthCriteria();
		// The cookie fields are separated by semicolons. The echo shows name SID with value abc123
		// being sent, and the last two fields match the server's host and the root path.
		criteria.setCookies("x;SID;abc123;127.0.0.1;/");

		Response response = call(api, criteria);
		assertEquals(202, response.getStatusCode());
		assertEquals("UTF-8", response.getContentCharSet());
		// The echo lines are: method and URI with the query, X-Test, Cookie, Content-Type (none
		// for a GET) and an empty body.
		assertEquals("GET /echo?a=1&b=2\nhello\nSID=abc123\nnull\n", new String(response.getBody(), "UTF-8"));
		// Passes if any copied header has the name X-Answer, in any letter case, and the value
		// echo.
		boolean answered = false;
		for (lcn.module.mobile.connectivity.info.http.Header header : response.getHeaders()) {
			answered |= header.getName().equalsIgnoreCase("X-Answer") && header.getValue().equals("echo");
		}
		assertTrue(answered);
	}

	@Test
	public void postSendsFormAndSoapSendsXml() throws Exception {
		// For an HTTP POST the query becomes a form body: the URI keeps an empty query, and the
		// space in "x y" is sent as +.
		Response form = call(api(RequestApi.PROTOCOL_HTTP, "POST", "/echo", "a=1&b=x y"), new LegacyAuthCriteria());
		assertEquals("POST /echo?\nnull\nnull\napplication/x-www-form-urlencoded; charset=UTF-8\na=1&b=x+y",
				new String(form.getBody(), "UTF-8"));

		// SOAP sends the query itself as the XML body. The UTF-8 query charset keeps the Korean
		// text intact, and the expected Content-Type is "text/xml; charset=UTF-8;".
		RequestApi soap = api(RequestApi.PROTOCOL_SOAP, "POST", "/echo", "<Envelope><Body>모바일</Body></Envelope>");
		soap.setQueryCharSet("UTF-8");
		Response response = call(soap, new LegacyAuthCriteria());
		assertEquals("POST /echo?\nnull\nnull\ntext/xml; charset=UTF-8;\n<Envelope><Body>모바일</Body></Envelope>",
				new String(response.getBody(), "UTF-8"));
	}

	@Test
	public void ntlmHandshakeSendsTheUser() throws Exception {
		LegacyAuthCriteria criteria = new LegacyAuthCriteria();
		criteria.setId("kim");
		criteria.setPwd("secret");

		// The connector must answer both 401 challenges by itself; only the final 200 reaches the
		// test, with the user name set above as its body.
		Response response = call(api(RequestApi.PROTOCOL_HTTP, "GET", "/ntlm", null), criteria);
		assertEquals(200, response.getStatusCode());
		assertEquals("kim", new String(response.getBody(), "UTF-8"));
	}

	@Test
	public void criteriaKeepsItsCookiesThroughSerialization() throws Exception {
		LegacyAuthCriteria criteria = new LegacyAuthCriteria();
		criteria.setCookies("x;SID;abc123;127.0.0.1;/");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(criteria);
		out.close();
		// The criteria go through Java serialization and back; the check below shows the restored
		// cookies are still sent.
		criteria = (LegacyAuthCriteria) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

		Response response = call(api(RequestApi.PROTOCOL_HTTP, "GET", "/echo", null), criteria);
		assertTrue(new String(response.getBody(), "UTF-8").contains("SID=abc123"));
	}

	@Test
	public void httpsRefusesAnUntrustedCertificate() throws Exception {
		// a self-signed certificate for this machine, made by the JDK's keytool
		File keyStoreFile = new File(System.getProperty("java.io.tmpdir"), "lcn-https-" + System.nanoTime() + ".p12");
		// The file is deleted when the JVM exits, and nanoTime in its name keeps separate runs
		// from sharing a store.
		keyStoreFile.deleteOnExit();
		new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore",
				keyStoreFile.getPath(), "-storepass", "changeit", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext",
				"SAN=dns:localhost,ip:127.0.0.1").inheritIO().start().waitFor();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStoreFile)) {
			keyStore.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagerFactory.init(keyStore, "changeit".toCharArray());
		SSLContext sslContext = SSLContext.getInstance("TLS");
		// Only key managers are given: the server presents the certificate and checks no client
		// certificate.
		sslContext.init(keyManagerFactory.getKeyManagers(), null, null);
		HttpsServer httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext));
		httpsServer.createContext("/", exchange -> answer(exchange, 200, "secret"));
		httpsServer.start();
		try {
			for (RequestApi api : Arrays.asList(api(RequestApi.PROTOCOL_HTTP, "GET", "/", null),
					api(RequestApi.PROTOCOL_SOAP, "POST", "/", "<Envelope/>"))) {
				// isSSL Y makes getHttpURI use https, so both connectors are tried against the
				// same https server.
				api.setIsSSL("Y");
				api.setHttpPort(httpsServer.getAddress().getPort());
				try {
					call(api, new LegacyAuthCriteria());
					// Reaching this line means the call succeeded; the protocol in the message
					// tells which connector accepted the certificate.
					fail(api.getProtocol());
				}
				catch (IllegalStateException e) {
					// The JVM trust store does not hold this newly made certificate, so the
					// handshake must fail and reach the caller as IllegalStateException with an
					// SSLException as its cause.
					assertTrue(e.getCause() instanceof SSLException);
				}
			}
		}
		finally {
			// Stopped in finally, so a failed assertion does not leave the server running.
			httpsServer.stop(0);
		}
	}
}
