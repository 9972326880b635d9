package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlfunction;

import java.io.Serializable;

/**
 * Signature of a VQL function.
 */
public class VQLFunctionSignatureVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
