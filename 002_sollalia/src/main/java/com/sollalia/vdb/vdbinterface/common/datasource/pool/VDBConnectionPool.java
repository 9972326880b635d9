/*
 * Object pool of VDB connections built on commons-pool's GenericObjectPool. On construction it
 * links itself to its factory. It can be pre-filled once through initPool, and it flags each
 * connection as in or out of the pool while recording how long borrowing took.
 */
package com.sollalia.vdb.vdbinterface.common.datasource.pool;

import com.sollalia.vdb.vdbinterface.common.connection.VDBPoolableConnection;

import java.sql.SQLException;

import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.log4j.Logger;

public class VDBConnectionPool extends GenericObjectPool{
	private static final Logger logger = Logger.getLogger(VDBConnectionPool.class.getName());

	
	/**
	 * Set by the first initPool call, even if filling then fails, so any later call throws.
	 */
	private boolean initialized = false;
	/**
	 *  store a basic config,  this config is only for check Pool parameters
	 * after create a pool will exist a similar config in GenericObjectPool, but
	 * this stored in private variable, is no possible get this like public.   
	 * */  
	
	private GenericObjectPool.Config config = null;
	
	
	public VDBConnectionPool(VDBConnectionFactory factory, GenericObjectPool.Config config){
		super(factory, config);
		this.config=config;
		
		
		// The factory needs this pool to hand it to each connection it makes.
		factory.attachPool(this);
	
		initialized=false;
	}
	
	public GenericObjectPool.Config getGenericObjectPoolConfig() {
		return config;
	}
	
	public synchronized void initPool(int size) throws VDBPoolException{
		if (!initialized){
			try {
					initialized=true;
					// Creates size idle connections up front, e.g. initPool(3) calls addObject
					// three times; a size of zero or less adds none.
					for (int i = 0; i < size; i++)
						addObject();
				} catch(SQLException ss){
					throw new VDBPoolException(ss.getMessage()+" -> "+ss.getCause());
				} catch(Exception e) {
					logger.error("unable to initialize connection pool: ", e);
					throw new VDBPoolException("unable to initialize connection pool.");
				}
		}else {
			throw new VDBPoolException("the pool is already initialized.");
		}
	}

	@Override
	public Object borrowObject() throws Exception {
		long startTime=System.currentTimeMillis();
		VDBPoolableConnection conn=(VDBPoolableConnection)super.borrowObject();
		// Milliseconds spent inside the base pool obtaining the connection, including any
		// creation.
		conn.setConnectionTime(System.currentTimeMillis()-startTime);
		conn.setInPool(false);
		logger.info("CONN POOL STATUS: Conn. Active: "+ super.getNumActive()+" - Conn. Idle: "+super.getNumIdle());
		return conn;
	}

	@Override
	public void returnObject(Object obj)
			throws Exception {
		// Marks the connection as pooled before the base class takes it back; null or other
		// objects pass through unmarked.
		if (obj != null && obj instanceof VDBPoolableConnection) {
			((VDBPoolableConnection) obj).setInPool(true);
		}
		super.returnObject(obj);
	}
}
