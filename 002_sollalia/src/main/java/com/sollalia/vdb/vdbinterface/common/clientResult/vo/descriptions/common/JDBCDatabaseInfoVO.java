/*
 * Records the catalog and schema a JDBC source was described with, plus the database product name
 * and version, which are filled in separately through setters.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class JDBCDatabaseInfoVO extends VDBObject{
    
    protected static final long serialVersionUID = -6561180796490459846L;

    /**
     * Product name and version start null and are set after construction; database and schema
     * names have no setters and can only come in through the two-argument constructor.
     */
    private String productName;
    private String productVersion;
    private String databaseName;
    private String schemaName;

    public JDBCDatabaseInfoVO() {
    }

    /**
     * @param databaseName the database (catalog) of the source
     * @param schemaName the schema of the source
     */
    public JDBCDatabaseInfoVO(String databaseName, String schemaName) {
        this.databaseName = databaseName;
        this.schemaName = schemaName;
    }

    public String getDatabaseName() {
        return databaseName;
    }
    public String getSchemaName() {
        return schemaName;
    }
    
    public String getProductName() {
        return productName;
    }
    public void setProductName(String productName) {
        this.productName = productName;
    }
    public String getProductVersion() {
        return productVersion;
    }
    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }
    @Override
    public String toString(){
        // Only the product fields are printed; unset ones appear as "null", e.g. "productName :
        // null | productVersion : null".
        return "productName : "+this.productName + " | productVersion : "+productVersion;
    }
    
}
