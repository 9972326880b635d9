/*
 * Describes one simple typed value in the DF family of wrapper meta descriptions, adding an
 * optional list of text values to the shared simple-value base. The constructors pass every
 * setting except textValues to the superclass. copy builds on the superclass copy by setting
 * extern again and rebuilding the text list, and toString prints a one-line SIMPLE(...) summary.
 * The private no-argument constructor is reached only through getCloneInstance, which hands the
 * superclass a blank instance of this subclass.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.df;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;

import java.util.HashMap;
import java.util.LinkedList;

public class DFWrapperMetaSimpleRawVO extends WrapperMetaSimpleRawVO implements DFWrapperMetaRawValueVO {

    protected static final long serialVersionUID = 1311562626439577610L;

    private LinkedList textValues = null;

    private DFWrapperMetaSimpleRawVO() {
        super();
    }


    /**
     * @see WrapperMetaRawValueVO
     */
    public DFWrapperMetaSimpleRawVO(final String name, final Class valueType) {

        // The short form sets mapping to null and mapped to true, build priority to 0, and extern,
        // key, mandatory and caseInsensitive to false; both text collections are null.
        this(name, null, true, 0, false, valueType, false, false,
                null, false, null);

    }

    /**
     * @see WrapperMetaRawValueVO
     */
    public DFWrapperMetaSimpleRawVO(final String name, final String mapping, final boolean mapped,
            final int buildPriority, final boolean extern, final Class valueType, final boolean key,
            final boolean mandatory, final HashMap<String, String> textValue,
            final boolean caseInsensitive, final LinkedList textValues) {

        super(name, mapping, mapped, buildPriority, extern, valueType, key, mandatory, textValue,
                caseInsensitive, false);
        // The list is stored as given, so the caller and this object share it until copy gives the
        // clone its own list.
        this.textValues = textValues;
    }

    @Override
    protected WrapperMetaSimpleRawVO getCloneInstance() {
        return new DFWrapperMetaSimpleRawVO();
    }

    /**
     * Returns the value of the attribute {@link #textValues}.
     *
     * @return LinkedList
     */
    public LinkedList getTextValues() {
        return this.textValues;
    }

    /**
     * Updates the value of {@link #textValues}.
     *
     * @param textValues
     *            LinkedList
     */
    public void setTextValues(final LinkedList textValues) {
        this.textValues = textValues;
    }

    /**
     * {@inheritDoc}
     */
    public Object copy() {

        // The cast needs super.copy to return an instance of this class, which is what
        // getCloneInstance supplies.
        final DFWrapperMetaSimpleRawVO wrapperMetaSimpleRawVO =
                (DFWrapperMetaSimpleRawVO) super.copy();

        wrapperMetaSimpleRawVO.setExtern(this.isExtern());

        // If textValues is null, the clone keeps whatever text list the superclass copy gave it.
        // Otherwise it gets a fresh list of new String objects, so a change to either list does
        // not reach the other. Each element must be a String, or the loop throws
        // ClassCastException.
        if (getTextValues() != null) {

            final LinkedList linkedList = new LinkedList();

            for (final String textValue : (LinkedList<String>) getTextValues()) {
                linkedList.add(new String(textValue));
            }

            wrapperMetaSimpleRawVO.setTextValues(linkedList);
        }

        return wrapperMetaSimpleRawVO;
    }

    /**
     * {@inheritDoc}
     */
    public String toString(final String indent) {

        final StringBuffer toStringBuffer = new StringBuffer(indent).append("SIMPLE(")
                .append(getName());

        // Example: name "qty", mapping "Q", type Integer, extern true and default 5 give
        // SIMPLE(qty = "Q" : java.lang.Integer [INPUT] [5]), with the indent in front.
        toStringBuffer.append(getMapping() != null ? " = \"" + getMapping() + "\"" : "");

        toStringBuffer.append(" : ").append(this.type.getName()).append(
                this.isExtern() ? " [INPUT]" : new String());

        toStringBuffer.append(
                this.getDefaultValue() == null ? new String() : (" [" + this.getDefaultValue() + "]"));

        toStringBuffer.append(")");
        return toStringBuffer.toString();
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        return toString(new String());
    }

}
