package com.sollalia.util.launcher;

/**
 * Product-specific data a {@link ServerLauncher} needs.
 */
public interface CommonUtilManager {

    /**
     * @return the product information published through JMX: name, major version, minor version,
     *         revision and build, the last four as decimal integers
     */
    String[] getInfoValues();
}
