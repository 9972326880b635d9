/*
 * Records the names of elements that a change removes or affects, grouped first by database name.
 * Web services are grouped one level further, from service name to a list of operation names. Each
 * add method sends a null database name to the shared "_anonymousDB" key and uses getListFromMap
 * or getMapFromMap to create the per-database container on first use, so databases and names keep
 * the order in which they were added. Readers can take the raw per-database maps, a flat list of
 * names across all databases, or ElementReferenceVO entries that pair each name with its database
 * key. isEmpty tells whether anything was recorded, readObject replaces three collections that
 * deserialization may leave null, and toString renders a multi-line report.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Elements removed by a change, grouped by database name.
 */
public class RemovedElementsVO extends  VDBObject {
    /**
     * Stream version identifier; serialized instances stay readable across builds only while this
     * value is unchanged.
     */
    protected static final long serialVersionUID = 3256446884796314936L;

    /**
     * Maps each database key to the association names added for it, in insertion order; duplicates
     * are kept because the lists never check membership.
     */
    private Map<String,List<String>>                     associations;
    private Map<String,List<String>>                     datasources;
    private Map<String,List<String>>                     wrappers;
    private Map<String,List<String>>                     views;
    private Map<String,List<String>>                     types;
    private Map<String,List<String>>                     users;
    private Map<String,List<String>>                     procedures;
    /**
     * Three levels: database key, then web service name, then that service's operation names.
     */
    private Map<String,Map<String,List<String>>>          webServices;
    private Map<String,List<String>>                     widgets;
    private Map<String,List<String>>                     folders;
    private Map<String,List<String>>                     interfaceViews;
    private Map<String,List<String>>                     viewsDependingOnInterface;
    /**
     * Same shape as webServices, but a service added by addWebServiceDependingOnInterface has a
     * null operation list until an operation is added for it.
     */
    private Map<String,Map<String,List<String>>>          webServicesDependingOnInterface;
    private Map<String,List<String>>                     widgetsDependingOnInterface;
    private Map<String,List<String>>                    jmsListeners;
    private Map<String,List<String>>                    kafkaListeners;

    /**
     * Counted by isEmpty only when its checkDroppableRemoteTables argument is true.
     */
    private Map<String,List<String>> viewsWithDroppableRemoteTables;
    private Map<String,List<String>> invalidatedSummaryViews;
    /**
     * Initialised inline rather than in the constructor, and no method here adds to it. Callers
     * fill it through the set returned by getInvalidatedPolicies, and neither isEmpty nor toString
     * looks at it.
     */
    private Set<String> invalidatedPolicies = new HashSet<String>();

    /**
     * Only changes the heading that toString prints; nothing else here reads it.
     */
    private boolean failOnDelete = false;

    /**
     * When true, isEmpty returns false even if every collection is empty.
     */
    private boolean viewsWithUnassignedTagsNotPrivileged = false;
    private Map<String,List<String>> viewsWithUnassignedTags;

    /**
     * Tags and policies are flat lists with no database grouping.
     */
    private List<String> tags;

    /**
     * Like viewsWithUnassignedTagsNotPrivileged, this flag alone makes isEmpty return false.
     */
    private boolean policiesNotPrivileged = false;
    private List<String> policies;

    /**
     * Set only through setAnonymousDB; the add methods do not change it when they file a name
     * under the anonymous key.
     */
    private boolean anonymousDB = false;

    // Key used when no database name is given
    private static String anonymousDBName = "_anonymousDB";

