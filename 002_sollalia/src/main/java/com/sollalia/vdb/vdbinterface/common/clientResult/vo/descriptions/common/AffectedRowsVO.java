/*
 * Carries the row count reported by a data-changing statement together with a code for its kind,
 * and renders both as a one-line message through toString.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class AffectedRowsVO extends VDBObject{

    
    protected static final long serialVersionUID = -7657212793836947632L;

    
    /**
     * Codes for queryType; toString picks its wording from these three values.
     */
    public static final int INSERT_QUERY = 0;
    public static final int UPDATE_QUERY = 1;
    public static final int DELETE_QUERY = 2;
    
    private int queryType = INSERT_QUERY;
    private int affectedRows = 0;
    
    public AffectedRowsVO(int queryType, int affectedRows) {
        this.queryType = queryType;
        this.affectedRows = affectedRows;
    }
    
    /**
     * @return the affectedRows
     */
    public int getAffectedRows() {
        return affectedRows;
    }

    @Override
    public String toString(){
    	switch(this.queryType){
    	case INSERT_QUERY:
    		return ("Inserted rows: " + this.affectedRows);
    	case UPDATE_QUERY:
    		return ("Updated rows: " + this.affectedRows);
    	case DELETE_QUERY:
    		return ("Deleted rows: " + this.affectedRows);
    	default:
    		// Any other queryType value falls here, so a type of 7 with 3 rows prints "Affected
    		// rows: 3".
    		return ("Affected rows: " + this.affectedRows);
    	}
    }
}
