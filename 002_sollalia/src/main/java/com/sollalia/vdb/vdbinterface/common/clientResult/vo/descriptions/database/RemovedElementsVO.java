package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 *
 *  Value Object containing the names of all the removed elements, grouped by database.
 *
 */
public class RemovedElementsVO extends VDBObject {

    protected static final long serialVersionUID = 3256446884796314936L;

    /**
     * Each map is keyed by database name and keeps databases in the order first seen. A null
     * database name is stored under anonymousDbName. The flat getters concatenate these
     * per-database entries in that order.
     */
    private Map<String, List<String>> associationNames;
    private Map<String, List<String>> dataSourceNames;
    private Map<String, List<String>> wrapperNames;

    private Map<String, List<String>> viewNames;

    private Map<String, List<String>> typeNames;
    private Map<String, List<String>> userNames;
    private Map<String, List<String>> storedProcedureNames;
    private Map<String, Map<String, List<String>>> webServiceNames;
    private Map<String, List<String>> widgetNames;
    private Map<String, List<String>> folderPaths;
    private Map<String, List<String>> interfaceViews;

    private boolean failOnDelete = false;
    private Map<String, List<String>> viewsDependingOnInterface;
    private Map<String, Map<String, List<String>>> webServicesDependingOnInterface;
    private Map<String, List<String>> widgetsDependingOnInterface;
    private Map<String, List<String>> jmsListenerNames;
    

    // Elements without a database name are grouped under anonymousDbName
    private boolean anonymousDB = false;
    /**
     * Shared by all instances. The add methods file entries under this key but never set
     * anonymousDB; that flag changes only through setAnonymousDB.
     */
    private static String anonymousDbName = "_anonymousDB";

    /**
     * Default constructor.
     */
    public RemovedElementsVO() {
    	// LinkedHashMap keeps databases in insertion order, which fixes the order of the flattened
    	// lists and merged maps returned by the getters.
    	this.associationNames = new LinkedHashMap<String, List<String>>();
        this.dataSourceNames = new LinkedHashMap<String, List<String>>();
        this.wrapperNames = new LinkedHashMap<String, List<String>>();
        this.viewNames = new LinkedHashMap<String, List<String>>();
        this.typeNames = new LinkedHashMap<String, List<String>>();
        this.storedProcedureNames= new LinkedHashMap<String, List<String>>();
        this.userNames = new LinkedHashMap<String, List<String>>();
        this.webServiceNames= new LinkedHashMap<String, Map<String, List<String>>>();
        this.widgetNames= new LinkedHashMap<String, List<String>>();
        this.folderPaths= new LinkedHashMap<String, List<String>>();
        this.interfaceViews= new LinkedHashMap<String, List<String>>();

        this.viewsDependingOnInterface= new LinkedHashMap<String, List<String>>();
        this.webServicesDependingOnInterface=  new LinkedHashMap<String, Map<String, List<String>>>();
        this.widgetsDependingOnInterface=  new LinkedHashMap<String, List<String>>();
        this.jmsListenerNames= new LinkedHashMap<String, List<String>>();
        this.anonymousDB=false;

    }

    /**
     * Replaces any list already held under the anonymous key instead of appending to it. It stores
     * the caller's list itself, not a copy, so later changes to that list show up here.
     */
    public void addAllAssociationNames(List<String> associationNames) {
    	this.associationNames.put(anonymousDbName, associationNames);
    }

    /**
     * A null database name files the entry under anonymousDbName. Duplicates are kept, so a name
     * added twice appears twice. The other single-name add methods follow the same rule.
     */
    public void addAssociationName(String dbName, String associationName) {
        this.getOrCreateList(dbName!=null?dbName:anonymousDbName, associationNames).add(associationName);
    }

    public void addJmsListenerName(String dbName, String listener) {
        this.getOrCreateList(dbName!=null?dbName:anonymousDbName, jmsListenerNames).add(listener);
    }

    public void addDataSourceName(String dbName, String datasource) {
        this.getOrCreateList(dbName!=null?dbName:anonymousDbName, dataSourceNames).add(datasource);
    }

    public void addWrapperName(String dbName, String wrapper) {
        this.getOrCreateList(dbName!=null?dbName:anonymousDbName, wrapperNames).add(wrapper);
    }

    public void addViewName(String dbName, String view) {
        this.getOrCreateList(dbName!=null?dbName:anonymousDbName, viewNames).add(view);
    }