    /**
     * Creates every container empty so the add and get methods never start from null.
     * LinkedHashMap keeps database order stable in the flattened results.
     */
    public RemovedElementsVO() {
        this.associations = new LinkedHashMap<String, List<String>>();
        this.datasources = new LinkedHashMap<String, List<String>>();
        this.wrappers = new LinkedHashMap<String, List<String>>();
        this.views = new LinkedHashMap<String, List<String>>();
        this.types = new LinkedHashMap<String, List<String>>();
        this.procedures = new LinkedHashMap<String, List<String>>();
        this.users = new LinkedHashMap<String, List<String>>();
        this.webServices = new LinkedHashMap<String, Map<String, List<String>>>();
        this.widgets = new LinkedHashMap<String, List<String>>();
        this.folders = new LinkedHashMap<String, List<String>>();
        this.interfaceViews = new LinkedHashMap<String, List<String>>();
        this.viewsDependingOnInterface = new LinkedHashMap<String, List<String>>();
        this.webServicesDependingOnInterface = new  LinkedHashMap<String,Map<String,List<String>>>();
        this.widgetsDependingOnInterface = new LinkedHashMap<String, List<String>>();
        this.jmsListeners = new LinkedHashMap<String, List<String>>();
        this.kafkaListeners = new LinkedHashMap<String, List<String>>();
        this.viewsWithDroppableRemoteTables = new LinkedHashMap<String, List<String>>();
        this.invalidatedSummaryViews = new LinkedHashMap<String, List<String>>();
        this.viewsWithUnassignedTags = new LinkedHashMap<String, List<String>>();
        this.tags = new LinkedList<String>();
        this.policies = new LinkedList<String>();

        this.anonymousDB = false;
    }

    /**
     * Stores the caller's list itself under the anonymous key and replaces any anonymous list
     * recorded earlier. Later calls to addAssociationName with a null database append to that same
     * list object.
     */
    public void addAllAssociationNames(List<String> names) {
        this.associations.put(anonymousDBName, names);
    }
    /**
     * A null database goes to the anonymous key; for example, addAssociationName(null, "a") then
     * addAssociationName(null, "b") gives {"_anonymousDB": ["a", "b"]}.
     */
    public void addAssociationName(String dbname, String name) {
        this.getListFromMap((dbname == null ? anonymousDBName : dbname), this.associations).add(name);
    }

    public void addJmsListenerName(String dbname, String name) {
        this.getListFromMap((dbname == null ? anonymousDBName : dbname), this.jmsListeners).add(name);
    }

    public void addKafkaListenerName(String dbname, String name) {
        this.getListFromMap((dbname == null ? anonymousDBName : dbname), this.kafkaListeners).add(name);
    }

    public void addVieWithDroppableRemoteTable(String dbname, String name) {
        this.getListFromMap((dbname == null ? anonymousDBName : dbname), this.viewsWithDroppableRemoteTables).add(name);
    }

    public void addInvalidatedSummaryView(String dbname, String name) {
        this.getListFromMap((dbname == null ? anonymousDBName : dbname), this.invalidatedSummaryViews).add(name);
    }

    public void addViewWithUnassignedTag(String dbname, String name) {
        this.getListFromMap((dbname == null ? anonymousDBName : dbname), this.viewsWithUnassignedTags).add(name);
    }

    public void addDataSourceName(String dbname, String name) {
        this.getListFromMap((dbname == null ? anonymousDBName : dbname), this.datasources).add(name);
    }

    public void addWrapperName(String dbname, String name) {
        this.getListFromMap((dbname == null ? anonymousDBName : dbname), this.wrappers).add(name);
    }

    public void addViewName(String dbname, String name) {
        this.getListFromMap((dbname == null ? anonymousDBName : dbname), this.views).add(name);
    }

    public void addTypeName(String dbname, String name) {
        this.getListFromMap((dbname == null ? anonymousDBName : dbname), this.types).add(name);
    }

    public void addStoredProcedureName(String dbname, String name) {
        this.getListFromMap((dbname == null ? anonymousDBName : dbname), this.procedures).add(name);
    }

    public void addUserName(String dbname, String name) {
        this.getListFromMap((dbname == null ? anonymousDBName : dbname), this.users).add(name);
    }

    /**
     * Tags are not grouped by database, and repeated names are all kept.
     */
    public void addTag(String tagName) {
    	this.tags.add(tagName);
    }
    
    public void addPolicy(String policyName) {
    	this.policies.add(policyName);
    }
    
    /**
     * Returns the live list, so changes made by the caller change this object.
     */
    public List<String> getPolicies() {
    	return policies;
    }

    public boolean isViewsWithUnassignedTagsNotPrivileged() {
        return viewsWithUnassignedTagsNotPrivileged;
    }
    public void setViewsWithUnassignedTagsNotPrivileged(boolean viewsWithUnassignedTagsNotPrivileged) {
        this.viewsWithUnassignedTagsNotPrivileged = viewsWithUnassignedTagsNotPrivileged;
    }

