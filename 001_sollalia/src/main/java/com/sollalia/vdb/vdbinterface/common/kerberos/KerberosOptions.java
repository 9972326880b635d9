/*
 * Exposes the shared utility library's Kerberos options type under this package, adding no
 * behavior of its own.
 */
package com.sollalia.vdb.vdbinterface.common.kerberos;

import java.util.Properties;

public class KerberosOptions extends com.sollalia.util.kerberos.KerberosOptions {

    public KerberosOptions() {
    }

    public KerberosOptions(Properties prop, String providerClassName) {
        super(prop, providerClassName);
    }

}
