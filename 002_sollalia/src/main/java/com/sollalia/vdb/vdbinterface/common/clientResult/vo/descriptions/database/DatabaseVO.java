/*
 * Holds the description of one database as a serializable value object. It keeps maps of the
 * database's folders, views, base views, stored procedures, types, wrappers, data sources,
 * associations, web services, widgets, simple maps and JMS listeners; folders have integer keys
 * and the others have string keys. Most element kinds have a parallel vcsDeleted map, and isEmpty
 * can include those maps in its check. The object also carries cache, swap and vault
 * configuration, VCS status and a privileges map. toString renders most of this as multi-line text
 * through PrintUtils, after the superclass's own text.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv.SpecificVaultConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.DatabaseConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * DatabaseVO class containing all folders contained by the database
 */
public class DatabaseVO extends AbstractDatabaseDefinition {

    /**
     * Fixed serialization id; changing it makes previously serialized instances fail to
     * deserialize against this class.
     */
    protected static final long                      serialVersionUID = 3978425840650170674L;

    /** True if the cache uses a custom data source instead of the default one */
    private boolean customCacheDataSource;

    /**
     * Starts as an empty, mutable HashMap, so getAllFolders returns a usable map until a caller
     * replaces it, and isEmpty can read it without a prior setter call.
     */
    private Map<Integer, FolderDescVO>               allFolders = new HashMap<Integer, FolderDescVO>();
    /**All the deleted folders from the VCS branch*/
    private Map<Integer, FolderDescVO>               vcsDeletedFolders;

    /**
     * Starts as Collections.emptyMap(), which is immutable: calling put on the map returned by
     * getAllJmsListeners before setAllJmsListeners has replaced it throws
     * UnsupportedOperationException.
     */
    private Map<String, JmsListenerDescVO>           allJmsListeners = Collections.emptyMap();
    /**
     * String-keyed JMS listeners kept apart from vcsDeletedJmsListeners; neither isEmpty nor
     * toString reads this map.
     */
    private Map<String, JmsListenerDescVO>           vcsJmsListenersToRemoveRemotely;
    /**All the deleted JMS listeners from the VCS branch*/
    private Map<String, JmsListenerDescVO>           vcsDeletedJmsListeners;

    /** Includes all the VDP base views */
    private Map<String, ViewDescVO>                  baseViews;
    /** All the deleted base views from the VCS branch */
    private Map<String, ViewDescVO>                  vcsDeletedBaseViews;

    /** Includes all the VDP views */
    private Map<String, ViewDescVO>                  views;
    /** All the deleted views from the VCS branch */
    private Map<String, ViewDescVO>                  vcsDeletedViews;

    /**
     * Includes all the stored Procedures of the database
     */
    private Map<String, StoredProcedureDescVO>       storedProcedures;
    /** All the deleted stored procedures from the VCS branch */
    private Map<String, StoredProcedureDescVO>       vcsDeletedProcedures;

    /**
     * Includes all the types of the database
     */
    private Map<String, TypeDescVO>                  types;

    /**
     * Includes all the wrappers of the database
     */
    private Map<String, WrapperDescVO>               wrappers;
    /** All the deleted wrappers from the VCS branch */
    private Map<String, WrapperDescVO>               vcsDeletedWrappers;

    /**
     * Includes all the data sources of the database
     */
    private Map<String, DatasourceDescVO>            datasources;
    /** All the deleted data sources from the VCS branch */
    private Map<String, DatasourceDescVO>            vcsDeletedDatasources;

    /**
     * String-keyed privilege entries, each a DatabaseConfigVO; toString iterates this map's key
     * set, so it must be non-null before toString is called.
     */
    private Map<String, DatabaseConfigVO>            privileges;

    /**
     * Includes all the associations of the database
     */
    private Map<String, AssociationDescVO>           associations;
    /** All the deleted associations from the VCS branch */
    private Map<String, AssociationDescVO>           vcsDeletedAssociations;

