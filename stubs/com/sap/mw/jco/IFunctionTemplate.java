/*
 * Stand-in for SAP JCo's function template (see JCO): it makes a new function to execute.
 */
package com.sap.mw.jco;

public interface IFunctionTemplate {

	public JCO.Function getFunction();
}
