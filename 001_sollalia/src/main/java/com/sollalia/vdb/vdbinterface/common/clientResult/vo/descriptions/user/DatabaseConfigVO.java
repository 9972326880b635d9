/*
 * Holds one user's or role's privileges on a database, for transfer to clients. Thirteen boolean
 * flags hold the database-level grants, and a three-state file flag can also be undefined.
 * Separate maps, keyed by element name, hold the settings for data sources (grouped first by
 * subtype), views, stored procedures, web services and widgets. copy builds an independent
 * instance: the flags are copied by value, and every map is rebuilt into a new TreeMap through
 * CloneUtils.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user;

import com.sollalia.util.clone.CloneUtils;
import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.DataSourceConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.StoredProcedureConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.ViewConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.WebServiceConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.WidgetConfigVO;

import java.util.Map;
import java.util.TreeMap;

/**
 * Privileges of a user or role on one database (named as the database): the database-level
 * privileges and the privileges on its data sources, views, stored procedures, web services and
 * widgets. The file privilege is undefined (null) unless granted or denied.
 */
public class DatabaseConfigVO extends VDBObject implements ICloneable<DatabaseConfigVO> {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive flags, so a privilege that was never set reads as false.
     */
    private boolean connect;
    private boolean create;
    private boolean createDataSource;
    private boolean createDataService;
    private boolean createView;
    private boolean createFolder;
    private boolean write;
    private boolean insert;
    private boolean update;
    private boolean delete;
    private boolean execute;
    private boolean metadata;
    private boolean admin;
    /**
     * Three states: TRUE means granted, FALSE means denied, and null means undefined.
     * isFilePrivilege returns the raw value, and isFilePrivilegeWithDefault turns null into false.
     */
    private Boolean file;

    /**
     * Two levels of maps: the outer key is the data source subtype, and the inner key is the data
     * source name. copy rebuilds both levels.
     */
    private Map<String, Map<String, DataSourceConfigVO>> dataSourceConfigsBySubType; // type -> (data source -> config)
    private Map<String, ViewConfigVO> viewConfigs;
    private Map<String, StoredProcedureConfigVO> storedProcedureConfigs;
    private Map<String, WebServiceConfigVO> webServiceConfigsMap;
    private Map<String, WidgetConfigVO> widgetConfigsMap;

    public boolean isConnectPrivilege() {
        return connect;
    }

    public boolean isCreatePrivilege() {
        return create;
    }

    public boolean isCreateDataSource() {
        return createDataSource;
    }

    public boolean isCreateDataService() {
        return createDataService;
    }

    public boolean isCreateView() {
        return createView;
    }

    public boolean isCreateFolder() {
        return createFolder;
    }

    /**
     * READ is the former name of the EXECUTE privilege.
     */
    public boolean isReadPrivilege() {
        // Reads the same field as isExecutePrivilege, so the two getters always agree.
        return execute;
    }

    public boolean isWritePrivilege() {
        return write;
    }

    public boolean isInsertPrivilege() {
        return insert;
    }

    public boolean isUpdatePrivilege() {
        return update;
    }

    public boolean isDeletePrivilege() {
        return delete;
    }

    public boolean isExecutePrivilege() {
        return execute;
    }

    public boolean isMetadataPrivilege() {
        return metadata;
    }

    public boolean isAdminPrivilege() {
        return admin;
    }

    public Boolean isFilePrivilege() {
        return file;
    }

    /**
     * @return the file privilege, false when it is undefined
     */
    public boolean isFilePrivilegeWithDefault() {
        // Written as Boolean.TRUE.equals(file) so that a null file needs no unboxing. Null gives
        // false, FALSE gives false, and only TRUE gives true.
        return Boolean.TRUE.equals(file);
    }

    public Map<String, Map<String, DataSourceConfigVO>> getDataSourceConfigsBySubType() {
        return dataSourceConfigsBySubType;
    }

    public Map<String, ViewConfigVO> getViewConfigs() {
        return viewConfigs;
    }

    public Map<String, StoredProcedureConfigVO> getStoredProcedureConfigs() {
        return storedProcedureConfigs;
    }

    public Map<String, WebServiceConfigVO> getWebServiceConfigsMap() {
        return webServiceConfigsMap;
    }

    public Map<String, WidgetConfigVO> getWidgetConfigsMap() {
        return widgetConfigsMap;
    }

    /**
     * The copy holds copies of every element configuration.
     */
    @Override
    public DatabaseConfigVO copy() {
        final DatabaseConfigVO copy = new DatabaseConfigVO();
        // Copies the inherited state first, before the fields this class declares.
        copyProperties(copy);
        copy.connect = this.connect;
        copy.create = this.create;
        copy.createDataSource = this.createDataSource;
        copy.createDataService = this.createDataService;
        copy.createView = this.createView;
        copy.createFolder = this.createFolder;
        copy.write = this.write;
        copy.insert = this.insert;
        copy.update = this.update;
        copy.delete = this.delete;
        copy.execute = this.execute;
        copy.metadata = this.metadata;
        copy.admin = this.admin;
        // Boolean is immutable, so sharing the reference is enough, and an undefined (null) file
        // stays null in the copy.
        copy.file = this.file;
        // A null outer map stays null in the copy instead of becoming an empty map.
        if (this.dataSourceConfigsBySubType != null) {
            // The outer map is rebuilt as a TreeMap, so the copy iterates subtypes in key order
            // whatever map type the source used. For example, source keys "odbc" and "jdbc" in a
            // HashMap come back as "jdbc" then "odbc". A TreeMap with natural ordering throws
            // NullPointerException on a null key.
            copy.dataSourceConfigsBySubType = new TreeMap<String, Map<String, DataSourceConfigVO>>();
            for (final Map.Entry<String, Map<String, DataSourceConfigVO>> entry : this.dataSourceConfigsBySubType.entrySet()) {
                // Each inner map is handed to CloneUtils.cloneMap with a fresh TreeMap as its
                // target, so the copy does not share inner maps with this object.
                copy.dataSourceConfigsBySubType.put(entry.getKey(),
                        CloneUtils.cloneMap(entry.getValue(), new TreeMap<String, DataSourceConfigVO>()));
            }
        }
        // The four element maps use the same pattern, each with its own new TreeMap target, so the
        // copy's maps are sorted by element name.
        copy.viewConfigs = CloneUtils.cloneMap(this.viewConfigs, new TreeMap<String, ViewConfigVO>());
        copy.storedProcedureConfigs = CloneUtils.cloneMap(this.storedProcedureConfigs, new TreeMap<String, StoredProcedureConfigVO>());
        copy.webServiceConfigsMap = CloneUtils.cloneMap(this.webServiceConfigsMap, new TreeMap<String, WebServiceConfigVO>());
        copy.widgetConfigsMap = CloneUtils.cloneMap(this.widgetConfigsMap, new TreeMap<String, WidgetConfigVO>());
        return copy;
    }
}