    public boolean isPoliciesNotPrivileged() {
        return this.policiesNotPrivileged;
    }

    public void setPoliciesNotPrivileged(boolean policiesNotPrivileged) {
        this.policiesNotPrivileged = policiesNotPrivileged;
    }
    
    public List<String> getTags() {
    	return tags;
    }

    /**
     * Puts a fresh empty operation list for the service, replacing any operations already recorded
     * for it. For example, adding "op1" and then calling this for the same service leaves an empty
     * list.
     */
    public void addWebServiceName(String dbname, String name) {
        this.getMapFromMap((dbname == null ? anonymousDBName : dbname), this.webServices).put(name, new LinkedList<String>());
    }

    /**
     * Reuses the service's existing operation list or starts a new one, and appends opName only if
     * it is not already present. With ["op1"], adding "op1" leaves ["op1"] and adding "op2" gives
     * ["op1", "op2"]. The second getMapFromMap call returns the inner map that the first call
     * created.
     */
    public void addWebServiceName(String dbname, String name, String opName) {
        List<String> ops = this.getMapFromMap((dbname == null ? anonymousDBName : dbname), this.webServices).get(name);
        if (ops == null) {
            ops = new ArrayList<String>();
        }
        if (!ops.contains(opName)) {
            ops.add(opName);
        }
        this.getMapFromMap((dbname == null ? anonymousDBName : dbname), this.webServices).put(name, ops);
    }

    public void addWidgetName(String dbname, String name) {
        this.getListFromMap((dbname == null ? anonymousDBName : dbname), this.widgets).add(name);
    }

    public void addFolderPath(String dbname, String path) {
        this.getListFromMap((dbname == null ? anonymousDBName : dbname), this.folders).add(path);
    }

    public void addInterfaceView(String dbname, String interfaceViewName) {
        this.getListFromMap((dbname == null ? anonymousDBName : dbname), this.interfaceViews).add(interfaceViewName);
    }

    public void addViewDependingOnInterface(String dbname, String viewName) {
        this.getListFromMap((dbname == null ? anonymousDBName : dbname), this.viewsDependingOnInterface).add(viewName);
    }

    /**
     * Records the service with a null operation list. addWebServiceDependingOnInterfaceOpName
     * treats that null as absent, and the flattened getters pass the null through unchanged.
     */
    public void addWebServiceDependingOnInterface(String dbname, String webName) {
        this.getMapFromMap((dbname == null ? anonymousDBName : dbname), this.webServicesDependingOnInterface).put(webName, null);
    }

    /**
     * Same merge as the three-argument addWebServiceName, applied to the dependent web services.
     */
    public void addWebServiceDependingOnInterfaceOpName(String dbname, String name, String opName) {
        List<String> ops = this.getMapFromMap((dbname == null ? anonymousDBName : dbname), this.webServicesDependingOnInterface).get(name);
        if (ops == null) {
            ops = new ArrayList<String>();
        }
        if (!ops.contains(opName)) {
            ops.add(opName);
        }
        this.getMapFromMap((dbname == null ? anonymousDBName : dbname), this.webServicesDependingOnInterface).put(name, ops);
    }

    public void addWidgetsDependingOnInterface(String dbname, String widgetsName) {
        this.getListFromMap((dbname == null ? anonymousDBName : dbname), this.widgetsDependingOnInterface).add(widgetsName);
    }

    /**
     * Builds a new list that joins every database's names in database order, so one name filed
     * under two databases appears twice.
     */
    public List<String> getAssociationNames() {
        return this.flattenMapOfList(this.associations);
    }
    /**
     * Wraps each name in an ElementReferenceVO together with its database key; names added with a
     * null database carry "_anonymousDB".
     */
    public List<ElementReferenceVO> getAssociationRefs() {
        return RemovedElementsVO.flattenMapOfRefList(this.associations);
    }
    /**
     * Returns the internal map, not a copy, so changes made by the caller change this object.
     */
    public Map<String,List<String>> getAssociationNamesMap() {
        return this.associations;
    }

    public List<String> getJmsListenerNames() {
        return this.flattenMapOfList(this.jmsListeners);
    }
    public List<ElementReferenceVO> getJmsListenerRefs() {
        return RemovedElementsVO.flattenMapOfRefList(this.jmsListeners);
    }
    public Map<String,List<String>> getJmsListenerNamesMap() {
        return this.jmsListeners;
    }

