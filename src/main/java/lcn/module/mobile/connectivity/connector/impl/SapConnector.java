/*
 * Calls SAP function modules through the SAP Java Connector (JCo) and returns chosen output tables
 * as lists of string maps. The connection settings arrive through the setters. init then registers
 * a client pool named by sid and builds a function repository over it, and doRequest needs both.
 * Each doRequest looks up the function template, fills its import parameters, runs it on a client
 * taken from the pool and releases that client in finally.
 */
package lcn.module.mobile.connectivity.connector.impl;

import com.sap.mw.jco.IFunctionTemplate;
import com.sap.mw.jco.IRepository;
import com.sap.mw.jco.JCO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lcn.module.mobile.connectivity.connector.Connector;
import lcn.module.mobile.connectivity.info.sap.SapParameter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.StringUtils;

public class SapConnector implements Connector<Map> {

	private final Log				logger		= LogFactory.getLog(getClass());

	private IRepository				repository;

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	// sap info
	private String					sid;
	/**
	 * Upper bound on clients in the JCo pool named by sid.
	 */
	private int						maxConnection;
	private String					client;
	private String					user;
	private String					passwd;
	private String					lang;
	private String					host;
	private String					sysnr;

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Repository Info
	private String					repositoryId;

	public void init() {
		try {
			// The pool is named by sid, and doRequest later asks JCO.getClient for that same name.
			JCO.addClientPool(sid, maxConnection, client, user, passwd, lang, host, sysnr);
			// The repository reads function metadata through the pool just registered, so it has
			// to be created after addClientPool.
			repository = JCO.createRepository(repositoryId, sid);
		}
		catch (JCO.Exception jcoEx) {
			jcoEx.printStackTrace();
			logger.error("Caught an exception: \n" + jcoEx);
			throw new IllegalStateException(jcoEx);
		}
		catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Returns null when the repository knows no such function or when no output tables are
	 * requested. Otherwise it returns a map from table name to its rows, each row mapping field
	 * name to the field's string value. Blank table names and tables with zero rows get no entry
	 * at all, not an empty list. Any failure is rethrown as IllegalStateException.
	 */
	public Map doRequest(Map<String, Object> request) {
		JCO.Client client = null;
		Map resultMap = null;

		String functionName = (String) request.get(Connector.SAP_FUNCTION_NAME);
		List<SapParameter> parameterList = (List<SapParameter>) request.get(Connector.SAP_PARAMETER_LIST);
		String[] outputList = (String[]) request.get(Connector.SAP_OUTPUT_LIST);

		try {
			// get the function template
			IFunctionTemplate functionTemplate = repository.getFunctionTemplate(functionName);
			if (functionTemplate != null) {
				JCO.Function function = functionTemplate.getFunction();

				client = JCO.getClient(sid);
				JCO.ParameterList input = function.getImportParameterList();

				// Set Input Parameter 
				if (parameterList != null) {
					for (SapParameter parameter : parameterList) {
						// setValue takes the value first and the field name second; each
						// SapParameter key names an import field.
						input.setValue(parameter.getValue(), parameter.getKey());
					}
				}

				client.execute(function);

				if (outputList != null && outputList.length > 0) {
					resultMap = new HashMap();
					for (String outputTable : outputList) {
						if (StringUtils.hasText(outputTable)) {
							JCO.Table table = function.getTableParameterList().getTable(outputTable);

							// The row count guards the do-while, which reads the current row
							// before nextRow moves on; nextRow returning false after the last row
							// ends the loop.
							if (table.getNumRows() > 0) {
								List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
								do {
									Map<String, Object> map = new HashMap<String, Object>();
									for (JCO.FieldIterator fields = table.fields(); fields.hasMoreElements();) {
										JCO.Field field = fields.nextField();
										// Every field is read as a string, whatever its SAP type.
										map.put(field.getName(), field.getString());
									}

									list.add(map);
								}
								while (table.nextRow());

								resultMap.put(outputTable, list);
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			throw new IllegalStateException(e);
		}
		finally {
			// Runs after success and failure alike, so the client goes back to the pool.
			JCO.releaseClient(client);
		}

		return resultMap;
	}

	public String getProtocol() {
		return "SAP";
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setMaxConnection(int maxConnection) {
		this.maxConnection = maxConnection;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setSysnr(String sysnr) {
		this.sysnr = sysnr;
	}

	public void setRepositoryId(String repositoryId) {
		this.repositoryId = repositoryId;
	}
}
