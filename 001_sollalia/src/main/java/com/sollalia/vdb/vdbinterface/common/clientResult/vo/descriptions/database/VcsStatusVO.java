package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

/**
 * Version control status of an element.
 */
public enum VcsStatusVO {
    UNVERSIONED,
    SYNCHRONIZED
}
