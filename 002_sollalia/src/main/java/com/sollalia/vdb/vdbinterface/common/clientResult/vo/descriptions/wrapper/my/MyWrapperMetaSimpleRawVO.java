/*
 * Describes a simple wrapper field that carries a list of text values on top of the base raw
 * metadata. clone() casts the base copy to this type, then copies the extern flag and the text
 * values. toString renders the field as one SIMPLE(...) line behind an optional indent.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;

import java.util.HashMap;
import java.util.LinkedList;

import lombok.Getter;
import lombok.Setter;

public class MyWrapperMetaSimpleRawVO extends WrapperMetaSimpleRawVO implements
        MyWrapperMetaRawValueVO {

    protected static final long serialVersionUID = 3257001047145787697L;

    @Getter @Setter private LinkedList<String> textValues;

    public MyWrapperMetaSimpleRawVO() {
    }

    /**
     * Shorthand for a field with no mapping, mandatory set to true, length 0 and every other flag
     * false, with no values and no text values.
     */
    public MyWrapperMetaSimpleRawVO(String name, Class<?> clazz) {
        this(name, null, true, 0, false, clazz, false, false, null, false,
                null);
    }

    public MyWrapperMetaSimpleRawVO(String name, String mapping, boolean mandatory,
            int length, boolean isExtern, Class<?> type, boolean hidden, boolean restricted,
            HashMap<String, String> values, boolean isExpression, LinkedList<String> textValues) {
        super(name, mapping, mandatory, length, isExtern, type, hidden,
                restricted, values, isExpression, false);
        this.textValues = textValues;
    }

    /**
     * Returns an empty instance of this subclass. clone() casts super.clone() to
     * MyWrapperMetaSimpleRawVO, so the base copy has to be of this type.
     */
    @Override
    protected WrapperMetaSimpleRawVO getCloneInstance() {
        return new MyWrapperMetaSimpleRawVO();
    }

    @Override
    public Object clone() {
        MyWrapperMetaSimpleRawVO clone = (MyWrapperMetaSimpleRawVO) super.clone();
        clone.setExtern(this.isExtern());
        // Copies the list and each string, so later changes to the clone's list do not reach the
        // original. When the source list is null, the clone's list is not set here.
        if (this.getTextValues() != null) {
            LinkedList<String> textValues = new LinkedList<>();
            for (String value : this.getTextValues()) {
                textValues.add(new String(value));
            }
            clone.setTextValues(textValues);
        }
        return clone;
    }

    public String toString(String tabs) {
        String rawType = "";

        if (type != null) {
            rawType = " : " + type.getName();
        }

        // Example: name "id", mapping "ID", type Integer, extern true and no default value give
        // the tabs followed by SIMPLE(id = "ID" : java.lang.Integer [INPUT]).
        return tabs
                + "SIMPLE("
                + getName()
                + (getMapping() != null ? " = \"" + getMapping() + "\""
                        : "") + rawType
                + (isExtern() ? " [INPUT]" : new String())
                + (getDefaultValue() != null ? " ["
                        + getDefaultValue() + "]" : new String()) + ")";
    }

    @Override
    public String toString() {
        return toString(new String());
    }

}
