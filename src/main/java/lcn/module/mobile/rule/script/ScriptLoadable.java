/*
 * Source of the Script entries that JavaScriptRunner compiles into its cache.
 */
package lcn.module.mobile.rule.script;

import java.util.List;

import lcn.module.mobile.rule.script.info.Script;

public interface ScriptLoadable {

	public List<Script> loadScripts();
}
