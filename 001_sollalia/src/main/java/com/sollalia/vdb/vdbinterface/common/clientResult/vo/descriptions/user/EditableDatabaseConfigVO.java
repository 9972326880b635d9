/*
 * Holds a database's privilege flags, each a nullable Boolean where null means not defined, plus
 * per-object privilege maps for data sources grouped by type, views, stored procedures, web
 * services and widgets. Getters and setters read and replace these fields directly. toString
 * renders them as a multi-line report, and copy builds a deep copy whose maps are new sorted
 * TreeMaps. copyDatabasePrivileges transfers only the flags. revokeSpecificPrivileges empties the
 * maps but keeps the flags, and isEmpty reports whether no flag is true and every map is null or
 * empty.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.EditableDataSourceConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.EditableStoredProcedureConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.EditableViewConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.EditableWebServiceConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.EditableWidgetConfigVO;

import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

/**
 * VO class that holds the editable privileges of a database.
 */
public class EditableDatabaseConfigVO extends VDBObject implements ICloneable<EditableDatabaseConfigVO>{

    /**
     * Identifies the serialized form of this class; keep it unchanged unless previously serialized
     * instances should stop deserializing.
     */
    protected static final long serialVersionUID = 1153081404124505767L;

    /**
     * Printed by toString in place of a flag whose value is null, so an undefined privilege reads
     * differently from an explicit false.
     */
    private static final String UNKNOWN = "unknown";

    /**
     * Indent prefix for each entry line in the per-object sections of toString.
     */
    private static final String START_DASH = "   - ";

    /**
     * Each flag has three states: TRUE grants, FALSE denies, and null leaves it undefined; isEmpty
     * treats null the same as FALSE.
     */
    private Boolean connect;
    private Boolean execute;
    private Boolean write;
    private Boolean insert;
    private Boolean delete;
    private Boolean update;
    private Boolean create;
    private Boolean createDataSource;
    private Boolean createDataService;
    private Boolean createView;
    private Boolean createFolder;
    private Boolean file;
    private Boolean admin;
    private Boolean metadata;

    /**
     * Two levels: the outer key is the data source type, and each inner map holds that type's data
     * source configs by name; toString prints both keys on each entry line.
     */
    private Map<String,Map<String,EditableDataSourceConfigVO>> dataSourceConfigsBySubType; //Map <type,Map<nameSubtype,dataSourceConfig>>
    private Map<String,EditableViewConfigVO> viewConfigs; //Map <nameView,config>
    private Map<String,EditableStoredProcedureConfigVO> procedureConfigs;   //Map <nameView,config>
    private Map<String, EditableWebServiceConfigVO> webServiceConfigsMap;  // Map <webServiceId, config>
    private Map<String, EditableWidgetConfigVO> widgetConfigsMap;  // Map <widgetId, config>

    /**
     * Leaves every flag and every map null until a setter or copy fills them.
     */
    public EditableDatabaseConfigVO() {
    }

    public Boolean getConnectPrivilege() {
        return connect;
    }

    public void setConnectPrivilege(Boolean connect) {
        this.connect = connect;
    }

    public Boolean getCreatePrivilege() {
        return create;
    }

    public void setCreatePrivilege(Boolean create) {
        this.create = create;
    }

    public Boolean getCreateDataSource() {
        return createDataSource;
    }

    public void setCreateDataSource(Boolean createDataSource) {
        this.createDataSource = createDataSource;
    }

    public Boolean getCreateDataService() {
        return createDataService;
    }

    public void setCreateDataService(Boolean createDataService) {
        this.createDataService = createDataService;
    }

    public Boolean getCreateView() {
        return createView;
    }

    public void setCreateView(Boolean createView) {
        this.createView = createView;
    }

    public Boolean getCreateFolder() {
        return createFolder;
    }

    public void setCreateFolder(Boolean createFolder) {
        this.createFolder = createFolder;
    }

    public Boolean getExecutePrivilege() {
        return execute;
    }

    public void setExecutePrivilege(Boolean execute) {
        this.execute = execute;
    }

    /**
     * Returns the live map, not a copy, so changes made through it alter this object; the setter
     * likewise stores the caller's map as given.
     */
    public Map<String, Map<String, EditableDataSourceConfigVO>> getDataSourceConfigsBySubType() {
        return dataSourceConfigsBySubType;
    }

