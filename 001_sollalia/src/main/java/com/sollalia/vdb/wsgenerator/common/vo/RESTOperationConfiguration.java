package com.sollalia.vdb.wsgenerator.common.vo;

/**
 * Configuration of an operation of a published REST web service; a custom URL pattern replaces the
 * default one when set.
 */
public class RESTOperationConfiguration {

    private String customURLPattern;

    public String getCustomURLPattern() {
        return this.customURLPattern;
    }
}
