/*
 * Holds the cache modification description for each affected view, keyed by view reference, and
 * renders them as text. The constructor stores the given map itself, without copying it. toString
 * calls keySet on the map, so a null map makes it throw a NullPointerException.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Map;
import java.util.stream.Collectors;

public final class CacheModificationsVO extends VDBObject {

    private static final long serialVersionUID = 4366235779821510048L;

    Map<ElementReferenceVO, ViewCacheModificationsVO> affectedViews;


    public CacheModificationsVO(Map<ElementReferenceVO, ViewCacheModificationsVO> affectedViews) {

        this.affectedViews = affectedViews;
    }


    public Map<ElementReferenceVO, ViewCacheModificationsVO> getAffectedViews() {

        return this.affectedViews;
    }


    @Override
    public String toString() {
        // Each key is looked up again to fetch its value, and the entries are joined with
        // newlines. Example: views A and B give {affectedViews={A=a\nB=b}}, and an empty map gives
        // {affectedViews={}}.
        return "{" +
                "affectedViews=" + affectedViews.keySet().stream().map(key -> key + "=" + affectedViews.get(key)).collect(Collectors.joining("\n", "{", "}")) +
                '}';
    }
}
