package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv.provider;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ProxyVO;

/**
 * Base for vault providers. Holds the settings shared by all providers: global connection sharing
 * and the proxy.
 */
public abstract class AbstractVaultProvider extends VDBObject implements VaultProviderVO {

    private static final long serialVersionUID = -7529034556439370653L;
    /**
     * This property controls whether the connection to the external vault
     * server must be shared for all the users or not
     */
    private boolean connectionAsGlobal;

    /**
     * Proxy settings for the vault connection.
     */
    private ProxyVO proxy;

    @Override
    public boolean isConnectionAsGlobal() {
        return this.connectionAsGlobal;
    }

    @Override
    public void setConnectionAsGlobal(boolean connectionAsGlobal) {
        this.connectionAsGlobal = connectionAsGlobal;
    }

    /**
     * Subclasses describe only their own fields. The shared part is appended by toString.
     */
    protected abstract String providerToString();

    /**
     * Final, so every provider output ends with connectionAsGlobal in the same format. The proxy
     * is not included.
     */
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder(providerToString());
        sb.append(", connectionAsGlobal=").append(this.connectionAsGlobal);

        return sb.toString();
    }

    public ProxyVO getProxy() {
        return proxy;
    }

    public void setProxy(final ProxyVO proxy) {
        this.proxy = proxy;
    }
}