    /**
     * Includes all the web services of the database
     */
    private Map<String, WebServiceDescVO>            webservices;
    /** All the deleted web services from the VCS branch */
    private Map<String, WebServiceDescVO>            vcsDeletedWebservices;

    /**
     * Includes all the widgets of the database
     */
    private Map<String, WidgetDescVO>                widgets;
    /** All the deleted widgets from the VCS branch */
    private Map<String, WidgetDescVO>                vcsDeletedWidgets;

    /** Includes all the Simple Maps of the database */
    private Map<String, SimpleMapDescVO>             simpleMaps;
    /** All the deleted Simple Maps from the VCS branch */
    private Map<String, SimpleMapDescVO>             vcsDeletedSimpleMaps;

    // Boolean for knowing whether using cache is allowed in the database
    private boolean                                  cacheAllowed     = true;
    // VCS status of the database
    private VcsStatusVO                              vcsStatus        = VcsStatusVO.SYNCHRONIZED;
    // VCS local repository sync status of the database
    private VcsLocalRepoSyncStatusVO                 vcsLocalRepoSyncStatus = VcsLocalRepoSyncStatusVO.OK;
    /** Last environment selected for VCS operations */
    protected String _vcs_last_environment;

    /** Cache configuration of the database */
    private DatabaseCacheConfigVO                    cacheConfig;

    /** Swap configuration of the database */
    private DatabaseSwapConfigVO                     swapConfig;

    /**
     * When non-null, toString appends this value on its own line right after the superclass text.
     */
    private String                                   i18n;
    /**
     * Boxed so it can stay null when unset, as a third state apart from true and false.
     */
    private Boolean                                  checkViewRestrictionAlways;
    private SpecificVaultConfigVO                    vaultConfig;
    /**
     * Defaults to true, while includeDefaultValuesInVQL starts false as an unassigned primitive.
     */
    private boolean                                  generateCreateStatement = true;
    private boolean                                  includeDefaultValuesInVQL;

    public String getI18n() {
        return i18n;
    }

    /**
     * @return null when unset, true to check view restrictions always, false for direct queries only
     */
    public Boolean getCheckViewRestrictionAlways() {
        return checkViewRestrictionAlways;
    }

    public SpecificVaultConfigVO getVaultConfig() {
        return vaultConfig;
    }

    public boolean isGenerateCreateStatement() {
        return generateCreateStatement;
    }

    public boolean isIncludeDefaultValuesInVQL() {
        return includeDefaultValuesInVQL;
    }

    /**
     * Defaults to true, so a new instance allows caching until setCacheAllowed(false) is called.
     */
    public boolean isCacheAllowed() {
        return cacheAllowed;
    }

    public void setCacheAllowed(boolean cacheAllowed) {
        this.cacheAllowed = cacheAllowed;
    }

    public DatabaseCacheConfigVO getCacheConfig() {
        return cacheConfig;
    }

