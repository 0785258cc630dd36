/*
 * Loads rule scripts from an in-memory H2 table through ScriptLoader and runs them with
 * JavaScriptRunner. The static setup creates TB_SCRIPT, inserts two scripts and wires the loader,
 * then the runner, so all tests share one runner. Each test passes its inputs as engine-scope
 * attributes of a ScriptContext; the scripts read xml and either write into result or raise a rule
 * exception.
 */
package lcn.module.mobile.rule.script.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import javax.script.ScriptContext;
import javax.script.ScriptException;
import javax.script.SimpleScriptContext;

import lcn.module.mobile.rule.script.support.exception.RuleScriptException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.ScriptUtils;

public class JavaScriptRunnerTest {

	private static JavaScriptRunner	runner	= new JavaScriptRunner();

	@BeforeClass
	public static void loadScriptsFromDatabase() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the setup's connections
		// close, so the loader still finds the rows; NON_KEYWORDS=KEY lets a column be named key.
		DriverManagerDataSource dataSource = new DriverManagerDataSource(
				"jdbc:h2:mem:scripts;NON_KEYWORDS=KEY;DB_CLOSE_DELAY=-1", "sa", "");
		ScriptUtils.executeSqlScript(dataSource.getConnection(),
				new ClassPathResource("lcn/module/mobile/rule/script/runner/tb_script.sql"));
		JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);
		String insert = "INSERT INTO TB_SCRIPT (key, script) VALUES (?, ?)";
		jdbcTemplate.update(insert, "greeting",
				"function main() { var user = JSON.parse(XmlToJson.toJson(xml)); result.put('greeting', 'Hello ' + user.name); }");
		jdbcTemplate.update(insert, "reject", "function main() { scriptException.throwRuleScriptException('no ' + xml); }");

		ScriptLoader scriptLoader = new ScriptLoader();
		scriptLoader.setDataSource(dataSource);
		// Called by hand because no Spring container runs here, and before the runner is given the
		// loader.
		scriptLoader.afterPropertiesSet();
		runner.setScriptLoader(scriptLoader);
		runner.init();
	}

	@Test
	public void scriptFromDatabaseTurnsXmlIntoJson() throws Throwable {
		Map<String, Object> result = new HashMap<String, Object>();
		ScriptContext context = new SimpleScriptContext();
		// These names are read by the script: xml is its input, and result is the map it fills.
		context.setAttribute("xml", "<user><name>kim</name></user>", ScriptContext.ENGINE_SCOPE);
		context.setAttribute("result", result, ScriptContext.ENGINE_SCOPE);

		runner.run("greeting", context);
		assertEquals("Hello kim", result.get("greeting"));
	}

	@Test
	public void scriptExceptionReachesTheCaller() throws Throwable {
		ScriptContext context = new SimpleScriptContext();
		context.setAttribute("xml", "answer", ScriptContext.ENGINE_SCOPE);
		try {
			runner.run("reject", context);
			fail();
		}
		catch (RuleScriptException e) {
			// The message raised in the script comes back wrapped in ##BEGIN## and ##END##
			// markers.
			assertEquals("##BEGIN##no answer##END##", e.getMessage());
		}
	}

	@Test(expected = ScriptException.class)
	public void unknownKeyIsAScriptException() throws Throwable {
		// A key with no row fails with a ScriptException.
		runner.run("missing", new SimpleScriptContext());
	}
}
