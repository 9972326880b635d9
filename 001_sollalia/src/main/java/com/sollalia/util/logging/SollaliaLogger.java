package com.sollalia.util.logging;

/**
 * Class to retrieve a log implementation. You must use this class if you need a custom log implementation in
 * your custom components.
 * 
 *
 */
public final class SollaliaLogger {

    /**
     * Chosen once when the class loads and never replaced afterwards. Every method below delegates
     * to it.
     */
    private static SollaliaLog.Manager sollaliaLogBuilder;
    
    static {
        
        // Catching Throwable also covers errors thrown while the JUL classes initialise. A failed
        // setup then leaves logging as a no-op instead of making this class fail to load.
        try {
            // In this phase, you can use any log implementation as long as it implements the SollaliaLog interface
            sollaliaLogBuilder = new JULSollaliaLogImpl().builder();
        } catch (Throwable t) {
            System.err.println("Logging configuration not loaded. " + t.getMessage());
            sollaliaLogBuilder = new NoopSollaliaLogImpl().builder();
        }
    }
    
    private SollaliaLogger() {        
    }
    
    /**
     * Returns whatever the chosen manager builds, which may be a shared no-op instance.
     */
    public static SollaliaLog getSollaliaLogger(final Class clazz) {

        return SollaliaLogger.sollaliaLogBuilder.newInstance(clazz);
    }

    
    public static SollaliaLog getSollaliaLogger(final String loggerName) {

        return SollaliaLogger.sollaliaLogBuilder.newInstance(loggerName);
    }

    public static boolean existsLog(final String loggerName) {
        
        return SollaliaLogger.sollaliaLogBuilder.existsLog(loggerName);
    }
    
    public static void setLogLevel(final String logName, final String levelName) {
        
        SollaliaLogger.sollaliaLogBuilder.setLogLevel(logName, levelName);
    }
    
    public static void configureNewLogger(final String loggerName) {

    	SollaliaLogger.sollaliaLogBuilder.configureLogger(loggerName);
    }
    
}