    public void setDataSourceConfigsBySubType(Map<String, Map<String, EditableDataSourceConfigVO>> dataSourceConfigsBySubType) {
        this.dataSourceConfigsBySubType = dataSourceConfigsBySubType;
    }

    public Map<String, EditableViewConfigVO> getViewConfigs() {
        return viewConfigs;
    }

    public void setViewConfigs(Map<String, EditableViewConfigVO> viewConfigs) {
        this.viewConfigs = viewConfigs;
    }

    public Map<String, EditableStoredProcedureConfigVO> getStoredProcedureConfigs() {
        return procedureConfigs;
    }

    public void setStoredProcedureConfigs(Map<String, EditableStoredProcedureConfigVO> procedureConfigs) {
        this.procedureConfigs = procedureConfigs;
    }

    public Map<String, EditableWebServiceConfigVO> getWebServiceConfigsMap() {
        return webServiceConfigsMap;
    }

    public void setWebServiceConfigsMap(Map<String, EditableWebServiceConfigVO> webServiceConfigsMap) {
        this.webServiceConfigsMap = webServiceConfigsMap;
    }

    public Map<String, EditableWidgetConfigVO> getWidgetConfigsMap() {
        return widgetConfigsMap;
    }

    public void setWidgetConfigsMap(Map<String, EditableWidgetConfigVO> widgetConfigsMap) {
        this.widgetConfigsMap = widgetConfigsMap;
    }


    public Boolean getWritePrivilege() {
        return write;
    }

    public void setWritePrivilege(Boolean write) {
        this.write = write;
    }

    public Boolean getInsertPrivilege() {
        return insert;
    }

    public void setInsertPrivilege(Boolean insert) {
        this.insert = insert;
    }

    public Boolean getDeletePrivilege() {
        return delete;
    }

    public void setDeletePrivilege(Boolean delete) {
        this.delete = delete;
    }

    public Boolean getUpdatePrivilege() {
        return update;
    }

    public void setUpdatePrivilege(Boolean update) {
        this.update = update;
    }

    public Boolean getFilePrivilege() {
        return file;
    }

    /**
     * File privilege getter that defaults to false when the File privilege is not defined
     *
     * @return the value of the File privilege if it is defined or false if it is not defined
     */
    public boolean isFilePrivilegeWithDefault() {
        // Unboxes safely: a null flag yields false instead of throwing a NullPointerException.
        return null != this.file ? this.file : false;
    }

    public void setFilePrivilege(Boolean file) {
        this.file = file;
    }

    /**
     * Returns a Boolean that may be null, so callers must check for null before unboxing, as
     * toString does.
     */
    public Boolean isAdminPrivilege() {
        return admin;
    }

    public void setAdminPrivilege(Boolean admin) {
        this.admin = admin;
    }

    public Boolean getMetadataPrivilege() {
        return metadata;
    }

    public void setMetadataPrivilege(Boolean metadata) {
        this.metadata = metadata;
    }