    public void addTypeName(String dbName, String complexType) {
        this.getOrCreateList(dbName!=null?dbName:anonymousDbName, typeNames).add(complexType);
    }

    public void addStoredProcedureName(String dbName, String procedureName) {
        this.getOrCreateList(dbName!=null?dbName:anonymousDbName, storedProcedureNames).add(procedureName);
    }

    public void addUserName(String dbName, String user) {
        this.getOrCreateList(dbName!=null?dbName:anonymousDbName, userNames).add(user);
    }

    /**
     * Puts an empty operation list, replacing any operations already recorded for this web service
     * in that database.
     */
    public void addWebServiceName(String dbName, String webservice) {
        this.getOrCreateMap(dbName!=null?dbName:anonymousDbName, webServiceNames).put(webservice, new LinkedList<String>());
    }

    /**
     * Operations are kept unique per web service: adding op1 twice for ws1 leaves ws1=[op1].
     */
    public void addWebServiceName(String dbName, String webservice, String operation) {
        List<String> operations= this.getOrCreateMap(dbName!=null?dbName:anonymousDbName, webServiceNames).get(webservice);
        if (operations==null){
            operations= new ArrayList<String>();
        }
        if (!operations.contains(operation)){
              operations.add(operation);
        }
        // This put is required when the list was just created. For an existing list it stores the
        // same reference again.
        this.getOrCreateMap(dbName!=null?dbName:anonymousDbName, webServiceNames).put(webservice, operations);
    }

    public void addWidgetName(String dbName, String widget) {
        this.getOrCreateList(dbName!=null?dbName:anonymousDbName, widgetNames).add(widget);
    }

    public void addFolderPath(String dbName, String folderPath) {
        this.getOrCreateList(dbName!=null?dbName:anonymousDbName, folderPaths).add(folderPath);
    }

    public void addInterfaceView(String dbName, String interfaceView) {
        this.getOrCreateList(dbName!=null?dbName:anonymousDbName, interfaceViews).add(interfaceView);
    }

    public void addViewDependingOnInterface(String dbName, String viewDependingOnInterface) {
        this.getOrCreateList(dbName!=null?dbName:anonymousDbName, viewsDependingOnInterface).add(viewDependingOnInterface);
    }

    public void addWebServiceDependingOnInterface(String dbName, String webServiceDependingOnInterface) {
        // Stores null as the operation list, replacing any operations already recorded. Readers of
        // the map must accept a null value until an operation name is added for this service.
        this.getOrCreateMap(dbName!=null?dbName:anonymousDbName, webServicesDependingOnInterface).put(webServiceDependingOnInterface, null);
    }

    /**
     * A service first registered with a null list gets a new list here.
     */
    public void addWebServiceDependingOnInterfaceOpName(String dbName, String webserviceName,String opName) {
        List<String> ops= this.getOrCreateMap(dbName!=null?dbName:anonymousDbName, webServicesDependingOnInterface).get(webserviceName);
        if (ops==null){
            ops= new ArrayList<String>();
        }
        if (!ops.contains(opName)){
            ops.add(opName);
        }
        this.getOrCreateMap(dbName!=null?dbName:anonymousDbName, webServicesDependingOnInterface).put(webserviceName, ops);
    }

    public void addWidgetsDependingOnInterface(String dbName, String widgetsDependingOnInterface) {
        this.getOrCreateList(dbName!=null?dbName:anonymousDbName, this.widgetsDependingOnInterface).add(widgetsDependingOnInterface);
    }

    /**
     *
     * @return a List of all the association names in the wrappers that have been removed.
     */
    public List<String> getAssociationNames() {
        // Returns a new flat list in database order with duplicates kept: {db1=[a, b], db2=[a]}
        // gives [a, b, a].
        return collectNames(associationNames);
    }

    /**
     *
     * @return a Map< databaseName, associationNames > with all the association names grouped by original database.
     */
    public Map<String,List<String>> getAssociationNamesMap(){
        // Returns the live map, so changes made by the caller alter this object.
        return this.associationNames;
    }

    /**
     *
     * @return a List of all the listener names in the datasource jms that have been removed.
     */
    public List<String> getJmsListenerNames() {
        return collectNames(jmsListenerNames);
    }
    /**
     *
     * @return a Map< databaseName, jmsListenerNames > with all the listener names grouped by original database.
     */
    public Map<String,List<String>> getJmsListenerNamesMap(){
        return this.jmsListenerNames;
    }
    /**
     *
     * @return a List of all the datasource names that have been removed.
     */
    public List<String> getDataSourceNames() {
        return collectNames(dataSourceNames);
    }