    public List<String> getKafkaListenerNames() {
        return this.flattenMapOfList(this.kafkaListeners);
    }
    public List<ElementReferenceVO> getKafkaListenerRefs() {
        return RemovedElementsVO.flattenMapOfRefList(this.kafkaListeners);
    }
    public Map<String,List<String>> getKafkaListenerNamesMap() {
        return this.kafkaListeners;
    }

    public List<String> getViewsWithDroppableRemoteTables() {
        return this.flattenMapOfList(this.viewsWithDroppableRemoteTables);
    }
    public List<ElementReferenceVO> getViewsWithDroppableRemoteTablesRefs() {
        return RemovedElementsVO.flattenMapOfRefList(this.viewsWithDroppableRemoteTables);
    }
    public Map<String,List<String>> getViewsWithDroppableRemoteTablesMap() {
        return this.viewsWithDroppableRemoteTables;
    }

    public List<String> getInvalidatedSummaryViews() {
        return this.flattenMapOfList(this.invalidatedSummaryViews);
    }
    public List<ElementReferenceVO> getInvalidatedSummaryViewsRefs() {
        return RemovedElementsVO.flattenMapOfRefList(this.invalidatedSummaryViews);
    }
    public Map<String,List<String>> getInvalidatedSummaryViewsMap() {
        return this.invalidatedSummaryViews;
    }

    public List<String> getViewsWithUnassignedTags() {
        return this.flattenMapOfList(this.viewsWithUnassignedTags);
    }
    public List<ElementReferenceVO> getViewsWithUnassignedTagsRefs() {
        return RemovedElementsVO.flattenMapOfRefList(this.viewsWithUnassignedTags);
    }
    public Map<String,List<String>> getViewsWithUnassignedTagsMap() {
        return this.viewsWithUnassignedTags;
    }

    public List<String> getDataSourceNames() {
        return this.flattenMapOfList(this.datasources);
    }
    public List<ElementReferenceVO> getDataSourceRefs() {
        return RemovedElementsVO.flattenMapOfRefList(this.datasources);
    }
    public Map<String,List<String>> getDataSourceNamesMap() {
        return this.datasources;
    }

    public List<String> getWrapperNames() {
        return this.flattenMapOfList(this.wrappers);
    }
    public List<ElementReferenceVO> getWrapperRefs() {
        return RemovedElementsVO.flattenMapOfRefList(this.wrappers);
    }
    public Map<String,List<String>> getWrapperNamesMap() {
        return this.wrappers;
    }

    public List<String> getViewNames() {
        return this.flattenMapOfList(this.views);
    }
    public List<ElementReferenceVO> getViewRefs() {
        return RemovedElementsVO.flattenMapOfRefList(this.views);
    }
    public Map<String,List<String>> getViewNamesMap() {
        return this.views;
    }

    public List<String> getTypeNames() {
        return this.flattenMapOfList(this.types);
    }
    public Map<String,List<String>> getTypeNamesMap() {
        return this.types;
    }
    
    public List<String> getUserNames() {
        return this.flattenMapOfList(this.users);
    }
    public Map<String,List<String>> getUserNamesMap() {
        return this.users;
    }

    public List<String> getStoredProcedureNames() {
        return this.flattenMapOfList(this.procedures);
    }
    public List<ElementReferenceVO> getStoredProcedureRefs() {
        return RemovedElementsVO.flattenMapOfRefList(this.procedures);
    }
    public Map<String,List<String>> getStoredProcedureNamesMap() {
        return this.procedures;
    }

    public List<String> getWidgetNames() {
        return this.flattenMapOfList(this.widgets);
    }
    public List<ElementReferenceVO> getWidgetRefs() {
        return RemovedElementsVO.flattenMapOfRefList(this.widgets);
    }
    public Map<String,List<String>> getWidgetNamesMap() {
        return this.widgets;
    }

