/*
 * Describes an array element in the metadata of an XML wrapper: a name, an optional mapping and
 * one register that describes each item. The constructors fill these fields through the inherited
 * setters. The text form writes the array header and then the register's text on the same line.
 * copy builds a new instance with fresh name and mapping strings and a copy of the register.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.xml;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;

/**
 * Representa una {@link WrapperMetaArrayRawVO} concreta para las conexiones web service tipo XML.
 */
public class XMLWrapperMetaArrayRawVO extends WrapperMetaArrayRawVO implements XMLWrapperMetaRawValueVO {

  /**
   * Identificador de serializacion.
   */
  protected static final long serialVersionUID = 3616444618276156466L;

  /**
   * Instancia un nuevo <code>XMLWrapperMetaArrayRawVO</code>.
   */
  public XMLWrapperMetaArrayRawVO() {
    super();
  }

  /**
   * Instancia un nuevo <code>XMLWrapperMetaArrayRawVO</code> con el registro dado.
   */
  public XMLWrapperMetaArrayRawVO(XMLWrapperMetaRegisterRawVO wrmetaregVO) {
    super();
    setMetaRegister(wrmetaregVO);
  }

  /**
   * Instancia un nuevo <code>XMLWrapperMetaArrayRawVO</code> con el nombre, mapping y registro dados.
   */
  public XMLWrapperMetaArrayRawVO(String name, String mapping, XMLWrapperMetaRegisterRawVO metaRegister) {

    super();
    setName(name);
    setMapping(mapping);
    setMetaRegister(metaRegister);
  }

  /* (non-Javadoc)
   * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO#newInstance()
   */
  public WrapperMetaArrayRawVO newInstance() {
    // Returns a blank of this same subclass, so parent code that asks for a new instance gets the
    // XML variant.
    return new XMLWrapperMetaArrayRawVO();
  }

  /* (non-Javadoc)
   * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO#toString(java.lang.String)
   */
  public String toString(String offset) {

    String str = new String();
    if (getName() != null) {
      // The mapping is shown only when it is non-null; with no name, the mapping is left out as
      // well.
      str += offset + "ARRAY(" + getName() + (getMapping() != null ?
          " = \"" + getMapping() + "\"" : "") + ") ";
    } else {
      str += offset + "ARRAY() ";
    }

    // The register must be set and be an XMLWrapperMetaRegisterRawVO, or this line throws. Passing
    // true skips the register's leading offset because it follows the header on the same line. For
    // example, with offset "  " and name "items", the text starts "  ARRAY(items) REGISTER(".
    str += ((XMLWrapperMetaRegisterRawVO) getMetaRegister()).toString(offset, true);

    return str;
  }

  /* (non-Javadoc)
   * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO#copy()
   */
  public Object copy() {

    XMLWrapperMetaArrayRawVO wmaVO = new XMLWrapperMetaArrayRawVO();

    String name = this.getName();
    if (name != null) {
      wmaVO.setName(new String(name));
    } else {
      wmaVO.setName(name);
    }

    String mapping = this.getMapping();
    if (mapping != null) {
      wmaVO.setMapping(new String(mapping));
    } else {
      wmaVO.setMapping(mapping);
    }

    // The register is duplicated with its own copy() and is not assigned directly.
    wmaVO.setMetaRegister((WrapperMetaRegisterRawVO) this.getMetaRegister().copy());

    return wmaVO;
  }

  /* (non-Javadoc)
   * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO#toString()
   */
  public String toString() {
    // An empty offset makes top-level output start at column zero.
    return this.toString(new String());
  }
}
