/*
 * Holds one route of an LDAP wrapper plan as a serializable value. It records the directory URI,
 * the paging settings, the user, the search filter, whether the search was recursive and the
 * projected values, together with the connection time and a cached-status flag. getType returns
 * the LDAP_ROUTE_PLAN code, and accept dispatches to the visitor overload for LDAP routes.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.ldap;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route.AbstractRoutePlanVO;

import java.util.List;

/**
 * Route of an LDAP wrapper plan: the search run against the directory.
 */
public class LDAPRoutePlanVO extends AbstractRoutePlanVO {

    private static final long serialVersionUID = -3168812426806766124L;

    private String LDAPUri;
    private boolean usePaging;
    private int pageSize;
    private String userName;
    private String ldapFilter;
    /**
     * A Boolean rather than a primitive, so it can be null. Unboxing it into a boolean without a
     * null check throws NullPointerException.
     */
    private Boolean recursiveSearch;
    /**
     * A raw List, so the compiler does not check the element type. Readers must cast each element
     * themselves.
     */
    private List ldapProjectedValues;
    private long connectionTime;
    private boolean cachedStatus;

    @Override
    public int getType() {
        return LDAP_ROUTE_PLAN;
    }

    public String getLDAPUri() { return this.LDAPUri; }
    public boolean isUsePaging() { return this.usePaging; }
    public int getPageSize() { return this.pageSize; }
    public String getUserName() { return this.userName; }
    public String getLdapFilter() { return this.ldapFilter; }
    public Boolean getRecursiveSearch() { return this.recursiveSearch; }
    public List getLdapProjectedValues() { return this.ldapProjectedValues; }
    public long getConnectionTime() { return this.connectionTime; }
    public boolean isCachedStatus() { return this.cachedStatus; }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
