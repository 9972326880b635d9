package com.sollalia.vdb.catalog.wsconfig;

/**
 * Catalog metadata of an input parameter of a published web service.
 */
public class MetaServiceParameter {

    private String parameterName;

    public String getParameterName() {
        return this.parameterName;
    }
}
