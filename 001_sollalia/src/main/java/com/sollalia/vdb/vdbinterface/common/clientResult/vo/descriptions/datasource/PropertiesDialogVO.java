/*
 * Holds one name/value property row, plus a flag saying whether the user may edit the name. That
 * same flag also decides whether the row can be removed. Rows sort by name.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

public class PropertiesDialogVO
        implements Comparable<PropertiesDialogVO>{

    private String name;
    private String value;
    private boolean propertyNameEditable;

    public PropertiesDialogVO(String name, String value, boolean propertyNameEditable) {
        this.name = name;
        this.value = value;
        this.propertyNameEditable = propertyNameEditable;
    }

    /**
     * Rows built without the flag are editable and removable by default.
     */
    public PropertiesDialogVO(String name, String value) {
        this.name = name;
        this.value = value;
        this.propertyNameEditable = true;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    public void setName(String name) {

        this.name = name;
    }

    public void setValue(String value) {

        this.value = value;
    }

    /**
     * @return the propertyNameEditable
     */
    public boolean isPropertyNameEditable() {
        return this.propertyNameEditable;
    }
    

    /**
     * Returns the same flag as isPropertyNameEditable, so a property can be removed exactly when
     * its name can be edited.
     */
    public boolean isRemovible()
    {
        return propertyNameEditable;
    }
    
    /**
     * Uses case-sensitive String ordering, so "Zeta" sorts before "alpha". The name on this row
     * must be non-null.
     */
    @Override
    public int compareTo(PropertiesDialogVO propertiesDialogVO) {

        return name.compareTo(propertiesDialogVO.getName());
    }
    
    @Override
    public String toString() {
        return getName() + "|" + getValue() + "|" + propertyNameEditable;
    }
}
