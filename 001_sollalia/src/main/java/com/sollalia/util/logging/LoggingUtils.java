/*
 * Reads and changes logging levels at runtime through the shaded Log4j API. getLogConfiguration
 * copies each configured logger's name and level into a new LogConfiguration snapshot. setLogLevel
 * checks a level name before applying it to a logger and its descendants, so a snapshot taken
 * earlier can go stale.
 */
package com.sollalia.util.logging;

import com.sollalia.shaded.org.apache.logging.log4j.Level;
import com.sollalia.shaded.org.apache.logging.log4j.LogManager;
import com.sollalia.shaded.org.apache.logging.log4j.core.LoggerContext;
import com.sollalia.shaded.org.apache.logging.log4j.core.config.Configuration;
import com.sollalia.shaded.org.apache.logging.log4j.core.config.Configurator;
import com.sollalia.shaded.org.apache.logging.log4j.core.config.LoggerConfig;

import java.util.Collection;

/**
 * Utility class.
 */
public class LoggingUtils {


    private LoggingUtils() {
        // Utility class
        throw new AssertionError("Utility class");
    }

    /**
     * @return the configured loggers with their levels
     */
    public static LogConfiguration getLogConfiguration() {
        LogConfiguration logConfig = new LogConfiguration();
        // The cast assumes the Log4j core implementation backs the API.
        LoggerContext loggerContext = (LoggerContext) LogManager.getContext(false);
        Configuration configuration = loggerContext.getConfiguration();
        
        // Only loggers defined in the active configuration appear here, not every logger obtained
        // in code.
        Collection<LoggerConfig> loggerConfigs = configuration.getLoggers().values();
        
        for (LoggerConfig loggerConfig : loggerConfigs) {
            // Levels are stored by name, for example DEBUG.
            logConfig.addLogger(new LoggerConfiguration(loggerConfig.getName(), loggerConfig.getLevel().name()));
        }
        return logConfig;
    }

    /**
     * 
     * @param loggerName the name of the logger to modify
     * @param logLevel the value of the logging level
     */
    public static void setLogLevel(final String loggerName,
            final String logLevel) {
        if (loggerName == null) {
            throw new IllegalArgumentException("Logger name not specified");
        }

        //getLevel() is static
        Level level = Level.getLevel(logLevel);
        // An unrecognized name yields null, which is rejected before reaching the Configurator.
        if (level == null) {
            final StringBuilder error = new StringBuilder(
                    "Invalid log level '").append(logLevel).append('\'');
            throw new IllegalArgumentException(error.toString());
        }

        // Also changes descendants: setting com.sollalia changes com.sollalia.util too.
        Configurator.setAllLevels(loggerName, level);
    }
}
