package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import java.io.Serializable;

/**
 * Version control workspace of a connection.
 */
public class WorkspaceVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
