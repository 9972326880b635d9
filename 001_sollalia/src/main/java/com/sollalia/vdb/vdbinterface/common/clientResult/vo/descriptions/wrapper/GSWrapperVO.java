/*
 * Adds search settings to WrapperVO: a client string, lists of languages and site collections, and
 * a key-match count. All of them are read-only here.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import java.util.List;

/**
 * Wrapper over a Google Search appliance.
 */
public class GSWrapperVO extends WrapperVO {

    private static final long serialVersionUID = 1L;

    private String client;
    private List<String> languages;
    private List<String> siteCollections;
    /**
     * A boxed Integer, so it can be null, and unboxing it into an int without a check throws
     * NullPointerException.
     */
    private Integer numKeyMatch;

    public String getClient() {
        return client;
    }

    public List<String> getLanguages() {
        return languages;
    }

    public List<String> getSiteCollections() {
        return siteCollections;
    }

    public Integer getNumKeyMatch() {
        return numKeyMatch;
    }
}
