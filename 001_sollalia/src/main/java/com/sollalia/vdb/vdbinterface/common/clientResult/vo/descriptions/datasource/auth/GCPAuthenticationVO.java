/*
 * Carries the settings for authenticating against Google Cloud: project id, service account email,
 * an OAuth type, a private key wrapped in a LiteralValueVO and a nullable data-boost flag. Setters
 * return this so calls can be chained. The interface readers unwrap the private key with a null
 * check, so their callers need no check on the wrapper; getPrivateKey still returns the raw
 * wrapper, which may be null.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.auth;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.LiteralValueVO;

import java.io.Serializable;

public class GCPAuthenticationVO implements IGCPAuthentication, Serializable {

    protected static final long serialVersionUID = 148288638417820811L;

    private String projectId;
    private String serviceAccountEmail;
    private String oauthType;
    private LiteralValueVO privateKey;
    private Boolean dataBoostEnabled;

    @Override
    public String getProjectId() {
        return projectId;
    }

    public GCPAuthenticationVO setProjectId(String projectId) {
        this.projectId = projectId;
        return this;
    }

    @Override
    public String getServiceAccountEmail() {
        return serviceAccountEmail;
    }

    public GCPAuthenticationVO setServiceAccountEmail(String serviceAccountEmail) {
        this.serviceAccountEmail = serviceAccountEmail;
        return this;
    }

    @Override
    public String getOauthType() {
        return oauthType;
    }

    public GCPAuthenticationVO setOauthType(String oauthType) {
        this.oauthType = oauthType;
        return this;
    }

    public LiteralValueVO getPrivateKey() {
        return this.privateKey;
    }

    public GCPAuthenticationVO setPrivateKey(LiteralValueVO privateKey) {
        this.privateKey = privateKey;
        return this;
    }

    @Override
    public Boolean isDataBoostEnabled() {
        return dataBoostEnabled;
    }

    public GCPAuthenticationVO setDataBoostEnabled(Boolean dataBoostEnabled) {
        this.dataBoostEnabled = dataBoostEnabled;
        return this;
    }

    @Override
    public String getPrivateKeyContent() {
        return privateKey != null ? privateKey.getValue() : null;
    }

    @Override
    public boolean isPrivateKeyContentEncrypted() {
        return privateKey != null && privateKey.isEncrypted();
    }

    /**
     * True when a key wrapper exists and either its value is non-blank or it is marked to keep the
     * current value. A blank value therefore still counts as present when keepCurrentValue is set,
     * while a value of only spaces with that flag off gives false.
     */
    public boolean hasPrivateKeyContents() {
        return privateKey != null && (StringUtils.isNotBlank(privateKey.getValue()) || privateKey.isKeepCurrentValue());
    }
}
