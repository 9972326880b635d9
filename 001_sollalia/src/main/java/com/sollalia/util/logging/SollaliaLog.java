package com.sollalia.util.logging;

/**
 * Logging facade of the project. {@link SollaliaLogger} hands out instances built by the
 * {@link Manager} of the chosen implementation. Messages may hold "{}" place holders that the
 * implementations fill with the given parameters.
 */
public interface SollaliaLog {

    /**
     * Builds and configures the loggers of one implementation.
     */
    interface Manager {

        SollaliaLog newInstance(String loggerName);

        SollaliaLog newInstance(Class clazz);

        boolean existsLog(String logName);

        void setLogLevel(String logName, String levelName);

        void configureLogger(String logName);
    }

    Manager builder();

    void trace(String cad, Object... params);

    void trace(String cad, Throwable exception);

    void trace(Throwable exception);

    void trace(Throwable exception, Throwable e);

    void debug(String cad, Object... params);

    void debug(String cad, Throwable exception);

    void debug(Throwable exception);

    void debug(Throwable exception, Throwable e);

    void info(String cad, Object... params);

    void info(String cad, Throwable exception);

    void info(Throwable exception);

    void info(Throwable exception, Throwable e);

    void warn(String cad, Object... params);

    void warn(String cad, Throwable exception);

    void warn(Throwable exception);

    void warn(Throwable exception, Throwable e);

    void error(String cad, Object... params);

    void error(String cad, Throwable exception);

    void error(Throwable exception);

    void error(Throwable exception, Throwable e);

    void fatal(String cad, Object... params);

    void fatal(String cad, Throwable exception);

    void fatal(Throwable exception);

    void fatal(Throwable exception, Throwable e);

    boolean isTraceEnabled();

    boolean isDebugEnabled();

    boolean isInfoEnabled();

    boolean isWarnEnabled();

    boolean isErrorEnabled();

    boolean isFatalEnabled();

    String getLevelName();
}
