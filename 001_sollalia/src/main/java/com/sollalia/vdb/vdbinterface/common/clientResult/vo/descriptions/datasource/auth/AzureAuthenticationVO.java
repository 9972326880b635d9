package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.auth;

import java.io.Serializable;

/**
 * Credentials of an Azure storage route.
 */
public class AzureAuthenticationVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
