package com.sollalia.util.meter;

import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Proxy handler that times each call made through one interface of the wrapped object and hands
 * the result to a listener as a Measure. The listener may be null, and then calls are timed but
 * not reported.
 */
public class ObjectMeter implements InvocationHandler {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(ObjectMeter.class.getName()); 

    private final Object proxiedObject;
    private final Listener listener;
    private final String objectClassName;
    private final String hostName;

    /**
     * Times are wall-clock milliseconds from System.currentTimeMillis. The setters return this so
     * that getMeasure can chain them.
     */
    public static class Measure {

        private long startTime;
        private long endTime;
        private String executedMethod;
        private String threadName;
        private Object[] arguments;
        private String objectClassName;
        private String hostName;

        public long getStartTime() {
            return this.startTime;
        }

        public Measure setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public long getEndTime() {
            return this.endTime;
        }

        public Measure setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public String getExecutedMethod() {
            return this.executedMethod;
        }

        public Measure setExecutedMethod(String executedMethod) {
            this.executedMethod = executedMethod;
            return this;
        }

        public Object[] getArguments() {
            return this.arguments;
        }

        public Measure setArguments(Object... arguments) {
            this.arguments = arguments;
            return this;
        }

        public String getObjectClassName() {
            return this.objectClassName;
        }

        public Measure setObjectClassName(String objectClassName) {
            this.objectClassName = objectClassName;
            return this;
        }

        public String getHostName() {
            return hostName;
        }

        public Measure setHostName(String hostName) {
            this.hostName = hostName;
            return this;
        }

        public String getThreadName() {
            return threadName;
        }

        public Measure setThreadName(String threadName) {
            this.threadName = threadName;
            return this;
        }
    }

    /**
     * Listener called when a method of the proxied object ends.
     */
    public interface Listener {
        
        /**
         * Method executed when a proxied object method ends. This method is invoked regardless of whether the method
         * invocation ended because of a failure on the object's method or not.
         * 
         * @param measure
         */
        void onFinishedInvokation(Measure measure);

    }

    /**
     * Creates a new instance of the {@code object} around a {@link ObjectMeter} proxy.
     * 
     * @param object
     * @param interfaceType
     * @return
     */
    @SuppressWarnings("unchecked")
    public static <T> T newInstance(T object, Class<?> interfaceType) {
        // The proxy implements only interfaceType, so T must be that interface. If T is the
        // object's class, the caller's assignment throws ClassCastException. Every proxy built
        // here gets its own DefaultListener; the listeners share one thread pool.
        return (T) Proxy.newProxyInstance(object.getClass().getClassLoader(), new Class[] { interfaceType },
            new ObjectMeter(object, new DefaultListener()));
    }

    /**
     * Creates a new instance of the {@code object} around a {@link ObjectMeter} proxy.
     * 
     * @param object
     * @param interfaceType
     * @param listener
     * @return
     */
    @SuppressWarnings("unchecked")
    public static <T> T newInstance(T object, Class<?> interfaceType, ObjectMeter.Listener listener) {
        // A null listener is accepted; invoke then skips reporting.
        return (T) Proxy.newProxyInstance(object.getClass().getClassLoader(), new Class[] { interfaceType },
            new ObjectMeter(object, listener));
    }

    /**
     * Private constructor that only gets called by the factory methods.
     * 
     * @see {@link #newInstance(Object, Class)}
     * @param object
     * @param listener
     *            - may be null
     */
    private ObjectMeter(Object object, Listener listener) {
        this.proxiedObject = object;
        this.listener = listener;
        // object must not be null. The host name is resolved once per proxy, not once per call.
        this.objectClassName = object.getClass().getName();
        String host = null;
        try {
            host = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            logger.error("Error getting hostname. Using 'unknown' as default");
            host = "unknown";
        }
        this.hostName = host;
    }

