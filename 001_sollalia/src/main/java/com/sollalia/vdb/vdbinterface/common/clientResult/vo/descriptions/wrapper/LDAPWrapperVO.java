/*
 * Adds LDAP search settings to WrapperVO: a search expression with its variable pairs, the object
 * classes to match, and two boxed options for recursive search and single values.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import java.util.List;
import java.util.Map;

/**
 * Wrapper over an LDAP directory search.
 */
public class LDAPWrapperVO extends WrapperVO {

    private static final long serialVersionUID = 1L;

    private String ldapExpression;
    /**
     * String-to-string pairs that go with ldapExpression. The getter keeps the field's underscore
     * spelling, so any name-based mapping must use getLdapexpression_varpairs.
     */
    private Map<String, String> ldapexpression_varpairs;
    private List<String> objectClasses;
    /**
     * Both options are boxed Booleans, so null is a third state distinct from false.
     */
    private Boolean recursiveSearch;
    private Boolean singleValues;

    public String getLdapExpression() {
        return ldapExpression;
    }

    public Map<String, String> getLdapexpression_varpairs() {
        return ldapexpression_varpairs;
    }

    public List<String> getObjectClasses() {
        return objectClasses;
    }

    public Boolean getRecursiveSearch() {
        return recursiveSearch;
    }

    public Boolean getSingleValues() {
        return singleValues;
    }
}
