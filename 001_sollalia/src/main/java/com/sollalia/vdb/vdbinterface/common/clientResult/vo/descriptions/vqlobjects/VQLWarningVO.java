/*
 * Describes one warning about a named element as a VDBObject: an element-type code, an error code,
 * a severity level, and an optional database name, element name and message. The public int
 * constants give the values meant for those three codes. The six constructors differ only in which
 * of the three string fields they fill. Strings not passed stay null, and every field has a
 * setter, so an instance can be completed after construction.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlobjects;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class VQLWarningVO extends VDBObject {

	protected static final long serialVersionUID =-1700041566565781126L;

	/**
	 * Types of object the warning can be related to (database, user, ...)
	 */
	public static final int DATABASE_OBJECT=1;
	public static final int USER_OBJECT=2;
	public static final int TYPE_OBJECT=3;
	public static final int VIEW_OBJECT=4;
	public static final int WRAPPER_OBJECT=5;
	public static final int DATASOURCE_OBJECT=6;
	public static final int MAP_OBJECT=7;
	public static final int OPERATOR_OBJECT=8;
	public static final int STOREDPROCEDURE_OBJECT=9;
	public static final int CONFIGURATIONPROPERTIES_OBJECT=10;	
	public static final int WEBSERVICE_OBJECT=11;
	public static final int WIDGET_OBJECT=12;
	public static final int JMSLISTENER_OBJECT=13;
	public static final int FOLDER_OBJECT=14;
	public static final int ROLE_OBJECT=15;
	public static final int ASSOCIATION_OBJECT=16;
	public static final int VIEWSTATSUMMARY_OBJECT=17;
	public static final int RESOURCEMANAGERRULE_OBJECT=18;
	public static final int RESOURCEMANAGERPLAN_OBJECT=19;
	public static final int SCANNER_OBJECT=20;
	public static final int SCANNERINFO_OBJECT=21;
	public static final int JAR_OBJECT=22;
	public static final int CUSTOM_COMPONENT_OBJECT=23;
	public static final int RESOURCE_OBJECT=24;
	public static final int TAG_OBJECT=25;
    public static final int POLICY_OBJECT=26;
    public static final int KAFKA_LISTENER_OBJECT=27;
	
	/**
	 * Severity levels of the warning
	 */
	public static final int WARN_SEVERITY=1;
	/**
	 * Severity values rise with seriousness (WARN 1, ERROR 10, FATAL 20), so a numeric comparison
	 * such as severity >= ERROR_SEVERITY selects both errors and fatal warnings.
	 */
	public static final int ERROR_SEVERITY=10;
	public static final int FATAL_SEVERITY=20;
	
	/**
	 * Types of Error codes
	 */
	public static final int LOADING_ERROR=1;
	/**
	 * Error codes start at 1, as element types do, so a bare int such as 3 means INVALID_OBJECT as
	 * an error code but TYPE_OBJECT as an element type; only the field it sits in tells them
	 * apart.
	 */
	public static final int DATAMOVEMENT_VIEW_NOT_FOUND_ERROR=2;
	public static final int INVALID_OBJECT=3;
	
	
	private String databaseName = null;
	private String elementName = null;
	private String message = null;
	/**
	 * These three ints are stored exactly as passed to the constructors and setters, with no check
	 * against the constants above, so an unlisted value is kept unchanged.
	 */
	private int errorCode;
    private int severity;
    private int elementType;
	
	
	public VQLWarningVO(String databaseName, String elementName, int elementType, int errorCode, int severity, String message) {
		super();
		this.databaseName = databaseName;
		this.elementName = elementName;
		this.message = message;
		this.errorCode = errorCode;
		this.severity = severity;
		this.elementType = elementType;
	}

	/**
	 * Same as the six-argument form but leaves message null.
	 */
	public VQLWarningVO(String databaseName, String elementName, int elementType, int errorCode, int severity) {
		super();
		this.databaseName = databaseName;
		this.elementName = elementName;	
		this.errorCode = errorCode;
		this.severity = severity;
		this.elementType = elementType;
	}

	public VQLWarningVO(String elementName, int elementType, int errorCode, int severity, String message) {
		super();
		this.elementName = elementName;
		this.errorCode = errorCode;
		this.message = message;
		this.severity = severity;
		this.elementType = elementType;
	}

	public VQLWarningVO(String elementName, int elementType, int errorCode, int severity) {
		super();
		this.elementName = elementName;	
		this.errorCode = errorCode;
		this.severity = severity;
		this.elementType = elementType;
	}

	/**
	 * Without an element name or database name, both stay null, so getElementName and
	 * getDatabaseName return null for warnings built this way.
	 */
	public VQLWarningVO(int elementType, int errorCode, int severity, String message) {
		super();
		this.errorCode = errorCode;
		this.severity = severity;
		this.message = message;
		this.elementType = elementType;
	}

	public VQLWarningVO(int elementType, int errorCode, int severity) {
		super();
		this.errorCode = errorCode;
		this.severity = severity;
		this.elementType = elementType;
	}

	public String getDatabaseName() {
		return this.databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public int getErrorCode() {
		return this.errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getElementName() {
		return this.elementName;
	}

	public void setElementName(String elementName) {
		this.elementName = elementName;
	}

	public int getSeverity() {
		return this.severity;
	}

	public void setSeverity(int severity) {
		this.severity = severity;
	}

	public int getElementType() {
		return this.elementType;
	}

	public void setElementType(int elementType) {
		this.elementType = elementType;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