    /**
     * Merges every database's service map into one map. When two databases hold the same service
     * name, the later database's entry overwrites the earlier one; for example, db1 {ws=[a]} and
     * db2 {ws=[b]} give {ws=[b]}.
     */
    public Map<String,List<String>> getWebServiceNames() {
        return this.flattenMapOfMap(this.webServices);
    }
    /**
     * Keeps each service's database as part of the key. The operation lists are the stored list
     * objects, not copies.
     */
    public Map<ElementReferenceVO,List<String>> getWebServiceRefs() {
        return RemovedElementsVO.flattenMapOfRefMap(this.webServices);
    }
    public Map<String,Map<String,List<String>>> getWebServiceNamesMap() {
        return this.webServices;
    }

    public List<String> getFolderPaths() {
        return this.flattenMapOfList(this.folders);
    }
    public List<ElementReferenceVO> getFolderRefs() {
        return RemovedElementsVO.flattenMapOfRefList(this.folders);
    }
    public Map<String,List<String>> getFolderPathsMap() {
        return this.folders;
    }

    public List<String> getInterfaceViews() {
        return this.flattenMapOfList(this.interfaceViews);
    }
    public List<ElementReferenceVO> getInterfaceViewsRefs() {
        return RemovedElementsVO.flattenMapOfRefList(this.interfaceViews);
    }
    public Map<String, List<String>> getInterfaceViewsMap() {
        return this.interfaceViews;
    }

    public List<String> getViewsDependingOnInterface() {
        return this.flattenMapOfList(this.viewsDependingOnInterface);
    }
    public List<ElementReferenceVO> getViewRefsDependingOnInterface() {
        return RemovedElementsVO.flattenMapOfRefList(this.viewsDependingOnInterface);
    }
    public Map<String,List<String>> getViewsDependingOnInterfaceMap() {
        return this.viewsDependingOnInterface;
    }

    /**
     * Values are null for services that were added without any operation.
     */
    public Map<String,List<String>> getWebServicesDependingOnInterface() {
        return this.flattenMapOfMap(this.webServicesDependingOnInterface);
    }
    public Map<ElementReferenceVO,List<String>> getWebServicesRefsDependingOnInterface() {
        return RemovedElementsVO.flattenMapOfRefMap(this.webServicesDependingOnInterface);
    }
    public Map<String,Map<String,List<String>>> getWebServicesDependingOnInterfaceMap() {
        return this.webServicesDependingOnInterface;
    }

    public List<String> getWidgetsDependingOnInterface() {
        return this.flattenMapOfList(this.widgetsDependingOnInterface);
    }
    public List<ElementReferenceVO> getWidgetRefsDependingOnInterface() {
        return RemovedElementsVO.flattenMapOfRefList(this.widgetsDependingOnInterface);
    }
    public Map<String,List<String>> getWidgetsDependingOnInterfaceMap() {
        return this.widgetsDependingOnInterface;
    }

    /**
     * Returns the live set; this is the only way entries get into it.
     */
    public Set<String> getInvalidatedPolicies(){
        return invalidatedPolicies;
    }

    /**
     * Returns true only when every map listed is empty and both not-privileged flags are false. A
     * map counts as non-empty once it holds any key. Associations, Kafka listeners and
     * invalidatedPolicies are not checked, so entries there alone still give true. The
     * droppable-remote-tables map is skipped when the argument is false and also counts as empty
     * if null.
     */
    public boolean isEmpty(boolean checkDroppableRemoteTables) {
        return this.getDataSourceNamesMap().isEmpty() &&
                this.getWrapperNamesMap().isEmpty() &&
                this.getViewNamesMap().isEmpty() &&
                this.getTypeNamesMap().isEmpty() &&
                this.getStoredProcedureNamesMap().isEmpty() &&
                this.getUserNamesMap().isEmpty() &&
                this.getWidgetNamesMap().isEmpty() &&
                this.getWebServiceNamesMap().isEmpty() &&
                this.getFolderPathsMap().isEmpty() &&
                this.getInterfaceViewsMap().isEmpty() &&
                this.getInvalidatedSummaryViewsMap().isEmpty() &&
                this.getViewsDependingOnInterfaceMap().isEmpty() &&
                this.getWebServicesDependingOnInterfaceMap().isEmpty() &&
                this.getWidgetsDependingOnInterfaceMap().isEmpty() &&
                this.getJmsListenerNamesMap().isEmpty() &&
                this.viewsWithUnassignedTags.isEmpty() &&
                !this.viewsWithUnassignedTagsNotPrivileged &&
                this.tags.isEmpty() &&
                this.policies.isEmpty() &&
                !this.policiesNotPrivileged &&
                (
                    !checkDroppableRemoteTables  ||
                    this.getViewsWithDroppableRemoteTablesMap() == null ||
                    this.getViewsWithDroppableRemoteTablesMap().isEmpty()
                );
    }
    /**
     * The default check includes views with droppable remote tables.
     */
    public boolean isEmpty() {
        return this.isEmpty(true);
    }

