/*
 * Carries the stored definition of an HTML wrapper: its sequence and substitutions, script and
 * model content, scanners, jars and custom components, maintenance and regeneration flags, dates,
 * login and password field names, and a pass-through flag. Apart from addSubstitution, which
 * builds its list on demand, every accessor just reads or stores a field, and the collections are
 * held by reference. toString switches between a long and a short form depending on whether script
 * content is present.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.customcomponent.CustomComponentVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jar.JarVO;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class HTMLWrapperVO extends WrapperVO
{

	protected static final long serialVersionUID = 3257567312897849401L;

	/**
	 * Attributes
	 */
	private SequenceVO sequence = null;
	/**
	 * Raw list of SubstitutionVO entries. It stays null until addSubstitution or setSubstitutions
	 * gives it a value.
	 */
	private List substitutions = null;
	private boolean old = false;
	private boolean maintenance = false;
	private boolean maintenanceWithRegeneration = false;
	private boolean maintenanceWithDeploy = false;
	private boolean regenerable = false;
	private boolean httpOptimization = false;
	private Date creationDate = null;
	private Date modificationDate = null;
	private String scriptContent = null;
	private String modelContent = null;
	
	/**
	 * A LinkedHashMap, so toString prints the scanners in insertion order.
	 */
	private LinkedHashMap scannersMap = null;
	private List jars = null;
	private List customComponents = null;
	private String description = null;
	private String loginField = null;
	private String passwordField = null;
	private boolean usePassThrough = false;

	public HTMLWrapperVO()
	{
		super();
	}

	public boolean getHttpOptimization() {
		return httpOptimization;
	}

	public void setHttpOptimization(boolean httpOptimization) {
		this.httpOptimization = httpOptimization;
	}

	@Override
	public List<JarVO> getJars() {
		// The raw list is returned as List<JarVO> without a check. An element of another type only
		// fails where it is read as a JarVO.
		return jars;
	}

	@Override
	public void setJars(List jars) {
		this.jars = jars;
	}

	public List<CustomComponentVO> getCustomComponents() {
		return customComponents;
	}

	/**
	 * Stored as a raw list, but toString casts each element to CustomComponentVO, so only that
	 * type should be put in it.
	 */
	public void setCustomComponents(List<CustomComponentVO> customComponents) {
		this.customComponents = customComponents;
	}

	public boolean isMaintenanceWithRegeneration() {
		return maintenanceWithRegeneration;
	}

	public void setMaintenanceWithRegeneration(boolean maintenanceWithRegeneration) {
		this.maintenanceWithRegeneration = maintenanceWithRegeneration;
	}

	public boolean isMaintenanceWithDeploy() {
		return maintenanceWithDeploy;
	}

	public void setMaintenanceWithDeploy(boolean maintenanceWithDeploy) {
		this.maintenanceWithDeploy = maintenanceWithDeploy;
	}

	public boolean isRegenerable() {
		return regenerable;
	}

	public void setRegenerable(boolean regenerable) {
		this.regenerable = regenerable;
	}

	public String getModelContent() {
		return modelContent;
	}

	public void setModelContent(String modelContent) {
		this.modelContent = modelContent;
	}

	public LinkedHashMap getScannersMap() {
		return scannersMap;
	}

	public void setScannersMap(LinkedHashMap scannersMap) {
		this.scannersMap = scannersMap;
	}

	/**
	 * 
	 * @return
	 *     the scriptContent
	 */
	public String getScriptContent() {
		return scriptContent;
	}

	/**
	 * 
	 * @param scriptContent 
	 *     The scriptContent
	 */
	public void setScriptContent(String scriptContent) {
		this.scriptContent = scriptContent;
	}

	public Date getCreationDate()
	{
		return creationDate;
	}
	
	public void setCreationDate(Date creationDate)
	{
		this.creationDate = creationDate;
	}
	
	public Date getModificationDate()
	{
		return modificationDate;
	}
	
	public void setModificationDate(Date modificationDate)
	{
		this.modificationDate = modificationDate;
	}

	public void setOld(boolean old)
	{
		this.old = old;
	}

	public boolean getOld()
	{
		return this.old;
	}

	public void setMaintenance(boolean maintenance)
	{
		this.maintenance = maintenance;
	}

	public boolean getMaintenance()
	{
		return this.maintenance;
	}

	public void setSequence(SequenceVO sequence)
	{
		this.sequence = sequence;
	}

	public SequenceVO getSequence()
	{
		return this.sequence;
	}

	public void addSubstitution(SubstitutionVO substitution)
	{
		// Creates a LinkedList on the first add. If a list was given through setSubstitutions, the
		// entry is added to that same list object.
		if(substitutions == null)
		{
			substitutions = new LinkedList();
		}
		
		substitutions.add(substitution);
	}
	
	public void setSubstitutions(List substitutions)
	{
		this.substitutions = substitutions;
	}

	public List getSubstitutions()
	{
		return this.substitutions;
	}

	/* (non-Javadoc)
	 * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperVO#getDescription()
	 */
	@Override
	public String getDescription()
	{
	    // Returns only this class's own description field, which is null until setDescription is
	    // called.
	    return this.description;
	}
	
	/* (non-Javadoc)
	 * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperVO#setDescription()
	 */
	@Override
	public void setDescription(String description)
	{
	    this.description = description;
	}

	public String getLoginField()
	{
		return loginField;
	}

	public void setLoginField(String loginField)
	{
		this.loginField = loginField;
	}

	public String getPasswordField()
	{
		return passwordField;
	}

	public void setPasswordField(String passwordField)
	{
		this.passwordField = passwordField;
	}

	public void setUsePassThrough(boolean usePassThrough)
	{
	    this.usePassThrough = usePassThrough;
	}

    /**
     * @return the usePassThrough
     */
    public boolean isUsePassThrough()
    {
        return usePassThrough;
    }
	

	@Override
	public String toString()
	{
		// The long form is used whenever scriptContent is non-null, even if it is empty. The short
		// form shows the sequence and substitutions instead and leaves out script, model, scanners
		// and components.
		if(scriptContent != null)
		{
			String content = "HTMLWrapper {" +
				"maintenance=" + maintenance + ", " +
				"httpOptimization=" + httpOptimization + ", " +
				"creationDate=" + creationDate + ", " +

				"modelContent='" + modelContent + "'" + ", " +
				"scannersMap='" + scannersMap + "'" + ", " +
				"customComponents='";

		// Each component's serialize() output is appended with no separator. A null list prints
		// NULL, while an empty list gives customComponents=''.
		if ( customComponents != null )
		{
			for (CustomComponentVO customComponent : (List<CustomComponentVO>) customComponents ) 
			{
				content += customComponent.serialize();
			}
		}
		else
		{
			content += "NULL";
		}
				content += "'";
			// Metadata comes from the inherited getMetadata(), and both forms end with it.
			content += ", scriptContent='" + scriptContent + "'" + ", " +
			"metadata='"+this.getMetadata()+ "'" + "}";
			return content;
		}
		else
		{
			// Neither form prints modificationDate, jars, description or the login and password
			// field names.
			return 
			"HTMLWrapper {" +
				"creationDate=" + creationDate + ", " +
				"sequence=" + sequence + ", " +
				"substitutions=" + substitutions + ", " +
				"maintenance=" + maintenance + ", " +
				"metadata='"+this.getMetadata()+ "'" + "}";
		}
	}
}
