/*
 * Publishes one fixed version record for the core JSON package. It is parsed once from a version
 * string, group id and artifact id, and version() returns it.
 */
package com.sollalia.shaded.com.fasterxml.jackson.core.json;

import com.sollalia.shaded.com.fasterxml.jackson.core.Version;
import com.sollalia.shaded.com.fasterxml.jackson.core.Versioned;
import com.sollalia.shaded.com.fasterxml.jackson.core.util.VersionUtil;

/**
 * Version information of the jackson-core package.
 */
public final class PackageVersion implements Versioned {
    public final static Version VERSION = VersionUtil.parseVersion(
    		"2.18.4.1", "com.sollalia.shaded.com.fasterxml.jackson.core", "jackson-core");

    @Override
    public Version version() {
        return VERSION;
    }
}
