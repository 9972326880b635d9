package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.gstype;

import java.io.Serializable;

/**
 * Type of a Google Search field.
 */
public interface GSTypeVO extends Serializable {
}
