package com.sollalia.vdb.vdbinterface.common.clientResult.vo;

import java.io.Serializable;

/**
 * Base of every description object that the server sends in a message result.
 */
public abstract class MessageVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
