package com.sollalia.util.logging;

/**
 * Fallback installed by SollaliaLogger when the JUL setup throws. Every call discards its input and
 * each is*Enabled method returns false, so callers that check first skip building messages.
 */
public class NoopSollaliaLogImpl implements SollaliaLog {

    @Override
    public Manager builder() {

        return new NoopSollaliaLogManager();
    }

    @Override
    public void debug(final String cad, final Object... params) {

        // Nothing to do
    }

    @Override
    public void debug(final Throwable exception) {
        // Nothing to do
    }
    
    @Override
    public void debug(final String cad, final Throwable exception) {
        // Nothing to do
    }
    
    @Override
    public void debug(final Throwable exception, final Throwable e) {
        // Nothing to do
    }
    
    @Override
    public void trace(final String cad, final Object... params) {

        // Nothing to do
    }

    @Override
    public void trace(final String cad, final Throwable exception) {
    	// Nothing to do
    }
    
    @Override
    public void trace(final Throwable exception) {

        // Nothing to do
    }
   
    @Override
    public void trace(final Throwable exception, final Throwable e) {
     // Nothing to do
    }
    
    @Override
    public void info(final String cad, final Object... params) {

        // Nothing to do
    }

    @Override
    public void info(final String cad, final Throwable exception) {

        // Nothing to do
    }
    
    @Override
    public void info(final Throwable exception) {

        // Nothing to do
    }

    @Override
    public void info(final Throwable exception, final Throwable e) {
    	// Nothing to do
    }
    
    @Override
    public boolean isDebugEnabled() {

        // Nothing to do
    	return false;
    }

    @Override
    public boolean isErrorEnabled() {

        // Nothing to do
    	return false;
    }

    @Override
    public boolean isFatalEnabled() {

        // Nothing to do
    	return false;
    }

    @Override
    public boolean isInfoEnabled() {

        // Nothing to do
    	return false;
    }

    @Override
    public boolean isTraceEnabled() {

        // Nothing to do

        return false;
    }

    @Override
    public boolean isWarnEnabled() {

        // Nothing to do

        return false;
    }

    @Override
    public void error(final String cad, final Object... params) {

        // Nothing to do
    }

    @Override
    public void error(final String cad, final Throwable exception) {

        // Nothing to do
    }

    @Override
    public void fatal(final Throwable exception) {

        // Nothing to do
    }
    
    @Override
    public void fatal(final Throwable exception, final Throwable e) {
    	 // Nothing to do
    }
    
    @Override
    public void fatal(final String cad, final Object... params) {

        // Nothing to do
    }

    @Override
    public void fatal(final String cad, final Throwable exception) {

        // Nothing to do
    }

    @Override
    public void error(final Throwable exception) {

        // Nothing to do
    }
    
    @Override
    public void error(final Throwable exception, final Throwable e) {
    	// Nothing to do
    }

    @Override
    public void warn(final String cad, final Object... params) {

        // Nothing to do
    }

    @Override
    public void warn(final String cad, final Throwable exception) {

        // Nothing to do
    }
    
    @Override
    public void warn(final Throwable exception) {

        // Nothing to do
    }

    @Override
    public void warn(final Throwable exception, final Throwable e) {
    	// Nothing to do
    }
    
    /**
     * Never null, so the result can be used directly.
     */
    @Override
    public String getLevelName() {

        return "";
    }

    /**
     * Inner class, so each manager holds its own instance. newInstance returns that one instance
     * for every name and class, which works because the instance keeps no state.
     */
    class NoopSollaliaLogManager implements Manager {
        
        private NoopSollaliaLogImpl instance = new NoopSollaliaLogImpl();

        @Override
        public SollaliaLog newInstance(final String string) {

            return this.instance;
        }

        @Override
        public SollaliaLog newInstance(final Class cls) {

            return this.instance;
        }

        /**
         * Reports every name as existing, matching the JUL manager.
         */
        @Override
        public boolean existsLog(final String logName) {
            
            return true;
        }

        /**
         * Levels cannot be changed here, and names and level strings are not checked.
         */
        @Override
        public void setLogLevel(final String logName, final String levelName) {
            
            // Nothing to do            
        }

        /**
         * Loggers need no setup, since nothing is ever written.
         */
        @Override
        public void configureLogger(final String newLoggerName) {
            
            // Nothing to do    
        }
    }
}