    /**
     * Builds a flag line followed by five sections, each either headed by its label with " (none)"
     * or listing one START_DASH line per entry.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // For example, connect TRUE appends " CONNECT: true", and connect null appends " CONNECT:
        // unknown".
        sb.append(" CONNECT: ").append(this.connect != null ? this.connect.toString() : UNKNOWN);
        sb.append(" CREATE: ").append(this.create != null ? this.create.toString() : UNKNOWN);
        sb.append(" CREATE DATA SOURCE: ").append(this.createDataSource != null ? this.createDataSource.toString() : UNKNOWN);
        sb.append(" CREATE DATA SERVICE: ").append(this.createDataService != null ? this.createDataService.toString() : UNKNOWN);
        sb.append(" CREATE VIEW: ").append(this.createView != null ? this.createView.toString() : UNKNOWN);
        sb.append(" CREATE FOLDER: ").append(this.createFolder != null ? this.createFolder.toString() : UNKNOWN);

        sb.append(" METADATA: ").append(this.metadata != null ? this.metadata.toString() : UNKNOWN);

        sb.append(" EXECUTE: ").append(this.execute != null ? this.execute.toString() : UNKNOWN);

        sb.append(" WRITE: ").append(this.write != null ? this.write.toString() : UNKNOWN);
        sb.append(" INSERT: ").append(this.insert != null ? this.insert.toString() : UNKNOWN);
        sb.append(" UPDATE: ").append(this.update != null ? this.update.toString() : UNKNOWN);
        sb.append(" DELETE: ").append(this.delete != null ? this.delete.toString() : UNKNOWN);


        // Unlike the other flags, FILE is left out entirely when null instead of printing UNKNOWN.
        if (this.getFilePrivilege() != null) {
            sb.append(" FILE: ").append(this.getFilePrivilege());
        }

        // The admin check also ends the flag line: only an admin value of TRUE prints " ADMIN:
        // true", while FALSE or null prints just the newline.
        if (this.isAdminPrivilege() != null && this.isAdminPrivilege()) {
            sb.append(" ADMIN: true \n");
        }
        else {
            sb.append("\n");
        }

        sb.append("   data source privileges:");

        // MapUtils.isEmpty is true for both a null map and an empty one, so either case prints "
        // (none)".
        if (MapUtils.isEmpty(this.dataSourceConfigsBySubType)) {
            sb.append(" (none)").append("\n");
        }
        else {
            // Only this section puts a newline after its header, so its entries start on their own
            // lines.
            sb.append("\n");
            StringBuilder sbTemp = new StringBuilder();
            if (this.dataSourceConfigsBySubType != null) {
                for (String sType : this.getDataSourceConfigsBySubType().keySet()) {
                    // A type whose inner map is null is skipped silently and produces no lines.
                    Map<String, EditableDataSourceConfigVO> subtypeDataSourcesList = this.getDataSourceConfigsBySubType().get(sType);

                    if (subtypeDataSourcesList != null) {
                        for (Map.Entry<String, EditableDataSourceConfigVO> dataSourceEntry : subtypeDataSourcesList.entrySet()) {

                            String dataSourceName = dataSourceEntry.getKey();

                            sbTemp.append(START_DASH);
                            sbTemp.append(sType);
                            sbTemp.append(" ");
                            sbTemp.append(dataSourceName);
                            sbTemp.append(" ");
                            // The value is appended through its own toString, so the output nests
                            // the data source config's rendering, and a null value prints as
                            // "null".
                            sbTemp.append(subtypeDataSourcesList.get(dataSourceName));
                            sbTemp.append("\n");
                        }
                    }
                }
            }
            sb.append(sbTemp);
        }

        sb.append("   view privileges:");
        if (MapUtils.isEmpty(this.viewConfigs)) {
            sb.append(" (none)").append("\n");
        }
        else {
            // No newline follows this header, so the first view entry continues on the same line
            // as "view privileges:"; the three sections below behave the same way.
            StringBuilder sbTemp = new StringBuilder();
            if (this.viewConfigs != null) {
                for (String nView : this.getViewConfigs().keySet()) {
                    sbTemp.append(START_DASH);
                    sbTemp.append(nView);
                    sbTemp.append(" ");
                    sbTemp.append(this.getViewConfigs().get(nView));
                    sbTemp.append("\n");
                }
            }
            sb.append(sbTemp);
        }

        sb.append("   stored procedure privileges:");
        if (MapUtils.isEmpty(this.procedureConfigs)) {
            sb.append(" (none)").append("\n");
        }
        else {
            StringBuilder sbTemp = new StringBuilder();
            if (this.procedureConfigs != null) {
                for (String nView : this.getStoredProcedureConfigs().keySet()) {
                    sbTemp.append(START_DASH);
                    sbTemp.append(nView);
                    sbTemp.append(" ");
                    sbTemp.append(this.getStoredProcedureConfigs().get(nView));
                    sbTemp.append("\n");
                }
            }
            sb.append(sbTemp);
        }

        sb.append("   web service privileges:");
        if (MapUtils.isEmpty(this.webServiceConfigsMap)) {
            sb.append(" (none)").append("\n");
        }
        else {
            StringBuilder sbTemp = new StringBuilder();
            if (this.webServiceConfigsMap != null) {
                for (String wsPropertiesName : this.getWebServiceConfigsMap().keySet()) {
                    sbTemp.append(START_DASH);
                    sbTemp.append(wsPropertiesName);
                    sbTemp.append(" ");
                    sbTemp.append(this.getWebServiceConfigsMap().get(wsPropertiesName));
                    sbTemp.append("\n");
                }
            }
            sb.append(sbTemp);
        }

        sb.append("   widget privileges:");
        if (MapUtils.isEmpty(this.widgetConfigsMap)) {
            sb.append(" (none)").append("\n");
        }
        else {
            StringBuilder sbTemp = new StringBuilder();
            if (this.widgetConfigsMap != null) {
                for (String wsPropertiesName : this.getWidgetConfigsMap().keySet()) {
                    sbTemp.append(START_DASH);
                    sbTemp.append(wsPropertiesName);
                    sbTemp.append(" ");
                    sbTemp.append(this.getWidgetConfigsMap().get(wsPropertiesName));
                    sbTemp.append("\n");
                }
            }
            sb.append(sbTemp);
        }

        return sb.toString();
    }


    /**
     * Writes all fourteen flags of this object into the given config and leaves its name and maps
     * untouched; copy uses it, and callers can use it to share flags without sharing per-object
     * privileges.
     */
    public void copyDatabasePrivileges(EditableDatabaseConfigVO config){
        config.setConnectPrivilege(this.getConnectPrivilege());
        config.setCreatePrivilege(this.getCreatePrivilege());
        config.setCreateDataSource(this.getCreateDataSource());
        config.setCreateDataService(this.getCreateDataService());
        config.setCreateView(this.getCreateView());
        config.setCreateFolder(this.getCreateFolder());

        config.setExecutePrivilege(this.getExecutePrivilege());


        config.setWritePrivilege(this.getWritePrivilege());
        config.setInsertPrivilege(this.getInsertPrivilege());
        config.setDeletePrivilege(this.getDeletePrivilege());
        config.setUpdatePrivilege(this.getUpdatePrivilege());

        config.setFilePrivilege(this.getFilePrivilege());

        config.setAdminPrivilege(this.isAdminPrivilege());

        config.setMetadataPrivilege(this.getMetadataPrivilege());
    }

