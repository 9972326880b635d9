package com.sollalia.vdb.vdbinterface.common;

import java.io.Serializable;

/**
 * A role of a database, as listed in {@link DatabaseRoles}.
 */
public class RoleDefinition implements Serializable {
    private static final long serialVersionUID = -4361528113373691392L;
}
