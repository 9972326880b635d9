/*
 * JSON form of a register, the node that holds named child values: simple values, arrays or
 * further registers. Children live in the parent's map and list. addMetaRawValues appends to them,
 * setMetaRawValues rebuilds them, and replaceMetaRawValue works through that rebuild. The lookups
 * by name and by mapping also look one level into array children, so a field reached through an
 * array resolves to the array itself, before falling back to the parent's lookup. toString prints
 * the tree recursively, adding two spaces of indent per level.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.json;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class JSONWrapperMetaRegisterRawVO extends WrapperMetaRegisterRawVO implements JSONWrapperMetaRawValueVO {

  protected static final long serialVersionUID = -1432037146044434765L;

  public JSONWrapperMetaRegisterRawVO() {
    super();
  }
  
  public JSONWrapperMetaRegisterRawVO(String mapping, String name) {
    // Defaults to nullable true, maximum length 0 and escape false.
    this(mapping, name, true, 0, false);
  }
  
  public JSONWrapperMetaRegisterRawVO(String mapping, String name, boolean nullable, int maxLength, 
      boolean escape) {
    super(mapping, name, nullable, maxLength, escape);
  }
  
  public JSONWrapperMetaRegisterRawVO(String mapping, String name, boolean nullable,
                                      boolean escape, int maxLength, boolean searchStatus, boolean sortable) {
    super(mapping, name, nullable, escape, maxLength, searchStatus, sortable);
  }
  
  /**
   * Extra simple value attached to the register. copy passes this same object to the clone rather
   * than copying it.
   */
  private JSONWrapperMetaSimpleRawVO internalValue = null;

  /* (non-Javadoc)
   * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO#newInstance()
   */
  @Override
  public WrapperMetaRegisterRawVO newInstance() {
    return new JSONWrapperMetaRegisterRawVO();
  }

  
  /**
   * 
   * <p>Returns the value of the internalValue property of this VO.</p>
   *
   */
  public JSONWrapperMetaSimpleRawVO getInternalValue() {
    return internalValue;
  }

  /* (non-Javadoc)
   * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO#addMetaRawValues(java.util.List)
   */
  public void addMetaRawValues(List metaRawValues) {
    // Appends to the existing children; only the map is created when missing. Each item goes
    // through the parent's add, so every item must be a WrapperMetaRawValueVO, and a null list
    // adds nothing.
    if (this.metaRawValues == null) {
      this.metaRawValues = new LinkedHashMap();
    }
    
    if (metaRawValues != null) {
      Iterator iter = metaRawValues.iterator();
      
      while(iter.hasNext()) {
        super.add((WrapperMetaRawValueVO)iter.next());
      }
    }
  }

  /**
   * 
   * <p>Sets the value of the metaRawValues property of this VO.</p>
   *
   * @param metaRawValues the metaRawValues property to set.
   */
  public void setMetaRawValues(List metaRawValues) {
    // Unlike addMetaRawValues, this first resets both the map and the list, then re-adds the items
    // in order. The register ends up holding exactly the given values.
    this.metaRawValues = new LinkedHashMap();
    this.metaRawValueList = new LinkedList();
    
    if (metaRawValues != null) {
      Iterator iter = metaRawValues.iterator();
      
      while(iter.hasNext()) {
        super.add((WrapperMetaRawValueVO)iter.next());
      }
    }
  }

  /**
   * 
   * <p>Sets the value of the internalValue property of this VO.</p>
   *
   * @param internalValue the internalValue property to set.
   */
  public void setInternalValue(JSONWrapperMetaSimpleRawVO internalValue) {
    this.internalValue = internalValue;
  }
  
  /* (non-Javadoc)
   * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO#getMetaRawValue(java.lang.String)
   */
  @Override
  public WrapperMetaRawValueVO getMetaRawValue(String name) {
    // Every child must implement JSONWrapperMetaRawValueVO or the cast throws. For each child, the
    // search checks its own name ignoring case. For an array child it then checks the exact name
    // of the array's register, then the exact name of the only simple child of an unnamed array
    // register. For example, an array named list whose unnamed register holds just SIMPLE(id) is
    // returned for id.
    Iterator iter = this.getMetaRawValues().iterator();

    while (iter.hasNext()) {
      JSONWrapperMetaRawValueVO endRawValue = (JSONWrapperMetaRawValueVO)iter.next();

      if (name.equalsIgnoreCase(endRawValue.getName())) {
        return endRawValue;
      }

      // Check in array registers.
      if (endRawValue instanceof JSONWrapperMetaArrayRawVO) {
        JSONWrapperMetaArrayRawVO metaArrayRawVO = (JSONWrapperMetaArrayRawVO)endRawValue;

        JSONWrapperMetaRegisterRawVO arrayRegister = (JSONWrapperMetaRegisterRawVO)metaArrayRawVO
            .getMetaRegister();

        // From array register.
        if (name.equals(arrayRegister.getName())) {
          return endRawValue;
        }

        // From anonymous register (inside array).
        if (arrayRegister.getName() == null && arrayRegister.getMetaRawValues().size() == 1) {
          JSONWrapperMetaRawValueVO single = (JSONWrapperMetaRawValueVO)arrayRegister.getMetaRawValues().get(0);

          if (single instanceof JSONWrapperMetaSimpleRawVO && name.equals(single.getName())) {
            return endRawValue;
          }
        }
      }
    }

    // Last try is at basic level
    return super.getMetaRawValue(name);
  }

  public void replaceMetaRawValue(final String nameNewValue, final JSONWrapperMetaRawValueVO newValue) {
    Iterator iter = this.getMetaRawValues().iterator();
    // Rebuilds the children in order, substituting newValue for every child whose name matches
    // ignoring case, so duplicates are all replaced. Values nested inside arrays are not examined,
    // and when nothing matches, the same children are re-added.
    final List newMetaValues = new ArrayList(this.getMetaRawValues().size());

    while (iter.hasNext()) {
      JSONWrapperMetaRawValueVO endRawValue = (JSONWrapperMetaRawValueVO)iter.next();

      if (nameNewValue.equalsIgnoreCase(endRawValue.getName())) {
        endRawValue = newValue;
      }

      newMetaValues.add(endRawValue);
    }

    this.setMetaRawValues(newMetaValues);
  }
  
  /* (non-Javadoc)
   * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO#getMetaRawValueByMapping(java.lang.String)
   */
  @Override
  public WrapperMetaRawValueVO getMetaRawValueByMapping(String mapping) {
    Iterator iter = this.getMetaRawValues().iterator();

    while (iter.hasNext()) {
      JSONWrapperMetaRawValueVO endRawValue = (JSONWrapperMetaRawValueVO)iter.next();

      // Same three-step search as getMetaRawValue, but every comparison is case-sensitive. The
      // direct and anonymous-child steps compare mappings, while the array step compares the
      // mapping against the register's name.
      if (mapping.equals(endRawValue.getMapping())) {
        return endRawValue;
      }

      // Check in array registers.
      if (endRawValue instanceof JSONWrapperMetaArrayRawVO) {
        JSONWrapperMetaArrayRawVO metaArrayRawVO = (JSONWrapperMetaArrayRawVO)endRawValue;

        JSONWrapperMetaRegisterRawVO arrayRegister = (JSONWrapperMetaRegisterRawVO)metaArrayRawVO
            .getMetaRegister();

        // From array register.
        if (mapping.equals(arrayRegister.getName())) {
          return endRawValue;
        }

        // From anonymous register (inside array).
        if (arrayRegister.getName() == null && arrayRegister.getMetaRawValues().size() == 1) {
          JSONWrapperMetaRawValueVO single = (JSONWrapperMetaRawValueVO)arrayRegister
              .getMetaRawValues().get(0);

          if (single instanceof JSONWrapperMetaSimpleRawVO && mapping.equals(single.getMapping())) {
            return endRawValue;
          }
        }
      }
    }

    // Last try is at basic level
    return super.getMetaRawValueByMapping(mapping);
  }  
  
  public String toString(String indent, boolean topLevel) {
    String result = indent;
    
    if (this.getName() != null) {
      if (topLevel) {
        // At the top level the leading indent is dropped because the caller has already written
        // it, as JSONWrapperMetaArrayRawVO does after its ARRAY prefix.
        result = "";
      }
        
      result += "REGISTER(" + this.getName() +
          ((this.getMapping() != null)? " = \"" + this.getMapping() + "\"" : "") + "){\n";
    } else {
      if (topLevel) {
        result = "";
      }
      
      result += "REGISTER(){\n";
    }
    
    // Print sons.
    List sons = this.getMetaRawValues();
    
    for (int i = 0; i < sons.size(); i++) {
      // Each child is printed two spaces deeper and followed by a newline, then the brace closes
      // at the original indent. With no indent, a register r holding one Integer child id prints
      // REGISTER(r){, a newline, two spaces and SIMPLE(id : java.lang.Integer), a newline, and a
      // closing brace.
      result += ((JSONWrapperMetaRawValueVO) sons.get(i)).toString(indent + "  ") + "\n";
    }

    result += indent + "}";
    
    return result;
  }

  /* (non-Javadoc)
   * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO#copy()
   */
  @Override
  public Object copy() {
    // The cast requires the parent's copy to return a JSONWrapperMetaRegisterRawVO.
    JSONWrapperMetaRegisterRawVO newWrapperMetaRegisterRawVO = (JSONWrapperMetaRegisterRawVO) super.copy();
    
    // Object clone.
    newWrapperMetaRegisterRawVO.setInternalValue(this.internalValue);
    
    return newWrapperMetaRegisterRawVO;
  }
  
  /* (non-Javadoc)
   * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.json.JSONWrapperMetaRawValueVO#toString(java.lang.String)
   */
  @Override
  public String toString(String indent) {
    // Nested registers print their own indent, unlike the top-level call made from an array.
    return this.toString(indent, false);
  }
  
  @Override
  public String toString() {
    return this.toString(new String());
  }
}
