package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

/**
 * Synchronization status of an element against the local version control repository.
 */
public enum VcsLocalRepoSyncStatusVO {
    OK
}
