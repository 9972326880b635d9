package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.json;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 *
 * <p>Value Object to handle description of the simple JSON values used by wrappers</p>
 *
 */

public class JSONWrapperMetaSimpleRawVO extends WrapperMetaSimpleRawVO implements JSONWrapperMetaRawValueVO {

  protected static final long serialVersionUID = -2820547412594767015L;

  /**
   * Null means no text values. setTextValues stores a copy, but the full constructor stores the
   * list as given.
   */
  protected LinkedList textValues = null;

  /**
   * <p>Constructor of the class.</p>
   */
  private JSONWrapperMetaSimpleRawVO() {

  }

  /**
   * <p>Constructor of the class.</p>
   *
   * @param type the value type
   */
  public JSONWrapperMetaSimpleRawVO(Class type) {
    this(null, null, type);
  }

  /**
   * <p>Constructor of the class.</p>
   *
   * @param mapping the mapping
   * @param name the name
   * @param type the value type
   */
  public JSONWrapperMetaSimpleRawVO(String mapping, String name, Class type) {
    // Defaults: nullable, maxLength 0, not escaped, not searchable or sortable, no properties, not
    // extern, no text values.
    this(mapping, name, true, 0, false, type, false, false, null, false, null);
  }

  /**
   * <p>Constructor of the class.</p>
   *
   * @param mapping the mapping
   * @param name the name
   * @param type the value type
   * @param extern whether the value is extern
   */
  public JSONWrapperMetaSimpleRawVO(String mapping, String name, Class type, boolean extern) {
    this(mapping, name, true, 0, false, type, false, false, null, extern, null);
  }

  /* (non-Javadoc)
   * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO#getCloneInstance()
   */
  @Override
  protected WrapperMetaSimpleRawVO getCloneInstance() {
    // Used by the base class copy to create an instance of the same JSON subtype.
    return new JSONWrapperMetaSimpleRawVO();
  }

  /**
   *
   * <p>Returns the value of the textValues property of this VO.</p>
   *
   */
  public List getTextValues() {
    return textValues;
  }

  /**
   *
   * <p>Sets the value of the textValues property of this VO.</p>
   *
   * @param textValues the textValues property to set.
   */
  public void setTextValues(List textValues) {

    if (textValues != null) {
      // The list is copied, so later changes to the argument do not affect this value. Null clears
      // the text values.
      this.textValues = new LinkedList(textValues);
    } else {
      this.textValues = null;
    }
  }

  /**
   * <p>Constructor of the class.</p>
   *
   * @param mapping the mapping
   * @param name the name
   * @param nullable whether the value is nullable
   * @param maxLength the maximum length
   * @param escape whether the value is escaped
   * @param type the value type
   * @param searchable whether the value is searchable
   * @param sortable whether the value is sortable
   * @param propertiesMap the properties
   * @param extern whether the value is extern
   * @param textValues the text values
   */
  public JSONWrapperMetaSimpleRawVO(String mapping,
                                    String name,
                                    boolean nullable,
                                    int maxLength,
                                    boolean escape,
                                    Class type,
                                    boolean searchable,
                                    boolean sortable,
                                    HashMap<String,String> propertiesMap,
                                    boolean extern,
                                    LinkedList textValues) {

    super(mapping, name, nullable, maxLength, escape, type, searchable, sortable, propertiesMap, extern, false);

    this.textValues = textValues;
  }

  /* (non-Javadoc)
   * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO#copy()
   */
  @Override
  public Object copy() {

    JSONWrapperMetaSimpleRawVO newWrapperMetaSimpleRawVO = (JSONWrapperMetaSimpleRawVO) super.copy();

    //Copy of defaultvalue
    newWrapperMetaSimpleRawVO.setDefaultValue(this.getDefaultValue());

    //Copy of extern
    newWrapperMetaSimpleRawVO.setExtern(this.isExtern());

    if (this.getTextValues() != null) {

      LinkedList newTextValues = new LinkedList();

      Iterator iterTextValues = this.getTextValues().iterator();
      while (iterTextValues.hasNext()) {

        // Every element must be a String. A null element makes new String throw
        // NullPointerException.
        String textValue = (String) iterTextValues.next();
        newTextValues.add(new String(textValue));
      }

      newWrapperMetaSimpleRawVO.setTextValues(newTextValues);
    }

    return newWrapperMetaSimpleRawVO;
  }

  /* (non-Javadoc)
   * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.json.JSONWrapperMetaRawValueVO#toString(java.lang.String)
   */
  @Override
  public String toString(String indent) {
    // For name "id", mapping "$.id", type String and default value "0" this gives: SIMPLE(id =
    // "$.id" : java.lang.String [0]). A null name prints as "null".
    return indent
    + "SIMPLE(" + this.getName() + (
          (this.getMapping() != null) ? " = \"" + this.getMapping() + "\"" : "") + " : "
          + ((this.type == null) ? "null" : this.type.getName()) +
          ((this.getDefaultValue() != null) ? " [" + this.getDefaultValue() + "]" : new String()) + ")";
  }

  @Override
  public String toString() {
    return this.toString(new String());
  }
}
