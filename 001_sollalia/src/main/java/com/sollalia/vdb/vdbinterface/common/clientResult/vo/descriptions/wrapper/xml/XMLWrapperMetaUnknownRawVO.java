package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.xml;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;

/**
 * Representa un registro de tipo desconocido (UNKNOWN). Hereda de 
 * {@link com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.xml.XMLWrapperMetaRegisterRawVO}.
 */
public class XMLWrapperMetaUnknownRawVO extends XMLWrapperMetaRegisterRawVO {

  /**
   * Identificador de serialización.
   */
  protected static final long serialVersionUID = 3257002155264389432L;

  /**
   * Tipo del registro desconocido.
   */
  private String unknownType = null;

  /**
   * Indica si el registro ha sido resuelto.
   */
  private boolean resolved = false;

  /** Flag to know if this unknown type is a group record. */
  private boolean isGroupRecord;

  /**
   * Instancia un nuevo <code>XMLWrapperMetaUnknownRawVO</code>.
   */
  public XMLWrapperMetaUnknownRawVO() {
    // Name and mapping are null. Through the parent constructors it is mandatory, order 0 and not
    // searchable.
    this(null,null);
  }

  /**
   * Instancia un nuevo <code>XMLWrapperMetaUnknownRawVO</code> con el nombre y mapping indicados.
   * @param name {@link #name}.
   * @param mapping {@link #mapping}.
   */
  public XMLWrapperMetaUnknownRawVO(String name, String mapping) {

    super(name, mapping);
  }

  /* (non-Javadoc)
   * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.xml.XMLWrapperMetaRegisterRawVO#newInstance()
   */
  public WrapperMetaRegisterRawVO newInstance() {
    return new XMLWrapperMetaUnknownRawVO();
  }

  /**
   * Devuelve el campo {@link #resolved}.
   * @return el campo {@link #resolved}.
   */
  public boolean isResolved() {
    return resolved;
  }

  /**
   * Establece el campo {@link #resolved}.
   * @param resolved {@link #resolved}
   */
  public void setResolved(boolean resolved) {
    this.resolved = resolved;
  }

  /**
   * Devuelve el campo {@link #unknownType}.
   * @return el campo {@link #unknownType}.
   */
  public String getUnknownType() {
    return this.unknownType;
  }

  /**
   * Establece el campo {@link #unknownType}.
   * @param unknownType {@link #unknownType}.
   */
  public void setUnknownType(String unknownType) {
    this.unknownType = unknownType;
  }

  /**
   * Establece el campo {@link #isGroupRecord}.
   * @param isGroupRecord {@link #isGroupRecord}
   */
  public void setGroupRecord(boolean isGroupRecord) {
    this.isGroupRecord = isGroupRecord;
  }

  /**
   * Devuelve el campo {@link #isGroupRecord}.
   * @return el campo {@link #isGroupRecord}.
   */
  public boolean isGroupRecord() {
    return this.isGroupRecord;
  }
  
  /* (non-Javadoc)
   * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.xml.XMLWrapperMetaRegisterRawVO#equals(java.lang.Object)
   */
  public boolean equals(Object other) {

    // Only unknownType and isGroupRecord are compared. Name, mapping, resolved and the values are
    // ignored, so two unknowns with the same type and group flag are equal.
    if (this == other) {
      return true;
    }
    if (!(other instanceof XMLWrapperMetaUnknownRawVO)) {
      return false;
    }
    XMLWrapperMetaUnknownRawVO wmuVO = (XMLWrapperMetaUnknownRawVO) other;

    if (this.unknownType != null ? !this.unknownType.equals(wmuVO.unknownType) : wmuVO.unknownType != null) {
      return false;
    }
    if (this.isGroupRecord != ((XMLWrapperMetaUnknownRawVO)other).isGroupRecord) {
      return false;
    }
    
    return true;
  }

  /* (non-Javadoc)
   * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.xml.XMLWrapperMetaRegisterRawVO#copy()
   */
  public Object copy() {

    XMLWrapperMetaUnknownRawVO wmuVO = new XMLWrapperMetaUnknownRawVO();

    String name = this.getName();
    if (name != null) {
      wmuVO.setName(new String(name));
    } else {
      wmuVO.setName(name);
    }

    String mapping = this.getMapping();
    if (mapping != null) {
      wmuVO.setMapping(new String(mapping));
    } else {
      wmuVO.setMapping(mapping);
    }

    wmuVO.setUnknownType(unknownType);
    wmuVO.setResolved(resolved);
    wmuVO.setGroupRecord(isGroupRecord);

    // The rest of the register state comes from the parent's copy. Only internal value, mandatory
    // status, values and search status are taken from it. Other fields keep what the constructor
    // set.
    XMLWrapperMetaRegisterRawVO copyAux = (XMLWrapperMetaRegisterRawVO) super.copy();

    wmuVO.setInternalValue(copyAux.getInternalValue());
    wmuVO.setMandatoryStatus(copyAux.isMandatoryStatus());
    // setMetaRawValues rebuilds map and list from the copied values, dropping anything already
    // there.
    wmuVO.setMetaRawValues(copyAux.getMetaRawValues());
    wmuVO.setSearchStatus(copyAux.isSearchStatus());

    return wmuVO;
  }

  /* (non-Javadoc)
   * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.xml.XMLWrapperMetaRegisterRawVO#toString(java.lang.String, boolean)
   */
  public String toString(String offset, boolean isForCloning) {

    // Once resolved, it prints as an ordinary register with its values.
    if (resolved) {
      return super.toString(offset, isForCloning);
    }

    // Example: name "item" and unknownType "T" give REGISTER(item){ UNKNOWN T } on one line.
    // Mapping and values are not printed, and a null type prints as "null".
    String str = new String();
    if (getName() != null) {
      str += new StringBuffer().append(isForCloning ? new String() : offset)
      .append("REGISTER(").append(getName()).append("){ UNKNOWN ").append(unknownType).append(" }").toString();
    } else { 
      str += new StringBuffer().append(isForCloning ? new String() : offset)
      .append("REGISTER() { UNKNOWN ").append(unknownType).append(" }").toString();
    }

    return str;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  public int hashCode() {
    // A constant hash stays consistent with equals whatever it compares, but every instance falls
    // in the same hash bucket.
    return 1;
  }

  /* (non-Javadoc)
   * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.xml.XMLWrapperMetaRegisterRawVO#toString(java.lang.String)
   */
  public String toString(String offset) {

    return this.toString(offset, false);
  }

  /* (non-Javadoc)
   * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.xml.XMLWrapperMetaRegisterRawVO#toString()
   */
  public String toString() {
    return this.toString(new String());
  }
}
