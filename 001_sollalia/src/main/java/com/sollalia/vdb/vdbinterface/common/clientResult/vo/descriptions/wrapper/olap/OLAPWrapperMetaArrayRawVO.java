/*
 * Describes an array node in an OLAP wrapper's metadata tree: an optional name and mapping plus
 * one register that describes each element. Its textual form is the ARRAY header followed on the
 * same line by the register's own rendering, which the register prints with firstRegister set so
 * that it adds no leading indent. copy() builds a fresh instance, copies the name and mapping
 * strings, and clones the register through the register's own copy().
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.olap;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.sapbw.SAPBWWrapperMetaArrayRawVO;

public class OLAPWrapperMetaArrayRawVO extends WrapperMetaArrayRawVO implements OLAPWrapperMetaRawValueVO {

   protected static final long serialVersionUID = 7356101246711498608L;
   
   /**
    *  Constructors
    */
   
   public OLAPWrapperMetaArrayRawVO() {
   }

   /**
    * Leaves the name and mapping unset, so toString prints an empty "ARRAY() " header.
    */
   public OLAPWrapperMetaArrayRawVO(OLAPWrapperMetaRegisterRawVO metaRegisterRawVO) {
      super();
      this.setMetaRegister(metaRegisterRawVO);
   }

   public OLAPWrapperMetaArrayRawVO(String name, String mapping, OLAPWrapperMetaRegisterRawVO metaRegisterRawVO) {
      this.setName(name);
      this.setMapping(mapping);
      this.setMetaRegister(metaRegisterRawVO);
   }
   
   /**
    * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO#newInstance()
    */
   public WrapperMetaArrayRawVO newInstance() {
      // Overrides the base factory so that it yields this OLAP subclass rather than the generic
      // array type.
      return new OLAPWrapperMetaArrayRawVO();
   }
   
   /**
    *  toString
    */
   
   public String toString(String tabs) {
      String printable = new String();
      
      if(this.getName() != null) {
         // The mapping is printed only when there is a name. For example, name "sales" with
         // mapping "S" gives `ARRAY(sales = "S") `.
         printable = printable + tabs + "ARRAY(" + this.getName() + (this.getMapping() != null ? " = \"" + this.getMapping() + "\"" : "") + ") ";
      } else {
         printable = printable + tabs + "ARRAY() ";
      }
      
      // The register must be an OLAPWrapperMetaRegisterRawVO, or the cast throws
      // ClassCastException. Passing true stops the register from repeating the tabs, because it
      // continues this line.
      return printable + ((OLAPWrapperMetaRegisterRawVO)this.getMetaRegister()).toString(tabs, true);
   }

   public String toString() {
      return this.toString(new String());
   }

   public Object copy() {
      OLAPWrapperMetaArrayRawVO arrayRawVO = new OLAPWrapperMetaArrayRawVO();
      
      String name = this.getName();
      if(name != null) {
         arrayRawVO.setName(new String(name));
      } else {
         arrayRawVO.setName(name);
      }
      
      String mapping = this.getMapping();
      if(mapping != null) {
         arrayRawVO.setMapping(new String(mapping));
      } else {
         arrayRawVO.setMapping(mapping);
      }
      
      // The register is cloned rather than shared, so changing the copy's register leaves this one
      // untouched.
      arrayRawVO.setMetaRegister((WrapperMetaRegisterRawVO)this.getMetaRegister().copy());
      
      return arrayRawVO;
   }
}