    /**
     * Affects only the toString heading in this class.
     */
    public boolean isFailOnDelete() {
        return failOnDelete;
    }
    public void setFailOnDelete(boolean failOnDelete) {
        this.failOnDelete = failOnDelete;
    }

    /**
     * Independent of whether any name was filed under the anonymous key.
     */
    public boolean isAnonymousDB() {
        return this.anonymousDB;
    }
    public void setAnonymousDB(boolean anonymousDB) {
        this.anonymousDB = anonymousDB;
    }
    /**
     * Get a list from the map. If the key is not present, create an empty list
     * and add it to the map.
     *
     * @param dbname key of the map to search
     * @param map map to search
     *
     * @return either the list found in the map or a newly created list
     */
    private List<String> getListFromMap(String dbname, Map<String,List<String>> map) {
        // Creates and stores the missing list before returning it, so the caller's add lands
        // inside the map. A key that is explicitly mapped to null is treated the same way as a
        // missing key.
        List<String> list = map.get(dbname);
        if (list == null) {
            list = new LinkedList<String>();
            map.put(dbname, list);
        }
        return list;
    }

    /**
     * Get a map from the map. If the key is not present, create an empty map
     * and add it to the map to search.
     *
     * @param dbname key of the map to search
     *
     * @return either the map found in the map or a newly created map
     */
    private Map<String,List<String>> getMapFromMap(String dbname, Map<String,Map<String,List<String>>> map) {
        // Same lazy creation as getListFromMap, with a LinkedHashMap so service names keep their
        // insertion order.
        Map<String,List<String>> smap = map.get(dbname);
        if (smap == null) {
            smap = new LinkedHashMap<String,List<String>>();
            map.put(dbname, smap);
        }
        return smap;
    }

    /**
     * Flattens a map of lists of strings into a single list of strings.
     */
    private List<String> flattenMapOfList(Map<String,List<String>> map) {
        // A null map gives null rather than an empty list.
        if (map == null) {
            return null;
        }
        // The result is a new list, so adding to or removing from it does not change the stored
        // per-database lists.
        List<String> res = new LinkedList<String>();
        for (Map.Entry<String,List<String>> dbentry : map.entrySet()) {
            // Databases are visited in map order, and each database's names keep their own order.
            res.addAll(dbentry.getValue());
        }
        return res;
    }
    /**
     * Flattens a map of lists of strings into a single list of element
     * references.
     */
    private static List<ElementReferenceVO> flattenMapOfRefList(Map<String,List<String>> map) {
        if (map == null) {
            return null;
        }
        // A null map gives null; otherwise there is one reference for each stored name, duplicates
        // included.
        List<ElementReferenceVO> res = new LinkedList<ElementReferenceVO>();
        for (Map.Entry<String,List<String>> dbentry : map.entrySet()) {
            for (String elem : dbentry.getValue()) {
                res.add(new ElementReferenceVO(elem, dbentry.getKey()));
            }
        }
        return res;
    }

    /**
     * Flattens a map of maps of lists of strings into a map of lists of strings.
     */
    private Map<String,List<String>> flattenMapOfMap(Map<String,Map<String,List<String>>> map) {
        if (map == null) {
            return null;
        }
        // putAll replaces entries with equal service names, so the last database visited decides
        // the value.
        Map<String,List<String>> res = new LinkedHashMap<String,List<String>>();
        for (Map.Entry<String,Map<String,List<String>>> dbentry : map.entrySet()) {
            res.putAll(dbentry.getValue());
        }
        return res;
    }

