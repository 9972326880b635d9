/*
 * Holds five template names, one for each purpose. With private fields and no setters or
 * constructor, a fresh instance has every name null; outside code can fill them only through
 * deserialization or reflection.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import java.io.Serializable;

/**
 * Names of the create table templates a data source uses by default for each purpose.
 */
public class DefaultCreateTableTemplatesVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Each of these names stays null unless it is filled, so a reader must handle null for any
     * purpose.
     */
    private String defaultCacheTemplateName;
    private String defaultCacheManagementTemplateName;
    private String defaultDataMovementTemplateName;
    private String defaultRemoteTableTemplateName;
    private String defaultSummaryTemplateName;

    public String getDefaultCacheTemplateName() {
        return defaultCacheTemplateName;
    }

    public String getDefaultCacheManagementTemplateName() {
        return defaultCacheManagementTemplateName;
    }

    public String getDefaultDataMovementTemplateName() {
        return defaultDataMovementTemplateName;
    }

    public String getDefaultRemoteTableTemplateName() {
        return defaultRemoteTableTemplateName;
    }

    public String getDefaultSummaryTemplateName() {
        return defaultSummaryTemplateName;
    }
}
