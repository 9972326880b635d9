/*
 * Describes one simple typed value in the Essbase wrapper meta descriptions. It adds to the shared
 * simple-value base a hierarchy name, a level position and type, noAggregate and attribute flags,
 * an ExtraFieldType tag and an optional list of text values. The constructors pass the base
 * settings to the superclass and keep textValues; the six extra fields are set only through their
 * setters. copy builds on the superclass copy by setting the default value, extern and every extra
 * field again and rebuilding the text list. toString prints a one-line SIMPLE(...) summary.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.essbase;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("serial")
/**
 * Class of the Result Client To Wrapper Essbase.
 */
public class EssbaseWrapperMetaSimpleRawVO extends WrapperMetaSimpleRawVO implements
        EssbaseWrapperMetaRawValueVO {

    protected static final long serialVersionUID = -8874994298194940382L;

    protected String hierarchyName;
    protected Integer levelPosition;
    protected String levelType;
    protected boolean noAggregate;
    protected boolean attribute;
    protected ExtraFieldType extraFieldType;

    /**
     * Tags what kind of extra field this value is; the field stays null until setExtraFieldType is
     * called, because nothing gives it a default.
     */
    public static enum ExtraFieldType {
        ALIAS_FIELD,
        COMMENTS_FIELD;
    }

    /**
     * The list is held as a LinkedList but returned as a List. The constructor stores the list it
     * is given, while the setter stores its own copy of any non-null list.
     */
    protected LinkedList textValues = null;

    private EssbaseWrapperMetaSimpleRawVO() {
        super();
    }

    public EssbaseWrapperMetaSimpleRawVO(final Class valueType) {

        // Name and mapping are both null here, so toString prints SIMPLE(null : ...) until a name
        // is set.
        this(null, null, valueType);

    }

    public EssbaseWrapperMetaSimpleRawVO(final String name, final String mapping,
            final Class valueType) {

        // The defaults are mapped true and build priority 0, with extern, key, mandatory and
        // caseInsensitive false; both text collections are null.
        this(name, mapping, true, 0, false, valueType, false,
                false, null, false, null);

    }

    public EssbaseWrapperMetaSimpleRawVO(final String name, final String mapping,
            final boolean mapped, final int buildPriority, final boolean extern,
            final Class valueType, final boolean key, final boolean mandatory,
            final HashMap<String, String> textValue, final boolean caseInsensitive,
            final LinkedList textValues) {

        super(name, mapping, mapped, buildPriority, extern, valueType, key, mandatory, textValue,
                caseInsensitive, false);

        this.textValues = textValues;

    }

    @Override
    protected WrapperMetaSimpleRawVO getCloneInstance() {
        // Gives the superclass a blank instance of this subclass; copy casts the result of
        // super.copy to this class and depends on that.
        return new EssbaseWrapperMetaSimpleRawVO();
    }

    /**
     * Returns the value of the attribute {@link #textValues}.
     *
     * @return List
     */
    public List getTextValues() {
        return this.textValues;
    }

    /**
     * Updates the value of {@link #textValues}.
     *
     * @param textValues
     *            List
     */
    public void setTextValues(final List textValues) {
        // Copying into a new LinkedList means later changes to the caller's list do not show in
        // this object.
        if (textValues != null) {
            this.textValues = new LinkedList(textValues);
        } else {
            this.textValues = null;
        }
    }

	/**
	 * @return the hierarchyName
	 */
	public String getHierarchyName() {
		return this.hierarchyName;
	}

	/**
	 * @param hierarchyName the hierarchyName to set
	 */
	public void setHierarchyName(String hierarchyName) {
		this.hierarchyName = hierarchyName;
	}

	/**
	 * @return the levelPosition
	 */
	public Integer getLevelPosition() {
		return this.levelPosition;
	}

	/**
	 * @param levelPosition the levelPosition to set
	 */
	public void setLevelPosition(Integer levelPosition) {
		this.levelPosition = levelPosition;
	}

	/**
	 * @return the levelType
	 */
	public String getLevelType() {
		return this.levelType;
	}

	/**
	 * @param levelType the levelType to set
	 */
	public void setLevelType(String levelType) {
		this.levelType = levelType;
	}

    public boolean isNoAggregate() {
        return this.noAggregate;
    }

    public void setNoAggregate(final boolean noAggregate) {
        this.noAggregate = noAggregate;
    }

    public boolean isAttribute() {
        return this.attribute;
    }

    public void setAttribute(final boolean attribute) {
        this.attribute = attribute;
    }

    public ExtraFieldType getExtraFieldType() {
        return this.extraFieldType;
    }

    public void setExtraFieldType(final ExtraFieldType extraFieldType) {
        this.extraFieldType = extraFieldType;
    }

    /**
     * {@inheritDoc}
     */
    public Object copy() {

        final EssbaseWrapperMetaSimpleRawVO essbaseWrapperMetaSimpleRawVO =
                (EssbaseWrapperMetaSimpleRawVO) super.copy();
        // Default value and extern are set again on top of what super.copy carried over. The extra
        // fields hold immutable values (String, Integer, boolean, enum), so assigning them by
        // reference still leaves the clone independent.
        essbaseWrapperMetaSimpleRawVO.setDefaultValue(this.getDefaultValue());
        essbaseWrapperMetaSimpleRawVO.setExtern(this.isExtern());

        essbaseWrapperMetaSimpleRawVO.setHierarchyName(this.hierarchyName);
        essbaseWrapperMetaSimpleRawVO.setLevelPosition(this.levelPosition);
        essbaseWrapperMetaSimpleRawVO.setLevelType(this.levelType);
        essbaseWrapperMetaSimpleRawVO.setNoAggregate(this.noAggregate);
        essbaseWrapperMetaSimpleRawVO.setAttribute(this.attribute);
        essbaseWrapperMetaSimpleRawVO.setExtraFieldType(this.extraFieldType);

        // The text list is rebuilt as new String objects, and setTextValues then copies it once
        // more. Each element must be a non-null String: a null makes new String throw
        // NullPointerException, and any other type throws ClassCastException. If textValues is
        // null, the clone keeps what super.copy gave it.
        if (getTextValues() != null) {

            final LinkedList linkedList = new LinkedList();

            for (final String textValue : (List<String>) getTextValues()) {
                linkedList.add(new String(textValue));
            }

            essbaseWrapperMetaSimpleRawVO.setTextValues(linkedList);
        }

        return essbaseWrapperMetaSimpleRawVO;
    }

    /**
     * {@inheritDoc}
     */
    public String toString(final String indent) {
        // Unlike the DF variant, extern is not printed as [INPUT], and none of the extra fields
        // are printed. Example: name "level", no mapping, type String and default "all" give
        // SIMPLE(level : java.lang.String [all]).
        return indent + "SIMPLE(" + this.getName() +
        		(this.getMapping() == null ? new String() : (" = \"" + this.getMapping() + "\""))
        		+ " : " + this.type.getName() +
        		(this.getDefaultValue() == null ? new String()
                : (" [" + this.getDefaultValue() + "]")) + ")";
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        return this.toString(new String());
    }

}
