/*
 * Adapts java.util.logging to the SollaliaLog interface. A static initializer builds one JVM-wide
 * setup (level, rotating file handler and/or console handler) either from a
 * sollalia-logging.properties resource or from SOLLALIA_LOG_* system properties, and saves it as a
 * configuration snapshot. The nested manager hands out instances that each wrap a named JUL
 * Logger, stamping the shared level and handlers onto it. Log methods map severities to JUL levels
 * (debug FINE, trace FINER, info INFO, warn WARNING, error and fatal SEVERE) and write through
 * that logger. configureLogging can later swap level and handlers under a lock, reapply them to
 * registered com.sollalia loggers and recompute the switch most methods check first.
 */
package com.sollalia.util.logging;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Log implementation based on Java JUL framework for logging. If some specific configuration is needed it must be added
 * to the class path with the name 'sollalia-logging.properties'.
 *
 */
public class JULSollaliaLogImpl implements SollaliaLog {

    /**
     * Name of the system property that sets logEnabled once at class load; any value other than
     * "true" (case-insensitive) leaves it false.
     */
    private static final String ENABLE_JDBC_LOG = "SOLLALIA_LOGGING";

    private static final String LEVEL_PROPERTY = "SOLLALIA_LOG_LEVEL";
    private static final String FILE_PROPERTY = "SOLLALIA_LOG_FILE";
    private static final String CONSOLE_PROPERTY = "SOLLALIA_LOG_CONSOLE";
    private static final String CONFIGURATION_FILE = "sollalia-logging.properties";

    /**
     * Matches the literal two-character placeholder "{}" in message templates.
     */
    private static final Pattern PARAMS_PLACE_HOLDER_PATTERN = Pattern.compile("\\{}");

    /**
     * Level stamped onto every logger the manager configures and onto file handlers made by
     * configureFileHandler. It stays OFF when a configuration file is found or the level property
     * cannot be parsed.
     */
    private static Level loggerLevel = Level.OFF;
    private static String logFile;

    private static boolean hasConfigurationFile;

    /**
     * Serialises configureLogging so that two callers cannot swap the shared handlers and level at
     * the same time.
     */
    private static final ReentrantLock configureLock = new ReentrantLock();
    private static final LogManager logManager;
    /**
     * Snapshot of the last applied settings; configureLogging compares a request against it and
     * skips identical ones.
     */
    private static InternalLoggerConfiguration currentConfiguration;
    /**
     * Shared by every configured logger, so closing or replacing it affects all of them at once.
     */
    private static FileHandler fileHandler;
    private static ConsoleHandler consoleHandler;
    
    private static boolean logEnabled;
    
