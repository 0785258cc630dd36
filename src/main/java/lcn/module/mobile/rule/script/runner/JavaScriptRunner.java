/*
 * Runs rule scripts on the engine registered under the name JavaScript, compiling each script once
 * into a ScriptCache. init must be called before run. It first compiles the bundled base libraries
 * from the classpath under their file names, then compiles each Script from the injected
 * ScriptLoadable under its key. run evaluates the base libraries in a fixed order, then the
 * requested script, then its main function. All of these share the caller's ScriptContext, so
 * whatever earlier scripts define is visible to later ones.
 */
package lcn.module.mobile.rule.script.runner;

import java.io.InputStreamReader;
import java.util.List;

import javax.script.Compilable;
import javax.script.CompiledScript;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import lcn.module.mobile.rule.script.ScriptLoadable;
import lcn.module.mobile.rule.script.ScriptRunnable;
import lcn.module.mobile.rule.script.info.Script;
import lcn.module.mobile.rule.script.support.exception.RuleScriptExceptionUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.ResourceUtils;

public class JavaScriptRunner implements ScriptRunnable {

	private final Log logger = LogFactory.getLog(getClass());

	private static final String JS_LIB_PATH = "classpath:lcn/j2ee/framework/mobile/rule/script/js/import.js";
	/**
	 * These are evaluated in this order on every run, so later libraries and the rule script can
	 * use what earlier ones define; the names double as cache keys.
	 */
	private static final String[] baseJsNameArray = {"import.js", "json2.js", "base.js", "common.js", "ifserver.js", "logger.js",};

	// 스크립트 엔진 매니저
	private ScriptEngineManager manager = new ScriptEngineManager();

	// JavaScript엔진
	private ScriptEngine scriptEngine = manager.getEngineByName("JavaScript");

	// Script Cache
	private ScriptCache scriptCache = new ScriptCache((Compilable) this.scriptEngine);

	// 스크립트를 Loading한다.
	private ScriptLoadable scriptLoader;

	public void init() {
		try {
			// base JS compile begin
			for (String jsName : JavaScriptRunner.baseJsNameArray) {
				scriptCache.compile(jsName, new InputStreamReader(ResourceUtils.getURL("classpath:lcn/j2ee/framework/mobile/rule/script/js/" + jsName).openStream()));
			}
			// base JS compile end

			List<Script> scriptList = this.scriptLoader.loadScripts();

			// A script that fails to compile is only logged and skipped, so init still succeeds
			// and a later run with that key fails with "is not loaded".
			for (Script script : scriptList) {
				try {
					scriptCache.compile(script.getKey(), script.getScript());
				} catch (ScriptException e) {
					e.printStackTrace();
					logger.debug("script key : " + script.getKey() + "\n" + "script : " + script.getScript());
				}

			}

		} catch (Exception e) {
			// Any other failure, such as a missing base library or no loader being set, aborts
			// init as an IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void run(String key, ScriptContext scriptContext) throws Throwable {

		// Scripts can reach RuleScriptExceptionUtils through the variable scriptException in the
		// engine scope of this context.
		scriptContext.setAttribute("scriptException", new RuleScriptExceptionUtils(), ScriptContext.ENGINE_SCOPE);

		// 기본 스크립트 라이브러리를 우선적으로 호출 한다.
		for (String jsName : JavaScriptRunner.baseJsNameArray) {
			// This relies on init having compiled every base library; otherwise get returns null
			// here and the call throws NullPointerException.
			scriptCache.get(jsName).eval(scriptContext);
		}

		CompiledScript compiledScript = this.scriptCache.get(key);

		if (compiledScript != null) {
			compiledScript.eval(scriptContext);
		} else {
			throw new ScriptException("script key : " + key + " is not loaded");
		}

		// Calls a global main function, which the rule script or a base library must define in
		// this context; if none exists, the engine reports an error.
		compiledScript.getEngine().eval("main();", scriptContext);
	}

	@Override
	public ScriptLoadable getScriptLoader() {
		return scriptLoader;
	}

	public void setScriptLoader(ScriptLoadable scriptLoader) {
		this.scriptLoader = scriptLoader;
	}

	@Override
	public ScriptCache getScriptCache() {
		return scriptCache;
	}

	public void setScriptCache(ScriptCache scriptCache) {
		this.scriptCache = scriptCache;
	}
}