    @Override
    public EditableDatabaseConfigVO copy() {
        final EditableDatabaseConfigVO config = new EditableDatabaseConfigVO();

        // The name comes from the inherited accessor, since copyDatabasePrivileges copies only the
        // flags.
        config.setName(this.getName());

        this.copyDatabasePrivileges(config);

        // A null source map becomes an empty TreeMap rather than null; isEmpty and toString treat
        // both alike, but getters on the copy never return null for the maps.
        final Map<String, Map<String, EditableDataSourceConfigVO>> dataSourceConfigsBySubTypeCopy = new TreeMap<String, Map<String, EditableDataSourceConfigVO>>();
        if (this.dataSourceConfigsBySubType != null) {
            for (final Entry<String, Map<String, EditableDataSourceConfigVO>> dataSourceConfigsBySubTypeEntry : this.dataSourceConfigsBySubType.entrySet()) {
                final String dataSourceConfigsBySubTypeKey = dataSourceConfigsBySubTypeEntry.getKey();
                // Each inner map is rebuilt as well, so adding or removing data sources in the
                // copy leaves the original's inner maps untouched.
                final Map<String, EditableDataSourceConfigVO> dataSourceSubTypes = new TreeMap<String, EditableDataSourceConfigVO>();
                for (final Entry<String, EditableDataSourceConfigVO> dataSourceSubTypesEntry : dataSourceConfigsBySubTypeEntry.getValue().entrySet()) {
                    final EditableDataSourceConfigVO dataSourceConfigValue = dataSourceSubTypesEntry.getValue();
                    // The value is copied too, so the result shares no config objects with the
                    // original.
                    dataSourceSubTypes.put(dataSourceSubTypesEntry.getKey(), dataSourceConfigValue.copy());
                }
                dataSourceConfigsBySubTypeCopy.put(dataSourceConfigsBySubTypeKey, dataSourceSubTypes);
            }
        }
        config.setDataSourceConfigsBySubType(dataSourceConfigsBySubTypeCopy);

        // TreeMap orders keys by their natural String order, so a copy made from a HashMap
        // iterates, and therefore prints, in sorted key order.
        final Map<String, EditableViewConfigVO> viewConfigsCopy = new TreeMap<String, EditableViewConfigVO>();
        if (this.viewConfigs != null) {
            for (final Entry<String, EditableViewConfigVO> viewConfigsEntry : this.viewConfigs.entrySet()) {
                viewConfigsCopy.put(viewConfigsEntry.getKey(), viewConfigsEntry.getValue().copy());
            }
        }
        config.setViewConfigs(viewConfigsCopy);

        final Map<String, EditableStoredProcedureConfigVO> procedureConfigsCopy = new TreeMap<String, EditableStoredProcedureConfigVO>();
        if (this.procedureConfigs != null) {
            for (final Entry<String, EditableStoredProcedureConfigVO> procedureConfigsEntry : this.procedureConfigs.entrySet()) {
                procedureConfigsCopy.put(procedureConfigsEntry.getKey(), procedureConfigsEntry.getValue().copy());
            }
        }
        config.setStoredProcedureConfigs(procedureConfigsCopy);

        final Map<String, EditableWebServiceConfigVO> webServiceConfigsMapCopy = new TreeMap<String, EditableWebServiceConfigVO>();
        if (this.webServiceConfigsMap != null) {
            for (final Entry<String, EditableWebServiceConfigVO> webServiceConfigsEntry : this.webServiceConfigsMap.entrySet()) {
                webServiceConfigsMapCopy.put(webServiceConfigsEntry.getKey(), webServiceConfigsEntry.getValue().copy());
            }
        }
        config.setWebServiceConfigsMap(webServiceConfigsMapCopy);

        final Map<String, EditableWidgetConfigVO> widgetConfigsMapCopy = new TreeMap<String, EditableWidgetConfigVO>();
        if (this.widgetConfigsMap != null) {
            for (final Entry<String, EditableWidgetConfigVO> widgetConfigsEntry : this.widgetConfigsMap.entrySet()) {
                widgetConfigsMapCopy.put(widgetConfigsEntry.getKey(), widgetConfigsEntry.getValue().copy());
            }
        }
        config.setWidgetConfigsMap(widgetConfigsMapCopy);

        return config;
    }