    static {
    	
       // Read once at class load from SOLLALIA_LOGGING, defaulting to false, and afterwards changed
       // only by configureLogging. While it is false, every method except error(String, Object...)
       // returns without logging, and each is*Enabled method returns false.
       logEnabled = Boolean.parseBoolean(System.getProperty(ENABLE_JDBC_LOG, "false"));
        	
            // The JVM-wide LogManager; reading the resource into it replaces its properties for
            // every logger in the process, not just this library's.
            logManager = LogManager.getLogManager();
            
            final InternalLoggerConfiguration.Buider configurationBuider = new InternalLoggerConfiguration.Buider();
            
            InputStream readStream = null;
            try {
                
            	// Looked up through the system class loader; a null stream means the resource is
            	// absent.
            	readStream = ClassLoader.getSystemResourceAsStream(CONFIGURATION_FILE);
                hasConfigurationFile = readStream != null;
                
                if (hasConfigurationFile) {
                    logManager.readConfiguration(readStream);
                }
            } catch (final Exception ignore) {
                
                // A failed read is treated like a missing file, so the system-property path below
                // is used instead.
                hasConfigurationFile = false;
            } finally {
                
                try {
                    if (readStream != null) {
                        readStream.close();
                    }
                } catch (Exception e) {
                    System.err.println("Error closing resource. " + e.getLocalizedMessage());
                }
            }
            
            // With a configuration file, the SOLLALIA_LOG_* properties are ignored and no handler is
            // created here. loggerLevel also stays OFF, so loggers built by the manager are set to
            // OFF until configureLogging runs.
            if (!hasConfigurationFile) {
                
                try {
                    String levelName = System.getProperty(LEVEL_PROPERTY, "SEVERE");
                    // Level.parse accepts names such as "FINE" or numeric values such as "500"; a
                    // lowercase "fine" throws and falls into the catch.
                    loggerLevel = Level.parse(levelName);
                    configurationBuider.level = loggerLevel.getName();
                } catch (Exception e) {
                    // After this failure loggerLevel stays OFF and the snapshot's level stays
                    // null, so later loggers are switched off.
                    System.err.println("Incorrect logging level, using OFF as default. + " + e.getLocalizedMessage());
                }
                
                logFile = System.getProperty(FILE_PROPERTY);
                
                // Without SOLLALIA_LOG_FILE, output goes to the console. With a file, the console is
                // added only when SOLLALIA_LOG_CONSOLE is "true".
                boolean logToConsole = logFile == null || Boolean.parseBoolean(System.getProperty(CONSOLE_PROPERTY, "false"));
                try {
                    
                    if (logFile != null) {
                        // Rotates across up to 10 files of about 10,000,000 bytes each and appends
                        // to existing files instead of truncating them.
                        fileHandler = new FileHandler(logFile, 10000000, 10, true);
                        fileHandler.setFormatter(new SimpleFormatter());
                        configurationBuider.logFile = logFile;
                    }
                } catch (Exception e) {
                    System.err.println("Error creating file handler for logging. " + e.getLocalizedMessage());
                }
                
                if (logToConsole) {
                    configurationBuider.logToConsole = Boolean.TRUE;
                    consoleHandler = new ConsoleHandler();
                    // ALL lets the logger's own level do the filtering; this handler passes
                    // whatever reaches it.
                    consoleHandler.setLevel(Level.ALL);
                }
            }
            
            // With a configuration file every builder field is still null here, so the snapshot is
            // (null, null, null).
            currentConfiguration = configurationBuider.build();
    }
    
    
    /**
     * The JUL logger this instance writes to; it is assigned only by the private constructor used
     * by the manager.
     */
    private Logger innerLog;
    

    /**
     * The instance built here has no logger, so its log methods cannot be used; SollaliaLogger
     * creates one only to call builder().
     */
    public JULSollaliaLogImpl() {

        super();
    }
    
    private JULSollaliaLogImpl(final Logger sollaliaLogger) {
        
        super();
        this.innerLog = sollaliaLogger;
    }

    /**
     * Each call returns a new manager, but managers keep no state of their own and all read the
     * same static handlers and level.
     */
    @Override
    public Manager builder() {

        return new JULSollaliaLogManager();
    }
    
    
    @Override
    public void debug(final String cad, final Object... params) {

    	if (logEnabled) {
        // No level check happens before the call, so the template is formatted even when FINE is
        // filtered out; JUL drops the record afterwards.
        logMessage(Level.FINE, cad, params);
    	}
    }

    @Override
    public void debug(final Throwable exception) {

    	if (logEnabled) {
        // The level check comes first so the stack trace is only rendered into a string when it
        // will be written.
        if (this.isDebugEnabled()) {
            this.innerLog.fine(throwableStackTraceToString(exception));            
        }
    	}
    }
    
    @Override
    public void debug(final String cad, final Throwable exception) {

    	if (logEnabled) {
        logMessage(Level.FINE, cad, exception);
    	}
    }
    
    @Override
    public void debug(final Throwable exception, final Throwable e) {

    	if (logEnabled) {
        if (this.isDebugEnabled()) {
            // Both stack traces go into one record, joined by ". "; a null throwable contributes
            // an empty string.
            this.innerLog.fine(throwableStackTraceToString(exception) + ". " + throwableStackTraceToString(e));
        }
    	}
        
    }
    
    @Override
    public void trace(final String cad, final Object... params) {

    	if (logEnabled) {
        logMessage(Level.FINER, cad, params);
    	}
    }

    @Override
    public void trace(final String cad, final Throwable exception) {

    	if (logEnabled) {
        logMessage(Level.FINER, cad, exception);
    	}
    }
    
