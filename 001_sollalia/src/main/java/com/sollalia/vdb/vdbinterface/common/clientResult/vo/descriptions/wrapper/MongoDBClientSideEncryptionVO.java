/*
 * Collects the client-side encryption settings for a MongoDB source: whether encryption is on, the
 * KMS providers, the key vault namespace split into database and collection, and the encrypted
 * fields map as a string. It is a plain holder with no validation, so any combination can be
 * stored, including all nulls.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.ArrayList;
import java.util.List;

public class MongoDBClientSideEncryptionVO extends VDBObject {

    private static final long serialVersionUID = 659638497351327662L;
    /**
     * Boxed Boolean, so null means the setting was never given, which is distinct from false.
     */
    private Boolean isClientSideEncryptionEnabled = null;
    /**
     * Starts as an empty list. The getter returns this live list, so callers can add providers in
     * place. The setter replaces the reference without copying and accepts null.
     */
    private List<MongoDBKmsProviderVO> kmsProviders = new ArrayList<MongoDBKmsProviderVO>();
    private String keyVaultNamespaceDatabase = null;
    private String keyVaultNamespaceCollection = null;
    private String encryptedFieldsMap = null;

    public Boolean getClientSideEncryptionEnabled() {
        return isClientSideEncryptionEnabled;
    }

    public void setClientSideEncryptionEnabled(Boolean clientSideEncryptionEnabled) {
        isClientSideEncryptionEnabled = clientSideEncryptionEnabled;
    }

    public List<MongoDBKmsProviderVO> getKmsProviders() {
        return kmsProviders;
    }

    public void setKmsProviders(List<MongoDBKmsProviderVO> kmsProviders) {
        this.kmsProviders = kmsProviders;
    }

    public String getKeyVaultNamespaceDatabase() {
        return keyVaultNamespaceDatabase;
    }

    public void setKeyVaultNamespaceDatabase(String keyVaultNamespaceDatabase) {
        this.keyVaultNamespaceDatabase = keyVaultNamespaceDatabase;
    }

    public String getKeyVaultNamespaceCollection() {
        return keyVaultNamespaceCollection;
    }

    public void setKeyVaultNamespaceCollection(String keyVaultNamespaceCollection) {
        this.keyVaultNamespaceCollection = keyVaultNamespaceCollection;
    }

    public String getEncryptedFieldsMap() {
        return encryptedFieldsMap;
    }

    public void setEncryptedFieldsMap(String encryptedFieldsMap) {
        this.encryptedFieldsMap = encryptedFieldsMap;
    }

}
