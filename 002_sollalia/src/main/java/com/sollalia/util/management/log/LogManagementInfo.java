/*
 * Exposes log4j logger levels through a management bean interface. Reading reports a logger's
 * effective level, which is inherited from its ancestors when the logger has no level of its own.
 * Writing creates the logger if it is absent, then parses the level text.
 */
package com.sollalia.util.management.log;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class LogManagementInfo implements LogManagementInfoMBean {

    @Override
    public String getLogLevel(String loggerName) {
        final Logger logger = LogManager.exists(loggerName);
        if (logger != null) {
            return logger.getEffectiveLevel().toString();
        } else {
            // A message string comes back instead of null, so a management console always has text
            // to display.
            return "Logger not found.";
        }
    }

    @Override
    public void setLogLevel(final String loggerName, final String logLevel) {
        Logger logger = LogManager.exists(loggerName);
        if (logger == null) {
            logger = LogManager.getLogger(loggerName);
        }
        // Level.toLevel falls back to DEBUG when the text is not a known level name, so a typo
        // sets DEBUG instead of failing.
        logger.setLevel(Level.toLevel(logLevel));
    }
}
