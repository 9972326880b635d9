package com.sollalia.util.management.log;

/**
 * Holds the one {@link LogManagementInfo} that is registered as the log MBean.
 */
public final class LogLevelManager {

    private static final LogLevelManager INSTANCE = new LogLevelManager();

    private final LogManagementInfo logInfo = new LogManagementInfo();

    private LogLevelManager() {
    }

    public static LogLevelManager getInstance() {
        return INSTANCE;
    }

    public LogManagementInfo getLogInfo() {
        return this.logInfo;
    }
}
