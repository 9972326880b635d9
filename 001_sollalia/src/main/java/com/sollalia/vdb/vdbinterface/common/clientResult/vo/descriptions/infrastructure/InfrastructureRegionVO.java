/*
 * Serializable wrapper of a region name; toString returns that name as is, so it yields null when
 * no name was set.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.infrastructure;

import java.io.Serializable;

/**
 * Region of an infrastructure provider.
 */
public class InfrastructureRegionVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    @Override
    public String toString() {
        return this.name;
    }
}