    @Override
    public void trace(final Throwable exception) {

    	if (logEnabled) {
        if (this.isTraceEnabled()) {
            this.innerLog.finer(throwableStackTraceToString(exception));            
        }
    	}
    }
    
    @Override
    public void trace(final Throwable exception, final Throwable e) {

    	if (logEnabled) {
        if (this.isTraceEnabled()) {
            this.innerLog.finer(throwableStackTraceToString(exception) + ". " + throwableStackTraceToString(e));
        }
    	}
        
    }
    
    @Override
    public void info(final String cad, final Object... params) {

    	if (logEnabled) {
        logMessage(Level.INFO, cad, params);
    	}
    }

    @Override
    public void info(final String cad, final Throwable exception) {

    	if (logEnabled) {
        logMessage(Level.INFO, cad, exception);
    	}
    }
    
    @Override
    public void info(final Throwable exception) {

    	if (logEnabled) {
        if (this.isInfoEnabled()) {
            this.innerLog.info(throwableStackTraceToString(exception));            
        }
    	}
    }
    
    @Override
    public void info(final Throwable exception, final Throwable e) {

    	if (logEnabled) {
        if (this.isInfoEnabled()) {
            this.innerLog.info(throwableStackTraceToString(exception) + ". " + throwableStackTraceToString(e));
        }
    	}
        
    }
    
    @Override
    public boolean isDebugEnabled() {
        
    	if (logEnabled) { 
        return this.innerLog.isLoggable(Level.FINE);
    	} else {
    		return false;	
    	}
    }

    @Override
    public boolean isErrorEnabled() {
        
    	if (logEnabled) { 
        return this.innerLog.isLoggable(Level.SEVERE);
    	} else {
    		return false;
    	}
    }

    @Override
    public boolean isFatalEnabled() {

    	if (logEnabled) { 
        // Fatal and error share JUL's SEVERE level, so they are enabled together.
        return this.isErrorEnabled();
    	} else {
    		return false;	
    	}
    }

    @Override
    public boolean isInfoEnabled() {
        
    	if (logEnabled) { 
    		return this.innerLog.isLoggable(Level.INFO);
    	} else {
    		return false;
    	}
    }

    @Override
    public boolean isTraceEnabled() {
        
    	if (logEnabled) { 
        return this.innerLog.isLoggable(Level.FINER);
    	} else {
    		return false;
    	}
    }

    @Override
    public boolean isWarnEnabled() {
        
    	if (logEnabled) { 
        return this.innerLog.isLoggable(Level.WARNING);
    	} else {
    		return false;
    	}
    }

    @Override
    public void error(final String cad, final Object... params) {

    	// Example: with no configuration file, SOLLALIA_LOGGING unset and SOLLALIA_LOG_LEVEL
    	// defaulting to SEVERE, loggers are SEVERE with a console handler, so this still prints
    	// while every other method is silent.
    	logMessage(Level.SEVERE, cad, params);
    }

    @Override
    public void error(final String cad, final Throwable exception) {

    	if (logEnabled) { 
    		logMessage(Level.SEVERE, cad, exception);
    	}
    }
    
    @Override
    public void fatal(final Throwable exception) {

    	if (logEnabled) {
        if (this.isFatalEnabled()) {
            this.innerLog.severe(throwableStackTraceToString(exception));            
        }
    	}    	
    }
    
    @Override
    public void fatal(final Throwable exception, final Throwable e) {

    	if (logEnabled) {
        if (this.isFatalEnabled()) {
            this.innerLog.severe(throwableStackTraceToString(exception) + ". " + throwableStackTraceToString(e));
        }
    	}
        
    }

    @Override
    public void fatal(final String cad, final Object... params) {

    	if (logEnabled) { 
    		logMessage(Level.SEVERE, cad, params);
    	}
    }

    @Override
    public void fatal(final String cad, final Throwable exception) {

    	if (logEnabled) { 
    		logMessage(Level.SEVERE, cad, exception);
    	}
    }