    /**
     * Revoke all specific privileges from this config. It won't modify the database privileges (connect, execute...)
     */
    public void revokeSpecificPrivileges() {
        // The maps are replaced with fresh ones rather than cleared, so any map obtained earlier
        // through a getter keeps its entries and no longer affects this object.
        this.setDataSourceConfigsBySubType(new TreeMap<String, Map<String, EditableDataSourceConfigVO>>());
        this.setViewConfigs(new TreeMap<String, EditableViewConfigVO>());
        this.setStoredProcedureConfigs(new TreeMap<String, EditableStoredProcedureConfigVO>());
        this.setWebServiceConfigsMap(new TreeMap<String, EditableWebServiceConfigVO>());
        this.setWidgetConfigsMap(new TreeMap<String, EditableWidgetConfigVO>());

    }

    /**
     * Check if this config has any privileges
     *
     * @return true if and only if this config doesn't have any privileges
     *
     */
    public boolean isEmpty() {
        // Uses Boolean.TRUE.equals so null flags count as not granted without unboxing. For
        // example, connect FALSE, every other flag null and every map empty or null gives true,
        // while a single view entry gives false. The file check is the same test written out.
        return  !Boolean.TRUE.equals(this.connect)
                && !Boolean.TRUE.equals(this.metadata)
                && !Boolean.TRUE.equals(this.execute)
                && !Boolean.TRUE.equals(this.write)
                && !Boolean.TRUE.equals(this.insert)
                && !Boolean.TRUE.equals(this.delete)
                && !Boolean.TRUE.equals(this.update)
                && !Boolean.TRUE.equals(this.create)
                && !Boolean.TRUE.equals(this.createDataSource)
                && !Boolean.TRUE.equals(this.createDataService)
                && !Boolean.TRUE.equals(this.createView)
                && !Boolean.TRUE.equals(this.createFolder)
                && !Boolean.TRUE.equals(this.admin)
                && (this.file == null || !this.file)
                && (MapUtils.isEmpty(this.dataSourceConfigsBySubType))
                && (MapUtils.isEmpty(this.viewConfigs))
                && (MapUtils.isEmpty(this.procedureConfigs))
                && (MapUtils.isEmpty(this.widgetConfigsMap))
                && (MapUtils.isEmpty(this.webServiceConfigsMap));
    }

}