    /**
     *
     * @return a Map< databaseName, dataSourceNames > with all the dataSource names grouped by original database.
     */
    public Map<String,List<String>> getDataSourceNamesMap(){
        return this.dataSourceNames;
    }

    /**
     *
     * @return a List of all the wrapper names that have been removed.
     */
    public List<String> getWrapperNames() {
        return collectNames(wrapperNames);
    }


    /**
     *
     * @return a Map< databaseName, wrapperNames > with all the wrapper names grouped by original database.
     */
    public Map<String,List<String>> getWrapperNamesMap(){
        return this.wrapperNames;
    }

    /**
     *
     * @return a List of all the view names that have been removed.
     */
    public List<String> getViewNames() {
        return collectNames(viewNames);
    }

    /**
     *
     * @return a Map< databaseName, viewNames > with all the view names grouped by original database.
     */
    public Map<String,List<String>> getViewNamesMap(){
        return this.viewNames;
    }


    /**
     *
     * @return a List of all the types names that have been removed.
     */
    public List<String> getTypeNames() {
        return collectNames(typeNames);
    }

    /**
     *
     * @return a Map< databaseName, typeNames > with all the type names grouped by original database.
     */
    public Map<String,List<String>> getTypeNamesMap(){
        return this.typeNames;
    }

    /**
     *
     * @return a List of all the users names that have been removed.
     */
    public List<String> getUserNames() {
        return collectNames(userNames);
    }

    /**
     *
     * @return a Map< databaseName, userNames > with all the users names grouped by original database.
     */
    public Map<String,List<String>> getUserNamesMap(){
        return this.userNames;
    }


    /**
     *
     * @return a List of all the procedures names that have been removed.
     */
    public List<String> getStoredProcedureNames(){
        return collectNames(storedProcedureNames);
    }

    /**
     *
     * @return a Map< databaseName, procedureNames > with all the stored procedure names grouped by original database.
    */
    public Map<String,List<String>> getStoredProcedureNamesMap(){
        return this.storedProcedureNames;
    }

    /**
     *
     * @return a List of all the widget names that have been removed.
     */
    public List<String> getWidgetNames(){
        return collectNames(widgetNames);
    }

    /**
     *
     * @return a Map< databaseName, widgetNames > with all the widget names grouped by original database.
    */
    public Map<String,List<String>> getWidgetNamesMap(){
        return this.widgetNames;
    }

    /**
     *
     * @return a Map< webServiceName, operations > of all the web services that have been removed.
     */
    public Map<String,List<String>>  getWebServiceNames(){
        // Merges web services from all databases by name. If two databases hold the same web
        // service name, the later database's operations win.
        return collectMaps(webServiceNames);
    }

    /**
     *
     * @return a Map< databaseName, webServiceNamesMap> with all the webservices names grouped by original database.
    */
    public Map<String, Map<String, List<String>>> getWebServiceNamesMap(){
        return this.webServiceNames;
    }

    /**
     *
     * @return a List of all the folderPaths that have been removed.
     */
    public List<String> getFolderPaths(){
        return collectNames(folderPaths);
    }

    /**
     *
     * @return a Map< databaseName, folderPaths > with all the folder names grouped by original database.
    */
    public Map<String,List<String>> getFolderPathsMap(){
        return this.folderPaths;
    }

    public List<String> getInterfaceViews(){
        return collectNames(interfaceViews);
    }

    public Map<String,List<String>> getInterfaceViewsMap(){
        return this.interfaceViews;
    }

    public List<String> getViewsDependingOnInterface(){
        return collectNames(viewsDependingOnInterface);
    }

    public Map<String,List<String>> getViewsDependingOnInterfaceMap(){
        return this.viewsDependingOnInterface;
    }

    public Map<String,List<String>>  getWebServicesDependingOnInterface(){
        return collectMaps(webServicesDependingOnInterface);
    }

    public Map<String,Map<String, List<String>>> getWebServicesDependingOnInterfaceMap(){
        return this.webServicesDependingOnInterface;
    }

    public List<String> getWidgetsDependingOnInterface(){
        return collectNames(widgetsDependingOnInterface);
    }

