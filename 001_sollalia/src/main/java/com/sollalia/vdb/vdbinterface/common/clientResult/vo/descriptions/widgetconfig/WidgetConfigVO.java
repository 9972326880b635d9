/*
 * Describes a published widget for the client. It holds display text, folder and i18n, and the
 * element it publishes, given by name, database and type. It also holds query tuning, connection
 * pool settings, help mode options and the list of formats the widget is published in. Chunk,
 * timeout and pool sizes are kept as strings, so callers parse them and must cope with null or
 * non-numeric text. The boolean options are boxed and may be null. Every member is a plain getter,
 * and typesConfig is returned as held, without a copy.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.widgetconfig;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ObjectWithProperties;

import java.util.List;

/**
 * Widget that publishes a view or stored procedure.
 */
public class WidgetConfigVO extends ObjectWithProperties {

    private static final long serialVersionUID = 1L;

    private String displayName;
    private String description;
    private String folder;
    private String i18n;
    /**
     * The published element is identified by three strings read together: its name, its database
     * and its type.
     */
    private String elementToPublish;
    private String elementToPublishDatabase;
    private String elementToPublishType;
    /**
     * Kept as text here, while WSConfigVO holds the same chunk, timeout and pool settings as
     * Integer.
     */
    private String chunkSize;
    private String chunkTimeout;
    private String queryTimeout;
    private Boolean poolEnabled;
    private String poolInitSize;
    private String poolMaxActive;
    private Boolean helpModeEnabled;
    private String customizedHelpModeContents;
    /**
     * Entries may be WidgetTypeVO subclasses such as PortletJSR286TypeVO, so a reader needs an
     * instanceof check to reach their extra settings.
     */
    private List<WidgetTypeVO> typesConfig;

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public String getFolder() {
        return folder;
    }

    public String getI18n() {
        return i18n;
    }

    public String getElementToPublish() {
        return elementToPublish;
    }

    public String getElementToPublishDatabase() {
        return elementToPublishDatabase;
    }

    public String getElementToPublishType() {
        return elementToPublishType;
    }

    public String getChunkSize() {
        return chunkSize;
    }

    public String getChunkTimeout() {
        return chunkTimeout;
    }

    public String getQueryTimeout() {
        return queryTimeout;
    }

    public Boolean getPoolEnabled() {
        return poolEnabled;
    }

    public String getPoolInitSize() {
        return poolInitSize;
    }

    public String getPoolMaxActive() {
        return poolMaxActive;
    }

    public Boolean getHelpModeEnabled() {
        return helpModeEnabled;
    }

    public String getCustomizedHelpModeContents() {
        return customizedHelpModeContents;
    }

    public List<WidgetTypeVO> getTypesConfig() {
        return typesConfig;
    }
}