    @Override
    public void error(final Throwable exception) {

    	if (logEnabled) {
        if (this.isErrorEnabled()) {
            this.innerLog.severe(throwableStackTraceToString(exception));            
        }
    	}    	
    }
    
    @Override
    public void error(final Throwable exception, final Throwable e) {

    	if (logEnabled) {
        if (this.isErrorEnabled()) {
            this.innerLog.severe(throwableStackTraceToString(exception) + ". " + throwableStackTraceToString(e));
        }
    	}
        
    }

    @Override
    public void warn(final String cad, final Object... params) {

    	if (logEnabled) { 
    		logMessage(Level.WARNING, cad, params);
    	}
    }

    @Override
    public void warn(final String cad, final Throwable exception) {

    	if(logEnabled) {
    		logMessage(Level.WARNING, cad, exception);
    	}
    }
    
    @Override
    public void warn(final Throwable exception) {
        
    	if (logEnabled) {
        if (this.isWarnEnabled()) {
            this.innerLog.warning(throwableStackTraceToString(exception));            
        }
    	}    	
    }

    @Override
    public void warn(final Throwable exception, final Throwable e) {

    	if (logEnabled) {
        if (this.isWarnEnabled()) {
            this.innerLog.warning(throwableStackTraceToString(exception) + ". " + throwableStackTraceToString(e));
        }
    	}
        
    }
    
    private void logMessage(final Level loggingLevel, final String cad, final Object... params) {
        
        try {            
            // The raw template is used unchanged only when params is null; a call with no extra
            // arguments passes an empty array and is still formatted.
            String message = cad;
            
            if (params != null) {
                
                // "{}" placeholders are turned into "%s" so the message can be formatted
                final Matcher placeholderMatcher = PARAMS_PLACE_HOLDER_PATTERN.matcher(cad);
                // Example: "id={} name={}" with (7, "x") becomes "id=%s name=%s" and then "id=7
                // name=x". Extra arguments are ignored, while fewer arguments than placeholders
                // make String.format throw.
                message = String.format(placeholderMatcher.replaceAll("%s"), params);
            }
            this.innerLog.log(loggingLevel, message);
        } catch (final Exception ignore) {
            
            // Any formatting or logging exception ends here, and only the unformatted template is
            // printed to standard error.
            System.err.println("Error logging message: " + cad);
        }
    }
    
    private void logMessage(final Level loggingLevel, final String cad, final Throwable exception) {
        
        
            // The message is logged without "{}" substitution and the throwable goes to the
            // handler's formatter, which prints its stack trace.
            this.innerLog.log(loggingLevel, cad, exception);
        
    }
    
    @Override
    public String getLevelName() {

        // Reports the level set on the wrapped logger, for example "SEVERE" after the default
        // startup.
        return this.innerLog.getLevel().getName();
    }

