/*
 * Read-only view of OAuth settings for a JDBC source: user and client credentials, token endpoint,
 * scope, an int pass-through strategy, and extra properties as key/encrypted-value pairs.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.auth;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.KeyEncryptedValuePairVO;

import java.util.List;

public interface IOAuthJDBCAuthentication {

    String getOAuthUserName();

    String getOAuthUserPwd();

    String getOAuthClientId();

    String getOAuthClientSecret();

    String getOAuthTokenEndpoint();

    String getOAuthScope();

    int getInternalPassThroughStrategy();

    List<KeyEncryptedValuePairVO> getOAuthExtraProperties();

}
