/*
 * Extends the name/value property entry with the details a JDBC property needs: whether it is
 * variable, a description, a default value and the allowed values. getIsDefault compares the
 * current inherited value with the default.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;

import java.util.Arrays;

public class JDBCPropertiesDialogVO extends PropertiesDialogVO
{
    private boolean isVariable;
    private String description;
    private String defaultValue;
    private String[] posibleValues;
    
    /**
     * The possibleValues array is stored as given and may be null; the getter returns that same
     * array.
     */
    public JDBCPropertiesDialogVO(String name, String value, boolean isVariable, String defaultValue, String description, String[] posibleValues, boolean propertyNameEditable){
        super(name, value, propertyNameEditable);
        this.isVariable=isVariable;
        this.description=description;
        this.defaultValue=defaultValue;
        this.posibleValues = posibleValues;
    }

    /**
     * @return the isVariable
     */
    public boolean getIsVariable() {
        return isVariable;
    }

    /**
     * @param isVariable the isVariable to set
     */
    public void setIsVariable(boolean isVariable) {
        this.isVariable = isVariable;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return the defaultValue
     */
    public String getDefaultValue() {
        return defaultValue;
    }
    
    /**
     * Null-safe comparison, so a null value with a null default counts as default, while ""
     * against null does not.
     */
    public boolean getIsDefault() {
        return StringUtils.equals(getValue(), this.defaultValue);
    }
    /**
     * Get the list of possible values this property can take.
     * @return The possible values
     */
    public String[] getPosibleValues() {
        return posibleValues;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Joins the parent's name|value|editable string with the extra fields using the same
        // separator; a null array prints as "null".
        return super.toString() + "|" + isVariable + "|" + description + "|" + defaultValue + "|" + Arrays.toString(posibleValues) ;
    }
}
