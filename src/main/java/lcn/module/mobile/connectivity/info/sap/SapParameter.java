package lcn.module.mobile.connectivity.info.sap;

/**
 * One import parameter of a SAP function: its name and its value.
 */
public class SapParameter {

	private String	key;
	private String	value;

	public SapParameter(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
