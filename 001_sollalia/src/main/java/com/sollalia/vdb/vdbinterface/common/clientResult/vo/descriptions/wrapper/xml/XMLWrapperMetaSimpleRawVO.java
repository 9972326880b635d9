package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.xml;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Representa una {@link WrapperMetaSimpleRawVO} concreta para las conexiones web service tipo XML.
 */
public class XMLWrapperMetaSimpleRawVO extends WrapperMetaSimpleRawVO implements XMLWrapperMetaRawValueVO {

  /**
   * Identificador de serializacion.
   */
  protected static final long serialVersionUID = 3258415014804468272L;

  /**
   * Lista con los valores concretos del simple.
   */
  protected LinkedList textValues = null;

  /**
   * Instancia un nuevo <code>XMLWrapperMetaSimpleRawVO</code> para servir de clon de una instancia real.
   */
  private XMLWrapperMetaSimpleRawVO() {
    // Private, so it is only reached through getCloneInstance.
    super();
  }

  /**
   * Instancia un nuevo <code>XMLWrapperMetaSimpleRawVO</code> con el tipo indicado.
   * @param type {@link #type}.
   */
  public XMLWrapperMetaSimpleRawVO(Class type) {
    // Name and mapping stay null. toString then prints the name as "null" and leaves out the
    // mapping.
    this(null,null,type);
  }

  /**
   * Instancia un nuevo <code>XMLWrapperMetaSimpleRawVO</code> con el nombre, mapping y tipo indicados.
   * @param name {@link #name}.
   * @param mapping {@link #mapping}.
   * @param type {@link #type}.
   */
  public XMLWrapperMetaSimpleRawVO(String name, String mapping, Class type) {

    // Defaults: mandatory, order 0, not searchable, not unique, not nullable, not external, no
    // meta info and no text values.
    this(name, mapping, true, 0, false, type, false, false, null, false, null);
  }

  /**
   * Instancia un nuevo <code>XMLWrapperMetaSimpleRawVO</code> con los parámetros indicados.
   * @param name nombre del simple.
   * @param mapping {@link #mapping}.
   * @param mandatory {@link #isMandatory()}.
   * @param order {@link #getOrder()}.
   * @param searchStatus {@link #isSearchable()}.
   * @param type{@link #getType()}.
   * @param unique {@link #isUnique()}.
   * @param nullable {@link #isNullable()}.
   * @param fieldMetaInfo {@link #getFieldMetaInfo()}.
   * @param isExtern indica si se trata de un campo externo.
   * @param textValues textValues {@link #textValues}.
   */
  public XMLWrapperMetaSimpleRawVO(String name, String mapping, boolean mandatory, int order,
      boolean searchStatus, Class type, boolean unique, boolean nullable,
      HashMap<String, String> fieldMetaInfo, boolean isExtern, LinkedList textValues) {

    super(name, mapping, mandatory, order, searchStatus, type, unique, nullable, fieldMetaInfo, isExtern, false);

    // The list is stored as given and stays shared with the caller. setTextValues keeps its own
    // copy instead.
    this.textValues = textValues;
  }

  /* (non-Javadoc)
   * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO#getCloneInstance()
   */
  protected WrapperMetaSimpleRawVO getCloneInstance() {
    return new XMLWrapperMetaSimpleRawVO();
  }

  /**
   * Devuelve la lista de {@link #textValues valores}.
   * @return la lista de {@link #textValues valores}.
   */
  public List getTextValues() {
    return this.textValues;
  }

  /**
   * Establece la lista de {@link #textValues valores}.
   * @param textValues lista que establecer.
   */
  public void setTextValues(List textValues) {
    if (textValues != null) {
      // A copy is kept, so later changes to the caller's list do not reach this simple.
      this.textValues = new LinkedList(textValues);
    } else {
      this.textValues = null;
    }
  }

  /* (non-Javadoc)
   * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO#copy()
   */
  public Object copy() {

    XMLWrapperMetaSimpleRawVO wmsVO =  (XMLWrapperMetaSimpleRawVO) super.copy();

    //añadimos el valor por defecto 
    wmsVO.setDefaultValue(this.getDefaultValue());
    // Default value and extern flag are set again on the copy.
    wmsVO.setExtern(this.isExtern());

    // clonamos el vector de valores
    if (this.getTextValues() != null) {

      // Each value must be a non-null String. A null element makes new String throw
      // NullPointerException, and any other type fails the cast.
      LinkedList list = new LinkedList();
      Iterator it = this.getTextValues().iterator();
      String strVal;
      while (it.hasNext()) {
        strVal = (String) it.next();
        list.add(new String(strVal));
      }
      wmsVO.setTextValues(list);
    }

    return wmsVO;
  }

  /* (non-Javadoc)
   * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO#toString(java.lang.String)
   */
  public String toString(String offset) {

    // Example: SIMPLE(price = "/item/price" : java.lang.Double [0]). type must not be null. A null
    // mapping or default value is left out.
    return new StringBuffer().append(offset)
    .append("SIMPLE(").append(getName())
    .append(getMapping() != null ? " = \"" + getMapping() + "\"" : "")
    .append(" : ").append(type.getName())
    .append(getDefaultValue() != null ? " [" + getDefaultValue() + "]" : new String()).append(")").toString();
  }

  /* (non-Javadoc)
   * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO#toString()
   */
  public String toString() {
    return this.toString(new String());
  }
}
