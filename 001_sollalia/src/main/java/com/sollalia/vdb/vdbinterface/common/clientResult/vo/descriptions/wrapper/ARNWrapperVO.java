/*
 * Adds to WrapperVO a handler name and a list of words used to filter main terms. Both are exposed
 * read-only and returned as held, and nothing in this class guarantees they are non-null.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import java.util.List;

/**
 * Wrapper over an ARN (Aracne) index.
 */
public class ARNWrapperVO extends WrapperVO {

    private static final long serialVersionUID = 1L;

    private String handlerName;
    private List<String> filterMainTermsWords;

    public String getHandlerName() {
        return handlerName;
    }

    public List<String> getFilterMainTermsWords() {
        return filterMainTermsWords;
    }
}
