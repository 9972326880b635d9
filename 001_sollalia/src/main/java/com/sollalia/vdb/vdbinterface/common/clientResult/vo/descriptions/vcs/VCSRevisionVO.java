/*
 * Wraps one version control revision identifier in a serializable holder.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import java.io.Serializable;

/**
 * Revision of the version control repository.
 */
public class VCSRevisionVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String revision;

    @Override
    public String toString() {
        // Returns the raw revision string, so an unset revision gives null, and string
        // concatenation then prints "null".
        return this.revision;
    }
}
