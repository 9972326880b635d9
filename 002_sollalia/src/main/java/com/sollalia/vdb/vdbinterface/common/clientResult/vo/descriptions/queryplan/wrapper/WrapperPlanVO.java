/*
 * Base for every wrapper execution plan. It holds one WrapperPropertiesVO, such as the select,
 * insert, update or delete properties, and requires subclasses to report a numeric kind through
 * getType. The constants below are the values getType returns, distinct integers from 1 to 17.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;

public abstract class WrapperPlanVO extends ExecutionPlanVO {

    protected static final long serialVersionUID = 8234504925270736439L;
    
    /**
     * Null until set. The concrete properties subclass decides which visitor overload its accept
     * reaches.
     */
    private WrapperPropertiesVO properties;

    public WrapperPropertiesVO getProperties() {
        return properties;
    }

    public void setProperties(WrapperPropertiesVO properties) {
        this.properties = properties;
    }
    
    /**
     * Each subclass returns a fixed constant. ARNWrapperPlanVO, for example, returns
     * ARN_WRAPPER_PLAN, which is 9.
     */
    public abstract int getType();
    
    public static final int DF_WRAPPER_PLAN = 1;
    
    public static final int XML_WRAPPER_PLAN = 2;
    
    public static final int JDBC_WRAPPER_PLAN = 3;
    
    public static final int ODBC_WRAPPER_PLAN = 4;

    public static final int ITP_WRAPPER_PLAN = 5;
    
    public static final int WS_WRAPPER_PLAN = 6;
      
    public static final int CUSTOM_WRAPPER_PLAN = 7;
     
    public static final int VDB_WRAPPER_PLAN = 8;

    public static final int ARN_WRAPPER_PLAN = 9;
    
    public static final int GS_WRAPPER_PLAN = 10;
    
    public static final int JSON_WRAPPER_PLAN = 11;
    
    public static final int LDAP_WRAPPER_PLAN = 12;
    
	public static final int SAPERP_WRAPPER_PLAN = 13;
    
    public static final int SAPBW_WRAPPER_PLAN = 14;
    
    public static final int OLAP_WRAPPER_PLAN = 15;

    public static final int ESSBASE_WRAPPER_PLAN = 16;
    
    public static final int SAPBW_BAPI_WRAPPER_PLAN = 17;
}