    public static void configureLogging(final String level,
                                          final String logFileName,
                                          final boolean logToConsole) {
        
        try {
            
        
            // Built from the raw arguments, so the level keeps the caller's casing. Example:
            // "severe" never equals the startup snapshot's "SEVERE", which forces a
            // reconfiguration.
            InternalLoggerConfiguration requestedConfiguration = new InternalLoggerConfiguration(level, logFileName, logToConsole);
            
            // Upper-casing with Locale.ROOT lets "fine" parse as FINE in any default locale; an
            // unknown name throws and is reported by the generic catch.
            Level requestedLevel = (level != null) ? Level.parse(level.toUpperCase(Locale.ROOT)) : null;
            // Nothing changes when the level is null, when the request equals the current
            // snapshot, or when the lock is not obtained within 30 seconds. Example: after default
            // startup the snapshot is ("SEVERE", null, TRUE), so configureLogging("SEVERE", null,
            // true) returns without any effect.
            if (requestedLevel != null 
                    && !JULSollaliaLogImpl.currentConfiguration.equals(requestedConfiguration)
                    && JULSollaliaLogImpl.configureLock.tryLock(30, TimeUnit.SECONDS)) {

                JULSollaliaLogImpl.loggerLevel = requestedLevel;
                // A null file name keeps the current file handler, and a false console flag keeps
                // any existing console handler; neither is removed here.
                if (logFileName != null) {
                	if (JULSollaliaLogImpl.fileHandler != null) {
                		// The old handler is closed before the new one is built, so if creation
                		// fails below fileHandler becomes null and loggers get no file output.
                		JULSollaliaLogImpl.fileHandler.close();
                	}
                	JULSollaliaLogImpl.fileHandler = configureFileHandler(logFileName);
                }
                
                if (logToConsole) {
                	JULSollaliaLogImpl.consoleHandler = new ConsoleHandler();
                	JULSollaliaLogImpl.consoleHandler.setLevel(JULSollaliaLogImpl.loggerLevel);
                }
                
                // Only loggers already registered with the LogManager are updated; loggers created
                // later get the new settings from the manager's configureLogger.
                reconfigureLoggers(JULSollaliaLogImpl.logManager.getLoggerNames());
                
                // Requesting OFF turns logEnabled false, which silences every method except
                // error(String, Object...).
                logEnabled =  !Level.OFF.equals(loggerLevel);
                
                // The snapshot is stored only after the handlers and loggers have been updated.
                JULSollaliaLogImpl.currentConfiguration = requestedConfiguration;
            }
        } catch (InterruptedException interruptedExcep) {
            System.err.println("Error reconfiguring JUL logging " + interruptedExcep.getMessage());
            // Restores the interrupt flag cleared by the interrupted tryLock so callers can still
            // see it.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            System.err.println("Error reconfiguring JUL logging " + e.getMessage());
        } finally {
            // The lock may never have been taken, because the condition short-circuited, tryLock
            // timed out or an exception came first, so it is released only when held.
            if (JULSollaliaLogImpl.configureLock.isHeldByCurrentThread()) {
            	JULSollaliaLogImpl.configureLock.unlock();
            }
        }
    }
    
    private static FileHandler configureFileHandler(final String filename) {

        FileHandler requestedFileHandler = null;
        try {
        	
        	// Same rotation settings as the startup file handler, but filtered at loggerLevel
        	// instead of the handler default.
        	requestedFileHandler = new FileHandler(filename, 10000000, 10, true);
        	requestedFileHandler.setFormatter(new SimpleFormatter());
        	requestedFileHandler.setLevel(JULSollaliaLogImpl.loggerLevel);
        } catch (IOException ex) {
            // On failure the method returns null, and callers treat null as having no file
            // handler.
            System.err.println("Error generating new logging file with " + filename);
        }
        return requestedFileHandler;
    }

    private static void reconfigureLoggers(final Enumeration<String> loggerNames) {

        if (loggerNames != null) {
            while (loggerNames.hasMoreElements()) {
                
                final String loggerName = loggerNames.nextElement();
                // The LogManager may return null for a name whose logger no longer exists, so null
                // is checked below.
                final Logger logger = logManager.getLogger(loggerName);
                // Only loggers whose names start with "com.sollalia" are reconfigured. The root
                // logger and loggers for classes in other packages keep their handlers and level.
                if (logger != null && logger.getName() != null && logger.getName().startsWith("com.sollalia")) {
                    Handler[] handlers = logger.getHandlers();
                    if (handlers != null) {
                        
                        for (Handler handler : handlers) {
                        
                            // All handlers are removed, including ones attached from the
                            // configuration file, so each logger ends up with only the shared
                            // handlers.
                            logger.removeHandler(handler);
                        }                        
                    }
                    if (JULSollaliaLogImpl.fileHandler != null) {
                        
                        logger.addHandler(JULSollaliaLogImpl.fileHandler);
                    }
                    if (JULSollaliaLogImpl.consoleHandler != null) {
                        
                        logger.addHandler(JULSollaliaLogImpl.consoleHandler);
                    }
                    
                    // The level is set last, after the handlers are in place.
                    logger.setLevel(JULSollaliaLogImpl.loggerLevel);
                }
            }
        }
    }
    
    
    private static String throwableStackTraceToString(final Throwable exception) {
        
        if (exception != null) {
            
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The stack trace is captured in memory instead of going to standard error, so it can
            // be logged as ordinary message text.
            exception.printStackTrace(new PrintStream(baos));
            
            return new String(baos.toByteArray(), StandardCharsets.UTF_8);
               
        }
 
        // A null throwable yields an empty string, so the combined overloads still log the other
        // trace.
        return "";

    }
    
