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
    private Boolean recursiveSearch;
    private List ldapProjectedValues;
    private long connectionTime;
    private boolean cachedStatus;

    @Override
    public int getType() {
        return LDAP_ROUTE_PLAN;
    }

    public String getLDAPUri() { return this.LDAPUri; }
    public void setLDAPUri(String LDAPUri) { this.LDAPUri = LDAPUri; }

    public boolean isUsePaging() { return this.usePaging; }
    public void setUsePaging(boolean usePaging) { this.usePaging = usePaging; }

    public int getPageSize() { return this.pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }

    public String getUserName() { return this.userName; }
    public void setUserName(String userName) { this.userName = userName; }

    public String getLdapFilter() { return this.ldapFilter; }
    public void setLdapFilter(String ldapFilter) { this.ldapFilter = ldapFilter; }

    public Boolean getRecursiveSearch() { return this.recursiveSearch; }
    public void setRecursiveSearch(Boolean recursiveSearch) { this.recursiveSearch = recursiveSearch; }

    public List getLdapProjectedValues() { return this.ldapProjectedValues; }
    public void setLdapProjectedValues(List ldapProjectedValues) { this.ldapProjectedValues = ldapProjectedValues; }

    public long getConnectionTime() { return this.connectionTime; }
    public void setConnectionTime(long connectionTime) { this.connectionTime = connectionTime; }

    public boolean isCachedStatus() { return this.cachedStatus; }
    public void setCachedStatus(boolean cachedStatus) { this.cachedStatus = cachedStatus; }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
