/*
 * Stand-in for SAP JCo, which no registry serves; a SAP system is not rebuilt here. It holds only
 * the members that SapConnector calls. A client pool is kept under its sid and lends at most
 * maxConnection clients at once; every function name has a template; executing a function fills
 * each table that is asked for with one row per import parameter, with the fields NAME and VALUE.
 */
package com.sap.mw.jco;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JCO {

	// free connections of each pool, by sid
	private static final Map<String, Integer>	pools	= new HashMap<String, Integer>();

	public static synchronized void addClientPool(String sid, int maxConnection, String client, String user,
			String passwd, String lang, String host, String sysnr) {
		pools.put(sid, maxConnection);
	}

	public static IRepository createRepository(String repositoryId, String sid) {
		return new IRepository() {
			public IFunctionTemplate getFunctionTemplate(String functionName) {
				return new IFunctionTemplate() {
					public Function getFunction() {
						return new Function();
					}
				};
			}
		};
	}

	public static synchronized Client getClient(String sid) {
		Integer free = pools.get(sid);
		if (free == null || free <= 0) {
			throw new Exception("No free client in pool " + sid);
		}
		pools.put(sid, free - 1);
		return new Client(sid);
	}

	public static synchronized void releaseClient(Client client) {
		if (client != null && pools.containsKey(client.sid)) {
			pools.put(client.sid, pools.get(client.sid) + 1);
		}
	}

	@SuppressWarnings("serial")
	public static class Exception extends RuntimeException {

		public Exception(String msg) {
			super(msg);
		}
	}

	public static class Client {

		private String	sid;

		Client(String sid) {
			this.sid = sid;
		}

		public void execute(Function function) {
			List<String[]> rows = new ArrayList<String[]>();
			for (Map.Entry<String, String> entry : function.importParameterList.values.entrySet()) {
				rows.add(new String[] { entry.getKey(), entry.getValue() });
			}
			function.tableParameterList.rows = rows;
		}
	}

	public static class Function {

		private ParameterList	importParameterList	= new ParameterList();
		private ParameterList	tableParameterList	= new ParameterList();

		public ParameterList getImportParameterList() {
			return importParameterList;
		}

		public ParameterList getTableParameterList() {
			return tableParameterList;
		}
	}

	public static class ParameterList {

		private Map<String, String>	values	= new LinkedHashMap<String, String>();
		private List<String[]>		rows	= new ArrayList<String[]>();

		public void setValue(String value, String name) {
			values.put(name, value);
		}

		public Table getTable(String name) {
			return new Table(rows);
		}
	}

	public static class Table {

		private List<String[]>	rows;
		private int				row;

		Table(List<String[]> rows) {
			this.rows = rows;
		}

		public int getNumRows() {
			return rows.size();
		}

		public boolean nextRow() {
			return ++row < rows.size();
		}

		public FieldIterator fields() {
			return new FieldIterator(rows.get(row));
		}
	}

	public static class FieldIterator {

		private static final String[]	NAMES	= { "NAME", "VALUE" };

		private String[]				values;
		private int						index;

		FieldIterator(String[] values) {
			this.values = values;
		}

		public boolean hasMoreElements() {
			return index < NAMES.length;
		}

		public Field nextField() {
			Field field = new Field(NAMES[index], values[index]);
			index++;
			return field;
		}
	}

	public static class Field {

		private String	name;
		private String	value;

		Field(String name, String value) {
			this.name = name;
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public String getString() {
			return value;
		}
	}
}
