package com.sollalia.util.management.log;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Implementation of the MBean to managed the loggers.
 * <p>
 * Purposes:
 * <ul>
 * <li>To view the current Log levels.
 * <li>To update the Log levels.
 * </ul>
 */
public class LogManagementInfo implements LogManagementInfoMBean {

    @Override
    public String getLogLevel(String loggerName) {
        String levelLog = null;

        // exists returns null for unknown names, so reading a level never creates a logger.
        Logger logger = LogManager.exists(loggerName);

        if (logger != null) {
            // The effective level is inherited from the nearest ancestor when none is set
            // directly.
            levelLog = logger.getEffectiveLevel().toString();
        } else {
            levelLog = "Logger not found.";
        }

        return levelLog;
    }

    @Override
    public void setLogLevel(String loggerName, String levelLog) {
        Logger logger = LogManager.exists(loggerName);

        // Creates the logger if it does not exists.
        if (logger == null) {
            logger = LogManager.getLogger(loggerName);
        }

        // log4j maps unrecognised or null level strings to DEBUG.
        logger.setLevel(Level.toLevel(levelLog));

    }
}
