/*
 * Holds one response header's name and value, set once by the constructor; Response keeps them in
 * the order they were added.
 */
package lcn.module.mobile.connectivity.info.http;

/**
 * One header of an HTTP response.
 */
public class Header {

	private String	name;
	private String	value;

	public Header(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
