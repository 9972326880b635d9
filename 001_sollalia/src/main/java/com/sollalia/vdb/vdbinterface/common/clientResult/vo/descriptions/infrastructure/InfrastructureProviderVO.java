/*
 * Pairs a provider name with its list of region value objects, both fixed by the constructor and
 * exposed through getters, and renders them as text in toString.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.infrastructure;

import com.sollalia.shaded.org.apache.commons.collections4.ListUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Arrays;
import java.util.List;

/**
 * InfrastructureProviderVO
 *
 * Represents metadata for an infrastructure provider and its regions.
 */
public class InfrastructureProviderVO extends VDBObject {

    protected static final long serialVersionUID = 7243535122670792753L;

    private String providerName;
    List<InfrastructureRegionVO> regions;


    /**
     * Keeps the list reference as passed, so the caller's later changes show through getRegions.
     */
    public InfrastructureProviderVO(String providerName, List<InfrastructureRegionVO> regions) {
        this.providerName = providerName;
        this.regions = regions;
    }

    public String getProviderName() {
        return providerName;
    }

    public List<InfrastructureRegionVO> getRegions() {
        return regions;
    }

    @Override
    public String toString() {
        // emptyIfNull makes a null region list print as "[]" instead of throwing.
        return "Provider Name='" + providerName + '\''
            + "\nRegions =" + Arrays.toString(ListUtils.emptyIfNull(regions).toArray());
    }
}
