/*
 * Describes a boolean parameter type that carries a default value and appends it to the parent's
 * text form.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.type;

public class MyWrapperParameterBooleanTypeVO extends MyWrapperParameterTypeVO {

    private static final long serialVersionUID = -7904423154865796432L;

    protected boolean defaultValue;


    /**
     * Package-private, so only code in this package creates instances; the type is always fixed to
     * BOOLEAN.
     */
    MyWrapperParameterBooleanTypeVO(boolean defaultValue) {

        super(Type.BOOLEAN);
        
        this.defaultValue = defaultValue;
        
    }


    public boolean getDefaultValue() {

        return this.defaultValue;
        
    }


    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        // With defaultValue true, this adds " (default=true)" after the parent's text.
        sb.append(" (default=").append(this.defaultValue).append(')');

        return sb.toString();
        
    }
    
}
