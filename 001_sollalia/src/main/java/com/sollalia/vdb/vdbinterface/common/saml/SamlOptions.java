package com.sollalia.vdb.vdbinterface.common.saml;

import java.io.Serializable;

/**
 * The SAML settings of a server, returned by
 * {@link com.sollalia.vdb.vdbinterface.common.IVDBManager#getServerSamlOptions()}.
 */
public class SamlOptions implements Serializable {
    private static final long serialVersionUID = 6251384562372206592L;
}
