package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.xml;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Representa una {@link WrapperMetaRegisterRawVO} concreta para las conexiones web service tipo XML.
 */
public class XMLWrapperMetaRegisterRawVO extends WrapperMetaRegisterRawVO implements XMLWrapperMetaRawValueVO {

  /**
   * Identificador de serializacion.
   */
  protected static final long serialVersionUID = 3545232518530742068L;

  /**
   * Valor interno del registro.
   */
  private XMLWrapperMetaSimpleRawVO internalValue = null;

  /**
   * Instancia un nuevo <code>XMLWrapperMetaRegisterRawVO</code>.
   */
  public XMLWrapperMetaRegisterRawVO() {
    super();
  }

  /**
   * Instancia un nuevo <code>XMLWrapperMetaRegisterRawVO</code> con el nombre y mapping indicados.
   */
  public XMLWrapperMetaRegisterRawVO(String name, String mapping) {

    // Defaults: mandatory, order 0 and not searchable.
    this(name, mapping, true, 0, false);
  }

  /**
   * Instancia un nuevo <code>XMLWrapperMetaRegisterRawVO</code> con el nombre, mapping, obligatoriedad, orden y filtrabilidad indicados.
   */
  public XMLWrapperMetaRegisterRawVO(String name, String mapping, boolean mandatory,  
      int order, boolean searchStatus) {

    super(name, mapping, mandatory, order, searchStatus);
  }

  /**
   * Instancia un nuevo <code>XMLWrapperMetaRegisterRawVO</code> con el nombre, mapping, obligatoriedad, orden, filtrabilidad, nullabilidad y unicidad indicados.
   */
  public XMLWrapperMetaRegisterRawVO(String name, String mapping, boolean mandatory, 
      boolean nullable, int order, boolean searchStatus, boolean unique) {

    super(name, mapping, mandatory, nullable, order, searchStatus, unique);

  }

  /* (non-Javadoc)
   * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO#newInstance()
   */
  public WrapperMetaRegisterRawVO newInstance() {
    return new XMLWrapperMetaRegisterRawVO();
  }

  /**
   * Devuelve el valor interno del registro.
   * @return el valor interno del registro.
   */
  public XMLWrapperMetaSimpleRawVO getInternalValue() {
    return this.internalValue;
  }

  /**
   * Agrega la lista de {@link XMLWrapperMetaRawValueVO} recibida al registro. Si es <code>null</code> no hace nada.
   * @param values lista de <code>XMLWrapperMetaRawValueVO</code> a agregar.
   */
  public void addMetaRawValues(List values) {

    // Only the map is created when it is missing. The list is left as it is, while
    // setMetaRawValues replaces both.
    if (this.metaRawValues == null) {
      this.metaRawValues = new LinkedHashMap();
    }

    if (values != null) {

      Iterator it = values.iterator();
      while (it.hasNext()) {
        // Each element must be a WrapperMetaRawValueVO or this cast throws ClassCastException.
        // Elements added before the failing one remain.
        super.add((WrapperMetaRawValueVO) it.next());
      }
    }
  }

  /**
   * Establece la lista de {@link XMLWrapperMetaRawValueVO} del registro.
   * @param values lista de <code>XMLWrapperMetaRawValueVO</code> a establecer.
   */
  public void setMetaRawValues(List values) {

    // Map and list are both replaced before adding, so earlier values are dropped even when values
    // is null.
    this.metaRawValues = new LinkedHashMap();
    this.metaRawValueList = new LinkedList();

    if (values != null) {

      Iterator it = values.iterator();
      while (it.hasNext()) {
        super.add((WrapperMetaRawValueVO) it.next());
      }
    }
  }

  /**
   * Establece el valor interno del registro.
   * @param internalValue {@link #internalValue}.
   */
  public void setInternalValue(XMLWrapperMetaSimpleRawVO internalValue) {
    this.internalValue = internalValue;
  }

  /**
   * Devuelve el {@link XMLWrapperMetaRawValueVO} con el nombre indicado; en los arrays también compara con el nombre
   * de su registro o, si este no tiene nombre, con el de su único valor simple.
   * @param name nombre del {@link XMLWrapperMetaRawValueVO} buscado.
   * @return el {@link XMLWrapperMetaRawValueVO} con el nombre indicado o <code>null</code> si ninguno tiene ese nombre.
   */
  public WrapperMetaRawValueVO getMetaRawValue(String name) {

    // Returns the first match in list order, and name must not be null. The top-level name is
    // compared ignoring case. The register name and the name of its single simple value must match
    // exactly.
    XMLWrapperMetaRawValueVO wrmetavalueVO;
    Iterator itRawValues = this.getMetaRawValues().iterator();
    while (itRawValues.hasNext()) {
      wrmetavalueVO = (XMLWrapperMetaRawValueVO) itRawValues.next();
      if (name.equalsIgnoreCase(wrmetavalueVO.getName())) {
        return wrmetavalueVO;
      } else if (wrmetavalueVO instanceof XMLWrapperMetaArrayRawVO) {
        XMLWrapperMetaRegisterRawVO metaRegister = 
            (XMLWrapperMetaRegisterRawVO) ((XMLWrapperMetaArrayRawVO) wrmetavalueVO).getMetaRegister();
        if (name.equals(metaRegister.getName())) {
          return wrmetavalueVO;
        } else if (metaRegister.getName() == null && metaRegister.getMetaRawValues().size() == 1) {
          XMLWrapperMetaRawValueVO metaRawValueVO = 
              (XMLWrapperMetaRawValueVO) metaRegister.getMetaRawValues().get(0);
          if (metaRawValueVO instanceof XMLWrapperMetaSimpleRawVO && 
              name.equals(metaRawValueVO.getName())) {
            return wrmetavalueVO;
          }
        }
      }
    }

    return null;
  }

