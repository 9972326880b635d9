/*
 * Abstract base that the data-source description classes here extend, adding a type string, two
 * source configurations, an owner, a description, a folder and element properties to VDBObject.
 * The subclasses add their own connection fields. Most of them build their toString text from
 * getName and getSourceConfigurationVO.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.SourceConfigurationVO;

import java.util.LinkedList;

public abstract class DataSourceVO extends VDBObject {

	protected static final long serialVersionUID = -534337158622648327L;

	private String type = null;
	/**
	 * Kept apart from sourceConfigurationVO below. It is only stored and returned, and only
	 * sourceConfigurationVO appears in the subclasses' toString output.
	 */
	private SourceConfigurationVO modifiedSourceConfigurationVO;
	private SourceConfigurationVO sourceConfigurationVO;

	private String owner;

	private String elementDescription;

	private String folder = null;

    private ElementPropertiesVO elementProperties;


	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public SourceConfigurationVO getSourceConfigurationVO() {
		return sourceConfigurationVO;
	}

	public void setSourceConfigurationVO(
			SourceConfigurationVO sourceConfigurationVO) {
		this.sourceConfigurationVO = sourceConfigurationVO;
	}

	public SourceConfigurationVO getModifiedSourceConfigurationVO() {
		return modifiedSourceConfigurationVO;
	}

	public void setModifiedSourceConfigurationVO(
			SourceConfigurationVO modifiedSourceConfigurationVO) {
		this.modifiedSourceConfigurationVO = modifiedSourceConfigurationVO;
	}

	public String getElementDescription() {
		return elementDescription;
	}

	public void setElementDescription(String elementDescription) {
		this.elementDescription = elementDescription;
	}

	public ElementPropertiesVO getElementProperties() {
		return elementProperties;
	}

	public void setElementProperties(ElementPropertiesVO elementProperties) {
		this.elementProperties = elementProperties;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }
	
	/**
	 * Default for sources without a jar list: the getter returns null and the setter discards its
	 * argument. Jars are therefore kept only by a subclass that overrides both methods, as
	 * MyDataSourceVO does.
	 */
	public LinkedList<String> getJars(){
		return null;
	}
	public void setJars(LinkedList<String> jars){
		
	}
	
	/**
	 * JSONDataSourceVO and LDAPDataSourceVO use this text as the first part of their own output.
	 * It spans two lines, with a newline right after the name.
	 */
	public String toString() {
        String result = "Datasource name: '" + this.getName() + "\n"
                + "' type: '" + this.getType() + "'";
		return result;
	}
}
