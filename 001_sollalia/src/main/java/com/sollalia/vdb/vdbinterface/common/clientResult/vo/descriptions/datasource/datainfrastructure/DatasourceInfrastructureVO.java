/*
 * Serializable holder of the provider and region names of a data source, read through two getters;
 * nothing here sets them.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.datainfrastructure;

import java.io.Serializable;

/**
 * Infrastructure (provider and region) where a data source runs.
 */
public class DatasourceInfrastructureVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String provider;
    private String region;

    public String getProvider() {
        return provider;
    }

    public String getRegion() {
        return region;
    }
}
