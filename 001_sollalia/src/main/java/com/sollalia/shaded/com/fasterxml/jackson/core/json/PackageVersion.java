/*
 * Exposes this jackson-core package's version as one constant, which version() returns.
 */
package com.sollalia.shaded.com.fasterxml.jackson.core.json;

import com.sollalia.shaded.com.fasterxml.jackson.core.Version;
import com.sollalia.shaded.com.fasterxml.jackson.core.Versioned;
import com.sollalia.shaded.com.fasterxml.jackson.core.util.VersionUtil;

public final class PackageVersion implements Versioned {
    /**
     * Parsed once when the class initializes, so every version() call returns this same Version
     * instance.
     */
    public final static Version VERSION = VersionUtil.parseVersion(
        "2.16.0", "com.sollalia.shaded.com.fasterxml.jackson.core", "jackson-core");
    
    @Override
    public Version version() {
        return VERSION;
    }
}
