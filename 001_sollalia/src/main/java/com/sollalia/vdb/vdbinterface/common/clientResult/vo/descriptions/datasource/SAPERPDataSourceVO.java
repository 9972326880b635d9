/*
 * SAP ERP BAPI data source settings: a connection type, chosen by which host setter last got a
 * non-empty value, and a map of extra properties. toString prints the connection details and masks
 * the password.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import java.util.HashMap;

public class SAPERPDataSourceVO
        extends BapiDataSourceVO {

    protected static final long serialVersionUID = -1486758644230178538L;

    public enum ConnectionType {
        DIRECT, LOGON_LOAD_BALANCED
    }

    protected ConnectionType connType = ConnectionType.DIRECT;
    /**
     * Null until setProperties is called; the setter and getter share the caller's map with no
     * copy.
     */
    protected HashMap<String,String> properties;


    /**
     * A non-null, non-empty host selects DIRECT; an empty or null host only overwrites the
     * inherited field.
     */
    @Override
    public void setHostName(String hostName){
        if(null != hostName && !("".equals(hostName))){
            this.connType = ConnectionType.DIRECT;
        }
        this.hostName = hostName;
    }

    /**
     * A non-empty message host selects LOGON_LOAD_BALANCED, so the connection type follows
     * whichever setter last got a real value.
     */
    @Override
    public void setMsgHostName(String msgHostName){
        if(null != msgHostName && !("".equals(msgHostName))){
            this.connType = ConnectionType.LOGON_LOAD_BALANCED;
        }
        this.msgHostName = msgHostName;
    }

    public ConnectionType getConnType() {

        return this.connType;
    }

    public void setConnType(ConnectionType connType) {

        this.connType = connType;
    }

    public HashMap<String, String> getProperties() {
        return properties;
    }

    public void setProperties(HashMap<String, String> properties) {
        this.properties = properties;
    }
    /**
     * The password shows as a fixed mask; the properties map prints null when it was never set.
     */
    @Override
    public String toString() {

        return "SAPERPDatasourceVO [systemName=" + this.systemName + ", hostName=" + this.hostName + ", clientID="
                + this.clientID + ", systemNumber=" + this.systemNumber + ", userName=" + this.userName
                + ", userPassword=" + "********" + ", properties=" + this.properties + "]";
    }

}