    static class JULSollaliaLogManager implements SollaliaLog.Manager {

        @Override
        public SollaliaLog newInstance(final String loggerName) {

        	// Logger.getLogger returns the existing logger for a known name, so instances created
        	// with the same name share one JUL logger and its later reconfiguration.
        	return new JULSollaliaLogImpl(configureLogger(Logger.getLogger(loggerName)));
            
        }

        @Override
        public SollaliaLog newInstance(final Class clazz) {
            
            // The logger is named after the class's canonical name, so classes under com.sollalia
            // fall within the prefix that configureLogging reconfigures.
            return new JULSollaliaLogImpl(configureLogger(Logger.getLogger(clazz.getCanonicalName())));
        }

        @Override
        public boolean existsLog(final String logName) {
            
            // Always true, whatever the name, because Logger.getLogger creates a missing logger on
            // demand.
            return true;
        }

        @Override
        public void setLogLevel(final String logName, final String levelName) {
            
            final Logger log = Logger.getLogger(logName);
            
            if (log != null) {
                try {
                    
                    // Only this logger's level changes. Handlers keep their own level, so after
                    // configureLogging("INFO", null, true) a logger set to FINE still has FINE
                    // records dropped by the INFO console handler.
                    log.setLevel(Level.parse(levelName));
                } catch (final Exception e) {
                    
                    System.err.println("Error setting log level. " + e.getLocalizedMessage());
                }
            }
            
        }

        @Override
        public void configureLogger(final String logName) {
            
            // While logEnabled is false this does nothing, so the named logger keeps its current
            // level and handlers.
            if (logEnabled) {
            
            final Logger log = Logger.getLogger(logName);
            
            if (log != null) {
            	
                configureLogger(log);
            }
            }
        }
        
        private static Logger configureLogger(final Logger logger) {
        	
            // loggerLevel is never null in this class, so every configured logger gets a level,
            // which is OFF when a configuration file was loaded.
            if (loggerLevel != null) {
                
                logger.setLevel(loggerLevel);
            }
            if (consoleHandler != null) {
                
                // Removing before adding keeps a logger configured twice from holding the shared
                // handler twice and printing each record twice.
                logger.removeHandler(consoleHandler);
                logger.addHandler(consoleHandler);
            }
            if (fileHandler != null) {
                
                logger.removeHandler(fileHandler);
                logger.addHandler(fileHandler);
            }

            return logger;
        }
    }
    

    /**
     * Value object holding the three settings that configureLogging compares to decide whether any
     * work is needed.
     */
    static class InternalLoggerConfiguration {
        
        private final String level;
        
        private final String logFile;
        
        private final Boolean logToConsole;

        InternalLoggerConfiguration(final String level, final String logFile, final Boolean logToConsole) {
            
            super();
            this.level = level;
            this.logFile = logFile;
            this.logToConsole = logToConsole;
        }

        @Override
        public boolean equals(final Object object) {
            
            if (this == object) {
                
                return true;
            }
            
            if (object == null || getClass() != object.getClass()) {
                
                return false;
            }
            
            final InternalLoggerConfiguration that = (InternalLoggerConfiguration) object;
            // Null-safe comparison of all three fields. A null logToConsole from the startup
            // builder differs from Boolean.FALSE, so ("INFO", "app.log", null) and ("INFO",
            // "app.log", false) are not equal.
            return Objects.equals(level, that.level) &&
                   Objects.equals(logFile, that.logFile) &&
                   Objects.equals(logToConsole, that.logToConsole);
        }

        @Override
        public int hashCode() {
            
            return Objects.hash(level, logFile, logToConsole);
        }
        
        /**
         * Filled field by field by the static initializer; unset fields stay null in the built
         * snapshot.
         */
        static class Buider {
            
            private String level;
            
            private String logFile;
            
            private Boolean logToConsole;

            InternalLoggerConfiguration build() {
                
                return new InternalLoggerConfiguration(this.level, this.logFile, this.logToConsole);
            }
        }
    }
}