    public Map<String,List<String>> getWidgetsDependingOnInterfaceMap(){
        return this.widgetsDependingOnInterface;
    }
    /**
     *
     * @return true if no element has been deleted. false on the other hand.
     */
    public boolean isEmpty() {

        // Each call flattens every group into new collections. Association names are not
        // consulted. A web service with no operations still makes the result false, because the
        // merged map is then non-empty.
        return
        getDataSourceNames().isEmpty()
        && getWrapperNames().isEmpty()
        && getViewNames().isEmpty()
        && getTypeNames().isEmpty()
        && getStoredProcedureNames().isEmpty()
        && getUserNames().isEmpty()
        && getWidgetNames().isEmpty()
        && getWebServiceNames().isEmpty()
        && getFolderPaths().isEmpty()
        && getInterfaceViews().isEmpty()
        && getViewsDependingOnInterface().isEmpty()
        && getWebServicesDependingOnInterface().isEmpty()
        && getWidgetsDependingOnInterface().isEmpty()
        && getJmsListenerNames().isEmpty();

    }

    /**
     * @return indicates if the elements were not deleted
     */
    public boolean isFailOnDelete() {
        // Within this class the flag only changes the wording of toString.
        return failOnDelete;
    }
    /**
     * sets value to failOnDelete
     * @param failOnDelete
     */
    public void setFailOnDelete(boolean failOnDelete) {
        this.failOnDelete = failOnDelete;
    }

    public boolean isAnonymousDB() {
        return anonymousDB;
    }

    public void setAnonymousDB(boolean anonymousDB) {
        this.anonymousDB = anonymousDB;
    }

    /**
     * Creates and registers the list on first use, so callers can append to the result directly.
     */
    private List<String> getOrCreateList(String s, Map<String, List<String>> map){
        List<String> list= map.get(s);
        if (list==null){
            list= new LinkedList<String>();
            map.put(s, list);
        }
        return list;
    }

    private Map<String, List<String>> getOrCreateMap(String s, Map<String, Map<String, List<String>>> map){
        Map<String, List<String>> list= map.get(s);
        if (list==null){
            list= new LinkedHashMap<String, List<String>>();
            map.put(s, list);
        }
        return list;
    }

    /**
     * Returns null only for a null map. Otherwise it returns a new list, which may be empty.
     */
    private List<String> collectNames(Map<String, List<String>> map){
        if (map==null){
            return null;
        }
        List<String> allElements= new LinkedList<String>();
        Iterator<Entry<String, List<String>>> it= map.entrySet().iterator();
        while(it.hasNext()){
            allElements.addAll(it.next().getValue());
        }
        return allElements;
    }

    /**
     * putAll overwrites equal keys: {db1={ws=[a]}, db2={ws=[b]}} gives {ws=[b]}. The operation
     * lists are the same objects held in the per-database maps.
     */
    private Map<String,List<String>> collectMaps(Map<String, Map<String, List<String>>> map){
        if (map==null){
            return null;
        }
        Map<String,List<String>> allWebMap= new LinkedHashMap<String,List<String>>();
        Iterator<Entry<String, Map<String, List<String>>>> it= map.entrySet().iterator();
        while(it.hasNext()){
            allWebMap.putAll(it.next().getValue());
        }
        return allWebMap;
    }

    @Override
    public String toString() {
        // With failOnDelete set, the header reads "Elements not deleted:".
        String s = "";
        if (this.isFailOnDelete()) {
            s += "not";
        }
        String ret = "Elements " + s + " deleted: \n";
        ret += "\tassociations: " + this.associationNames + "\n";
        ret += "\tdatasources: " + this.dataSourceNames + "\n";
        ret += "\twrappers: " + this.wrapperNames + "\n";
        ret += "\tviews: " + this.viewNames + "\n";
        ret += "\ttypes: " + this.typeNames + "\n";
        ret += "\tusers: " + this.userNames + "\n";
        ret += "\tprocedures: " + this.storedProcedureNames + "\n";
        ret += "\twidgets: " + this.widgetNames + "\n";
        ret += "\tweb services: " + this.webServiceNames + "\n";
        ret += "\tfolders: " + this.folderPaths + "\n";
        ret += "\tinterfaceViews: " + this.interfaceViews + "\n";
        ret += "\tviewsDependingOnInterface: " + this.viewsDependingOnInterface + "\n";
        ret += "\twebServicesDependingOnInterface: " + this.webServicesDependingOnInterface + "\n";
        ret += "\twidgetsDependingOnInterface: " + this.widgetsDependingOnInterface + "\n";
        ret += "\tjmslisteners: " + this.jmsListenerNames + "\n";
        return ret;
    }
}
