/*
 * Two constants select how a GCP bulk load authenticates.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.auth;

public enum GCPBulkLoadAuthenticationType {

    SERVICE_ACCOUNT,

    WORKLOAD_IDENTITY_FEDERATION

}
