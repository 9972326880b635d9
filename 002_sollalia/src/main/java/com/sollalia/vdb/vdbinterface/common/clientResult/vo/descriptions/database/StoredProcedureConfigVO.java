/*
 * Holds a stored procedure's privilege settings: read and write flags plus optional row, column
 * and custom privilege objects. The flags start false and the three objects start null until set.
 * clone builds a new instance through the setters and clones each privilege object that is
 * present, so the copy does not hold the same nested references.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * Contains the roles/privileges over the stored procedure, the role over a stored procedure has the form <br>
 *  
 * <pre>
 *  {@code
 *  <stored procedure> ::= <read privileges> <write privileges> <extra_privileges> 
 *  <read privileges> ::= (READ + <nothing>)
 *  <write privileges> ::= (WRITE + <nothing>)
 *  }
 * </pre>
 * 
 */
public class StoredProcedureConfigVO extends VDBObject implements Cloneable{
    
    protected static final long serialVersionUID = -5583562248425337102L;
    
    private boolean readPrivilege;
    private boolean writePrivilege;
    /**
     * Null means no row privileges are set; clone checks for this before copying.
     */
    private RowPrivilegesVO rowPrivileges = null;
    private ColumnPrivilegesVO columnPrivileges = null;
    private CustomPrivilegesVO customPrivileges = null;
    
    public StoredProcedureConfigVO() {
        super();
    }
    
    public boolean isReadPrivilege() {
        return this.readPrivilege;
    }
    
    public void setReadPrivilege(boolean readPrivilege) {
        this.readPrivilege = readPrivilege;
    }
    
    public boolean isWritePrivilege() {
        return this.writePrivilege;
    }
    
    public void setWritePrivilege(boolean writePrivilege) {
        this.writePrivilege = writePrivilege;
    }
    
    public RowPrivilegesVO getRowPrivileges() {
        return this.rowPrivileges;
    }
    
    public void setRowPrivileges(RowPrivilegesVO rowPrivileges) {
        this.rowPrivileges = rowPrivileges;
    }
    
    public ColumnPrivilegesVO getColumnPrivileges() {
        return this.columnPrivileges;
    }
    
    public void setColumnPrivileges(ColumnPrivilegesVO columnPrivileges) {
        this.columnPrivileges = columnPrivileges;
    }
    
    public CustomPrivilegesVO getCustomPrivileges() {
        return this.customPrivileges;
    }
    
    public void setCustomPrivileges(CustomPrivilegesVO customPrivileges) {
        this.customPrivileges = customPrivileges;
    }
    
    @Override
    public String toString() {
        // Prints only the two flags, for example "READ: true WRITE: false"; the privilege objects
        // are not shown.
        return "READ: " + this.isReadPrivilege() + " WRITE: "
                + this.isWritePrivilege();
    }

    /**
     * Creates a copy of the StoredProcedureConfigVO with all deep copied fields.
     */
    @Override
    public Object clone() {
        // Builds a new instance instead of calling super.clone(), so only the fields copied below
        // reach the copy; any other field keeps its default there.
        StoredProcedureConfigVO clone = new StoredProcedureConfigVO();
        // The name is an immutable String, so passing the same reference is enough.
        clone.setName(this.getName());
        clone.setReadPrivilege(this.isReadPrivilege());
        clone.setWritePrivilege(this.isWritePrivilege());
    
        // Each nested privilege object is replaced by the result of its own clone() when non-null
        // and stays null otherwise; the cast expects each clone() to return its own type.
        if (this.getColumnPrivileges()!=null){
            clone.setColumnPrivileges((ColumnPrivilegesVO) this.getColumnPrivileges().clone());
        }
        if (this.getRowPrivileges()!=null){
            clone.setRowPrivileges((RowPrivilegesVO) this.getRowPrivileges().clone());
        }
        if (this.getCustomPrivileges()!=null){
            clone.setCustomPrivileges((CustomPrivilegesVO) this.getCustomPrivileges().clone());
        }
        return clone;
    }
    
}
