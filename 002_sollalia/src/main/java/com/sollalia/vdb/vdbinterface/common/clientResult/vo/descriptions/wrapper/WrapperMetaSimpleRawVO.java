/*
 * Describes one simple, non-nested field of a wrapper's output schema, with its name, source
 * mapping, Java type, flags and optional key, index and property data. Callers fill an instance
 * through the setters or the 11-argument constructor, and everything else keeps its declared
 * default. A free-form property map holds extra settings, such as the default value behind
 * getDefaultValue and setDefaultValue. A visitor reaches the field through accept. clone and copy
 * build a detached instance through the overridable getCloneInstance, so a subclass can get an
 * instance of its own type back.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;

import java.util.HashMap;
import java.util.LinkedHashSet;

public class WrapperMetaSimpleRawVO implements WrapperMetaRawValueVO {

	static final protected long serialVersionUID = 3544389218999875123L;

	/**
	 * These default constants are protected static, so subclasses can reuse them. Only the
	 * nullable default is true; all the others are false.
	 */
	static final protected boolean DEFAULT_SEARCH_STATUS = false;

	static final protected boolean DEFAULT_MANDATORY_STATUS = false;

	static final protected boolean DEFAULT_NULLABLE = true;

	static final protected boolean DEFAULT_UPDATEABLE = false;

	static final protected boolean DEFAULT_EXTERN = false;

	static final protected boolean DEFAULT_ESCAPE = false;

	static final protected boolean DEFAULT_SQLFRAGMENT = false;

	static final protected boolean DEFAULT_URIPARAM = false;

	static final protected boolean DEFAULT_MEASURE = false;

	static final protected boolean DEFAULT_VARIABLE = false;

	private String name;

	private String mapping;

	private boolean nullable = DEFAULT_NULLABLE;

	/**
	 * NOT_SORTABLE comes from WrapperMetaRawValueVO. getSortable and setSortable pass the int
	 * through with no range check.
	 */
	private int sortable = NOT_SORTABLE;

	private boolean updateable = DEFAULT_UPDATEABLE;

	private boolean searchStatus = DEFAULT_SEARCH_STATUS;

	private boolean mandatoryStatus = DEFAULT_MANDATORY_STATUS;

	private boolean extern = DEFAULT_EXTERN;

	private boolean escape = DEFAULT_ESCAPE;

	private boolean sqlFragment = DEFAULT_SQLFRAGMENT;

	private boolean uriParam = DEFAULT_URIPARAM;

	private boolean externWhereExpression = false;

	/**
	 * The Integer fields here stay null until they are set, which means "not given" rather than
	 * zero.
	 */
	private Integer maxLength;
	
	private Integer parameterIndex;

	private Integer resultSetIndex;

	protected Class<?> type = null;

	private String remark = null;

	private boolean primaryKey = false;

	/**
	 * These sets are null by default. isInForeignKey and isInIndexes test only for null, so a set
	 * that is present but empty still counts as membership.
	 */
	private LinkedHashSet<String> fkNames = null;

	private LinkedHashSet<String> indexesNames = null;

	/**
	 * This map is created lazily by setDefaultValue. The constructor and setPropertiesMap store
	 * the caller's map by reference, so later changes on either side show up on both.
	 */
	private HashMap<String, String> propertiesMap = null;

	private boolean measure = DEFAULT_MEASURE;

	private boolean variable = DEFAULT_VARIABLE;

	private String nullValue = null;

	/**
	 * These two fields have no initializer, so they start false as the language requires, and only
	 * their setters or clone change them.
	 */
	private boolean autoIncrement;
	private boolean generatedColumn;

	/**
	 * Default constructor.
	 */
	public WrapperMetaSimpleRawVO() {

	}

	/**
	 * @param name
	 * @param mapping
	 * @param nullable
	 * @param sortable
	 * @param updateable
	 * @param type
	 * @param searchStatus
	 * @param mandatoryStatus
	 * @param propertiesMap
	 * @param extern
	 * @param escape
	 */
	public WrapperMetaSimpleRawVO(final String name, final String mapping,
			final boolean nullable, final int sortable,
			final boolean updateable, final Class<?> type,
			final boolean searchStatus, final boolean mandatoryStatus,
			final HashMap<String, String> propertiesMap, final boolean extern,
			final boolean escape) {
		// The map is kept by reference, with no copy. Fields not among these eleven parameters
		// keep their declared defaults, for example measure false and primaryKey false.
		super();
		this.name = name;
		this.mapping = mapping;
		this.nullable = nullable;
		this.sortable = sortable;
		this.updateable = updateable;
		this.type = type;
		this.searchStatus = searchStatus;
		this.mandatoryStatus = mandatoryStatus;
		this.propertiesMap = propertiesMap;
		this.extern = extern;
		this.escape = escape;

	}

	/**
	 * Returns null both when there is no property map and when the map has no DEFAULTVALUE key, so
	 * callers cannot tell these two cases apart.
	 */
	public String getDefaultValue() {
		String result = null;
		final HashMap<String, String> properties = getPropertiesMap();
		if (null != properties) {
			result = properties.get("DEFAULTVALUE");
		}
		return result;
	}

	/**
	 * The map is created and stored on first use, so that a later getDefaultValue finds the value.
	 * Passing null stores the key with a null value, which getDefaultValue also reports as null.
	 */
	public void setDefaultValue(final String defaultValue) {
		HashMap<String, String> properties = getPropertiesMap();
		if (null == properties) {
			properties = new HashMap<String, String>();
			setPropertiesMap(properties);
		}
		properties.put("DEFAULTVALUE", defaultValue);
	}

	@Override
	public int getRawType() {
		// Returns the SIMPLE kind constant, which lets callers branch on the raw value kind
		// without instanceof.
		return WrapperMetaRawValueVO.SIMPLE;
	}

	public Class<?> getType() {
		return type;
	}

	public void setType(Class<?> type) {
		this.type = type;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getMapping() {
		return mapping;
	}

	@Override
	public void setMapping(String mapping) {
		this.mapping = mapping;
	}

	@Override
	public HashMap<String, String> getPropertiesMap() {
		return this.propertiesMap;
	}

	@Override
	public void setPropertiesMap(HashMap<String, String> propertiesMap) {
		this.propertiesMap = propertiesMap;
	}

	@Override
	public boolean isNullable() {
		return nullable;
	}

	@Override
	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	@Override
	public int getSortable() {
		return sortable;
	}

	@Override
	public void setSortable(final int sortable) {
		this.sortable = sortable;
	}

	@Override
	public boolean isUpdateable() {
		return updateable;
	}

	@Override
	public void setUpdateable(boolean updateable) {
		this.updateable = updateable;
	}

	@Override
	public boolean isSearchStatus() {
		return searchStatus;
	}

	@Override
	public void setSearchStatus(boolean searchStatus) {
		this.searchStatus = searchStatus;
	}

	@Override
	public boolean isMandatoryStatus() {
		return mandatoryStatus;
	}

	@Override
	public void setMandatoryStatus(boolean mandatoryStatus) {
		this.mandatoryStatus = mandatoryStatus;
	}

	/**
	 * Gets the string representation for the field type. For arrays, the
	 * suffix '[]' will be appended to the component type name.
	 * 
	 * @return the string representation for the field type
	 */
	public String getTypeStringRepresentation() {
		// type must be non-null here, or getType() throws a NullPointerException; toString checks
		// for null before it calls this method. For String[], the component name java.lang.String
		// is returned with [] appended, giving java.lang.String[]; for a non-array type the result
		// is plain Class.getName.
		if (type.isArray()) { // type is a array, return component name
			return type.getComponentType().getName().concat(
					"[]");
		} else {
			return type.getName();
		}
	}

	public boolean isExtern() {
		return extern;
	}

	public void setExtern(boolean extern) {
		this.extern = extern;
	}

	@Override
	public boolean isEscape() {
		return escape;
	}

	@Override
	public void setEscape(boolean escape) {
		this.escape = escape;

	}

	public boolean isMeasure() {
		return measure;
	}

	public void setMeasure(boolean measure) {
		this.measure = measure;

	}

	@Override
	public Integer getParameterIndex() {
		return parameterIndex;
	}

	@Override
	public void setParameterIndex(final Integer parameterIndex) {
		this.parameterIndex = parameterIndex;

	}

	public boolean isVariable() {
		return variable;
	}

	public void setVariable(boolean variable) {
		this.variable = variable;

	}

	@Override
	public boolean isSqlFragment() {
		return sqlFragment;
	}

	@Override
	public void setSqlFragment(final boolean sqlFragment) {
		this.sqlFragment = sqlFragment;

	}

	public boolean isURIParam() {
		return uriParam;
	}

	public void setURIParam(final boolean uriParam) {
		this.uriParam = uriParam;

	}

	public boolean isExternWhereExpression() {
		return this.externWhereExpression;
	}

	public void setExternWhereExpression(final boolean externWhereExpression) {
		this.externWhereExpression = externWhereExpression;

	}

	@Override
	public Integer getMaxLength() {
		return maxLength;
	}

	@Override
	public void setMaxLength(Integer maxLength) {
		this.maxLength = maxLength;

	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;

	}

	public boolean isPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(boolean primaryKey) {
		this.primaryKey = primaryKey;

	}

	public boolean isInForeignKey() {
		return (this.fkNames != null);
	}

	public boolean isInIndexes() {
		return (this.indexesNames != null);
	}

	public LinkedHashSet<String> getFkNames() {
		return fkNames;
	}

	public void setFkNames(LinkedHashSet<String> fkNames) {
		this.fkNames = fkNames;
	}

	public LinkedHashSet<String> getIndexesNames() {
		return indexesNames;
	}

	public void setIndexesNames(LinkedHashSet<String> indexesNames) {
		this.indexesNames = indexesNames;
	}

	public String getNullValue() {
		return this.nullValue;
	}

	public void setNullValue(final String nullValue) {
		this.nullValue = nullValue;
	}

	@Override
	public void setResultSetIndex(final Integer resultSetIndex) {
		this.resultSetIndex = resultSetIndex;
	}

	@Override
	public Integer getResultSetIndex() {
		return this.resultSetIndex;

	}

	@Override
	public void accept(WrapperMetaRawValueVisitor visiteur) {
		// Double dispatch: the visitor's visite is chosen for this class's static type, so the
		// visitor runs its simple-field handling. A null visitor throws a NullPointerException.
		visiteur.visite(this);
	}

	@Override
	public String toString() {
		// For name id, mapping ID, type Integer and mandatory true, the result is id : mapping =
		// ID: ='java.lang.Integer' (OBL). The mapping and type parts are skipped when they are
		// null.
		final StringBuffer buffer = new StringBuffer();
		buffer.append(this.getName());
		if (this.getMapping() != null) {
			buffer.append(" : mapping = " + this.getMapping() + ": ");
		}
		if (this.type != null) {
			buffer.append("='" + this.getTypeStringRepresentation() + "'");
		}
		buffer.append((this.isMandatoryStatus()) ? " (OBL)" : " (OPT)");
		return buffer.toString();
	}

	/**
	 * The target comes from getCloneInstance, so a subclass that overrides it gets an instance of
	 * its own type filled with the fields below.
	 */
	@Override
	public Object clone() {

		// Field clone()
		WrapperMetaSimpleRawVO metaSimpleRawVO = this.getCloneInstance();
		// New String objects are made for the name and the mapping. A null name or mapping is left
		// unset on the copy, which already holds null.
		if (this.getName() != null) {
			metaSimpleRawVO.setName(new String(this.getName()));
		}
		if (this.getMapping() != null) {
			metaSimpleRawVO.setMapping(new String(this.getMapping()));
		}

		metaSimpleRawVO.setMandatoryStatus(this.isMandatoryStatus());

		// The property map is copied into a new HashMap, so setDefaultValue on the clone does not
		// change the original; its keys and values are shared strings.
		HashMap<String, String> map = this.getPropertiesMap();
		if (map != null) {
			metaSimpleRawVO.setPropertiesMap(new HashMap<String, String>(map));
		}

		metaSimpleRawVO.setNullable(this.isNullable());
		metaSimpleRawVO.setSortable(this.getSortable());
		metaSimpleRawVO.setUpdateable(this.isUpdateable());
		metaSimpleRawVO.setSearchStatus(this.isSearchStatus());

		// The Class reference is shared, and the flags and Integer indexes below are copied as
		// values or immutable boxes.
		metaSimpleRawVO.setType(this.getType());

		metaSimpleRawVO.setEscape(this.escape);
		metaSimpleRawVO.setParameterIndex(this.parameterIndex);
		metaSimpleRawVO.setMaxLength(this.maxLength);
		metaSimpleRawVO.setAutoIncrement(this.autoIncrement);
		metaSimpleRawVO.setGeneratedColumn(this.generatedColumn);

		metaSimpleRawVO.setURIParam(this.uriParam);
		metaSimpleRawVO.setExtern(this.extern);
		metaSimpleRawVO.setSqlFragment(this.sqlFragment);
		metaSimpleRawVO.setPrimaryKey(this.primaryKey);
		// Both sets get new LinkedHashSet copies, which keep their order. null stays null, so
		// isInForeignKey and isInIndexes give the same answers as on the original.
		metaSimpleRawVO.setFkNames(this.fkNames == null ? null : new LinkedHashSet<String>(this.fkNames));
		metaSimpleRawVO.setIndexesNames(this.indexesNames == null ? null : new LinkedHashSet<String>(this.indexesNames));
		metaSimpleRawVO.setRemark(this.remark);
		metaSimpleRawVO.setResultSetIndex(this.resultSetIndex);

		return metaSimpleRawVO;
	}

    /**
     * @return the autoIncrement
     */
    public boolean isAutoIncrement() {
        return autoIncrement;
    }

    /**
     * @param autoIncrement
     *          the autoIncrement to set
     */
    public void setAutoIncrement(final boolean autoIncrement) {
        this.autoIncrement = autoIncrement;
    }

	@Override
	public boolean isGeneratedColumn() {
		return generatedColumn;
	}

	@Override
	public void setGeneratedColumn(final boolean generatedColumn) {
		this.generatedColumn = generatedColumn;
	}

	/**
	 * Same copy as {@link #clone()}.
	 */
	@Override
	public Object copy() {
		// Delegates to clone, so copy and clone return equivalent objects.
		return clone();
	}

	/**
	 * The factory hook for clone. Subclasses override it to return their own type.
	 */
	protected WrapperMetaSimpleRawVO getCloneInstance() {
		return new WrapperMetaSimpleRawVO();
	}



}