    /**
     * Flattens a map of maps of lists of strings into a map of references to a list of strings.
     */
    private static Map<ElementReferenceVO,List<String>> flattenMapOfRefMap(Map<String,Map<String,List<String>>> map) {
        if (map == null) {
            return null;
        }
        // Insertion order follows the databases and then the services within each one.
        Map<ElementReferenceVO,List<String>> res = new LinkedHashMap<ElementReferenceVO,List<String>>();
        for (Map.Entry<String,Map<String,List<String>>> dbentry : map.entrySet()) {
            String db = dbentry.getKey();
            for (Map.Entry<String, List<String>> entry : dbentry.getValue().entrySet()) {
                String key = entry.getKey();
                // The list stored as the value is the original list, so changing it through the
                // result changes this object.
                res.put(new ElementReferenceVO(key, db), entry.getValue());
            }
        }
        return res;
    }

    /**
     * defaultReadObject must run first to restore the serializable fields. The three null checks
     * that follow give isEmpty and toString, which call isEmpty() on these fields, a non-null
     * collection.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        if (this.policies == null) {
            this.policies = new LinkedList<String>();
        }
        if (this.tags == null) {
            this.tags = new LinkedList<String>();
        }
        if (this.viewsWithUnassignedTags == null) {
            this.viewsWithUnassignedTags = new LinkedHashMap<String, List<String>>();
        }
    }

    @Override
    public String toString() {
        // The heading is "Changes in case of success:" when failOnDelete is true and "Changes:"
        // otherwise.
        StringBuilder sb = new StringBuilder(isFailOnDelete() ? "Changes in case of success:\n" : "Changes:\n");
        sb.append("\tDeleted elements:\n");
        // Each map prints with its own toString, for example {db1=[a, b]}, and an empty map prints
        // as {}.
        sb.append("\t\tassociations: "          ).append(this.associations           ).append('\n');
        sb.append("\t\tdatasources: "           ).append(this.datasources            ).append('\n');
        sb.append("\t\twrappers: "              ).append(this.wrappers               ).append('\n');
        sb.append("\t\tviews: "                 ).append(this.views                  ).append('\n');
        sb.append("\t\ttypes: "                 ).append(this.types                  ).append('\n');
        sb.append("\t\tusers: "                 ).append(this.users                  ).append('\n');
        sb.append("\t\tprocedures: "            ).append(this.procedures             ).append('\n');
        sb.append("\t\twidgets: "               ).append(this.widgets                ).append('\n');
        sb.append("\t\tweb services: "          ).append(this.webServices            ).append('\n');
        sb.append("\t\tfolders: "               ).append(this.folders                ).append('\n');
        sb.append("\t\tjmslisteners: "          ).append(this.jmsListeners           ).append('\n');
        sb.append("\t\tkafkalisteners: "          ).append(this.kafkaListeners           ).append('\n');
        // Tags and policies are printed only when present, whereas the maps above are always
        // printed.
        if (!this.tags.isEmpty()) {
        	sb.append("\t\ttags: "                   ).append(this.tags                   ).append('\n');
        }
        if (!this.policies.isEmpty()) {
            sb.append("\t\tpolicies: "                   ).append(this.policies                   ).append('\n');
        }
        if (this.policiesNotPrivileged) {
            sb.append("\t\tthere are policies to delete without privileges"  ).append('\n');
        }
        // These lines use one tab, so each starts its own section instead of falling under
        // "Deleted elements".
        sb.append("\tNot implemented interfaces: "  ).append(this.interfaceViews                     ).append('\n');
        sb.append("\t\tdependent views: "          ).append(this.viewsDependingOnInterface          ).append('\n');
        sb.append("\t\tdependent web services: "   ).append(this.webServicesDependingOnInterface   ).append('\n');
        sb.append("\t\tdependent widgets: "        ).append(this.widgetsDependingOnInterface        ).append('\n');
        sb.append("\tViews with droppable remote tables: ").append(this.viewsWithDroppableRemoteTables).append('\n');
        sb.append("\tInvalidated summary views: "    ).append(this.invalidatedSummaryViews            ).append('\n');
        // Printed only when there are entries, unlike the droppable-remote-table and summary-view
        // lines above.
        if (!this.viewsWithUnassignedTags.isEmpty()) {
        	sb.append("\tViews with unassigned tags: "    ).append(this.viewsWithUnassignedTags            ).append('\n');
        }
        if (this.viewsWithUnassignedTagsNotPrivileged) {
        	sb.append("\tThere are views with unassigned tags without privileges "   ).append('\n');
        }
        return sb.toString();
    }
}
