/*
 * Represents a register (record) node in OLAP wrapper metadata: an ordered group of child values,
 * which may be simple fields or arrays, plus a separate internal simple value. Children are added
 * or replaced in bulk through the base add(). getMetaRawValue searches the direct children by name
 * and also handles arrays whose register carries the name. toString renders the subtree, indenting
 * each nested level by two more spaces. copy() relies on the base copy and then shares the
 * internal value with the clone.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.olap;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class OLAPWrapperMetaRegisterRawVO extends WrapperMetaRegisterRawVO implements OLAPWrapperMetaRawValueVO {
   
   /**
    *  Atributes 
    */
   protected static final long serialVersionUID = 249885907000841690L;
   /**
    * This value is kept outside the child collection and is not printed by toString. A copy refers
    * to the same object.
    */
   private OLAPWrapperMetaSimpleRawVO internalValue = null;
   
   /**
    *  Constructors
    */
   
   public OLAPWrapperMetaRegisterRawVO() {
   }
   
   public OLAPWrapperMetaRegisterRawVO(String name, String mapping) {
      // Defaults: nullable, length 0, not a key.
      this(name, mapping, true, 0, false);
   }

   public OLAPWrapperMetaRegisterRawVO(String name, String mapping, 
                                       boolean nullable, int length, boolean isKey) {
      super(name, mapping, nullable, length, isKey);
   }

   public OLAPWrapperMetaRegisterRawVO(String name, String mapping, 
                                       boolean primaryKey, boolean updatable, int length, 
                                       boolean nullable, boolean isMandatory) {
      super(name, mapping, primaryKey, updatable, length, nullable, isMandatory);
   }
   
   /**
    * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO#newInstance()
    */
   public WrapperMetaRegisterRawVO newInstance() {
      return new OLAPWrapperMetaRegisterRawVO();
   }
   
   /**
    *  getters/setters
    */

   public OLAPWrapperMetaSimpleRawVO getInternalValue() {
      return internalValue;
   }

   public void addMetaRawValues(List metaRawValues) {
      // Creates the map only if it is missing. Existing children are kept, and new ones are
      // appended after them.
      if(this.metaRawValues == null) {
         this.metaRawValues = new LinkedHashMap();
      
      }
      if(metaRawValues != null) {
         for(Iterator it = metaRawValues.iterator(); it.hasNext();) {
            // Every element must be a WrapperMetaRawValueVO, or the cast throws
            // ClassCastException.
            super.add((WrapperMetaRawValueVO)it.next());
         }
      }
   }

   public void setMetaRawValues(List metaRawValues) {
      // Both the map and the list are replaced before adding, so all previous children are
      // dropped. A null argument leaves the register empty.
      this.metaRawValues = new LinkedHashMap();
      this.metaRawValueList = new LinkedList();
      if(metaRawValues != null) {
         for(Iterator it = metaRawValues.iterator(); it.hasNext();) {
            super.add((WrapperMetaRawValueVO)it.next());
         }
      }
   }
   
   public void setInternalValue(OLAPWrapperMetaSimpleRawVO internalValue) {
      this.internalValue = internalValue;
   }

   /**
    *  Other methods
    */
   public WrapperMetaRawValueVO getMetaRawValue(String simpleValueName){
      for(Iterator it = this.getMetaRawValues().iterator(); it.hasNext();) {
         // Every child must implement OLAPWrapperMetaRawValueVO, or the cast fails.
         OLAPWrapperMetaRawValueVO valueVO = (OLAPWrapperMetaRawValueVO)it.next();
         // A direct child matches its name ignoring case. A null search name throws
         // NullPointerException here.
         if(simpleValueName.equalsIgnoreCase(valueVO.getName())) {
            return valueVO;
            
         }
         // Case that cannot be solved without going to the value
         if(valueVO instanceof OLAPWrapperMetaArrayRawVO) {
            // An array child can also match through its register, and this comparison is
            // case-sensitive.
            OLAPWrapperMetaRegisterRawVO register = (OLAPWrapperMetaRegisterRawVO)((OLAPWrapperMetaArrayRawVO)valueVO).getMetaRegister();
            if(simpleValueName.equals(register.getName())) {
               return valueVO;
               
            }
            // For an unnamed register with exactly one simple child, that child's name identifies
            // the whole array. For example, `ARRAY() REGISTER(){ SIMPLE(price) }` is found by
            // "price", and the array is returned, not the simple.
            if(register.getName() == null && register.getMetaRawValues().size() == 1) {
               OLAPWrapperMetaRawValueVO metaRawValue = (OLAPWrapperMetaRawValueVO)register.getMetaRawValues().get(0);
               if(metaRawValue instanceof OLAPWrapperMetaSimpleRawVO && simpleValueName.equals(metaRawValue.getName())) {
                  return valueVO;
                  
               }
            }
         }
      }
      // Only direct children and that one-level array case are searched. Deeper registers are not
      // searched recursively.
      return null;
   }
   
   /**
    *  toString
    */
   
   public String toString(String tabs, boolean firstRegister) {
      String printable = new String();
      
      if(this.getName() != null) {
         // When firstRegister is true, the tabs are omitted because the text follows an ARRAY
         // header already on the line.
         printable = printable + (firstRegister ? new String() : tabs) + "REGISTER(" + this.getName() + (this.getMapping() != null ? " = \"" + this.getMapping() + "\"" : "") + "){\n";
      } else {
         printable = printable + (firstRegister ? new String() : tabs) + "REGISTER(){\n";
      }
      List rawValues = this.getMetaRawValues();
      for(int i=0; i < rawValues.size(); i++) {
         // Each child is printed two spaces deeper, on its own line. For example, with empty tabs:
         // `REGISTER(r){\n  SIMPLE(a : java.lang.String)\n}`.
         printable = printable +
         ((OLAPWrapperMetaRawValueVO)rawValues.get(i)).toString(tabs + "  ") + "\n";
      }
      // The closing brace goes back to the register's own indent.
      printable += tabs + "}";
      return printable;
   }
   
   public String toString(String tabs) {
      // A standalone register starts on its own line, so it does print its tabs.
      return toString(tabs, false);
   }

   public String toString() {
      return this.toString(new String());
   }

   public Object copy() {
      // The cast requires the base copy to return an instance of this subclass.
      OLAPWrapperMetaRegisterRawVO registerRawVO = (OLAPWrapperMetaRegisterRawVO)super.copy();
      // The internal value is shared by reference, not cloned.
      registerRawVO.setInternalValue(this.internalValue);
      return registerRawVO;
   }
}
