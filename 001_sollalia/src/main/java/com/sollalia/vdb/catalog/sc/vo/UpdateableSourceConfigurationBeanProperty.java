package com.sollalia.vdb.catalog.sc.vo;

/**
 * A source configuration property that can take the values set in another one.
 */
public interface UpdateableSourceConfigurationBeanProperty {

    /**
     * Copies into this property the values that are set in other.
     */
    void update(UpdateableSourceConfigurationBeanProperty other);
}
