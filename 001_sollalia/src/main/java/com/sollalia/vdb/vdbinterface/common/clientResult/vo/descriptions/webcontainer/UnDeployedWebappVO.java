/*
 * Holds read-only details of an undeployed web application on top of what VDBObject carries: a
 * wsConfig string and a flag telling whether the application is a widget.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.webcontainer;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * Web application that was undeployed from the web container.
 */
public class UnDeployedWebappVO extends VDBObject {

    private static final long serialVersionUID = 1L;

    private String wsConfig;
    private boolean widget;

    public String getWsConfig() {
        return wsConfig;
    }

    public boolean isWidget() {
        return widget;
    }
}
