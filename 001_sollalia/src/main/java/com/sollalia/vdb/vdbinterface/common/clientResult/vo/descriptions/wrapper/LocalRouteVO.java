/*
 * Describes a route to a local file. The constructor fixes the inherited type to LOCAL, and the
 * file name and an optional name pattern are kept alongside it for display.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

public class LocalRouteVO extends RouteVO {
    protected static final long serialVersionUID = 3257847701264610609L;
    private String _fileName = null;
    private String _routePattern = null;

    public LocalRouteVO() {
        super.setType("LOCAL");
    }

    public void setFileName(String name) {
        _fileName = name;
    }

    public String getFileName() {
        return _fileName;
    }

    @Override
    public String getDescription() {
        // The file name must be set before this is called, or length() throws. With a limit of L,
        // a name shorter than L comes back whole; a name of L or more characters is cut to its
        // first L-1 characters plus " ...".
        if (_fileName.length() < RouteVO.DESCRIPTION_LENGTH)
            return _fileName;

        return (_fileName.substring(0, RouteVO.DESCRIPTION_LENGTH - 1) + " ...");
    }

    public String getRoutePattern() {
        return _routePattern;
    }

    public void setRoutePattern(String p) {
        _routePattern = p;
    }

    @Override
    public String toString() {
        return "Local route" + " - " +
                (" filename: '" + _fileName + "' ") +
                (super.toString()) +
                ((_routePattern == null) ? "" : " fileNamePattern: '" + _routePattern + "'");

    }
}
