package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import java.util.HashMap;

/**
 * Common interface for all the multidimensional wrappers' attributes.
 *
 */
public interface IMultidimensionalWrapperMetaSimpleRawVO {

	/**
	 * @return the hierarchyName 
	 */
	String getHierarchyName();

	/**
	 * @param hierarchyName the hierarchyName to set
	 */
	void setHierarchyName(String hierarchyName);

	/**
	 * @return the dimensionName 
	 */
	String getDimensionName();

	/**
	 * @param dimensionName the dimensionName to set
	 */
	void setDimensionName(String dimensionName);

	/**
	 * @return the attribute 
	 */
	boolean isAttribute();

	/**
	 * @param attribute the attribute to set
	 */
	void setAttribute(boolean attribute);

	/**
	 * @return the levelPosition 
	 */
	Integer getLevelPosition();

	/**
	 * @param levelPosition the levelPosition to set
	 */
	void setLevelPosition(Integer levelPosition);

	/**
	 * @return the mapping 
	 */
	String getMapping();

	/**
	 * @param path the mapping to set
	 */
	void setMapping(String path);

	/**
	 * @return the measure 
	 */
	boolean isMeasure();

	/**
	 * @param measure the measure to set
	 */
	void setMeasure(boolean measure);

	/**
	 * @return the variable 
	 */
	boolean isVariable();

	/**
	 * @param variable the variable to set
	 */
	void setVariable(boolean variable);

	/**
	 * @return the dimensionKeyField 
	 */
	boolean isDimensionKeyField();

	/**
	 * @param dimensionKeyField the dimensionKeyField to set
	 */
	void setDimensionKeyField(boolean dimensionKeyField);

	/**
	 * @return the currentDimensionMember 
	 */
	boolean isCurrentDimensionMember();

	/**
	 * @param currentDimensionMember the currentDimensionMember to set
	 */
	void setCurrentDimensionMember(boolean currentDimensionMember);

	/**
	 * @return the hierarchyLeafLevelsOnly 
	 */
	boolean isHierarchyLeafLevelsOnly();

	/**
	 * @param hierarchyLeafLevelsOnly the hierarchyLeafLevelsOnly to set
	 */
	void setHierarchyLeafLevelsOnly(boolean hierarchyLeafLevelsOnly);

	/**
	 * @return the technicalKeysValues 
	 */
	boolean isTechnicalKeysValues();

	/**
	 * @param technicalKeysValues the technicalKeysValues to set
	 */
	void setTechnicalKeysValues(boolean technicalKeysValues);

	/**
	 * This flag is independent of isTechnicalKeysValues; each has its own setter and neither
	 * implies the other.
	 */
	boolean isTechnicalKeyField();

	void setTechnicalKeyField(boolean technicalKeyField);

	/**
	 * Read-only in this interface: no setter is declared, so each implementation decides how the
	 * value gets set.
	 */
	boolean isNoAggregate();

	String getParameterSelection();

	void setParameterSelection(String parameterSelection);

	String getReferenceDimension();

	void setReferenceDimension(String referenceDimension);

	String getReferenceHierarchy();

	void setReferenceHierarchy(String referenceHierarchy);

	/**
	 * Only the flag is declared here; no other method in this interface reads it.
	 */
	boolean isVariableAsTechnicalName();

	void setVariableAsTechnicalName(boolean variableAsTechnicalName);

	/**
	 * The concrete HashMap type is part of the contract, so implementations must accept and return
	 * a HashMap, not any Map.
	 */
	HashMap<String, String> getPropertiesMap();

	void setPropertiesMap(HashMap<String, String> propertiesMap);

}
