package com.sollalia.util.logging;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class LogConfiguration implements Serializable {

    private static final long serialVersionUID = -1890683413484916195L;
    
    private Collection<LoggerConfiguration> loggers = new ArrayList<LoggerConfiguration>();

    /**
     * @return the loggers
     */
    public Collection<LoggerConfiguration> getLoggers() {
        return loggers;
    }

    /**
     * @param logger the logger configuration to add
     */
    public void addLogger(LoggerConfiguration logger) {
        this.loggers.add(logger);
    }

    /**
     * @param logger the logger configuration to remove
     */
    public void removeLogger(LoggerConfiguration logger) {
        this.loggers.remove(logger);
    }
    
}
