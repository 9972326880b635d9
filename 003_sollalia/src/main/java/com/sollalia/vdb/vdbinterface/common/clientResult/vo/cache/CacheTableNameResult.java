/*
 * Carries the name of a cache table as a VDBObject, and toString renders that name as a readable
 * message in quotes.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.cache;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class CacheTableNameResult extends VDBObject {

    private static final long serialVersionUID = 4847410488729805283L;

    private String cacheTableName;

    public CacheTableNameResult(final String cacheTableName) {
        this.cacheTableName = cacheTableName;
    }

    public String getCacheTableName() {
        return cacheTableName;
    }

    public void setCacheTableName(final String cacheTableName) {
        this.cacheTableName = cacheTableName;
    }

    @Override
    public String toString() {
        // A null name is printed as 'null' inside the quotes.
        return "Cache table used: '" + cacheTableName + '\'';
    }
}
