package com.sollalia.vdb.vdbinterface.common;

import java.io.Serializable;

/**
 * Information about a server user, returned by {@link IVDBManager#getUserInfo(java.util.Properties)}.
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1788474535389436160L;
}
