/*
 * Describes how a bulk load reaches Google Cloud: a target URI, a private key in a LiteralValueVO
 * and an authentication type. It reads the key the same way GCPAuthenticationVO does, with readers
 * for its value and its encryption flag that check for a missing wrapper.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.auth;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.LiteralValueVO;

import java.io.Serializable;

public class GCPBulkLoadVO implements IGCPBulkLoad, Serializable {

    private static final long serialVersionUID = 2663022971419739141L;
    private String uri;
    private LiteralValueVO privateKey;
    private GCPBulkLoadAuthenticationType gcpBulkLoadAuthenticationType;

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public String getPrivateKeyContent() {
        return privateKey != null ? privateKey.getValue() : null;
    }

    @Override
    public boolean isPrivateKeyContentEncrypted() {
        return privateKey != null && privateKey.isEncrypted();
    }

    @Override
    public GCPBulkLoadAuthenticationType getGcpBulkLoadAuthenticationType() {
        return gcpBulkLoadAuthenticationType != null ? gcpBulkLoadAuthenticationType : GCPBulkLoadAuthenticationType.SERVICE_ACCOUNT;
    }

    public GCPBulkLoadVO setUri(String uri) {
        this.uri = uri;
        return this;
    }

    public LiteralValueVO getPrivateKey() {
        return this.privateKey;
    }

    public GCPBulkLoadVO setPrivateKey(LiteralValueVO privateKey) {
        this.privateKey = privateKey;
        return this;
    }

    /**
     * Same rule as in GCPAuthenticationVO: a non-blank value or the keep-current-value flag counts
     * as having a key, and a null wrapper gives false.
     */
    public boolean hasPrivateKeyContents() {
        return privateKey != null && (StringUtils.isNotBlank(privateKey.getValue()) || privateKey.isKeepCurrentValue());
    }

}
