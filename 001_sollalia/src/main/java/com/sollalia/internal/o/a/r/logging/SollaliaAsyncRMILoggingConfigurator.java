/*
 * Chooses the default internal logger factory: if the shaded Log4j 2 Logger class loads, the Log4j
 * 2 factory is installed; otherwise a nested factory builds JDK loggers and hands each new
 * logger's name to SollaliaLogger for configuration.
 */
package com.sollalia.internal.o.a.r.logging;

import com.sollalia.internal.i.n.util.internal.logging.InternalLogger;
import com.sollalia.internal.i.n.util.internal.logging.InternalLoggerFactory;
import com.sollalia.internal.i.n.util.internal.logging.JdkLoggerFactory;
import com.sollalia.internal.i.n.util.internal.logging.Log4J2LoggerFactory;
import com.sollalia.util.logging.SollaliaLogger;

/**
 * Updates logger factory to use Sollalia loggers.
 */
public final class SollaliaAsyncRMILoggingConfigurator {

    public static void configureLogging() {

        try {
            // A missing class throws ClassNotFoundException here, so the Log4j 2 factory is never
            // installed and the catch installs the JDK fallback instead.
            Class.forName("com.sollalia.shaded.org.apache.logging.log4j.Logger");
            InternalLoggerFactory.setDefaultFactory(Log4J2LoggerFactory.INSTANCE);
        } catch (Exception e) {
            InternalLoggerFactory.setDefaultFactory(SollaliaJDKLoggerFactory.INSTANCE);
        }
    }

    private static class SollaliaJDKLoggerFactory extends InternalLoggerFactory {

        private static final SollaliaJDKLoggerFactory INSTANCE = new SollaliaJDKLoggerFactory();
        /**
         * Cast to the concrete JDK factory so that newInstance can be delegated to it.
         */
        private static final JdkLoggerFactory nettyLoggerFactory = (JdkLoggerFactory) JdkLoggerFactory.INSTANCE;

        @Override
        protected InternalLogger newInstance(String name) {
            // Each new logger comes from the JDK factory, and its name is then registered with
            // SollaliaLogger for Sollalia configuration.
            InternalLogger logger = nettyLoggerFactory.newInstance(name);
            SollaliaLogger.configureNewLogger(logger.name());
            return logger;
        }
    }

}