    /**
     * Stored as given; toString prints both this configuration and the CUSTOM or DEFAULT data
     * source line only when the value is non-null.
     */
    public void setCacheConfig(DatabaseCacheConfigVO cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    public DatabaseSwapConfigVO getSwapConfig() {
        return swapConfig;
    }

    /**
     * Stored as given; a null value drops the swap line from toString.
     */
    public void setSwapConfig(DatabaseSwapConfigVO swapConfig) {
        this.swapConfig = swapConfig;
    }

    public boolean isCustomCacheDataSource() {
        return customCacheDataSource;
    }

    /**
     * Only affects output when cacheConfig is set: toString then prints "DATASOURCE CUSTOM" for
     * true and "DATASOURCE DEFAULT" for false.
     */
    public void setCustomCacheDataSource(boolean customCacheDataSource) {
        this.customCacheDataSource = customCacheDataSource;
    }

    /**
     * Returns the stored map itself, so entries a caller adds or removes change this object
     * directly.
     */
    public Map<Integer, FolderDescVO> getAllFolders() {
        return allFolders;
    }

    public void setAllFolders(Map<Integer, FolderDescVO> allFolders) {
        this.allFolders = allFolders;
    }

    /**
     * Returns the stored map itself, which is the immutable empty map until setAllJmsListeners is
     * called.
     */
    public Map<String, JmsListenerDescVO> getAllJmsListeners() {
        return allJmsListeners;
    }

    public void setAllJmsListeners(Map<String, JmsListenerDescVO> allJmsListeners) {
        this.allJmsListeners = allJmsListeners;
    }

    /**
     * The element getters from here on return the stored map or null; only allFolders and
     * allJmsListeners have non-null initial values.
     */
    public Map<String, ViewDescVO> getViews() {
        return views;
    }

    public void setViews(Map<String, ViewDescVO> views) {
        this.views = views;
    }

    public Map<String, ViewDescVO> getBaseViews() {
        return baseViews;
    }

    public void setBaseViews(Map<String, ViewDescVO> baseViews) {
        this.baseViews = baseViews;
    }

    public Map<String, StoredProcedureDescVO> getStoredProcedures() {
        return storedProcedures;
    }

    public void setStoredProcedures(Map<String, StoredProcedureDescVO> storedProcedures) {
        this.storedProcedures = storedProcedures;
    }

    public Map<String, TypeDescVO> getTypes() {
        return types;
    }

    public void setTypes(Map<String, TypeDescVO> types) {
        this.types = types;
    }

    public Map<String, WrapperDescVO> getWrappers() {
        return wrappers;
    }

    public void setWrappers(Map<String, WrapperDescVO> wrappers) {
        this.wrappers = wrappers;
    }

    public Map<String, WebServiceDescVO> getWebservices() {
        return webservices;
    }

    public void setWebservices(Map<String, WebServiceDescVO> webservices) {
        this.webservices = webservices;
    }

    public Map<String, AssociationDescVO> getAssociations() {
        return associations;
    }

    public void setAssociations(Map<String, AssociationDescVO> associations) {
        this.associations = associations;
    }

    public Map<String, WidgetDescVO> getWidgets() {
        return widgets;
    }

    public void setWidgets(Map<String, WidgetDescVO> widgets) {
        this.widgets = widgets;
    }

    public Map<String, DatasourceDescVO> getDatasources() {
        return datasources;
    }

    public void setDatasources(Map<String, DatasourceDescVO> datasources) {
        this.datasources = datasources;
    }

    /**
     * Can be null until setPrivileges is called, and toString reads it without a null check.
     */
    public Map<String, DatabaseConfigVO> getPrivileges() {
        return privileges;
    }

    public void setPrivileges(Map<String, DatabaseConfigVO> privileges) {
        this.privileges = privileges;
    }

    /**
     * Defaults to SYNCHRONIZED for the database, whereas element descriptions such as
     * JmsListenerDescVO start as UNVERSIONED.
     */
    public VcsStatusVO getVcsStatus() {
        return vcsStatus;
    }

    public void setVcsStatus(VcsStatusVO vcsStatus) {
        this.vcsStatus = vcsStatus;
    }

    /**
     * Defaults to OK until a setter changes it.
     */
    public VcsLocalRepoSyncStatusVO getVcsLocalRepoSyncStatus() {
        return vcsLocalRepoSyncStatus;
    }

    public void setVcsLocalRepoSyncStatus(VcsLocalRepoSyncStatusVO vcsLocalRepoSyncStatus) {
        this.vcsLocalRepoSyncStatus = vcsLocalRepoSyncStatus;
    }

    /**
     * The vcsDeleted setters and getters below store and return the caller's map as is;
     * isEmpty(true) calls isEmpty on every one of them, so each must be set non-null before that
     * call.
     */
    public void setVcsDeletedAssociations(Map<String, AssociationDescVO> vcsDeletedAssociations) {
        this.vcsDeletedAssociations = vcsDeletedAssociations;
    }

    public Map<String, AssociationDescVO> getVcsDeletedAssociations() {
        return vcsDeletedAssociations;
    }

    public void setVcsDeletedBaseViews(Map<String, ViewDescVO> vcsDeletedBaseViews) {
        this.vcsDeletedBaseViews = vcsDeletedBaseViews;
    }

    public Map<String, ViewDescVO> getVcsDeletedBaseViews() {
        return vcsDeletedBaseViews;
    }

    public void setVcsDeletedDatasources(Map<String, DatasourceDescVO> vcsDeletedDatasources) {
        this.vcsDeletedDatasources = vcsDeletedDatasources;
    }

    public Map<String, DatasourceDescVO> getVcsDeletedDatasources() {
        return vcsDeletedDatasources;
    }

    public void setVcsDeletedWrappers(Map<String, WrapperDescVO> vcsDeletedWrappers) {
        this.vcsDeletedWrappers = vcsDeletedWrappers;
    }

    public Map<String, WrapperDescVO> getVcsDeletedWrappers() {
        return vcsDeletedWrappers;
    }

    public void setVcsDeletedProcedures(Map<String, StoredProcedureDescVO> vcsDeletedProcedures) {
        this.vcsDeletedProcedures = vcsDeletedProcedures;
    }

    public Map<String, StoredProcedureDescVO> getVcsDeletedProcedures() {
        return vcsDeletedProcedures;
    }

    public void setVcsDeletedViews(Map<String, ViewDescVO> vcsDeletedViews) {
        this.vcsDeletedViews = vcsDeletedViews;
    }

    public Map<String, ViewDescVO> getVcsDeletedViews() {
        return vcsDeletedViews;
    }

    public void setVcsDeletedWebservices(Map<String, WebServiceDescVO> vcsDeletedWebservices) {
        this.vcsDeletedWebservices = vcsDeletedWebservices;
    }

    public Map<String, WebServiceDescVO> getVcsDeletedWebservices() {
        return vcsDeletedWebservices;
    }

    public void setVcsDeletedWidgets(Map<String, WidgetDescVO> vcsDeletedWidgets) {
        this.vcsDeletedWidgets = vcsDeletedWidgets;
    }

    public Map<String, WidgetDescVO> getVcsDeletedWidgets() {
        return vcsDeletedWidgets;
    }

    public void setVcsDeletedFolders(Map<Integer, FolderDescVO> vcsDeletedFolders) {
        this.vcsDeletedFolders = vcsDeletedFolders;
    }

    public Map<Integer, FolderDescVO> getVcsDeletedFolders() {
        return vcsDeletedFolders;
    }

    /**
     * This map is independent of vcsDeletedJmsListeners; setting one does not change the other.
     */
    public Map<String, JmsListenerDescVO> getVcsJmsListenersToRemoveRemotely() {
        return vcsJmsListenersToRemoveRemotely;
    }

    public void setVcsJmsListenersToRemoveRemotely(
            Map<String, JmsListenerDescVO> vcsJmsListenersToRemoveRemotely) {
        this.vcsJmsListenersToRemoveRemotely = vcsJmsListenersToRemoveRemotely;
    }

    public Map<String, JmsListenerDescVO> getVcsDeletedJmsListeners() {
        return vcsDeletedJmsListeners;
    }

    public void setVcsDeletedJmsListeners(Map<String, JmsListenerDescVO> vcsDeletedJmsListeners) {
        this.vcsDeletedJmsListeners = vcsDeletedJmsListeners;
    }

    public Map<String, SimpleMapDescVO> getSimpleMaps() {
        return simpleMaps;
    }

    public void setSimpleMaps(Map<String, SimpleMapDescVO> simpleMaps) {
        this.simpleMaps = simpleMaps;
    }

    public Map<String, SimpleMapDescVO> getVcsDeletedSimpleMaps() {
        return vcsDeletedSimpleMaps;
    }

    public void setVcsDeletedSimpleMaps(Map<String, SimpleMapDescVO> vcsDeletedSimpleMaps) {
        this.vcsDeletedSimpleMaps = vcsDeletedSimpleMaps;
    }

    /**
     * Writes the protected field _vcs_last_environment, which subclasses can also reach directly;
     * it has no default, so getLastEnvironment returns null until this is called.
     */
    public void setLastEnvironment(String environment) {
        this._vcs_last_environment = environment;
    }

    public String getLastEnvironment() {
        return this._vcs_last_environment;
    }

    /**
     * Indicates if the database is empty or not.
     *
     * @param checkVcs
     *            - If true, checks the VCS deleted elements. If false, skip the check.
     * @return true if database is empty (nothing is in it), false if it contains something.
     */
    public boolean isEmpty(boolean checkVcs) {
        // A database counts as empty only when all eleven element maps have no entries; types and
        // privileges are not consulted. Each map read here must be non-null, since isEmpty() is
        // called on it. The && chain stops at the first non-empty map, so later maps are not read
        // in that case.
        boolean empty = getAllFolders().isEmpty() && getAssociations().isEmpty() && getBaseViews().isEmpty() && getDatasources().isEmpty()
            && getStoredProcedures().isEmpty() && getWebservices().isEmpty() && getWidgets().isEmpty() && getWrappers().isEmpty()
            && getViews().isEmpty() && getSimpleMaps().isEmpty() && getAllJmsListeners().isEmpty();

        // Starts true so that with checkVcs false the result rests on the live elements alone; for
        // example, one view and checkVcs false gives empty=false and a result of false.
        boolean vcsEmpty = true;
        if (checkVcs) {
            // With checkVcs true, any entry in a vcsDeleted map makes the database non-empty: no
            // live elements but one deleted view gives empty=true, vcsEmpty=false, result false.
            // vcsJmsListenersToRemoveRemotely is not part of this check.
            vcsEmpty = getVcsDeletedAssociations().isEmpty() && getVcsDeletedBaseViews().isEmpty() && getVcsDeletedDatasources().isEmpty()
                    && getVcsDeletedFolders().isEmpty() && getVcsDeletedJmsListeners().isEmpty() && getVcsDeletedProcedures().isEmpty()
                    && getVcsDeletedViews().isEmpty() && getVcsDeletedWebservices().isEmpty() && getVcsDeletedWidgets().isEmpty()
                    && getVcsDeletedWrappers().isEmpty() && getVcsDeletedSimpleMaps().isEmpty() && getVcsDeletedJmsListeners().isEmpty();
        }

        return empty && vcsEmpty;
    }

    /**
     * Builds the text by repeated string concatenation in a fixed order: superclass text, the
     * non-null value of getI18n, cache, swap, element sections, then privileges. Folders, simple
     * maps and all vcsDeleted maps never appear in the output.
     */
    @Override
    public String toString() {
        String result = super.toString();

        if (getI18n() != null) {
            result += getI18n() + "\n";
        }

        if (this.cacheConfig != null) {
            // The data source line is printed only together with the cache configuration;
            // customCacheDataSource alone never shows up.
            result += cacheConfig + "\n";
            result += "DATASOURCE " + ((this.isCustomCacheDataSource()) ? "CUSTOM" : "DEFAULT") + "\n";
        }

        if (this.swapConfig != null) {
            result += this.swapConfig + "\n";
        }

        // Views
        if (this.views != null) {
            // Views, base views, types, wrappers, data sources and stored procedures each get a
            // section whenever their map is non-null, even if it is empty, so an empty map still
            // prints its header. Values are copied into a LinkedList for PrintUtils.printList, in
            // the map's iteration order.
            result += "views: \n " + PrintUtils.printList(new LinkedList<ViewDescVO>(getViews().values()), PrintUtils.LINE + PrintUtils.SPACE);
        }

        // Base views
        if (this.baseViews != null) {
            // Each section after the first starts with "\n", so headers begin on a new line even
            // when the previous list text has no trailing line break.
            result += "\nbase views: \n " + PrintUtils.printList(new LinkedList<ViewDescVO>(getBaseViews().values()), PrintUtils.LINE + PrintUtils.SPACE);
        }

        // Types
        if (this.types != null) {
            // Unlike the other section headers, this one has no space after its newline.
            result += "\ntypes: \n" + PrintUtils.printList(new LinkedList<TypeDescVO>(getTypes().values()), PrintUtils.LINE + PrintUtils.SPACE);
        }

        // Wrappers
        if (this.wrappers != null) {
            result += "\nwrappers: \n " + PrintUtils.printList(new LinkedList<WrapperDescVO>(getWrappers().values()), PrintUtils.LINE + PrintUtils.SPACE);
        }

        // Datasources
        if (this.datasources != null) {
            result += "\ndatasources: \n " + PrintUtils.printList(new LinkedList<DatasourceDescVO>(getDatasources().values()), PrintUtils.LINE + PrintUtils.SPACE);
        }

        // Stored Procedures
        if (this.storedProcedures != null) {
            result += "\nstored procedures: \n " + PrintUtils.printList(new LinkedList<StoredProcedureDescVO>(getStoredProcedures().values()), PrintUtils.LINE + PrintUtils.SPACE);
        }

        // Web Services
        if ( this.webservices != null && ! this.webservices.isEmpty() ) {
            // From here on, web services, widgets, associations and JMS listeners are printed only
            // when their map is non-null and also non-empty, so empty ones leave no header.
            result += "\nweb services: \n " + PrintUtils.printList(new LinkedList<WebServiceDescVO>(getWebservices().values()), PrintUtils.LINE + PrintUtils.SPACE);
        }

        if ( this.widgets != null && ! this.widgets.isEmpty() ) {
            result += "\nwidgets: \n " + PrintUtils.printList(new LinkedList<WidgetDescVO>(getWidgets().values()), PrintUtils.LINE + PrintUtils.SPACE);
        }

        // Associations
        if ( this.associations != null && ! this.associations.isEmpty() ) {
            result += "\nassociations: \n " + PrintUtils.printList(new LinkedList<AssociationDescVO>(getAssociations().values()), PrintUtils.LINE + PrintUtils.SPACE);
        }

        // JMS Listener
        if ( allJmsListeners != null && ! allJmsListeners.isEmpty() ) {
            // Reads the field directly for the checks and through the getter for the values; both
            // refer to the same map.
            result += "\njms listeners: \n " + PrintUtils.printList(new LinkedList<JmsListenerDescVO>(getAllJmsListeners().values()), PrintUtils.LINE + PrintUtils.SPACE);
        }

        // Collects one line per privilege: a space, the key, a space, the DatabaseConfigVO's text,
        // then PrintUtils.LINE.
        final StringBuffer buffer = new StringBuffer();

        // getPrivileges() must be non-null here; an empty map still yields the header below with
        // nothing after it.
        final Set<String> keys = getPrivileges().keySet();
        for (final String key : keys) {
            buffer.append(PrintUtils.SPACE);
            buffer.append(key);

            buffer.append(PrintUtils.SPACE);
            // Each value is looked up again by key while iterating, and the output order follows
            // the privileges map's iteration order.
            buffer.append(getPrivileges().get(key));

            buffer.append(PrintUtils.LINE);
        }

        // This header is always appended, so the output always ends with the privilege section.
        result += "\n\nuser privileges: \n" + buffer.toString();

        return result;
    }
}