  /**
   * Devuelve el {@link XMLWrapperMetaRawValueVO} con el mapping indicado; en los arrays también compara con el nombre
   * de su registro o, si este no tiene nombre, con el mapping de su único valor simple.
   * @param mapping mapping del {@link XMLWrapperMetaRawValueVO} buscado.
   * @return el {@link XMLWrapperMetaRawValueVO} con el mapping indicado o <code>null</code> si ninguno tiene ese mapping.
   */
  public WrapperMetaRawValueVO getMetaRawValueByMapping(String mapping) {

    // Returns the first match in list order, and mapping must not be null. For an array, the
    // mapping is compared with the register's name, not with the register's mapping.
    XMLWrapperMetaRawValueVO wrmetavalueVO;
    Iterator itRawValues = this.getMetaRawValues().iterator();
    while (itRawValues.hasNext()) {
      wrmetavalueVO = (XMLWrapperMetaRawValueVO) itRawValues.next();
      if (mapping.equals(wrmetavalueVO.getMapping())) {
        return wrmetavalueVO;
      } else if (wrmetavalueVO instanceof XMLWrapperMetaArrayRawVO) {
        XMLWrapperMetaRegisterRawVO metaRegister =
            (XMLWrapperMetaRegisterRawVO) ((XMLWrapperMetaArrayRawVO) wrmetavalueVO).getMetaRegister();
        if (mapping.equals(metaRegister.getName())) {
          return wrmetavalueVO;
        } else if (metaRegister.getName() == null && metaRegister.getMetaRawValues().size() == 1) {
          XMLWrapperMetaRawValueVO metaRawValueVO = 
              (XMLWrapperMetaRawValueVO) metaRegister.getMetaRawValues().get(0);
          if (metaRawValueVO instanceof XMLWrapperMetaSimpleRawVO
              && mapping.equals(metaRawValueVO.getMapping())) {
            return wrmetavalueVO;
          }
        }
      }
    }

    return null;
  }


  /**
   * Devuelve una cadena con el contenido del {@link WrapperMetaRawValueVO} utilizando para
   * ello los caracteres de 'inicio de línea' indicados como parámetro.
   * @param offset cadena con los caracteres de inicio de línea.
   * @param isForCloning indica si se omiten los caracteres de inicio en la primera línea.
   * @return una cadena con el contenido del <code>WrapperMetaRawValueVO</code> utilizando para
   * ello los caracteres de 'inicio de línea' indicados como parámetro.
   */
  public String toString(String offset, boolean isForCloning) {

    // Example: name "row", mapping "/r", offset "  ", isForCloning false. This prints '
    // REGISTER(row = "/r"){', then each value on its own line indented by "    ", then '  }'. The
    // closing brace keeps the offset even when isForCloning is true.
    String str = new String();
    if (getName() != null) {
      str += new StringBuffer().append(isForCloning ? new String() : offset)
      .append("REGISTER(").append(getName()).append(getMapping() != null ? 
          (" = \"" + getMapping() + "\"") : "").append("){\n").toString();
    } else {
      str += new StringBuffer().append(isForCloning ? new String() : offset)
      .append("REGISTER(){\n").toString();
    }

    List metaValues = this.getMetaRawValues();
    String localOffset = offset + "  ";
    for (int i = 0; i < metaValues.size(); i++) {
      str += new StringBuffer().append(((XMLWrapperMetaRawValueVO) metaValues.get(i))
          .toString(localOffset)).append("\n").toString();
    }
    str += offset + "}";

    return str;
  }

  /* (non-Javadoc)
   * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO#copy()
   */
  public Object copy() {

    XMLWrapperMetaRegisterRawVO dest = (XMLWrapperMetaRegisterRawVO) super.copy();
    // The internal value is not copied. Copy and original share the same
    // XMLWrapperMetaSimpleRawVO, so changes to it show in both.
    dest.setInternalValue(this.internalValue);

    return dest;
  }

  /* (non-Javadoc)
   * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO#toString(java.lang.String)
   */
  public String toString(String offset) {

    return this.toString(offset, false);
  }

  /* (non-Javadoc)
   * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO#toString()
   */
  public String toString() {
    return this.toString(new String());
  }
}
