/*
 * Stand-in for SAP JCo's repository (see JCO): it gives a template for every function name.
 */
package com.sap.mw.jco;

public interface IRepository {

	public IFunctionTemplate getFunctionTemplate(String functionName);
}
