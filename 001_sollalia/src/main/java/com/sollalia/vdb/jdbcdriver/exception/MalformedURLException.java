/*
 * Exception for a connection URL that does not match the driver's syntax; its message always
 * appends the expected URL pattern.
 */
package com.sollalia.vdb.jdbcdriver.exception;

public class MalformedURLException extends Exception {
	
	private static final long serialVersionUID = 4049358599916369715L;
	
	@Override
	public String getMessage() {
		return "Malformed URL => Syntax: " + getURLSyntax();
	}
	
	public static String getURLSyntax() {
		return "jdbc:sollalia://<hostName>:<port>/<databaseName>?paramName1=paramValue1&...&paramNameN=paramValueN";
	}
	
}
