/*
 * Holds the state gathered for one client connection. This covers the query executor, per-server
 * information bytes, and the session's database, user, workspace and session details. It also
 * holds listings of databases, users, roles, tags, i18n entries and workspaces, resource and
 * function descriptions, connection-level flags and environment identity. Each accessor is a plain
 * read or write of one field and nothing here runs queries, so whatever code fills the object
 * decides when each value appears. Most reference fields start null and stay so until their setter
 * runs, while parameters, custom data sources and license info start as empty collections.
 */
package com.sollalia.vdb.vdbinterface.common.connection;

import com.sollalia.vdb.vdbinterface.common.IQueryExecutor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.DatabaseVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.MyDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resource.ResourceListVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.session.SessionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.UserVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs.WorkspaceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlfunction.VQLFunctionsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.webcontainer.WebContainerStatusVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing.VDBObjectList;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class AbstractConnectionResultData implements IConnectionResultData {

    private static final long serialVersionUID = 8239085294524336647L;

    /**
     * Shared by all instances rather than held per connection. No code here assigns it, so
     * getObjectStorageIntrospectionSampleSize reports 20 for every connection.
     */
    private static int OBJECT_STORAGE_DEFAULT_SAMPLE_SIZE = 20;

    /**
     * Replaceable after construction through setExecutor; this class never checks it for null.
     */
    protected IQueryExecutor executor;

    /**
     * Left null when the constructor receives null; otherwise a copy of the caller's map, though
     * the byte arrays inside it are shared.
     */
    protected HashMap<String, byte[]> serversInformation;

    /**
     * The session fields start null and are filled only through their setters.
     */
    protected DatabaseVO sessionDatabase = null;

    protected SessionVO sessionInfo = null;

    protected UserVO sessionUser = null;

    protected WorkspaceVO sessionWorkspace = null;

    protected WebContainerStatusVO webContainerStatus = null;

    /**
     * Set of all the databases.
     */
    protected VDBObjectList databases = null;

    /**
     * Set of all the users.
     */
    protected VDBObjectList users = null;

    /**
     * Set of all the roles.
     */
    protected VDBObjectList roles = null;

    /**
     * Set of all i18n.
     */
    protected VDBObjectList i18ns = null;

    /**
     * Set of all tags.
     */
    protected VDBObjectList tagsExtended = null;

    /**
     * Wildcard used in tag searches.
     */
    protected String gspTagWildcard = null;

    /**
     * List of all resources.
     */
    protected ResourceListVO resourceList = null;

    /**
     * VQL Functions.
     */
    protected VQLFunctionsVO functions = null;

    /**
     * Custom functions.
     */
    protected VQLFunctionsVO customFunctions = null;

    /**
     * Starts empty and is replaced by a copy in setCustomDataSources, so the list passed in is
     * never held directly.
     */
    protected LinkedList<MyDataSourceVO> customDataSources = new LinkedList<>();

    /**
     * Starts empty. setParameters swaps in a copy, whereas getParameters hands out this map
     * itself, so callers can change it in place.
     */
    protected HashMap<String, String> parameters = new HashMap<>();

    /**
     * Unlike parameters, setLicInfo stores the given map by reference, so this field may become
     * null or be shared with the caller.
     */
    protected Map<String, String> licInfo = new HashMap<>();

    protected boolean allowODBCDataSourceCreation = false;

    /**
     * Null until setAllowedCharsets runs; the array is kept and returned by reference.
     */
    protected String[] allowedCharsets;

    protected boolean allowODBCCDataSourceCreation = false;

    /**
     * Boxed so that null can mean never set. The setter takes a primitive, so once it is assigned
     * it cannot go back to null.
     */
    protected Boolean allowTTLModificationOnCacheFull;

    /**
     * Boxed, so it stays null until setEnvironmentId is called.
     */
    protected Long environmentId;
    protected String environmentName;

    protected boolean useVCS = false;

    protected VDBObjectList workspaces = null;

    protected boolean isBetaUpdate = false;

    /**
     * Only the executor and the server information are set here; every other field keeps its
     * declared default until a setter runs.
     */
    public AbstractConnectionResultData(final IQueryExecutor executor,
        final Map<String, byte[]> serversInformation) {

        super();
        this.executor = executor;
        // The map is copied so later changes to the caller's map do not reach this object.
        if (serversInformation != null) {
            this.serversInformation = new HashMap<>(serversInformation);
        }
    }

    @Override
    public IQueryExecutor getExecutor() {

        return this.executor;
    }

    @Override
    public void setExecutor(final IQueryExecutor executor) {

        this.executor = executor;
    }

    @Override
    public Map<String, byte[]> getServersInformation() {

        // Returns the internal copy, or null when the constructor got null, so callers must check
        // before use.
        return this.serversInformation;
    }

    @Override
    public DatabaseVO getSessionDatabase() {

        return this.sessionDatabase;
    }

    @Override
    public void setSessionDatabase(final DatabaseVO sessionDatabase) {

        this.sessionDatabase = sessionDatabase;
    }

    @Override
    public UserVO getSessionUser() {

        return this.sessionUser;
    }

    @Override
    public void setSessionUser(final UserVO sessionUser) {

        this.sessionUser = sessionUser;
    }

    @Override
    public WebContainerStatusVO getWebContainerStatus() {

        return this.webContainerStatus;
    }

    @Override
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
     * Tags are stored in the tagsExtended field; setTags and getTags are its only accessors.
     */
    @Override
    public void setTags(final VDBObjectList tags) {

        this.tagsExtended = tags;
    }

    @Override
    public VDBObjectList getTags() {

        return this.tagsExtended;
    }

    @Override
    public void setGspTagWildcard(final String gspTagWilcard) {

        this.gspTagWildcard = gspTagWilcard;
    }

    @Override
    public String getGspTagWildcard() {

        return this.gspTagWildcard;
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

        return this.parameters;
    }

    @Override
    public void setParameters(final Map<String, String> parameters) {

        // A null argument throws NullPointerException from the HashMap copy constructor.
        this.parameters = new HashMap<>(parameters);
    }

    @Override
    public List<MyDataSourceVO> getCustomDataSources() {

        // Returns the internal list, so additions by callers change this object's data.
        return this.customDataSources;
    }

    @Override
    public void setCustomDataSources(final List<MyDataSourceVO> customDataSources) {

        // Copying into a new LinkedList keeps the field's type fixed whatever List the caller
        // passes; a null argument throws NullPointerException.
        this.customDataSources = new LinkedList<>(customDataSources);
    }

    @Override
    public boolean isAllowODBCDataSourceCreation() {

        return this.allowODBCDataSourceCreation;
    }

    @Override
    public void setAllowODBCDataSourceCreation(final boolean allowODBCDataSourceCreation) {

        this.allowODBCDataSourceCreation = allowODBCDataSourceCreation;
    }

    @Override
    public void setAllowedCharsets(final String[] allowedCharsets) {

        this.allowedCharsets = allowedCharsets;
    }

    @Override
    public String[] getAllowedCharsets() {

        return this.allowedCharsets;
    }

    /**
     * Separate from allowODBCDataSourceCreation; the two flags are read and written independently.
     */
    @Override
    public boolean isAllowODBCCDataSourceCreation() {

        return this.allowODBCCDataSourceCreation;
    }

    @Override
    public void setAllowODBCCDataSourceCreation(final boolean allowODBCCDataSourceCreation) {

        this.allowODBCCDataSourceCreation = allowODBCCDataSourceCreation;
    }

    @Override
    public SessionVO getSessionInfo() {

        return this.sessionInfo;
    }

    @Override
    public void setSessionInfo(final SessionVO sessionInfo) {

        this.sessionInfo = sessionInfo;
    }

    @Override
    public void setAllowTTLModificationOnCacheFull(final boolean allowTTLModificationOnCacheFull) {

        this.allowTTLModificationOnCacheFull = allowTTLModificationOnCacheFull;
    }

    @Override
    public Boolean isAllowTTLModificationOnCacheFull() {

        // Returns null if setAllowTTLModificationOnCacheFull was never called, so unboxing the
        // result directly into a boolean would throw NullPointerException.
        return this.allowTTLModificationOnCacheFull;
    }

    @Override
    public int getObjectStorageIntrospectionSampleSize() {

        return OBJECT_STORAGE_DEFAULT_SAMPLE_SIZE;
    }

    @Override
    public void setEnvironmentId(final Long environmentId) {

        this.environmentId = environmentId;
    }

    @Override
    public Long getEnvironmentId() {

        return this.environmentId;
    }

    @Override
    public void setEnvironmentName(final String environmentName) {

        this.environmentName = environmentName;
    }

    @Override
    public String getEnvironmentName() {

        return this.environmentName;
    }

    @Override
    public WorkspaceVO getSessionWorkspace() {

        return this.sessionWorkspace;
    }

    @Override
    public void setSessionWorkspace(final WorkspaceVO sessionWorkspace) {

        this.sessionWorkspace = sessionWorkspace;
    }

    @Override
    public VDBObjectList getWorkspaces() {

        return this.workspaces;
    }

    @Override
    public void setWorkspaces(final VDBObjectList workspaces) {

        this.workspaces = workspaces;
    }

    @Override
    public boolean isUseVCS() {

        return this.useVCS;
    }

    @Override
    public void setUseVCS(final boolean useVCS) {

        this.useVCS = useVCS;
    }

    @Override
    public boolean isBetaUpdate() {

        return this.isBetaUpdate;
    }

    @Override
    public void setIsBetaUpdate(final boolean isBetaUpdate) {

        // Unlike the other boolean setters, this name carries an Is prefix; it writes the
        // isBetaUpdate field read by isBetaUpdate().
        this.isBetaUpdate = isBetaUpdate;
    }

}
