/*
 * Describes a sequence as a connection name, a create-new-instance flag and an untyped, lazily
 * created list of routes. Both add methods create a LinkedList on first use and append to it.
 * setRoutes replaces the list with whatever the caller passes.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.LinkedList;
import java.util.List;

public class SequenceVO extends VDBObject {
    protected static final long serialVersionUID = 3257291322527134519L;

    private String _connectionName = null;
    private boolean _createNewInstance = false;
    private List _routes;

    /**
     * Returns 0 rather than throwing when no list has been set or added to yet.
     */
    public int getRoutesSize() {
        if (_routes == null) {
            return 0;
        }
        return _routes.size();
    }

    public void setConnectionName(String connectionName){
        _connectionName = connectionName;
    }

    public String getConnectionName(){
        return _connectionName;
    }

    public void setCreateNewInstance(boolean createNewInstance){
        _createNewInstance = createNewInstance;
    }

    public boolean getCreateNewInstance(){
        return _createNewInstance;
    }

    public void setRoutes(List routes){
        _routes = routes;
    }

    public List getRoutes(){
        return _routes;
    }


    /**
     * Accepts only HTTPRouteVO, whereas addNewRoute accepts any RouteVO; both append to the same
     * list.
     */
    public void addRoute(HTTPRouteVO route) {
        if (_routes == null) {
            _routes = new LinkedList();
        }
        _routes.add(route);
    }

    public void addNewRoute(RouteVO route) {
        if (_routes == null) {
            _routes = new LinkedList();
        }
        _routes.add(route);
    }



    public String toString(){
        return "connection name: '" + _connectionName + "'\n" +
        "routes: \n" + PrintUtils.printList(_routes, " ");
    }
}
