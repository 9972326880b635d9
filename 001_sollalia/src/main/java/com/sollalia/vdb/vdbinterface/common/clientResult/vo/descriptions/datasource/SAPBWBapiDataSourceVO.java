/*
 * SAP BW BAPI data source settings on top of the shared BAPI fields: connection type, block size,
 * and adapter name and version. The host setters also pick the connection type, so whichever of
 * the two received a non-empty value last decides it. toString lists the settings but masks the
 * password.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

public class SAPBWBapiDataSourceVO extends BapiDataSourceVO {

    protected static final long serialVersionUID = 6593095397210608647L;

    public enum ConnectionType {
        DIRECT, LOGON_LOAD_BALANCED
    }

    /**
     * Starts as DIRECT. blockSize starts at 0 and the adapter fields at null.
     */
    protected ConnectionType connType = ConnectionType.DIRECT;
    protected long blockSize;
    protected String adapterName = null;
    protected String adapterVersion = null;

    /**
     * @return the connType
     */
    public ConnectionType getConnType() {

        return this.connType;
    }

    /**
     * @return the blockSize
     */
    public long getBlockSize() {

        return this.blockSize;
    }

    /**
     * @param blockSize
     *            the blockSize to set
     */
    public void setBlockSize(long blockSize) {

        this.blockSize = blockSize;
    }

    /**
     * @param connType
     *            the connType to set
     */
    public void setConnType(ConnectionType connType) {

        this.connType = connType;
    }

    /**
     * A non-empty host switches the type to DIRECT; null or "" stores the host and leaves the type
     * unchanged.
     */
    @Override
    public void setHostName(String hostName) {

        if ((null != hostName) && !("".equals(hostName))) {
            this.connType = ConnectionType.DIRECT;
        }
        this.hostName = hostName;
    }

    /**
     * A non-empty message server host switches the type to LOGON_LOAD_BALANCED. For example,
     * calling setHostName("a") and then setMsgHostName("b") ends as LOGON_LOAD_BALANCED, and the
     * reverse order ends as DIRECT.
     */
    @Override
    public void setMsgHostName(String msgHostName) {

        if ((null != msgHostName) && !("".equals(msgHostName))) {
            this.connType = ConnectionType.LOGON_LOAD_BALANCED;
        }
        this.msgHostName = msgHostName;
    }

    public String getAdapterName() {

        return this.adapterName;
    }

    public void setAdapterName(String adapterName) {

        this.adapterName = adapterName;
    }

    public String getAdapterVersion() {

        return this.adapterVersion;
    }

    public void setAdapterVersion(String adapterVersion) {

        this.adapterVersion = adapterVersion;
    }

    /**
     * The password is replaced by a fixed mask; the other fields, including the pool settings, are
     * printed as stored.
     */
    @Override
    public String toString() {

        return "SAPBWBapiDataSourceVO [systemName=" + this.systemName + ", hostName=" + this.hostName + ", clientID="
                + this.clientID + ", systemNumber=" + this.systemNumber + ", userName=" + this.userName
                + ", userPassword=" + "********" + ", blockSize=" + this.blockSize + ", sapRouter=" + this.sapRouter
                + ", adapterName=" + this.adapterName + ", adapterVersion=" + this.adapterVersion + ", maxActive="
                + this.maxActive + ", maxIdle=" + this.maxIdle + ", maxWait=" + this.maxWait
                + ", minEvictableIdleTimeMillis=" + this.minEvictableIdleTimeMillis + ", timeBetweenEvictionRunsMillis="
                + this.timeBetweenEvictionRunsMillis + "]";
    }

}
