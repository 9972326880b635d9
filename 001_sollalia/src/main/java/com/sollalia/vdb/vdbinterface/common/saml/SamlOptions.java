package com.sollalia.vdb.vdbinterface.common.saml;

import java.io.Serializable;

/**
 * The SAML settings of a server, returned by
 * {@link com.sollalia.vdb.vdbinterface.common.IVDBManager#getServerSamlOptions()}: where a client
 * obtains the SAML response it sends as {@code SAMLResponse}, and the entity id of the server as
 * service provider, which that response must name as its audience (sent as {@code spEntityId}).
 */
public class SamlOptions implements Serializable {
    private static final long serialVersionUID = 6251384562372206592L;

    private final String identityProviderUrl;
    private final String spEntityId;

    public SamlOptions(String identityProviderUrl, String spEntityId) {
        this.identityProviderUrl = identityProviderUrl;
        this.spEntityId = spEntityId;
    }

    public String getIdentityProviderUrl() {
        return identityProviderUrl;
    }

    public String getSpEntityId() {
        return spEntityId;
    }
}
