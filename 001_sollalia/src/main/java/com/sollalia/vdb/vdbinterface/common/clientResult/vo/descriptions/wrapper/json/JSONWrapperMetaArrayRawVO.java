/*
 * JSON form of an array value: a name and mapping plus one register describing each element,
 * printed as an indented ARRAY(...) REGISTER(...){...} block. toString hands element printing to
 * JSONWrapperMetaRegisterRawVO, and copy clones the register through the register's own copy.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.json;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;

public class JSONWrapperMetaArrayRawVO extends WrapperMetaArrayRawVO implements JSONWrapperMetaRawValueVO {

  protected static final long serialVersionUID = 8817752876508918541L;

  public JSONWrapperMetaArrayRawVO(){
  }
  
  public JSONWrapperMetaArrayRawVO(JSONWrapperMetaRegisterRawVO jsonWrapperMetaRegisterRawVO) {
    super();
    this.setMetaRegister(jsonWrapperMetaRegisterRawVO);
  }
  
  public JSONWrapperMetaArrayRawVO(String name, String mapping, JSONWrapperMetaRegisterRawVO jsonWrapperMetaRegisterRawVO) {
    super();
    this.setName(name);
    this.setMapping(mapping);
    this.setMetaRegister(jsonWrapperMetaRegisterRawVO);
  }
  
  /* (non-Javadoc)
   * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO#newInstance()
   */
  @Override
  public WrapperMetaArrayRawVO newInstance() {
    return new JSONWrapperMetaArrayRawVO();
  }

  /* (non-Javadoc)
   * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.json.JSONWrapperMetaRawValueVO#toString(java.lang.String)
   */
  @Override
  public String toString(String indent) {
    // For name items, mapping a.b and an indent of two spaces, this yields the indent, then
    // ARRAY(items = "a.b"), then a space. An unnamed array prints ARRAY() even if it has a
    // mapping.
    String result = new String();

    if (this.getName() != null) {
      result += indent
            + "ARRAY(" + this.getName() + (
                (this.getMapping() != null)? " = \"" + this.getMapping() + "\"" : "") + ") ";
    } else {
      result += indent + "ARRAY() ";
    }

    // The register must be a JSONWrapperMetaRegisterRawVO or the cast fails. Passing topLevel true
    // stops it from repeating the indent, which the ARRAY prefix has already written.
    result += ((JSONWrapperMetaRegisterRawVO) this.getMetaRegister()).toString(indent, true);

    return result;
  }
  
  /* (non-Javadoc)
   * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO#copy()
   */
  @Override
  public Object copy() {
    // Carries over only the name, mapping and register. The strings are rebuilt with new String,
    // and the register is replaced by whatever its copy returns, so a null register throws
    // NullPointerException.
    JSONWrapperMetaArrayRawVO newWrapperMetaArrayRawVO = new JSONWrapperMetaArrayRawVO();
    
    // Primitive clone.
    String name = this.getName();
    
    if (name != null) {
      newWrapperMetaArrayRawVO.setName(new String(name));
    } else {
      newWrapperMetaArrayRawVO.setName(name);
    }
    
    String mapping = this.getMapping();
    
    if (mapping != null) {
      newWrapperMetaArrayRawVO.setMapping(new String(mapping));
    } else {
      newWrapperMetaArrayRawVO.setMapping(mapping);
    }
    
    // Object clone.
    newWrapperMetaArrayRawVO.setMetaRegister((WrapperMetaRegisterRawVO)this.getMetaRegister().copy());
    
    return newWrapperMetaArrayRawVO;
  }
  
  @Override
  public String toString() {
    return this.toString(new String());
  }
}
