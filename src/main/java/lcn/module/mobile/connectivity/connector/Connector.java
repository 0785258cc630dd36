/*
 * Common contract for protocol connectors: doRequest takes a request map keyed by the constants
 * below, and getProtocol returns the name ConnectorManager files the connector under.
 */
package lcn.module.mobile.connectivity.connector;

import java.util.Map;

public interface Connector<T> {

	public static final String	HTTP_METHOD				= "HTTP_METHOD";
	public static final String	HTTP_URI				= "HTTP_URI";
	public static final String	HTTP_REQUEST_ENTITY		= "HTTP_REQUEST_ENTITY";
	public static final String	HTTP_CONTEXT			= "HTTP_CONTEXT";
	public static final String	HTTP_REQUEST_HEADERS	= "HTTP_REQUEST_HEADERS";
	public static final String	HTTP_NT_CREDENTIALS		= "HTTP_NT_CREDENTIALS";

	public static final String	SAP_FUNCTION_NAME		= "SAP_FUNCTION_NAME";
	public static final String	SAP_PARAMETER_LIST		= "SAP_PARAMETER_LIST";
	public static final String	SAP_OUTPUT_LIST			= "SAP_OUTPUT_LIST";

	/**
	 * Each implementation reads only the keys of its own protocol and ignores the rest.
	 */
	public T doRequest(Map<String, Object> requestElement);

	public String getProtocol();
}
