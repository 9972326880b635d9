package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * VO for fields, in tables.
 * 
 */
public class TableFieldVO extends VDBObject
{

  protected static final long serialVersionUID = 3834312812892533301L;

  /** Name that uniquely identifies the field in the base table. */
  private ProjectFunctionVO _fieldName                = null;

  /** Type of the field. */
  private TypeVO            _fieldType                = null;

  /** Indicates if the field is erroneous. */
  private boolean           erroneous                 = false;

  /** Indicates if the field is Primary Key. */
  private boolean           isPrimaryKey              = false;

  /** SQL type name of the field (only used when the field is provided by a base table). */
  private String            sqlFieldTypeName          = null;

  /** Names of the indexes associated with the field (only in base views). */
  private LinkedHashSet<String> indexesNames              = null;

  /** Field properties applied to the field (only fields from base tables can have them). */
  private List<TableFieldPropertyVO>    _properties               = null;

  /** Class constructor. */
  public TableFieldVO()
  {
    super();
  }


  /**
   * Null until setFieldName is called; toString dereferences it without a check.
   */
  public ProjectFunctionVO getFieldName()
  {
    return _fieldName;
  }


  /** Sets the field name. */
  public void setFieldName(final ProjectFunctionVO fieldName)
  {
    // parameter type 1 is a field reference: use its field name
    super.setName(
              (fieldName.getFunctionParameter().getType() == FunctionParameterVO.FIELD) ?
              ((FieldVO)fieldName.getFunctionParameter()).getFieldName() :
                fieldName.toString()
              );
    // Stored only after the inherited name is set. A null argument throws before either field
    // changes, so the name and _fieldName always come from the same argument.
    this._fieldName = fieldName;
  }


  /** Sets the field _fieldType. */
  public void setFieldType(final TypeVO fieldType)
  {
    this._fieldType = fieldType;
  }


  /** Returns the field _fieldType. */
  public TypeVO getFieldType()
  {
    return _fieldType;
  }


  /**
   * Returns the sqlFieldTypeName, only used when the field is provided by a base table
   */
  public String getSQLFieldTypeName()
  {
    return sqlFieldTypeName;
  }


  /** Sets the sqlFieldTypeName. */
  public void setSQLFieldTypeName(final String sqlFieldTypeName)
  {
    this.sqlFieldTypeName = sqlFieldTypeName;
  }


  /**
   * Sets the properties of the field. Note that only the fields that come from base tables have properties.
   */
  public void setProperties(final List<TableFieldPropertyVO> properties)
  {
    // The given list itself is stored, not a copy, so addProperty and removeProperty change the
    // caller's list.
    this._properties = properties;
  }


  /**
   * Returns the properties of the field. Note that only the fields that come from base tables have properties.
   */
  public List<TableFieldPropertyVO> getProperties()
  {
    return _properties;
  }


  /**
   * Remove a property of the field. Note that only the fields that come from base tables have properties.
   */
  public void removeProperty(final String propertyToRemove)
  {
    // A null list means the field has no properties, so there is nothing to remove.
    if (_properties != null)
    {
      for (final Iterator<TableFieldPropertyVO> it = _properties.iterator(); it.hasNext();)
      {
        final TableFieldPropertyVO tfp = it.next();
        // Every property with a matching name is removed, not just the first. Removing through the
        // iterator avoids a ConcurrentModificationException. A property whose name is null throws
        // here.
        if (tfp.getName().equals(propertyToRemove))
        {
          it.remove();
        }
      }
    }
  }


  /**
   * Add a property to the field. Note that only the fields that come from base tables have properties.
   */
  public void addProperty(final TableFieldPropertyVO property)
  {
    if (_properties == null)
    {
      // The list is created on first add, so a field with no properties keeps a null list rather
      // than an empty one.
      _properties = new LinkedList<TableFieldPropertyVO>();
    }

    this._properties.add(property);
  }


  /**
   * Indicates if the field is erroneous.
   */
  public boolean isErroneous()
  {
    return erroneous;
  }


  /**
   * Sets the field as erroneous.
   */
  public void setErroneous(final boolean erroneous)
  {
    this.erroneous = erroneous;
  }


  /**
   * Indicates if the field is Primary Key.
   */
  public boolean isPrimaryKey()
  {
    return isPrimaryKey;
  }


  /**
   * Sets the field as Primary Key.
   */
  public void setPrimaryKey(final boolean isPrimaryKey)
  {
    this.isPrimaryKey = isPrimaryKey;
  }


  /**
   * This method returns the name of the indexes associated with this field (if any) ONLY IN BASE VIEWS
   */
  public LinkedHashSet<String> getIndexesNames()
  {
    return indexesNames;
  }


  /**
   * This method sets the name of the indexes associated with this field (if any)
   * This should only be set in base views
   */
  public void setIndexesNames(final LinkedHashSet<String> indexesNames)
  {
    this.indexesNames = indexesNames;
  }


  /**
   * This method returns true if this field is used by any of the indexes associated with the base table/view
   */
  public boolean isInIndexes()
  {
    // A null set and an empty set both mean the field is in no index.
    return indexesNames != null && !indexesNames.isEmpty();
  }


  @Override
  public String toString()
  {
    String ret = null;
    // The alias takes precedence over the parameter's text.
    final String aux = this.getFieldName().getAlias() != null ? this.getFieldName().getAlias()
            : this.getFieldName().getFunctionParameter().toString();
    ret = aux + ":" + this._fieldType + " ";
    ret += "properties: " + PrintUtils.printList(_properties);
    return ret;
  }

}
