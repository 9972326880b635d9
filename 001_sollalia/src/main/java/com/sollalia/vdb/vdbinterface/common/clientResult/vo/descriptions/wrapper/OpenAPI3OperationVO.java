/*
 * Describes one operation of an OpenAPI 3 definition: its id, HTTP method, path, URL parameters,
 * request body, headers, result schema and tuple root. It also records whether a base view can be
 * created from the operation and, if not, an error message. The full constructor fills everything,
 * while the shorter one leaves parameters, body, schema, tuple root and headers null. toString
 * prints the detail block only when createBaseViewEnabled is true and the error message otherwise,
 * so the fields it reads must match that flag.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Map;

public class OpenAPI3OperationVO extends VDBObject {
    
    protected static final long serialVersionUID = 5062652864255786824L;
    
    /**
     * The only field fixed at construction; every other field has a setter.
     */
    private final String operationId;
    private String httpMethod;
    private String path;
    private String parametersPath;
    private String requestBody;
    private String description;
    private String tag;
    private Boolean createBaseViewEnabled;
    private WrapperMetaRegisterRawVO operationSchema;
    private String tupleRoot;
    private Map<String, String> headers;
    /**
     * Starts true and is set by neither constructor; toString does not print it.
     */
    private boolean includeAllOperations = true;
    private String errorMessage;

    public OpenAPI3OperationVO(String operationId, String httpMethod, String path, String parametersPath,
            String requestBody, String tag, String description, Boolean createBaseViewEnabled,
            WrapperMetaRegisterRawVO operationSchema, String tupleRoot, Map<String, String> headers, String errorMessage) {
        super();
        
        this.operationId = operationId;
        this.httpMethod = httpMethod;
        this.path = path;
        this.requestBody = requestBody;
        this.parametersPath = parametersPath;
    
        this.tag = tag;
        this.description = description;
        this.createBaseViewEnabled = createBaseViewEnabled;
        
        this.operationSchema = operationSchema;
        this.tupleRoot = tupleRoot;
        this.headers = headers;
        this.errorMessage = errorMessage;
    }

    /**
     * Suits operations that cannot produce a base view. Printing one with createBaseViewEnabled
     * true first needs headers and operationSchema set through their setters, since toString
     * dereferences both.
     */
    public OpenAPI3OperationVO(String operationId, String httpMethod, String path, String tag, String description,
            Boolean createBaseViewEnabled, String errorMessage) {
        this.operationId = operationId;
        this.httpMethod = httpMethod;
        this.path = path;
        this.tag = tag;
        this.description = description;
        this.createBaseViewEnabled = createBaseViewEnabled;
        this.errorMessage = errorMessage;
    }

    public String getOperationId() {
        return operationId;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }

    public String getParametersPath() {
        return parametersPath;
    }

    public void setParametersPath(String parametersPath) {
        this.parametersPath = parametersPath;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public Boolean getCreateBaseViewEnabled() {
        return createBaseViewEnabled;
    }

    public void setCreateBaseViewEnabled(Boolean createBaseViewEnabled) {
        this.createBaseViewEnabled = createBaseViewEnabled;
    }

    public WrapperMetaRegisterRawVO getOperationSchema() {
        return operationSchema;
    }

    public void setOperationSchema(WrapperMetaRegisterRawVO operationSchema) {
        this.operationSchema = operationSchema;
    }

    public String getTupleRoot() {
        return tupleRoot;
    }

    public void setTupleRoot(String tupleRoot) {
        this.tupleRoot = tupleRoot;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public boolean isIncludeAllOperations() {
        return includeAllOperations;
    }
    
    public void setIncludeAllOperations(boolean includeAllOperations) {
        this.includeAllOperations = includeAllOperations;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Requires createBaseViewEnabled to be non-null, because it is both printed through toString
     * and unboxed. Indentation marks nesting: four spaces before the id, ten before each detail
     * and fourteen before each header entry.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("    ").append("Operation Id:  '").append(this.operationId).append("'\n");
        builder.append("          ").append("Path:  '").append(this.path).append("'\n");
        builder.append("          ").append("HTTP Method:  '").append(this.httpMethod).append("'\n");
        builder.append("          ").append("Description:  '").append(this.description).append("'\n");
        builder.append("          ").append("Valid to create base view:  ").append(this.createBaseViewEnabled.toString()).append('\n');

        boolean exists = this.createBaseViewEnabled;
        if (exists) {
            // Headers must be non-null here; an empty map just skips the section.
            if (!this.headers.isEmpty()) {
                builder.append("          ").append("Operation default headers: ").append('\n');
                for (Map.Entry<String, String> headerEntry: this.headers.entrySet()) {
                    builder.append("              ").append(headerEntry.getKey()).append(" = ").append(headerEntry.getValue()).append('\n');
                }
            }
            // An empty parameters path is still printed, as empty quotes, whereas an empty request
            // body is left out.
            if (this.parametersPath != null) {
                builder.append("          ").append("URL parameters: '").append(this.parametersPath).append("'\n");
            }
            if (this.requestBody != null && !this.requestBody.isEmpty()) {
                builder.append("          ").append("Request body: \n").append(this.requestBody).append('\n');
            }
            builder.append("          ").append("Operation schema: \n").append("          ").append(this.operationSchema.toString()).append("'\n");
            
        }
        else {
            // A null error message yields a blank indented line rather than the text null.
            builder.append("          ").append(this.errorMessage!=null? this.errorMessage: "").append('\n');
        }
        // Every rendering ends with an empty line, which keeps consecutive operations visually
        // apart.
        builder.append('\n');
        
        return builder.toString();
    }


}
