/*
 * Describes a leaf (simple) field in OLAP wrapper metadata. It adds OLAP facts to the base simple
 * description: a measure flag, hierarchy and level details, attribute and no-aggregate flags, a
 * member value and a list of text values. getCloneInstance supplies a blank instance of this type,
 * and copy() casts the base copy to it, then transfers every OLAP field, copying the text values
 * string by string. toString renders a single `SIMPLE(name = "mapping" : type [default])` line,
 * which register rendering uses for its children.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.olap;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class OLAPWrapperMetaSimpleRawVO extends WrapperMetaSimpleRawVO implements OLAPWrapperMetaRawValueVO {

   /**
    *  Attributes
    */
   protected static final long serialVersionUID = -2987885697224708732L;
   /**
    * The constructor keeps the caller's list as it is, while setTextValues stores its own copy.
    */
   protected LinkedList textValues = null;
   protected boolean measure = false;
   protected String hierarchyName = null;
   protected String levelType = null;
   /**
    * This field stays null until it is set; nothing gives it a default.
    */
   protected Integer levelPosition;
   /**
    * Autoboxed defaults of false. The setters accept null, so readers may receive null.
    */
   protected Boolean noAggregate = false;
   protected Boolean attribute = false;
   protected String levelAttrName = null;
   protected String levelName = null;
   protected String memberValue= null; 
   
   
   /**
    *  Constructors
    */
   
   private OLAPWrapperMetaSimpleRawVO() {
   }
   
   /**
    * Name and mapping stay null, so toString prints "SIMPLE(null : ...".
    */
   public OLAPWrapperMetaSimpleRawVO(Class type) {
      this(null, null, type);
   }
   
   public OLAPWrapperMetaSimpleRawVO(String name, String mapping, Class type) {
      // Defaults: nullable, length 0, not a key, not extern, not mandatory, no value map, not
      // hidden, no text values.
      this(name, mapping, true, 0, false, type, false, false, null, false, null );
      
   }

   public OLAPWrapperMetaSimpleRawVO(String name, String mapping, boolean nullable, int length,
                                     boolean isKey, Class type, 
                                     boolean extern, 
                                     boolean isManadatory,  
                                     HashMap<String, String> valueMap, boolean hidden, LinkedList textValues) {
      // The final base argument is always false for OLAP simples.
      super(name, mapping, nullable, length, isKey, type, extern, isManadatory, valueMap, hidden, false);
      // The caller's list is stored without copying, so later changes the caller makes to it are
      // visible here.
      this.textValues = textValues;
   }

   /**
    * @see WrapperMetaSimpleRawVO#getCloneInstance()
    */
   protected WrapperMetaSimpleRawVO getCloneInstance() {
      // Builds the blank instance through the private constructor, which lets copy() cast the base
      // result to this subclass.
      return new OLAPWrapperMetaSimpleRawVO();
   }
   
   /**
    * getters / setters
    */
   
   public List getTextValues() {
      // Returns the internal list itself, so callers can modify it in place.
      return textValues;
   }
   public void setTextValues(List textValues) {
      if(textValues != null) {
         // Stores a separate LinkedList, so later changes to the caller's list do not affect this
         // object. Null clears the values.
         this.textValues = new LinkedList(textValues);
      } else {
         this.textValues = null;
      }
   }
      
   
   public boolean isMeasure() {
      return measure;
   }
   public void setMeasure(boolean measure) {
      this.measure = measure;
   }

   public String getHierarchyName() {
      return hierarchyName;
   }
   public void setHierarchyName(String hierarchyName) {
      this.hierarchyName = hierarchyName;
   }

   /**
    * @return Returns the levelType.
    */
   public String getLevelType() {
      return levelType;
   }
   /**
    * @param levelType The levelType to set.
    */
   public void setLevelType(String levelType) {
      this.levelType = levelType;
   }
   /**
    * @return Returns the levelPosition.
    */
   public Integer getLevelPosition() {
      return levelPosition;
   }
   /**
    * @param levelPosition The levelPosition to set.
    */
   public void setLevelPosition(Integer levelPosition) {
      this.levelPosition = levelPosition;
   }
   /**
    * @return Returns the noAggregate.
    */
   public Boolean getNoAggregate() {
      return noAggregate;
   }
   /**
    * @param noAggregate The noAggregate to set.
    */
   public void setNoAggregate(Boolean noAggregate) {
      this.noAggregate = noAggregate;
   }
   /**
    * @return Returns the attribute.
    */
   public Boolean getAttribute() {
      return attribute;
   }
   /**
    * @param attribute The attribute to set.
    */
   public void setAttribute(Boolean attribute) {
      this.attribute = attribute;
   }

   /**
    * @return Returns the levelAttrName.
    */
   public String getLevelAttrName() {
      return levelAttrName;
   }
   /**
    * @param levelAttrName The levelAttrName to set.
    */
   public void setLevelAttrName(String levelAttrName) {
      this.levelAttrName = levelAttrName;
   }

   /**
	 * @return the levelName
	 */
	public String getLevelName() {
		return levelName;
	}

	/**
	 * @param levelName the levelName to set
	 */
	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}
	
	
	
	/**
	 * @return the memberValue
	 */
	public String getMemberValue() {
		return memberValue;
	}

	/**
	 * @param memberValue the memberValue to set
	 */
	public void setMemberValue(String memberValue) {
		this.memberValue = memberValue;
	}
	

   /**
    *  toString
    */
   public String toString(String tabs) {
      // Unlike arrays, the name is printed even when it is null. A null type throws
      // NullPointerException. Example: name "year", mapping "Y", type Integer and default "0" give
      // `SIMPLE(year = "Y" : java.lang.Integer [0])`.
      return (tabs + "SIMPLE(" + this.getName() +
               (this.getMapping() != null ? " = \"" + this.getMapping() + "\"" : "") + 
               " : " + type.getName() + 
               (this.getDefaultValue() != null ? " [" + this.getDefaultValue() + "]" : new String()) 
               + ")");
   }

   public String toString() {
      return this.toString(new String());
   }

   public Object copy() {
      // The base copy handles the common fields. The OLAP fields below would otherwise keep the
      // blank instance's defaults.
      OLAPWrapperMetaSimpleRawVO simpleRawVO = (OLAPWrapperMetaSimpleRawVO)super.copy();
      simpleRawVO.setDefaultValue(this.getDefaultValue());
      simpleRawVO.setExtern(this.isExtern());
      simpleRawVO.setHierarchyName(hierarchyName);
      simpleRawVO.setLevelPosition(levelPosition);
      simpleRawVO.setLevelType(levelType);
      simpleRawVO.setMeasure(measure);
      simpleRawVO.setNoAggregate(noAggregate);
      simpleRawVO.setAttribute(attribute);
      simpleRawVO.setLevelAttrName(levelAttrName);
      simpleRawVO.setLevelName(levelName);
      simpleRawVO.setMemberValue(memberValue);
      
      // Each element must be a non-null String: another type fails the cast, and a null element
      // throws NullPointerException in new String. When the list is null, the copy keeps its
      // default of null.
      if(this.getTextValues() != null) {
         LinkedList aux = new LinkedList();
         for(Iterator it = this.getTextValues().iterator(); it.hasNext();) {
            aux.add(new String ((String)it.next()));
         }
         // setTextValues copies this fresh list once more. The clone never shares a list with the
         // original.
         simpleRawVO.setTextValues(aux);
      }
      
      return simpleRawVO;
   }
   
   
   
}
