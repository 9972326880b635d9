package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Set;

/**
 * Information on one query block of a query plan: the leaf views it reads, its effective time and
 * whether it can be compared with the blocks of other queries.
 */
public class QueryBlockPlanInfoVO extends VDBObject {

    private static final long serialVersionUID = 4862147193580032619L;

    private String blockId;
    private Set<String> leafViews;
    private Long effectiveTimeInNanos;
    private boolean comparable;

    public String getBlockId() { return this.blockId; }
    public Set<String> getLeafViews() { return this.leafViews; }
    public Long getEffectiveTimeInNanos() { return this.effectiveTimeInNanos; }
    public boolean isComparable() { return this.comparable; }
}
