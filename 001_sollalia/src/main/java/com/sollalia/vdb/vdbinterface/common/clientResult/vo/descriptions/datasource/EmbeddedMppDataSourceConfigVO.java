/*
 * Holds two serializable settings for an embedded data source: a list of catalog names used to
 * restrict JDBC introspection, and one catalog name used for object storage introspection. Each
 * field has a getter and a setter that store values as given, with no checks.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmbeddedMppDataSourceConfigVO implements Serializable {

    private static final long serialVersionUID = 572919345036117272L;

    /**
     * Starts as an empty list, so the getter returns a non-null list unless the setter is given
     * null. The setter keeps the caller's list instance and does not copy it.
     */
    private List<String> restrictedCatalogsForJDBCIntrospections = new ArrayList<>(1);

    private String targetCatalogForObjectStorageIntrospection = null;

    public List<String> getRestrictedCatalogsForJDBCIntrospections() {

        return this.restrictedCatalogsForJDBCIntrospections;
    }

    public void setRestrictedCatalogsForJDBCIntrospections(List<String> restrictedCatalogsForJDBCIntrospections) {

        this.restrictedCatalogsForJDBCIntrospections = restrictedCatalogsForJDBCIntrospections;
    }

    public String getTargetCatalogForObjectStorageIntrospection() {

        return this.targetCatalogForObjectStorageIntrospection;
    }

    public void setTargetCatalogForObjectStorageIntrospection(String targetCatalogForObjectStorageIntrospection) {

        this.targetCatalogForObjectStorageIntrospection = targetCatalogForObjectStorageIntrospection;
    }
}
