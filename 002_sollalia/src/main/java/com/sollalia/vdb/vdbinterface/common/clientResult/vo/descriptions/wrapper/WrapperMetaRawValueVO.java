package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Shared contract for field metadata of the three raw kinds, simple, array and register, which can
 * be nested.
 */
public interface WrapperMetaRawValueVO extends Serializable {
    /*tipos de RawValue que pueden devolverse*/
    public static final int SIMPLE = 0;
    /**
     * These are the values returned by getRawType().
     */
    public static final int ARRAY = 1;
    public static final int REGISTER = 2;
	
	/**
	 * Values accepted by getSortable(). ASC_AND_DESC_SORT is 3, which equals ASCENDING_SORT |
	 * DESCENDING_SORT (1 | 2).
	 */
	public static final int NOT_SORTABLE = 0;
	public static final int ASCENDING_SORT = 1;
	public static final int DESCENDING_SORT = 2;
	public static final int ASC_AND_DESC_SORT = 3;
	
	/**
	 * @return Returns the fieldName.
	 */
	public abstract String getName();
	/**
	 * @param fieldName
	 *            The fieldName to set.
	 */
	public abstract void setName(String fieldName);
	
	public abstract String getMapping();
	
	public abstract void setMapping(String mapping);
	
	/**
	 * @return Returns the nullable.
	 */
	public abstract boolean isNullable();
	/**
	 * @param nullable
	 *            The nullable to set.
	 */
	public abstract void setNullable(boolean nullable);

	public abstract int getSortable();

	public abstract void setSortable(int sortable);
	
	public abstract boolean isUpdateable();

	public abstract void setUpdateable(boolean updateable);

	public abstract String toString();

	public abstract int getRawType();

	public abstract void accept(WrapperMetaRawValueVisitor visitor);
	
	/**
	 * Declared here so copies can be made through the interface type; implementations return an
	 * object of their own kind.
	 */
	public abstract Object copy();
	/**
	 * @return the searchStatus
	 */
	public abstract boolean isSearchStatus();
	/**
	 * @param searchStatus
	 *            the searchStatus to set
	 */
	public abstract void setSearchStatus(boolean searchStatus);
	/**
	 * @return the mandatoryStatus
	 */
	public abstract boolean isMandatoryStatus();
	/**
	 * @param mandatoryStatus
	 *            the mandatoryStatus to set
	 */
	public abstract void setMandatoryStatus(boolean mandatoryStatus);	

	/**
	 * @return the escape
	 */
	public abstract boolean isEscape();
	
	/**
	 * @param escaping the escape to set
	 */
	public abstract void setEscape(boolean escaping);
	
	/**
	 * @return the sqlFragment
	 */
	public abstract boolean isSqlFragment();

	/**
	 * @param sqlFragment the sqlFragment to set
	 */
	public abstract void setSqlFragment(boolean sqlFragment);

	/**
	 * @return the propertiesMap
	 */
	public abstract HashMap<String,String> getPropertiesMap();

	/**
	 * @param propertiesMap the propertiesMap to set
	 */
	public abstract void setPropertiesMap(HashMap<String,String> propertiesMap);
	
	/**
	 * @return the maxLength
	 */
	public abstract Integer getMaxLength();
	
	/**
	 * @param maxLength the maxLength to set
	 */
	public abstract void setMaxLength(Integer maxLength);
	
	/**
	 * @return the parameterIndex
	 */
	public abstract Integer getParameterIndex();

	/**
	 * @param parameterIndex the parameterIndex to set
	 */
	public abstract void setParameterIndex(Integer parameterIndex);

	/**
	 * @param resultSetIndex the resultSetIndex to set
	 */
	public abstract void setResultSetIndex(Integer resultSetIndex);

	/**
	 * @return the resultSetIndex
	 */
	public abstract Integer getResultSetIndex();
    
	public abstract boolean isAutoIncrement();
	public abstract void setAutoIncrement(boolean autoIncrement);

	public abstract boolean isGeneratedColumn();
	public abstract void setGeneratedColumn(boolean generatedColumn);
}
