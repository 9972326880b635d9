package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.widgetconfig;

import java.io.Serializable;

/**
 * Type (format) in which a widget is published.
 */
public class WidgetTypeVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String typeName;

    public String getTypeName() {
        return typeName;
    }
}
