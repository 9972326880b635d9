/*
 * Read-only view of GCP bulk-load settings: the URI, the private key content with its encrypted
 * flag, and the authentication type.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.auth;

public interface IGCPBulkLoad {


    String getUri();

    String getPrivateKeyContent();

    boolean isPrivateKeyContentEncrypted();

    GCPBulkLoadAuthenticationType getGcpBulkLoadAuthenticationType();


}
