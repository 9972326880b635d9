package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.gstype;

/**
 * Compound (register or array) type of a Google Search field.
 */
public interface GSCompoundTypeVO extends GSTypeVO {
}
