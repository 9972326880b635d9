/*
 * Base of the wrapper plan classes. It adds a properties object describing the query, an estimated
 * row size that may stay null, and an abstract integer type code taken from the constants below.
 * Subclasses return one of these constants from getType so readers can tell plan kinds apart by
 * number.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;

public abstract class WrapperPlanVO extends ExecutionPlanVO {

	private static final long serialVersionUID = 8234504925270736439L;

	/**
	 * These are the type codes returned by getType. The numbering skips 5, 9 and 10, so the values
	 * are not contiguous and should not be used as array indexes.
	 */
	public static final int DF_WRAPPER_PLAN = 1;

	public static final int XML_WRAPPER_PLAN = 2;

	public static final int JDBC_WRAPPER_PLAN = 3;

	public static final int ODBC_WRAPPER_PLAN = 4;

	public static final int WS_WRAPPER_PLAN = 6;

	public static final int CUSTOM_WRAPPER_PLAN = 7;

	public static final int VDB_WRAPPER_PLAN = 8;

	public static final int JSON_WRAPPER_PLAN = 11;
	
	public static final int LDAP_WRAPPER_PLAN = 12;

	public static final int SAPERP_WRAPPER_PLAN = 13;

    public static final int SAPBW_WRAPPER_PLAN = 14;
    
    public static final int OLAP_WRAPPER_PLAN = 15;

    public static final int ESSBASE_WRAPPER_PLAN = 16;
    
    public static final int SAPBW_BAPI_WRAPPER_PLAN = 17;
    
    public static final int SALESFORCE_WRAPPER_PLAN = 18;
    
    public static final int MONGODB_WRAPPER_PLAN = 19;
    
	/**
	 * Holds one of the WrapperPropertiesVO subclasses, such as the select, insert, update or
	 * delete ones, and readers learn which by calling accept with a WrapperPropertiesVisitor.
	 */
	private WrapperPropertiesVO properties;
	/**
	 * A boxed Double, so null means no estimate was set, and callers must check for null before
	 * unboxing.
	 */
	private Double estimatedRowSize = null;

	/**
	 * 
	 * @return a WrapperPropertiesVO object that has the details for the query
	 */
	public WrapperPropertiesVO getProperties() {
		return properties;
	}

	/**
	 * 
	 * @param properties
	 *            The query details
	 */
	public void setProperties(WrapperPropertiesVO properties) {
		this.properties = properties;
	}

	public abstract int getType();

	public Double getEstimatedRowSize() {
		return estimatedRowSize;
	}

	/**
	 * The parameter name differs from the field, but the value is stored unchanged in
	 * estimatedRowSize.
	 */
	public void setEstimatedRowSize(Double estimatedDataReadSize) {
		this.estimatedRowSize = estimatedDataReadSize;
	}

}
