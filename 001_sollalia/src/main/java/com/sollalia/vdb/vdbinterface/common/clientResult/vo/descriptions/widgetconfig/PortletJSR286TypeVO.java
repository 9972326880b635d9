/*
 * Adds one setting to the generic widget type. It is a boxed Boolean for publishing custom table
 * events, so it can be null and callers must check it before unboxing.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.widgetconfig;

/**
 * JSR-286 portlet widget type.
 */
public class PortletJSR286TypeVO extends WidgetTypeVO {

    private static final long serialVersionUID = 1L;

    private Boolean publishCustomTableEventEnabled;

    public Boolean getPublishCustomTableEventEnabled() {
        return publishCustomTableEventEnabled;
    }
}
