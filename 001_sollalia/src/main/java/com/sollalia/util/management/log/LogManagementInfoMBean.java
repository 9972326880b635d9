package com.sollalia.util.management.log;

/**
 * Management interface of {@link LogManagementInfo}: reads and changes logger levels.
 */
public interface LogManagementInfoMBean {

    String getLogLevel(String loggerName);

    void setLogLevel(String loggerName, String levelLog);
}
