/*
 * Identifies the user who granted a restriction by three values: the user id, an int
 * authentication type and the database used for authentication.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user;

import java.io.Serializable;

/**
 * User that granted a restriction: user name, authentication type and authentication database.
 */
public class RestrictionAssigmentVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * An int, so it defaults to 0 when never set. The meaning of each value is not defined here.
     */
    private int authenticationType;
    private String authenticationDatabase;

    public String getId() {
        return id;
    }

    public int getAuthenticationType() {
        return authenticationType;
    }

    public String getAuthenticationDatabase() {
        return authenticationDatabase;
    }
}
