/*
 * Posts SOAP requests over HTTP or HTTPS through a pooled Apache HttpClient connection manager and
 * returns the reply as the module's Response type. init turns the timeout and pool fields into
 * shared parameters, a scheme registry and a thread-safe connection manager, so the setters must
 * run before init, and init before doRequest. Each doRequest reads its inputs from the request
 * map, gets a client over the shared pool from getHttpClient, and always sends a POST through
 * doPost, whose processRequest executes it and copies status, headers and body.
 */
package lcn.module.mobile.connectivity.connector.impl;

import java.net.URI;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;

import javax.net.ssl.SSLContext;

import lcn.module.mobile.connectivity.connector.Connector;
import lcn.module.mobile.connectivity.info.http.Response;
import lcn.module.mobile.connectivity.support.ntlm.NTLMSchemeFactory;
import lcn.module.mobile.connectivity.support.ssl.TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.NTCredentials;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.params.CookieSpecPNames;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class SoapConnector implements Connector<Response> {

	private HttpParams			httpParams;
	private SchemeRegistry		schemeRegistry;
	private ClientConnectionManager clientConnectionManager;

	/**
	 * Connect timeout in milliseconds: 5 * 1000 = 5000, i.e. 5 seconds; used only when init runs.
	 */
	private int					connectionTimeout			= 5 * 1000;
	/**
	 * Read timeout in milliseconds once connected: 20 * 1000 = 20000, i.e. 20 seconds of blocking
	 * with no data.
	 */
	private int					soTimeout					= 20 * 1000;

	// Total Connection
	private int					maxTotalConnections			= 10;
	/**
	 * 10 in total with 2 per route means at most five hosts fully served at once; a third
	 * simultaneous call to one endpoint waits for a free connection.
	 */
	private int					maxConnectionsPerRoute		= 2;

	public void init() {
		// Scheme 등록
		schemeRegistry = new SchemeRegistry();
		// http URIs without an explicit port go to 80.
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

		// https Scheme 추가
		SSLContext sslcontext = null;
		try {
			sslcontext = SSLContext.getInstance("TLS");
			// The module's TrustManager from support.ssl, not a JDK default, governs which server
			// certificates this context accepts.
			TrustManager[] trustManagers = new TrustManager[] { new TrustManager() };
			sslcontext.init(null, trustManagers, new SecureRandom());

		}
		catch (Exception e) {
			e.printStackTrace();
		}

		SSLSocketFactory sslSocketFactory = new SSLSocketFactory(sslcontext);
		// Browser-compatible host name checking lets a wildcard certificate name cover host names
		// several subdomain levels deep.
		sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

		// https URIs without an explicit port go to 443.
		schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));

		// Http Params
		httpParams = new BasicHttpParams();

		// Socket 생성후 connection 될 때 까지 timeout 되는 시간
		httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connectionTimeout);

		// connection이 된 후에 응답대기 상태에서 timeout 되는 시간 (읽을 것이 없는 데 blocking)
		httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, soTimeout);

		// Total Connection 설정
		ConnManagerParams.setMaxTotalConnections(httpParams, maxTotalConnections);
		// Pool limits are taken from the fields at this moment; later setter calls do not resize
		// the manager.
		ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(maxConnectionsPerRoute));

		// Http Protocol Configuration
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		// The envelope is sent straight after the headers, with no wait for a 100 Continue reply.
		HttpProtocolParams.setUseExpectContinue(httpParams, false);

		// This fixed browser user-agent string goes out on every request.
		HttpProtocolParams.setUserAgent(httpParams,
				"Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.1; .NET CLR 2.0.50727; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");

		// Cookie Expired Date 파싱에 허용할 날짜 패턴
		httpParams.setParameter(CookieSpecPNames.DATE_PATTERNS, Arrays.asList("EEE, dd MMM-yyyy-HH:mm:ss z",
				"EEE, dd MMM yyyy HH:mm:ss z", "EEE, dd-MMM-yyyy HH:mm:ss z"));

		// Connection Manager
		clientConnectionManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);

	}

	/**
	 * A fresh client per call, all sharing one connection manager and one parameter set. NTLM
	 * credentials, when given, are scoped to AuthScope.ANY, so any host and realm that challenges
	 * receives them.
	 */
	private DefaultHttpClient getHttpClient(NTCredentials ntCredentials) {
		DefaultHttpClient httpClient = new DefaultHttpClient(clientConnectionManager, httpParams);

		if (ntCredentials != null) {
			// Integrated Windows Authentication - NTLM
			httpClient.getAuthSchemes().register("ntlm", new NTLMSchemeFactory());
			httpClient.getCredentialsProvider().setCredentials(AuthScope.ANY, ntCredentials);
		}

		return httpClient;
	}

	/**
	 * Executes with the caller's HttpContext when present, otherwise without one, then fills a new
	 * Response with the status code, each header and, if there is an entity, its charset and body
	 * bytes. On any exception the request is aborted and the cause is wrapped in
	 * IllegalStateException.
	 */
	private Response processRequest(AbstractHttpClient httpClient, HttpRequestBase httpRequest, HttpContext httpContext) {
		Response response = new Response();

		try {
			HttpResponse httpResponse = null;
			if (httpContext != null) {
				httpResponse = httpClient.execute(httpRequest, httpContext);
			}
			else {
				httpResponse = httpClient.execute(httpRequest);
			}

			// Response Header 저장
			response.setStatusCode(httpResponse.getStatusLine().getStatusCode());

			Header[] headers = httpResponse.getAllHeaders();
			for (Header header : headers) {
				// Headers are copied by name and value in response order into the module's own
				// Header type.
				response.addHeader(new lcn.module.mobile.connectivity.info.http.Header(header.getName(), header.getValue()));
			}

			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				// Null when Content-Type carries no charset parameter.
				response.setContentCharSet(EntityUtils.getContentCharSet(httpEntity));
				response.setBody(EntityUtils.toByteArray(httpEntity));

				// It is safe to consume the connection input stream & 
				// make possible re-use of the same connection
				httpEntity.consumeContent();
			}
		}
		catch (Exception e) {
			// Aborting frees the connection for reuse by later requests.
			httpRequest.abort();
			throw new IllegalStateException(e);
		}

		return response;
	}

	/**
	 * Caller headers, typically Content-Type and SOAPAction for SOAP, replace any on the request;
	 * a null entity posts an empty body.
	 */
	private Response doPost(AbstractHttpClient httpClient, URI uri, HttpEntity requestEntity, HttpContext httpContext,
			Header[] requestHeader) {
		HttpPost httpPost = new HttpPost(uri);
		if (requestHeader != null) {
			httpPost.setHeaders(requestHeader);
		}

		if (requestEntity != null) {
			httpPost.setEntity(requestEntity);
		}

		return processRequest(httpClient, httpPost, httpContext);
	}

	/**
	 * Unlike the HTTP connector, no HTTP_METHOD key is read: every call is a POST. Missing keys
	 * give null, and values of the wrong type fail with ClassCastException.
	 */
	public Response doRequest(Map<String, Object> requestElement) {
		URI uri = requestElement.containsKey(Connector.HTTP_URI) ? (URI) requestElement.get(Connector.HTTP_URI) : null;
		HttpEntity httpRequestEntity = requestElement.containsKey(Connector.HTTP_REQUEST_ENTITY) ? (HttpEntity) requestElement
				.get(Connector.HTTP_REQUEST_ENTITY) : null;
		HttpContext httpContext = requestElement.containsKey(Connector.HTTP_CONTEXT) ? (HttpContext) requestElement.get(Connector.HTTP_CONTEXT)
				: null;
		Header[] requestHeader = requestElement.containsKey(Connector.HTTP_REQUEST_HEADERS) ? (Header[]) requestElement
				.get(Connector.HTTP_REQUEST_HEADERS) : null;
		NTCredentials ntCredentials = requestElement.containsKey(Connector.HTTP_NT_CREDENTIALS) ? (NTCredentials) requestElement
				.get(Connector.HTTP_NT_CREDENTIALS) : null;

		return doPost(getHttpClient(ntCredentials), uri, httpRequestEntity, httpContext, requestHeader);
	}

	/**
	 * The name ConnectorManager files this connector under.
	 */
	public String getProtocol() {
		return "SOAP";
	}

	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public void setSoTimeout(int soTimeout) {
		this.soTimeout = soTimeout;
	}

	public void setMaxTotalConnections(int maxTotalConnections) {
		this.maxTotalConnections = maxTotalConnections;
	}

	public void setMaxConnectionsPerRoute(int maxConnectionsPerRoute) {
		this.maxConnectionsPerRoute = maxConnectionsPerRoute;
	}

}
