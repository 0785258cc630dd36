/*
 * Loads rule scripts from a database table through Spring JDBC. When Spring initializes the DAO,
 * initDao builds and compiles a MappingSqlQuery from the current scriptQuery. The query must
 * therefore be set before that point; later calls to setScriptQuery do not change the compiled
 * query. Each loadScripts call runs the query again and turns every row into a Script.
 */
package lcn.module.mobile.rule.script.runner;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

import lcn.module.mobile.rule.script.ScriptLoadable;
import lcn.module.mobile.rule.script.info.Script;

import org.springframework.context.ApplicationContextException;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.object.MappingSqlQuery;

public class ScriptLoader extends JdbcDaoSupport implements ScriptLoadable {

    private String scriptQuery = "SELECT key, script FROM TB_SCRIPT";

    private MappingSqlQuery scriptMapping;

    @Override
    protected void initDao() throws ApplicationContextException {
        initMappingSqlQueries();
    }

    private void initMappingSqlQueries() {

        this.scriptMapping = new ScriptMapping(getDataSource());
    }

    @Override
    public List<Script> loadScripts() {
        return this.scriptMapping.execute();
    }

    public String getScriptQuery() {
        return scriptQuery;
    }

    public void setScriptQuery(String scriptQuery) {
        this.scriptQuery = scriptQuery;
    }

    private class ScriptMapping extends MappingSqlQuery {

        protected ScriptMapping(DataSource dataSource) {
            super(dataSource, ScriptLoader.this.scriptQuery);
            compile();
        }

        @Override
        protected Object mapRow(ResultSet rs,
                int rownum) throws SQLException {
            // Columns are read by position, so a replacement query must return the key first and
            // the script text second.
            String key = rs.getString(1);
            String script = rs.getString(2);

            return new Script(key, script);
        }
    }
}
