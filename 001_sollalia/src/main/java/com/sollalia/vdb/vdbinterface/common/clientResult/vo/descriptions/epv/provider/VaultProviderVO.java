package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv.provider;

/**
 * External vault (credentials store) provider.
 */
public interface VaultProviderVO {

    boolean isConnectionAsGlobal();

    void setConnectionAsGlobal(boolean connectionAsGlobal);

    /**
     * @return the name of the provider
     */
    String getProvider();
}
