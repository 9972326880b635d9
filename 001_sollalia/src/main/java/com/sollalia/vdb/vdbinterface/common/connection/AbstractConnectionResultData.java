/*
 * Holds what a connection hands back to its client: the query executor, a copy of the server
 * information, the session database and user, catalog lists, VQL functions, parameters, a licence
 * map, custom data sources and a few flags. Nearly every member is a get/set pair over one field,
 * and none of them depend on call order. Most setters keep the reference they are given, and every
 * getter returns the stored object itself, so callers share and can change it. Only the
 * constructor's server map, setParameters and setCustomDataSources copy their input.
 */
package com.sollalia.vdb.vdbinterface.common.connection;

import com.sollalia.vdb.vdbinterface.common.IQueryExecutor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.DatabaseVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.MyDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resource.ResourceListVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.UserVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlfunction.VQLFunctionsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.webcontainer.WebContainerStatusVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing.VDBObjectList;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class AbstractConnectionResultData implements IConnectionResultData {
	

	/**
	 * Fixed stream version for Java serialization, which ConnectionResultData.compress uses to
	 * write the whole object; subclasses declare their own value.
	 */
	protected static final long serialVersionUID = 8239085294524336647L;

	/** The executor for this connection. */
	protected IQueryExecutor executor;


	/**
	 * Keys map to raw byte arrays; the field stays null when the constructor receives a null map.
	 */
	protected HashMap<String, byte[]> serversInformation;

	/** The database assigned for an specific session. */
	protected DatabaseVO sessionDatabase = null;

	/** The user associated with an specific session. */
	protected UserVO sessionUser = null;

	protected WebContainerStatusVO webContainerStatus = null;

	protected VDBObjectList databases = null;

	protected VDBObjectList users = null;

	protected VDBObjectList roles = null;
	
	protected VDBObjectList i18ns = null;

	protected VDBObjectList tagsExtended = null;

	protected ResourceListVO resourceList = null;

	protected VQLFunctionsVO functions = null;

	protected VQLFunctionsVO customFunctions = null;
	
	/**
	 * Starts empty rather than null, so getCustomDataSources returns a usable list even if the
	 * setter is never called.
	 */
	protected LinkedList<MyDataSourceVO> customDataSources = new LinkedList<MyDataSourceVO>();
	
	
	/**
	 * Starts empty; setParameters replaces it with a copy rather than keeping the caller's map.
	 */
	protected HashMap<String, String> parameters = new HashMap<String, String>();

	/**
	 * Unlike parameters, setLicInfo stores the given map itself, so it may become null or be
	 * shared with the caller.
	 */
	protected Map<String, String> licInfo = new HashMap<String, String>();

	/**
	 * Private and only set here, so getObjectStorageIntrospectionSampleSize returns 20 for every
	 * instance.
	 */
	private static int OBJECT_STORAGE_DEFAULT_SAMPLE_SIZE = 20;

	protected boolean allowODBCDataSourceCreation = false;
	
	protected String[] allowedCharsets;

	protected boolean allowODBCCDataSourceCreation = false;
	

	public AbstractConnectionResultData( IQueryExecutor executor, Map<String, byte[]> serverInfo){
		this.executor = executor;
		if (serverInfo != null){
			// The copy is shallow: later puts on the caller's map do not show here, but the byte
			// arrays are shared.
			this.serversInformation = new HashMap<String, byte[]>(serverInfo);
		}
	}


	public IQueryExecutor getExecutor() {
		return this.executor;
	}


	public void setExecutor(final IQueryExecutor executor) {
		this.executor = executor;
	}


	public Map<String, byte[]> getServersInformation() {
		return this.serversInformation;
	}


	public DatabaseVO getSessionDatabase() {
		return this.sessionDatabase;
	}


	public void setSessionDatabase(final DatabaseVO sessionDatabase) {
		this.sessionDatabase = sessionDatabase;
	}


	public UserVO getSessionUser() {
		return this.sessionUser;
	}


	public void setSessionUser(final UserVO sessionUser) {
		this.sessionUser = sessionUser;
	}


	public WebContainerStatusVO getWebContainerStatus() {
		return this.webContainerStatus;
	}


	public void setWebContainerStatus(final WebContainerStatusVO webContainerStatus) {
		this.webContainerStatus = webContainerStatus;
	}


	@Override
	public VDBObjectList getUsers() {
		return this.users;
	}


	@Override
	public void setUsers(final VDBObjectList users) {
		this.users = users;
	}


	@Override
	public VDBObjectList getRoles() {
		return this.roles;
	}


	@Override
	public void setRoles(final VDBObjectList roles) {
		this.roles = roles;
	}


	/**
	 * Stores into the tagsExtended field, which getTags reads back.
	 */
	@Override
	public void setTags(VDBObjectList tagsExtended) {
		this.tagsExtended = tagsExtended;
		
	}
	
	
	public VDBObjectList getTags() {
		return this.tagsExtended;
	}
	
	@Override
	public VDBObjectList getI18ns() {
		return this.i18ns;
	}


	@Override
	public void setI18ns(final VDBObjectList i18ns) {
		this.i18ns = i18ns;
	}
	

	@Override
	public ResourceListVO getResourceList() {
		return this.resourceList;
	}


	@Override
	public void setResourceList(final ResourceListVO resourceList) {
		this.resourceList = resourceList;
	}


	@Override
	public VQLFunctionsVO getFunctions() {
		return this.functions;
	}


	@Override
	public void setFunctions(final VQLFunctionsVO functions) {
		this.functions = functions;
	}

	@Override
	public VQLFunctionsVO getCustomFunctions() {
		return this.customFunctions;
	}

	@Override
	public void setCustomFunctions(final VQLFunctionsVO customFunctions) {
		this.customFunctions = customFunctions;
	}

	@Override
	public Map<String, String> getLicInfo() {
		return this.licInfo;
	}


	@Override
	public void setLicInfo(final Map<String, String> licInfo) {
		this.licInfo = licInfo;
	}


	@Override
	public VDBObjectList getDatabases() {
		return this.databases;
	}


	@Override
	public void setDatabases(final VDBObjectList databases) {
		this.databases = databases;
	}


	@Override
	public Map<String, String> getParameters() {
		return parameters;
	}


	@Override
	public void setParameters(final Map<String, String> parameters){
		// Copies so later edits to the caller's map do not leak in; a null argument makes the
		// HashMap constructor throw NullPointerException.
		this.parameters = new HashMap<String, String>(parameters);
	}
	
	
	@Override
	public List<MyDataSourceVO> getCustomDataSources() {
		return customDataSources;
	}

	@Override
	public void setCustomDataSources(List<MyDataSourceVO> customDataSourceIds) {
		// Copies into a new LinkedList; a null argument throws NullPointerException, so the field
		// is never null through this setter.
		this.customDataSources = new LinkedList<MyDataSourceVO>(customDataSourceIds);
		
	}

	@Override
	public boolean isAllowODBCDataSourceCreation() {
		return this.allowODBCDataSourceCreation;
	}
	
	@Override
	public void setAllowODBCDataSourceCreation(final boolean allow) {
		this.allowODBCDataSourceCreation = allow;
	}


	@Override
	public void setAllowedCharsets(String[] allowedCharsets) {
		this.allowedCharsets = allowedCharsets;
		
	}


	@Override
	public String[] getAllowedCharsets() {
		return this.allowedCharsets;
	}


	@Override
	public boolean isAllowODBCCDataSourceCreation() {
		return this.allowODBCCDataSourceCreation;
	}
	
	@Override
	public void setAllowODBCCDataSourceCreation(final boolean allow) {
		this.allowODBCCDataSourceCreation = allow;
	}
	
	
	
	@Override
	public int getObjectStorageIntrospectionSampleSize() {
		// Ignores per-instance state and returns the class-wide constant.
		return AbstractConnectionResultData.OBJECT_STORAGE_DEFAULT_SAMPLE_SIZE;
	}
	
	
	
}