    /**
     * This method is called every time a method of the {@link #proxiedObject} is going to be executed.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        // The start time is taken before the target runs, so it includes only the reflective call
        // and not the listener.
        Measure measure = getMeasure(method, args);
        try {
            Object result = method.invoke(proxiedObject, args);
            measure.setEndTime(System.currentTimeMillis());
            return result;
        } catch (InvocationTargetException e) {
            measure.setEndTime(System.currentTimeMillis());
            // Rethrowing the cause means callers see the target's own exception, not the
            // reflection wrapper. On any other failure the end time stays 0, so the measured time
            // is negative.
            throw e.getCause();
        } finally {
            // This runs for every call, whether it succeeded or failed. An Exception from the
            // listener is logged and dropped, so it never replaces the method's result or
            // exception.
            if (this.listener != null) {
                try {
                    this.listener.onFinishedInvokation(measure);
                } catch (Exception e) {
                    if (logger.isWarnEnabled()) {
                        logger.warn("error adding measure to listener", e);
                    }
                }
            }
        }
    }

    /**
     * Sets the data of the measure but the end time.
     * 
     * @param method
     * @param args
     * @return
     */
    private Measure getMeasure(Method method, Object[] args) {

        Measure measure = new Measure();
        // The thread name is trimmed because it becomes a field in the CSV line.
        measure.setHostName(this.hostName)
            .setArguments(args).setThreadName(Thread.currentThread().getName().trim())
            .setObjectClassName(this.objectClassName).setExecutedMethod(method.getName())
            .setStartTime(System.currentTimeMillis());
        return measure;
    }

    /**
     * A default listener implementation that prints all the information in a CSV format as an INFO log. This logger is
     * executed in parallel.
     */
    static class DefaultListener implements Listener {

        private final ExecutorService executorService;
        private final SollaliaLog loggerListener;
        private final AtomicBoolean printHeader;

        DefaultListener() {
            this.loggerListener = SollaliaLogger.getSollaliaLogger("com.sollalia.util.meter.loggerListener");
            // The pool size comes from this parameter and defaults to 4.
            executorService = sharedExecutor();
            printHeader = new AtomicBoolean(false);
        }

        private static ExecutorService sharedExecutor;

        private static synchronized ExecutorService sharedExecutor() {
            if (sharedExecutor == null) {
                sharedExecutor = Executors
                        .newFixedThreadPool(ConfigurationParametersManager.getIntParameter("com.sollalia.util.meter.loggerListener.parallel",
                            4), new ThreadFactory() {

                                @Override
                                public Thread newThread(Runnable r) {
                                    Thread t = Executors.defaultThreadFactory().newThread(r);
                                    t.setDaemon(true);
                                    return t;
                                }
                            });
            }
            return sharedExecutor;
        }

        @Override
        public void onFinishedInvokation(final Measure measure) {

            this.executorService.submit(new Runnable() {

                @Override
                public void run() {

                    if (loggerListener.isInfoEnabled() && measure != null) {
                        // compareAndSet lets only one task write the header per listener. Another
                        // task can still log its data line before that header appears.
                        if (printHeader.compareAndSet(false, true)) {
                            StringBuilder header = new StringBuilder("hostname").append(';').append("objectclassname")
                                    .append(';').append("threadname").append(';').append("starttime").append(';')
                                    .append("endtime").append(';').append("executiontime").append(';').append("method");
                            loggerListener.info(header.toString());
                        }

                        // A negative duration is written as 0. For example, start 1000 and end 0,
                        // after a failed reflective call, gives -1000, which prints as 0.
                        long executionTime = measure.getEndTime() - measure.getStartTime();
                        // The columns follow the header order. The call arguments are kept in
                        // Measure but are never written.
                        StringBuilder sb = new StringBuilder(measure.getHostName()).append(';')
                                .append(measure.getObjectClassName()).append(';').append(measure.getThreadName())
                                .append(';').append(measure.getStartTime()).append(';').append(measure.getEndTime())
                                .append(';').append(executionTime >= 0 ? executionTime : 0).append(';')
                                .append(measure.getExecutedMethod());
                        loggerListener.info(sb.toString());
                    }
                }
            });
        }
    }

}
