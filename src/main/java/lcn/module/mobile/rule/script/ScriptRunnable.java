/*
 * Runs a cached script by key in a given ScriptContext and exposes the loader and cache behind it.
 */
package lcn.module.mobile.rule.script;

import javax.script.ScriptContext;

import lcn.module.mobile.rule.script.runner.ScriptCache;

public interface ScriptRunnable {

	public void run(String key,
	             ScriptContext context) throws Throwable;

	public ScriptLoadable getScriptLoader();
	public ScriptCache getScriptCache();
}
