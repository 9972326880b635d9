/*
 * Vault provider variant that adds a namespace, names itself with the fixed provider string
 * "hashicorp" and renders its namespace through providerToString.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv.provider;

/**
 * HashiCorp vault provider.
 */
public class HashicorpVaultVO extends AbstractVaultProvider {

    private static final long serialVersionUID = 1L;

    private String namespace;

    public String getNamespace() {
        return namespace;
    }

    @Override
    protected String providerToString() {
        // A null namespace is concatenated as the text null, giving namespace='null'.
        return "HashicorpVaultVO{namespace='" + this.namespace + "'}";
    }

    @Override
    public String getProvider() {
        return "hashicorp";
    }
}
