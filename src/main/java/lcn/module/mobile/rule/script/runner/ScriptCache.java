/*
 * Maps script keys to scripts compiled once by a single Compilable engine, so they can be
 * evaluated repeatedly without recompiling. Every method is synchronized on the cache, and the
 * LinkedHashMap keeps entries in insertion order. Compiling under an existing key replaces the old
 * entry. A null key or script returns null without touching the map. A compile error propagates
 * and leaves the map unchanged, because the entry is stored only after compiling succeeds.
 */
package lcn.module.mobile.rule.script.runner;

import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.script.Compilable;
import javax.script.CompiledScript;
import javax.script.ScriptException;

/**
 * Script Cache
 */
public class ScriptCache {

    private Map<String, CompiledScript> compiledScriptMap = new LinkedHashMap<String, CompiledScript>();
	private Compilable scriptEngine;
	
	/**
	 * Private, so that no cache can exist without an engine to compile with.
	 */
	private ScriptCache() {}
	
	public ScriptCache(Compilable scriptEngine) {
        this.scriptEngine = scriptEngine;
    }
	
	public synchronized CompiledScript get(String key) {
	    if (null != key) {
            return compiledScriptMap.get(key);
	    }
	    return null;
	}
	
	public synchronized CompiledScript compile(String key, String script) throws ScriptException {
	    if (null != key && null != script) {
    	    CompiledScript compiledScript = this.scriptEngine.compile(script);
    	    compiledScriptMap.put(key, compiledScript);
    	    return compiledScript;
	    }
	    return null;
	}

	public synchronized CompiledScript compile(String key, Reader script) throws ScriptException {
		if (null != key && null != script) {
	    	CompiledScript compiledScript = this.scriptEngine.compile(script);
	    	compiledScriptMap.put(key, compiledScript);
	    	return compiledScript;
		}
	    return null;
	}
	
	public synchronized CompiledScript remove(String key) {
	    if (null != key) {
            return compiledScriptMap.remove(key);
	    }
	    return null;
	}
}
