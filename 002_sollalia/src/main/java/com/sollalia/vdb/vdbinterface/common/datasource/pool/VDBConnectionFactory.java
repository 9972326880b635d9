/*
 * Builds and tears down pooled VDBConnection objects for a commons-pool object pool. All
 * connection settings live in one Properties object. The deprecated constructors fill it from
 * separate arguments, the Properties constructor takes it as given, and the setters adjust it
 * afterwards. Each makeObject call passes those properties and the attached pool to
 * ProxyVDBConnectionUtil, so the pool must be set, by constructor or attachPool, before objects
 * are made.
 */
package com.sollalia.vdb.vdbinterface.common.datasource.pool;

import com.sollalia.vdb.vdbinterface.common.connection.ProxyVDBConnectionUtil;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;

import java.util.Properties;

import org.apache.commons.pool.BasePoolableObjectFactory;
import org.apache.log4j.Logger;

/**
 * Factory of pooled VDBConnection objects, configured through connection properties.
 */
public class VDBConnectionFactory extends BasePoolableObjectFactory<VDBConnection>  {

	private static final Logger logger = Logger.getLogger("com.sollalia.vdb.vdbinterface.client.pool.VDBProxyFactory");
	
	/**
	 * Pool handed to each connection this factory makes; VDBConnectionPool's constructor sets it
	 * through attachPool.
	 */
	private VDBConnectionPool pool = null;

	/**
	 * Connection settings under the keys serverUrl, user, password, queryTimeout, chunkTimeout,
	 * chunkSize and reuseSockets, read again at each makeObject call.
	 */
	private Properties properties = null;
	
	@Deprecated
	public VDBConnectionFactory(String serverUrl, String user, 
			String password, long queryTimeout, long chunkTimeout, 
			long chunkSize, VDBConnectionPool pool){

		// Delegates with reuseSockets set to true.
		this(serverUrl, user, 
				password, queryTimeout, chunkTimeout, 
				chunkSize, pool, true);
	}
	@Deprecated
	public VDBConnectionFactory(String serverUrl, String user, 
			String password, long queryTimeout, long chunkTimeout, 
			long chunkSize, VDBConnectionPool pool, boolean reuseSockets){
		
		// Numbers are stored as decimal strings, e.g. a queryTimeout of 30000 becomes "30000". A
		// null user, password or URL leaves its key absent, since Properties cannot hold null
		// values.
		properties = new Properties();
		properties.setProperty("reuseSockets", String.valueOf(reuseSockets));
		properties.setProperty("queryTimeout", String.valueOf(queryTimeout));
		properties.setProperty("chunkTimeout", String.valueOf(chunkTimeout));
		properties.setProperty("chunkSize", String.valueOf(chunkSize));
		if (user!= null) {
			properties.setProperty("user", user);
		}
		if (password!=null) {
			properties.setProperty("password", password);
		}
		if (serverUrl!= null) {
			properties.setProperty("serverUrl", serverUrl);
		}
		this.pool = pool;
		
		logger.debug("Creating VDBProxyFactory: "+ " uri: "+ " user: "+ user+
				" queryTimeout: "+queryTimeout+" chunkTimeout: "+chunkTimeout+
				" chunkSize: "+chunkSize);
	}
	

	public VDBConnectionFactory(Properties properties, VDBConnectionPool pool){
		// Keeps the caller's Properties object itself, so the setters below change that same
		// object and the caller's later changes are seen here.
		this.properties=properties;
		this.pool=pool;
		logger.debug("Creating VDBProxyFactory: "+ " uri: "+ " user: "+ properties.getProperty("user","") +
				" queryTimeout: "+properties.getProperty("queryTimeout","")+" chunkTimeout: "
				+properties.getProperty("chunkTimeout","")+
				" chunkSize: "+properties.getProperty("chunkSize",""));
	}
	public void attachPool(VDBConnectionPool pool){
		this.pool=pool;
	}
	@Override
	public VDBConnection makeObject() throws Exception{
		logger.debug("making new object ...");
		// The properties as they stand at this call are passed, so setter changes made before it
		// reach this object's creation.
		return ProxyVDBConnectionUtil.newIVDBPoolableConnectionInstance(properties, pool);  
	}
	
	public void passivateObject(VDBConnection obj) { 
		logger.debug("passivateObject");
	}
	
	public void destroyObject(VDBConnection obj) { 
		logger.debug("destroying object");
		// Asks the connection to destroy its client connection when the pool discards the object.
		obj.destroyClientConnection();
	}
	
	/**
	 * set the Chunk Size  
	 * @param newSize
	 */
	public void setChunkSize(long newSize){
        properties.setProperty("chunkSize", String.valueOf(newSize));
	}
	
	/**
	 * set Chunk Timeout 
	 * @param chunkTimeout
	 */
	
	public void setChunkTimeout(long chunkTimeout){
        properties.setProperty("chunkTimeout", String.valueOf(chunkTimeout));
	}

	/**
	 * set uri to connect
	 * @param url
	 */
	
	public void setDbURI(String url){
        // A null URL removes the key rather than storing null, which Properties rejects; setLogin
        // and setPassword follow the same rule.
        if (url!= null) {
            properties.setProperty("serverUrl", url);
        } else {
            properties.remove("serverUrl");        	
        }
	}
	
	/**
	 * set the login for connect 
	 * @param login
	 */
	
	public void setLogin(String login){
        if (login!= null) {
            properties.setProperty("user", login);
        } else {
        	properties.remove("user");
        }
	}
	
	/**
	 * set password for connect 
	 * @param password
	 */
	public void setPassword(String password){
        if (password!=null) {
            properties.setProperty("password", password);
        } else {
        	properties.remove("password");
        }
	}
	
	/**
	 * set query timeout
	 * @param timeout
	 */
	public void setQueryTimeout(long timeout){
        properties.setProperty("queryTimeout", String.valueOf(timeout));
	}

	/**
	 * set properties for connect 
	 *@param properties
	 */
	public void setProperties(Properties properties) {
		// A null argument is ignored and the current properties stay in place.
		if (properties != null) {
			this.properties=properties;
		}
	}
	
	/**
	 * set a  property for connect 
	 * @param name
	 * @param value
	 */
	

	public void setPropertyValue(String name, String value) {
		// A null name does nothing. A null value removes the entry instead of storing it, and a
		// missing Properties object is created first.
		if (name==null) {
			return;
		}
		if (properties==null) {
			properties=new Properties();
		}
		if (value != null) {
			properties.setProperty(name, value);
		}
		else {
			properties.remove(name);
		}
		
	}

}
