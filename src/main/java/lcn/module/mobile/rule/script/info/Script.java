package lcn.module.mobile.rule.script.info;

/**
 * A rule script: its key and its JavaScript source, as one row of TB_SCRIPT holds them.
 */
public class Script {

	private String	key;
	private String	script;

	public Script(String key, String script) {
		this.key = key;
		this.script = script;
	}

	public String getKey() {
		return key;
	}

	public String getScript() {
		return script;
	}
}
