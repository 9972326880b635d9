package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import java.io.Serializable;
import java.util.Map;

/**
 * Named template of the CREATE TABLE statement used by a data source, with default values for its parameters.
 */
public class CreateTableTemplateVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String templateName;
    private String createTableTemplate;
    private Map<String, String> parametersDefaultValues;

    public String getTemplateName() {
        return templateName;
    }

    public String getCreateTableTemplate() {
        return createTableTemplate;
    }

    public Map<String, String> getParametersDefaultValues() {
        return parametersDefaultValues;
    }
}
