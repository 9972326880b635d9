package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.SourceConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jar.JarVO;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Description of a wrapper, with the name taken from VDBObject. The key, index and jar methods
 * below give fixed empty answers here, and only an overriding subclass reports any.
 */
public class WrapperVO extends VDBObject {
	
	static final protected long serialVersionUID = 3257572784686249782L;
	
	private String type;
	private WrapperMetaRegisterRawVO metadata; 	
	private String dataSourceName;	
	private String dataSourceDatabase;
	private String description;
	private SourceConfigurationVO modifiedSourceConfigurationVO;
	private SourceConfigurationVO sourceConfigurationVO;
	
	private String owner;
	/**
	 * This stays null until setFolder is called.
	 */
	private String folder = null;
	private String lastModificationUser;

	/**
	 * @param type
	 */
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * @return String
	 */
	public String getType() {
		return this.type;
	}

	public WrapperMetaRegisterRawVO getMetadata( ) {
		return metadata;
	}
	/**
	 * 
	 * @param metadata
	 */
	public void setMetadata(WrapperMetaRegisterRawVO metadata) {
		this.metadata = metadata;
	}
	/**
	 * @return String
	 */
	public String getDataSourceName() {
		return dataSourceName;
	}
	
	/**
	 * @param dataSourceName
	 */
	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	public String getDataSourceDatabase() {
		return dataSourceDatabase;
	}

	public void setDataSourceDatabase(String dataSourceDatabase) {
		this.dataSourceDatabase = dataSourceDatabase;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return SourceConfigurationVO
	 */
	public SourceConfigurationVO getSourceConfigurationVO() {
		return sourceConfigurationVO;
	}
	/**
	 * @param sourceConfigurationVO
	 */
	public void setSourceConfigurationVO(SourceConfigurationVO sourceConfigurationVO) {
		this.sourceConfigurationVO = sourceConfigurationVO;
	}
	
	/**
	 * @return SourceConfigurationVO
	 */
	public SourceConfigurationVO getModifiedSourceConfigurationVO() {
		return modifiedSourceConfigurationVO;
	}
	/**
	 * @param modifiedSourceConfigurationVO
	 */
	public void setModifiedSourceConfigurationVO(SourceConfigurationVO modifiedSourceConfigurationVO) {
		this.modifiedSourceConfigurationVO = modifiedSourceConfigurationVO;
	}
	
	/**
	 * @return String
	 */
	public String getOwner() {
		return owner;
	}
	/**
	 * @param owner
	 */
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public String getLastModificationUser() {
		return lastModificationUser;
	}
	
	/**
	 * @param lastModificationUser
	 */
	public void setLastModificationUser(String lastModificationUser) {
		this.lastModificationUser = lastModificationUser;
	}

	
	public String getFolder() {
		return this.folder;
	}

	public void setFolder(final String folder) {
		this.folder = folder;
	}



	/**
	 * Gets the primary key of the wrapper.
	 * If the wrapper has not primary key, then it returns <code>null</code>.
	 * @return the primary key of the wrapper
	 */
	public WrapperConstraintVO getPrimaryKey() {
		// This is always null in this class. Callers must handle null.
		return null;
	}
	
	/**
	 * Gets the foreign keys of the wrapper. This base implementation
	 * returns <code>null</code>.
	 * @return the foreign keys of the wrapper.
	 */
	public LinkedHashMap<String, WrapperFKVO> getForeignKeys() {
		// This is null rather than an empty map, so callers must check for null before iterating.
		return null;
	}
	
	/**
	 * Gets the indexes of the wrapper. This base implementation
	 * returns <code>null</code>.
	 * @return the indexes of the wrapper.
	 */
	public LinkedHashMap<String, WrapperIndexVO> getIndexes() {
		return null;
	}
	
	/**
	 * Returns whether the wrapper has a primary key or not.
	 * @return whether the wrapper has a primary key or not.
	 */
	public boolean hasPrimaryKey() {
		// This matches getPrimaryKey returning null. Overriding one needs the matching override of
		// the other.
		return false;
	}
	
	/**
	 * Returns whether the wrapper has any indexes or not.
	 * @return whether the wrapper has any indexes or not.
	 */
	public boolean hasIndexes() {
		// This matches getIndexes returning null.
		return false;
	}
	/**
	 * Returns the jars associated with the wrapper. This base implementation
	 * returns <code>null</code>.
	 * @return the jars associated with the wrapper
	 */
	public List<JarVO> getJars() {
		return null;
	}
	/**
	 * Sets the jars associated with the wrapper. Ignored by this base implementation.
	 * @param jars the jars to set
	 */
	public void setJars(final List jars) {
		
	}
	
	/**
	 * The output spans several lines, and unset fields print as "null". The metadata is rendered
	 * by its own toString.
	 */
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("Wrapper name: '").append(getName()).append("'");
		sb.append("\nType: '").append(getType()).append("'");	
		sb.append("\nOwner: '").append(getOwner()).append("'");
		sb.append("\nDataSource Name: '").append(getDataSourceName()).append("'");
		sb.append("\nOutput Schema '").append(getMetadata());		
		return sb.toString();
	}	

}
