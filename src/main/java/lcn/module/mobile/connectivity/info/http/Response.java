package lcn.module.mobile.connectivity.info.http;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of an HTTP or SOAP call: status code, headers, charset and body as the server sent
 * them. The charset and body stay null when the answer has no entity.
 */
public class Response {

	private int				statusCode;
	private List<Header>	headers	= new ArrayList<Header>();
	private String			contentCharSet;
	private byte[]			body;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public List<Header> getHeaders() {
		return headers;
	}

	public void addHeader(Header header) {
		this.headers.add(header);
	}

	public String getContentCharSet() {
		return contentCharSet;
	}

	public void setContentCharSet(String contentCharSet) {
		this.contentCharSet = contentCharSet;
	}

	public byte[] getBody() {
		return body;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}
}
