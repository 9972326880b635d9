/*
 * Serializable wrapper of an environment name whose toString returns that name as is, so it yields
 * null when no name was set.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.environments;

import java.io.Serializable;

/**
 * Environment of the server.
 */
public class EnvironmentVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    @Override
    public String toString() {
        return this.name;
    }
}
