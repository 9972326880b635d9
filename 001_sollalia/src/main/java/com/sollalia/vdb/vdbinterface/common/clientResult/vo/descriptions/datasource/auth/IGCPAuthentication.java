/*
 * Exposes Google Cloud service account settings through getters only, pairing the private key
 * content with a flag that says whether that content is encrypted.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.auth;

/**
 * Google Cloud service account authentication.
 */
public interface IGCPAuthentication {

    String getProjectId();

    String getServiceAccountEmail();

    String getOauthType();

    /**
     * This returns the Boolean wrapper, so unlike the primitive flag below it can yield null.
     */
    Boolean isDataBoostEnabled();

    String getPrivateKeyContent();

    boolean isPrivateKeyContentEncrypted();
}
