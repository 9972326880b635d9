/*
 * Holds the operations of an OpenAPI3 description grouped by tag, together with a default route
 * and default headers. Both constructors group a flat operation list into one OpenAPITagVO per
 * distinct tag when the object is built. The groups are sorted by tag, and each one gets this
 * object's includeAllOperations flag. toString prints the default route's URL and then the text of
 * each tag, and the flag chooses the heading.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Class to manage OpenAPI3 Operation data
 */
public class OpenAPI3PathsVO extends VDBObject {
    
    protected static final long serialVersionUID = 4305401418878279104L;

    /**
     * Null when the constructor received a null list. In that case addOperations throws
     * NullPointerException and toString prints only the base URL.
     */
    private List<OpenAPITagVO> operations;

    private RouteVO defaultRoute;

    private Map<String,String> defaultHeaders;

    /**
     * Copied into each OpenAPITagVO during grouping, so calling the setter later does not change
     * tags that were already built.
     */
    private boolean includeAllOperations = true;
    
    /**
     * @param operationsVO the list of OpenAPI3OperationVO
     * @param defaultRoute the default RouteVO
     * @param defaultHeaders the default headers
     */
    public OpenAPI3PathsVO(final List<OpenAPI3OperationVO> operationsVO,
            final RouteVO defaultRoute, final Map<String, String> defaultHeaders) {
        this.defaultRoute = defaultRoute;
        this.defaultHeaders = defaultHeaders;
        this.operations = groupOperationsByTag(operationsVO);
    }

    /**
     * @param operationsVO the list of OpenAPI3OperationVO
     * @param defaultRoute the default RouteVO
     * @param defaultHeaders the default headers
     * @param includeAllOperations the flag identifying whether the paths include all the operations
     */
    public OpenAPI3PathsVO(final List<OpenAPI3OperationVO> operationsVO,
            final RouteVO defaultRoute, final Map<String, String> defaultHeaders, final boolean includeAllOperations) {
        this.defaultRoute = defaultRoute;
        this.defaultHeaders = defaultHeaders;
        // The flag must be assigned before grouping, because groupOperationsByTag reads it when it
        // creates each OpenAPITagVO. If these two lines were swapped, every tag would get the
        // default true.
        this.includeAllOperations = includeAllOperations;
        this.operations = groupOperationsByTag(operationsVO);
    }
    
    /**
     * @return the operations
     */
    public List<OpenAPITagVO> getOperations() {
        return this.operations;
    }

    /**
     * @param operations the operations to set
     */
    public void setOperations(final List<OpenAPITagVO> operations) {
        this.operations = operations;
    }

    /**
     * @param operations the operations to add
     */
    public void addOperations(final OpenAPITagVO operations) {
        this.operations.add(operations);
    }
    
    /**
     * @return the defaultURL
     */
    public RouteVO getDefaultURL() {
        return this.defaultRoute;
    }

    /**
     * @param defaultRoute the defaultUrl to set
     */
    public void setDefaultURL(final RouteVO defaultRoute) {
        this.defaultRoute = defaultRoute;
    }

    /**
     * @return the defaultHeaders
     */
    public Map<String, String> getDefaultHeaders() {
        return this.defaultHeaders;
    }

    /**
     * @param defaultHeaders the defaultHeaders to set
     */
    public void setDefaultHeaders(final Map<String, String> defaultHeaders) {
        this.defaultHeaders = defaultHeaders;
    }

    /**
     * @return the includeAllOperations
     */
    public boolean isIncludeAllOperations() {
        return this.includeAllOperations;
    }

    /**
     * @param includeAllOperations the includeAllOperations to set
     */
    public void setIncludeAllOperations(final boolean includeAllOperations) {
        this.includeAllOperations = includeAllOperations;
    }

    /**
     * Builds one OpenAPITagVO per distinct tag. A TreeMap collects the operations by tag, so the
     * result follows the natural string order of the tags, while operations within a tag keep
     * their input order. For example, operations op1, op2, op3 with tags b, a, b give [a: op2]
     * followed by [b: op1, op3]. A null input gives null and an empty input gives an empty list.
     */
    private List<OpenAPITagVO> groupOperationsByTag(final List<OpenAPI3OperationVO> operationsVO) {

        if ( operationsVO == null ) {
            return null;
        }
        final List<OpenAPITagVO> operations = new ArrayList<OpenAPITagVO>();
        final Map<String,List<OpenAPI3OperationVO>> mapOperations = new TreeMap<String,List<OpenAPI3OperationVO>>();
        for (OpenAPI3OperationVO operationVO : operationsVO) {
            // A null tag makes the TreeMap throw NullPointerException, because the map uses
            // natural ordering.
            final String key = operationVO.getTag();
            List<OpenAPI3OperationVO> operationsList;
            if (mapOperations.containsKey(key) && !mapOperations.isEmpty()) {
                operationsList = mapOperations.get(key);
            } else {
                operationsList = new ArrayList<OpenAPI3OperationVO>();
            }
            operationsList.add(operationVO);
            mapOperations.put(key, operationsList);
        }        
        for (Map.Entry<String,List<OpenAPI3OperationVO>> op : mapOperations.entrySet()) {
            operations.add(new OpenAPITagVO(op.getKey(),op.getValue(), this.includeAllOperations));
        }
        return operations;
    }

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();

        // defaultRoute is cast to HTTPRouteVO to read its URL, so toString needs that subtype
        // here. Any other RouteVO throws ClassCastException, and a null route throws
        // NullPointerException.
        stringBuilder.append("Base URL for the API:    ").append(((HTTPRouteVO)this.defaultRoute).getUrl()).append('\n');
        if (this.operations != null) {
            // Only the heading depends on this flag. Each tag object uses its own copy of the flag
            // to decide whether to wrap its operations in a labelled block.
            if (this.includeAllOperations) {
                stringBuilder.append("OpenAPI3 operations: ").append('\n').append("  ").append(tagListToString());
            } else {
                stringBuilder.append("Operation: ").append('\n').append("  ").append(tagListToString());
            }
        }
        return stringBuilder.toString(); 
    }
    private String tagListToString() {
        final StringBuilder stringBuilder = new StringBuilder();
        for (OpenAPITagVO operationVO : this.operations) {
            stringBuilder.append(operationVO.toString());
        }
        return stringBuilder.toString();
    }
}
