/*
 * Serializable, getter-only gateway settings: a base URI, an int code for the authentication type,
 * and a user and password, with a flag saying whether that password is stored encrypted.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.hdfs;

import java.io.Serializable;

/**
 * Apache Knox gateway settings; authentication type 1 is BASIC (user and password).
 */
public class KnoxConfigurationVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String knoxBaseUri;
    private int authenticationType;
    private String knoxUser;
    private String knoxPassword;
    private boolean knoxPasswordEncrypted;

    public String getKnoxBaseUri() {
        return knoxBaseUri;
    }

    /**
     * This is a plain int, so an unset code reads as 0, not null.
     */
    public int getAuthenticationType() {
        return authenticationType;
    }

    public String getKnoxUser() {
        return knoxUser;
    }

    public String getKnoxPassword() {
        return knoxPassword;
    }

    /**
     * Tells callers whether the string from getKnoxPassword must be decrypted before use.
     */
    public boolean isKnoxPasswordEncrypted() {
        return knoxPasswordEncrypted;
    }
}
