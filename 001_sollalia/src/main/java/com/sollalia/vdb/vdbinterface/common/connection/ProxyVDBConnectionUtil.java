/*
 * Builds connection objects by reflection so that neither implementation class is referenced at
 * compile time. Each factory first looks up the current class by name and falls back to the Java 7
 * class, failing only if neither can be found. A failure inside the chosen constructor reaches the
 * caller as a VDBConnectionException, keeping the original one when the constructor threw that
 * type.
 */
package com.sollalia.vdb.vdbinterface.common.connection;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.datasource.pool.VDBConnectionPool;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

public final class ProxyVDBConnectionUtil {

	private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(ProxyVDBConnectionUtil.class.getName());

	/**
	 * These names are resolved with Class.forName on every call, so a missing class shows up only
	 * at run time.
	 */
	private static final String VDBConnectionCurrentClass = "com.sollalia.vdb.vdbinterface.common.connection.VDBConnectionImpl";
	private static final String VDBConnectionJava7Class = "com.sollalia.vdb.vdbinterface.common.connection.java7.VDBConnection7Impl";

	private static final String VDBPoolableConnectionCurrentClass = "com.sollalia.vdb.vdbinterface.common.connection.VDBPoolableConnectionImpl";
	private static final String VDBPoolableConnectionJava7Class = "com.sollalia.vdb.vdbinterface.common.connection.java7.VDBPoolableConnection7Impl";

	public static VDBConnection newVDBConnectionInstance(final Properties properties) throws VDBConnectionException {
		// This stays null when the first lookup throws, which is what selects the fallback below.
		Constructor constructor = null;
		try {
			// Try to load the current implementation class
			constructor = Class.forName(VDBConnectionCurrentClass)
							.getConstructor(Properties.class);
		} catch (Exception e) {
			// Not available: fall back to the Java 7 implementation below
			if (log.isInfoEnabled()){
				log.info("Trying to load VDBConnection7 instance", e.getLocalizedMessage());
			}
		}
		// If the current implementation could not be loaded, load the Java 7 one
		if (constructor==null){
			try {
				// The second lookup is the last chance, so a failure here is logged as an error
				// and thrown.
				constructor = Class.forName(VDBConnectionJava7Class).getConstructor(Properties.class);
			} catch (Exception e) {
				log.error("Error creating a VDBConnection instance", e);
				throw new VDBConnectionException("Error creating a VDBConnection instance", e);
			}
		}
		if (constructor == null) {
			throw new VDBConnectionException("Error creating a VDBConnection instance. Constructor not found.");
		}
		try {
			// The implementation's constructor does the real connecting work, so its failures
			// arrive wrapped in InvocationTargetException.
			return (VDBConnection) constructor.newInstance(properties);
		} catch (InvocationTargetException e) {
			log.error("Error instantiating a VDBPoolableConnection instance", e);
			// Rethrowing the original keeps its type code. Any other exception is rebuilt from its
			// message and its own cause, so it gets type 99. For example,
			// IllegalStateException("x") with no cause becomes VDBConnectionException("x") with a
			// null cause.
			if (e.getTargetException() instanceof VDBConnectionException) {
				throw (VDBConnectionException) e.getTargetException();
			} else  {
				throw new VDBConnectionException(e.getTargetException().getMessage(), e.getTargetException().getCause());
			}
		} catch (Exception e) {
			log.error("Error instantiating a VDBConnection instance", e);
			throw new VDBConnectionException("Error instantiating a VDBConnection instance", e);
		}
	}

	/**
	 * Same lookup and fallback as above, but the constructor must take (Properties,
	 * VDBConnectionPool), and the pool is passed through unchanged.
	 */
	public static VDBPoolableConnection newIVDBPoolableConnectionInstance(final Properties properties, VDBConnectionPool listener) throws VDBConnectionException {
		Constructor constructor = null;
		try {
			constructor = Class.forName(VDBPoolableConnectionCurrentClass)
							.getConstructor(Properties.class, VDBConnectionPool.class);
		} catch (Exception e) {
			if (log.isInfoEnabled()){
				log.info("Trying to load VDBPoolableConnection7 instance", e.getLocalizedMessage());
			}
		}
		if (constructor==null){
			try {
				constructor = Class.forName(VDBPoolableConnectionJava7Class)
						.getConstructor(Properties.class, VDBConnectionPool.class);
			} catch (Exception e) {
				log.error("Error creating a VDBPoolableConnection instance", e);
				throw new VDBConnectionException("Error creating a VDBPoolableConnection instance",e);
			}
		}
		if (constructor == null) {
			throw new VDBConnectionException("Error creating a VDBPoolableConnection instance. Constructor not found.");
		}
		try {
			return (VDBPoolableConnection) constructor.newInstance(properties, listener);
		} catch (InvocationTargetException e) {
			// Logged at warn here, while the plain factory logs this case at error.
			log.warn("Error instantiating a VDBPoolableConnection instance", e);
			if (e.getTargetException() instanceof VDBConnectionException) {
				throw (VDBConnectionException) e.getTargetException();
			} else  {
				throw new VDBConnectionException(e.getTargetException().getMessage(), e.getTargetException().getCause());
			}
		} catch (Exception e) {
			log.warn("Error instantiating a VDBPoolableConnection instance", e);
			// Unlike the plain factory, this copies the caught exception's message and cause
			// instead of wrapping the exception itself.
			throw new VDBConnectionException(e.getMessage(), e.getCause());
		}
	}

}
