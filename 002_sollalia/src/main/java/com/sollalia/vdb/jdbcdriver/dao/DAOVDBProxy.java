/*
 * Adapts a pooled virtual-database connection to the JDBC driver. connect reads settings from a
 * URL parameter map or from Properties, then reuses or creates a data source. Data sources are
 * cached in a static map keyed by URL, user, password hash, timeouts and chunk size. connect then
 * opens a connection and resolves the session's i18n map. Each query passes through the filter
 * chain built by setFilters: executeDeferred and executeDescQueryPlan stream results through an
 * iterator wrapped in asynchronous result sets, while execute and executeDescSelect run at once
 * through a printer that turns server output into driver objects or errors. connect must run
 * before any execute method, and close clears the connection, data source, filters and printer.
 */
package com.sollalia.vdb.jdbcdriver.dao;

import com.sollalia.vdb.jdbcdriver.VDBJDBCAsyncResultSet;
import com.sollalia.vdb.jdbcdriver.VDBJDBCStatement;
import com.sollalia.vdb.jdbcdriver.conversion.filter.AddI18nContextFilter;
import com.sollalia.vdb.jdbcdriver.conversion.filter.QueryFilter;
import com.sollalia.vdb.jdbcdriver.conversion.filter.RemoveSemicolonFilter;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.jdbcdriver.printer.VDBJDBCPrinter;
import com.sollalia.vdb.jdbcdriver.printer.ViewVOHandler;
import com.sollalia.vdb.vdbinterface.client.printer.Printer;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardErrorVO;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardMessageVO;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardPrinter;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardTableVO;
import com.sollalia.vdb.vdbinterface.client.util.iterator.VDBResultSetIterator;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.session.SessionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.connection.ConnectionConstants;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnectionException;
import com.sollalia.vdb.vdbinterface.common.datasource.DataSourceException;
import com.sollalia.vdb.vdbinterface.common.datasource.PoolConfig;
import com.sollalia.vdb.vdbinterface.common.datasource.VDBDataSource;

import java.net.URLDecoder;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * This class proxies VDP. The purpose of this class is offer services to the JDBC Driver and not being directly conected with the operations on VDP.
 */
public class DAOVDBProxy implements DAO{

    /** URL regexp. */
    public static final String URL_REGEXP = "jdbc:vdb://([\\w|.|-]+)(:\\d+)?/([-a-zA-Z0-9+&*@#/%=~_|!:,.;]*)(\\?(.*))?";
    
    /** The URL pattern. */
    private static final Pattern urlPattern = Pattern.compile(URL_REGEXP);
    
	/** Logger. */
	private static final Logger logger = Logger.getLogger(DAOVDBProxy.class);
	
	/**
	 * Data source taken from, or put into, the static datasources cache by connect; this instance
	 * only obtains its connection from it.
	 */
	private VDBDataSource vdbDataSource = null;
	/**
	 * Obtained from vdbDataSource in connect; the execute methods call checkConnection so that a
	 * null connection becomes a VDBConnectionException, which they rethrow as SQLException.
	 */
	private VDBConnection connection = null;
	/**
	 * Printer of the most recent execute or executeDescSelect call; each call replaces it, and
	 * execute reads it back after exec to build its error.
	 */
	private Printer printer = null;
    /**
     * Reported by getDatabaseName; stays VDP unless connect finds a database segment in the URL.
     */
    private String databaseName = "VDP";
    
    /**
     * Filter chain applied in order by filterQuery; built by setFilters, null before connect and
     * after close.
     */
    private List<QueryFilter> filters;
    
	/**
	 * Rows per chunk; -1 from the constructor until connect parses chunkSize.
	 */
	private long chunkSize;
    /**
     * Both timeouts are parsed only when connect creates a new data source; when a cached one is
     * reused they keep their current values.
     */
    private long chunkTimeout;
    private long queryTimeout;
    /**
     * Map described by the server; null if the lookup failed, in which case setFilters adds no
     * i18n context filter.
     */
    private MapVO i18n;
	
   
    /**
     * Shared by every instance and guarded by synchronizing on the map itself, so two connects
     * with the same id end up with one data source. Nothing in this class removes entries.
     */
    private static Map<String, VDBDataSource> datasources = new HashMap<String, VDBDataSource>();

	
	public DAOVDBProxy() {
		this.chunkSize = -1;
	}
	
	
	/** Query to check if the vdp is up */
	private String pingQuery = null;
	/** Maximum time that we should wait for an answer for the ping query */
	private int pingQueryTimeout = -1;
	/** If true, we should check the ping query */
	private boolean checkPingQuery = false;

	/** If true result set's metadata identifiers will be converted to uppercase. */
    private boolean identifiersUppercase = false;

    /**
     * @deprecated use {@link #connect(Properties)}
     * @param user
     * @param pass
     * @param url
     * @param urlParams
     * @throws SQLException
     */
    @Deprecated
    public void connect(String user, String pass, String url, Map<String, String> urlParams) throws SQLException {

		// The trimmed ping query is later compared for exact equality with incoming SQL, so a
		// statement must match it character for character to get the timed path.
		this.pingQuery = (String) urlParams.get("pingQuery");
		if (this.pingQuery != null)
		    this.pingQuery = this.pingQuery.trim();
		// A timeout that does not parse, such as abc, becomes -1, and any value not above zero
		// disables ping checking.
		String pqt = (String) urlParams.get("pingQueryTimeout");
		if (pqt != null) {
		    try {
		    this.pingQueryTimeout = Integer.parseInt(pqt);
		    } catch (Exception e) {
		        this.pingQueryTimeout = -1;
            }
		}
		if (this.pingQuery != null && !this.pingQuery.equals("") && this.pingQueryTimeout > 0)
		    this.checkPingQuery = true;

		final String identifiersUppercaseParamValue = urlParams.get("identifiersUppercase");
        if (identifiersUppercaseParamValue != null) {
            try {
                // Boolean.valueOf yields true only for true in any letter case; anything else,
                // such as yes, leaves the flag false.
                this.identifiersUppercase = Boolean.valueOf(identifiersUppercaseParamValue);
            } catch (Exception e) {
                this.identifiersUppercase = false;
            }
        }

		// Getting i18n code if existing
		String i18nCode = urlParams.get("i18n");
	       
        // chunkSize must be present and numeric: Long.parseLong throws NumberFormatException on
        // null or text, and that exception leaves connect unwrapped.
        this.chunkSize = Long.parseLong((String) urlParams.get("chunkSize"));
	       
        // The id is computed before taking the lock and parses queryTimeout, chunkTimeout and
        // chunkSize itself, so those keys are required even when a cached data source exists.
        String dataSourceId = getDataSourceId(url, user, pass, urlParams);
        // Lookup and insertion happen under one lock, so concurrent connects with the same id
        // share a single data source.
        synchronized (datasources) {
            this.vdbDataSource = datasources.get(dataSourceId);
            if (this.vdbDataSource == null) {
		      try {
                this.queryTimeout = Long.parseLong((String) urlParams.get("queryTimeout"));
                this.chunkTimeout = Long.parseLong((String) urlParams.get("chunkTimeout"));

    				// Boolean.parseBoolean treats a missing key as false, so pooling and socket
    				// reuse are off unless set to true.
    				boolean enabled = Boolean.parseBoolean((String)urlParams.get("poolEnabled"));
    				boolean reuseSockets = Boolean.parseBoolean((String)urlParams.get("reuseRegistrySocket"));
    				
    				if (enabled) {
						PoolConfig config = new PoolConfig();
						
						// With pooling on, initSize, maxActive and maxIdle are required integers.
						config.setInitialSize(Integer.parseInt((String) urlParams.get("initSize")));
						config.setMaxActive(Integer.parseInt((String) urlParams.get("maxActive")));
						config.setMaxIdle(Integer.parseInt((String) urlParams.get("maxIdle")));
					
		          // getServerURL returns null for a URL the pattern does not match, and that null
		          // is passed on to the data source.
		          vdbDataSource = new VDBDataSource(dataSourceId, "DataSource: " + url, getServerURL(url), user,
                      pass, queryTimeout, chunkTimeout, this.chunkSize, config, reuseSockets);
					
    				} else {
    					   vdbDataSource = new VDBDataSource(dataSourceId, "DataSource: " + url, getServerURL(url), user,
			                        pass, queryTimeout, chunkTimeout, this.chunkSize, false, reuseSockets);
		   			}
    				
    				// Cached only after construction succeeds; a DataSourceException leaves the
    				// map unchanged and is rethrown as SQLException with its message only.
    				datasources.put(dataSourceId, vdbDataSource);
			} catch (DataSourceException dse) {
				throw new SQLException(dse.getMessage());
			}
            }
		}
		try {
			// Connection setup runs outside the lock, so only data source lookup and creation are
			// serialized.
			this.connection = vdbDataSource.getConnection();
			checkConnection();
           
            final String dbName = getDatabaseFromURL(url);
            if(dbName != null) {
                this.databaseName = dbName;
            }
            
            // An explicit i18n parameter wins; otherwise the session's own setting is queried,
            // with es_euro as the fallback on failure.
            if(i18nCode  == null) {
                i18nCode = getSessionI18n();
            }
            this.i18n = getI18nDetails(i18nCode);
            
            // The filters depend on i18n, so they are built only after it is resolved.
            setFilters();
			
		} catch(VDBConnectionException e) {
			throw new SQLException(e.getMessage());
		}
    }

    /**
     * Connect using custom properties
     * @param properties
     * @throws SQLException
     */
    public void connect(Properties properties) throws SQLException {
        // Applies the same parsing rules as the map-based connect, reading from properties
        // instead.
        this.pingQuery = properties.getProperty("pingQuery");
        if (this.pingQuery != null) {
            this.pingQuery = this.pingQuery.trim();
        }
        String ptq = (String) properties.getProperty("pingQueryTimeout");
        if (ptq != null) {
            try {
                this.pingQueryTimeout = Integer.parseInt(ptq);
            } catch (Exception e) {
                this.pingQueryTimeout = -1;
            }
        }
        if (this.pingQuery != null && !this.pingQuery.equals("") && this.pingQueryTimeout > 0) {
            this.checkPingQuery = true;
        }

        final String identifiersUppercaseParamValue = properties.getProperty("identifiersUppercase");
        if (identifiersUppercaseParamValue != null) {
            try {
                this.identifiersUppercase = Boolean.valueOf(identifiersUppercaseParamValue);
            } catch (Exception e) {
                this.identifiersUppercase = false;
            }
        }

        // Getting i18n code if existing
        String i18nCode = properties.getProperty("i18n");

        this.chunkSize = Long.parseLong((String) properties.getProperty("chunkSize"));
        // The empty default means url is never null below; an empty URL fails the pattern, giving
        // a null server URL and no serverUrl property.
        String url = properties.getProperty("dataSourceURL", "");

        // Computed before the lock, like the map-based connect, so the numeric keys are required
        // even when a cached data source will be reused.
        String dataSourceId = getDataSourceId(properties); 
        synchronized (datasources) {
            this.vdbDataSource = datasources.get(dataSourceId);

            if (this.vdbDataSource == null) {
                try {
                   
                    this.queryTimeout = Long.parseLong((String) properties.getProperty("queryTimeout"));
                    this.chunkTimeout = Long.parseLong((String) properties.getProperty("chunkTimeout"));
                    boolean enabled = Boolean.parseBoolean((String) properties.getProperty("poolEnabled"));
                    // These setProperty calls write into the caller's Properties object, which
                    // then carries the derived keys (reuseSockets, datasourceName, description,
                    // serverUrl and the parsed timeouts) into the VDBDataSource constructor.
                    properties.setProperty("reuseSockets",
                            String.valueOf(Boolean.parseBoolean((String) properties.getProperty("reuseRegistrySocket"))));
                    // config stays null when pooling is off, and the constructor receives that
                    // null.
                    PoolConfig config = null;
                    if (enabled) {
                        config = new PoolConfig();
                        config.setInitialSize(Integer.parseInt((String) properties.getProperty("initSize")));
                        config.setMaxActive(Integer.parseInt((String) properties.getProperty("maxActive")));
                        config.setMaxIdle(Integer.parseInt((String) properties.getProperty("maxIdle")));
                    }
                    if(dataSourceId != null) {
                        properties.setProperty("datasourceName",dataSourceId);
                    }

                    if(url != null) {
                        properties.setProperty("description", "DataSource: " + url);
                        String serverUrl = getServerURL(url);
                        if(serverUrl != null) {
                            properties.setProperty("serverUrl", serverUrl);
                        }
                    }

                    // Writing the parsed longs back replaces the raw strings with their canonical
                    // form; for example, chunkSize 0100 becomes 100.
                    properties.setProperty("queryTimeout",String.valueOf(queryTimeout));
                    properties.setProperty("chunkTimeout",String.valueOf(chunkTimeout));       
                    properties.setProperty("chunkSize",String.valueOf(this.chunkSize));                 
                    vdbDataSource = new VDBDataSource(properties, config);
                    // ODBC data sources are built but not cached, so each ODBC connect with the
                    // same id creates a new one.
                    if(!ConnectionConstants.AccessInterfaceType.ODBC.getName().equals(properties.getProperty("accessInterface"))){
                        datasources.put(dataSourceId, vdbDataSource);
                    }
                } catch (DataSourceException dse) {
                    throw new SQLException(dse.getMessage());
                }
            }
        }
        try {
            this.connection = vdbDataSource.getConnection();
            checkConnection();

            // Reads dataSourceURL without the empty default, so a missing key passes null;
            // getDatabaseFromURL turns that into null and the name stays VDP.
            final String dbName = getDatabaseFromURL(properties.getProperty("dataSourceURL"));
            if (dbName != null) {
                this.databaseName = dbName;
            }

            if (i18nCode == null) {
                i18nCode = getSessionI18n();
            }
            this.i18n = getI18nDetails(i18nCode);

            setFilters();

        } catch (VDBConnectionException e) {
            throw new SQLException(e.getMessage());
        }
    }

    /**
     * Runs DESC SESSION and reads the i18n from a SessionVO in the first message of a
     * StandardTableVO. Any other shape, or any exception, keeps the es_euro default, and
     * exceptions are only logged.
     */
    private String getSessionI18n() {
	    String sessionI18n = "es_euro";
	    try {
            StandardPrinter p = new StandardPrinter();
	        this.connection.exec("DESC SESSION", p);
            Object result = p.getClientResult();
            if (result != null && result instanceof StandardTableVO) {
                StandardTableVO st = (StandardTableVO) result;
                if (st.getMessages() != null && st.getMessages().size() > 0) {
                    StandardMessageVO s = ((StandardMessageVO) st.getMessages().get(0));
                    if (s.getObject() instanceof SessionVO) {
                        SessionVO session = (SessionVO) s.getObject();
                        sessionI18n = session.getI18n();
                    }
                }
            }
        } catch (Exception e) {
            DAOVDBProxy.logger.error("Error obtaining session i18n", e);
        }
        return sessionI18n;
    }

    /**
     * Looks up the map with DESC MAP I18N, passing the code through UtilConverter.getIdentifier
     * before appending it to the statement. It returns null on any exception or unexpected result
     * shape instead of failing connect.
     */
    private MapVO getI18nDetails(String i18nCode) {
        try {
            StandardPrinter p = new StandardPrinter();
            this.connection.exec("DESC MAP I18N " + UtilConverter.getIdentifier(i18nCode), p);
            Object result = p.getClientResult();
            if (result != null && result instanceof StandardTableVO) {
                StandardTableVO st = (StandardTableVO) result;
                if (st.getMessages() != null && st.getMessages().size() > 0) {
                    StandardMessageVO s = ((StandardMessageVO) st.getMessages().get(0));
                    if (s.getObject() instanceof MapVO) {
                        return (MapVO) s.getObject();
                    }
                }
            }
        } catch (Exception e) {
            DAOVDBProxy.logger.error("Error obtaining i18n details", e);
        }
        return null;
    }

    /**
     * A new list replaces the old one; semicolon removal runs before the i18n context filter,
     * which is added only when i18n resolved.
     */
    private void setFilters() {
        this.filters = new LinkedList<QueryFilter>();
        this.filters.add(new RemoveSemicolonFilter());
        if (this.i18n != null) {
            this.filters.add(new AddI18nContextFilter(this.i18n.getName()));
        }
    }
	
	/**
	 * Fields are cleared only after the connection closes without error; if close throws, the
	 * instance keeps its references. Afterwards filters is null, so any later execute fails.
	 */
	public void close() throws SQLException {
		try {
			this.connection.close();
			this.vdbDataSource = null;
			this.connection = null;
			this.filters = null;
			this.printer = null;
		} catch(VDBConnectionException e) {
			throw new SQLException(e.getMessage());
		}
	}

	public void cancel() throws SQLException {
		// Delegates to the connection, so connect must have run first.
		this.connection.cancel();		
	}
	
	public ResultSet executeDeferred(String sql, VDBJDBCStatement statement)  throws SQLException {
        // -1 leaves the connection's chunk size unchanged.
        return executeDeferred(sql, statement, -1);
	}

    public ResultSet executeDeferred(String sql, VDBJDBCStatement statement, long fetchSize) throws SQLException {
		// prevFetchSize stays 0 in this method, so any positive fetchSize is pushed to the
		// connection.
		long prevFetchSize = 0;
			try {
	            boolean matchPingQuery = false;
				// The length test is a cheap pre-check; only an exact match of the whole string
				// selects the timed ping path.
				if (this.checkPingQuery && sql.length() == this.pingQuery.length()) {
                    matchPingQuery = sql.equals(this.pingQuery);
				}

				// Ping matching above uses the unfiltered SQL, while the server receives the
				// filtered text.
				String filteredQuery = filterQuery(sql);
			
				checkConnection();
				
				if (fetchSize > 0 && fetchSize != prevFetchSize) {
				    this.connection.setChunkSize(fetchSize);
				}
	
	            // The iterator streams results in chunks; setOptimized is applied before execution
	            // starts.
	            VDBResultSetIterator vdbIterator = new VDBResultSetIterator(this.connection, filteredQuery);
	            vdbIterator.setOptimized();
				long startingTime = System.currentTimeMillis();
				long maxEndTime = -1;
				// ExecutionThread runs the query and receives the current thread; an interrupted
				// sleep counts as completion, so the caller waits at most pingQueryTimeout
				// milliseconds.
				if (matchPingQuery) {
				    // maxEndTime is an absolute deadline: a start of 1000 ms plus a timeout of 500
				    // gives 1500, which is later handed to the result set.
				    maxEndTime = startingTime + this.pingQueryTimeout;
				    ExecutionThread et = new ExecutionThread(vdbIterator, Thread.currentThread(), this.connection);
		            et.start();
				    try {
                        Thread.sleep(this.pingQueryTimeout);
				        // If this code is executed it is because the query
                        // execution has been canceled due to the timeout
                        et.timeoutExpired();
				        if (!et.isFinished()) {
				            logger.warn("Ping query timed out");
                            throw new SQLException("Ping query timed out");
				        }
                    } catch (InterruptedException e) {
				        // The statement ended without timing out
                        logger.debug("Execute finished in time");
                    }
				    // Checked whether the sleep ran its full length or was interrupted, so a
				    // closed result fails on both paths.
				    if (et.isClosed()) {
				        logger.warn("Ping query timed out (result was closed)");
				        throw new SQLException("Ping query timed out");
				    }
				} else {
				    // Non-ping queries execute on the calling thread.
				    vdbIterator.executeQuery();
				}

	            Field[] metadata = null;
	            // hasNext runs first and may fetch the first chunk. Metadata is built when rows
	            // exist or a schema arrived, so an empty result with a schema still yields
	            // columns.
	            if(vdbIterator.hasNext(statement.getFetchSize())  || vdbIterator.getSchema() != null) {
					metadata = new Field[vdbIterator.getSchema().length];
					
					for(int j = 0; j < vdbIterator.getSchema().length; j++) {
						MetadataField field = vdbIterator.getSchema()[j];
						final String fieldName;
                        // With identifiersUppercase set, a column named total becomes TOTAL; type
                        // and properties are copied unchanged.
                        if (this.identifiersUppercase) {
                            fieldName = field.getName().toUpperCase();
                        } else {
                            fieldName = field.getName();
                        }
						metadata[j] = new Field(fieldName, field.getType(), field.getProperties());
					}
	            }
	            
	            // Null metadata means neither rows nor a schema came back. If the iterator's error
	            // has a message, it is converted along with its cause and next chain; otherwise a
	            // generic message is thrown.
	            if (metadata == null) {
	                String errorMsg = "Internal error executing query. No results returned.";
	                StandardErrorVO error = vdbIterator.getError();
	                if (error != null && error.getMessage() != null) {
	                    throw generateSQLException(null, error);
	                } 
                    throw new SQLException(errorMsg);
	            }
	            
	            // Only ping queries carry the deadline into the result set.
	            if (matchPingQuery) {
	                return new VDBJDBCAsyncResultSet(statement, metadata, vdbIterator, maxEndTime);
	            }
	            return new VDBJDBCAsyncResultSet(statement, metadata, vdbIterator);
			} catch(VDBConnectionException e) {
				throw new SQLException(e.getMessage());
			} catch(RuntimeException e) {
				throw new SQLException(e.getMessage());
			}
    }


    /**
     * Converts a server error tree recursively: getCause becomes the Java cause chain and getNext
     * becomes the SQLException next chain. For example, error A with cause C and next B returns A,
     * whose cause is C and whose next exception is B. A null error returns null, which ends the
     * recursion.
     */
    public static SQLException generateSQLException(SQLException previous, StandardErrorVO error) {
        if (error == null) return null;
    
        SQLException cause = generateSQLException(null, error.getCause());
        SQLException result = new SQLException(error.getMessage(), error.getSqlState(), error.getErrorCode());
        result.initCause(cause);
    
        // Linking to previous happens before following next, so the next chain keeps the server's
        // order.
        if(previous != null) {
            previous.setNextException(result);
        }
    
        if(error.getNext() != null) {
            generateSQLException(result, error.getNext());
        }
    
        return result;
    }

	/**
	 * Same ping handling as executeDeferred, but no fetch size is applied and the result set
	 * receives null metadata.
	 */
	public ResultSet executeDescQueryPlan(VDBJDBCStatement statement, String sql) throws SQLException {
			try {
	            boolean matchPingQuery = false;
                if (this.checkPingQuery && sql.length() == this.pingQuery.length()) {
                    matchPingQuery = sql.equals(this.pingQuery);
                }
				
				String filteredQuery = filterQuery(sql);			
				checkConnection();
				
				VDBResultSetIterator vdbIterator = new VDBResultSetIterator(this.connection, filteredQuery);
	            vdbIterator.setOptimized();
                long startingTime = System.currentTimeMillis();
                long maxEndTime = -1;
                if (matchPingQuery) {
                    maxEndTime = startingTime + this.pingQueryTimeout;
                    ExecutionThread et = new ExecutionThread(vdbIterator, Thread.currentThread(), this.connection);
                    et.start();
                    try {
                        Thread.sleep(this.pingQueryTimeout);
                        // If this code is executed it is because the query
                        // execution has been canceled due to the timeout
                        et.timeoutExpired();
                        if (!et.isFinished()) {
                            logger.warn("Ping query timed out");
                            throw new SQLException("Ping query timed out");
                        }
                    } catch (InterruptedException e) {
                        // The statement ended without timing out
                        logger.debug("Execute finished in time");
                    }
                    if (et.isClosed()) {
                        logger.warn("Ping query timed out (result was closed)");
                        throw new SQLException("Ping query timed out");
                    }
                } else {
                    vdbIterator.executeQuery();
                }
				// hasNext pulls the first response so that a server error is visible before the
				// result set is built; only its message is kept, without SQL state or error code.
				vdbIterator.hasNext();
			    StandardErrorVO error = vdbIterator.getError();
	            if (error != null && error.getMessage() != null) {
	                String errorMsg = null;
	                errorMsg = error.getMessage();
	                throw new SQLException(errorMsg);
	            }  
				if (matchPingQuery) {
                    return new VDBJDBCAsyncResultSet(statement, null, vdbIterator, maxEndTime);
                }
				return new VDBJDBCAsyncResultSet(statement, null, vdbIterator);
			} catch(VDBConnectionException e) {
				throw new SQLException(e.getMessage());
			} catch(RuntimeException e) {
				throw new SQLException(e.getMessage());
			}
	}

	/**
	 * Runs a description query synchronously and turns each result row into a Field. Column 1 is
	 * the name, column 2 the type name, and fixed positions taken from ViewVOHandler supply the
	 * numeric properties.
	 */
	public Field[] executeDescSelect(VDBJDBCStatement stmt, String sql) throws SQLException {

		Field metadata[] = null;
		
		try {
			String filteredQuery = filterQuery(sql);
			checkConnection();
	
			// Stored in the field so that the error branch below can read its collected errors.
			this.printer = new VDBJDBCPrinter(stmt);
	        
	        if (logger.isDebugEnabled()) {
	        	logger.debug("Query = "+filteredQuery);
	        }

	        checkConnection();
	        
	        if(connection != null) {
				Object result = connection.exec(filteredQuery, printer);			
					
				if(result instanceof ResultSet) {
	
					ResultSet rs = (ResultSet) result;
					List<Field> fields = new LinkedList<Field>();
	
					while(rs.next()) {
						String fieldName = rs.getString(1);
						String fieldType = rs.getString(2);

                        fields.add(
                                new Field(fieldName, new TypeVO(fieldType), getPropertiesMapFromResultSet(rs)));
					}
	
					// Copies the list into an array in row order. No rows gives an empty array,
					// while a result that is neither a ResultSet nor null leaves metadata null.
					metadata = new Field[fields.size()];
					
					for(int i = 0; i < fields.size(); i++) {
						metadata[i] = (Field) fields.get(i);
					}
	
				} else if(result == null && printer != null && ((VDBJDBCPrinter) printer).getErrors() != null) {
					// Thrown only when exec returned null and the printer collected errors; a null
					// result without errors returns null metadata.
					throw (((VDBJDBCPrinter) printer).getErrors());
				}
	        }
	
	        return metadata;
		
		} catch(VDBConnectionException e) {
			throw new SQLException(e.getMessage());
		} catch(VQLException e) {
			throw new SQLException(e.getMessage());
		}
	}

	public Object execute(String sql, VDBJDBCStatement statement) throws SQLException {
		return execute(sql, statement, -1);
	}
    public Object execute(String sql, VDBJDBCStatement statement, long fetchSize, boolean extended, boolean pks, boolean fks, boolean indexes) throws SQLException {
        return execute(sql, statement, fetchSize, extended, pks, fks, indexes, null);
    }

    /**
     * Runs the statement synchronously through a VDBJDBCPrinter configured with the describe flags
     * and returns whatever exec produces.
     */
    public Object execute(String sql, VDBJDBCStatement statement, long fetchSize, boolean extended, boolean pks, boolean fks, boolean indexes, String viewName) throws SQLException {
        Object result = null;
        long prevFetchSize = 0;
        // Blank exception handed to printer.format when exec returns null; the formatted value,
        // cast to SQLException, is what gets thrown.
        SQLException e = new SQLException("");

        this.printer = new VDBJDBCPrinter(statement, extended);
        ((VDBJDBCPrinter) this.printer).setPksDesc(pks);
        ((VDBJDBCPrinter) this.printer).setFksDesc(fks);
        ((VDBJDBCPrinter) this.printer).setIndexes(indexes);
        ((VDBJDBCPrinter) this.printer).setViewName(viewName);

        // Filtering runs before the try block, so its failures are not converted to SQLException
        // here.
        String filterdQuery = filterQuery(sql);
        
        if(logger.isDebugEnabled()) {
            logger.debug("Query = "+filterdQuery);
        }
        
        try {
            checkConnection();
            if(this.connection != null) {
                // A positive fetch size that differs from the current chunk size is set on the
                // connection and stays set for later statements; it is not restored afterwards.
                prevFetchSize = this.connection.getChunkSize();
                if (fetchSize > 0 && fetchSize != prevFetchSize)
                    this.connection.setChunkSize(fetchSize);
                result = this.connection.exec(filterdQuery, printer);
            }
        } catch(VDBConnectionException ex) {
            throw new SQLException(ex.getMessage());
        } catch(VQLException ex) {
            throw new SQLException(ex.getMessage());
        }
        
        if(result == null) {
            try {
                e = (SQLException) printer.format(e);
            } catch(VQLException ex) {
                throw new SQLException(ex.getMessage());
            }
            throw e;
        }

        return result;
    }
	
	public Object execute(String sql, VDBJDBCStatement statement, long fetchSize) throws SQLException {
        // extended is detected from the text: desc extended view v, after trimming and
        // uppercasing, becomes DESC EXTENDED VIEW V and matches. DESC EXTENDED alone does not
        // match, because the pattern needs whitespace and more text after EXTENDED. Keys, foreign
        // keys and indexes stay off.
        return execute(sql, statement, fetchSize, sql.trim().toUpperCase().matches("DESC\\s+EXTENDED\\s.+"), false, false, false);
	}
	
	public String getUserName() {
		// Depends on vdbDataSource, which close sets to null.
		return this.vdbDataSource.getUserName();
    }

    public String getDatabaseName() {
        return this.databaseName;
    }

    /**
     * Get the virtual database name from the jdbc URL. Format must be
     * <tt>jdbc:vdb://localhost:9999/vdp</tt>
     *
     * @param url
     * @return The virtual database name on jdbc URL or null if the URL is malformed.
     */
    private static String getDatabaseFromURL(String url) {

        try {
            if (logger.isDebugEnabled()) {
                logger.debug("getDatabaseFromURL - url: " + url);
            }

            // Group 1 is the host, group 2 the optional port including its colon, and group 3 the
            // database path; a query string after ? is ignored. A null URL throws inside the try
            // and yields null.
            final Matcher m = urlPattern.matcher(url);
            if (m.matches()) {

                final String host = m.group(1);
                final String port = m.group(2);
                String db = m.group(3);
                if (db != null) {
                    // The segment is URL-decoded, so my%20db becomes my db; an invalid escape
                    // throws and is logged as a malformed URL.
                    db = URLDecoder.decode(db, "UTF-8");
                }

                if (logger.isDebugEnabled()) {
                    logger.debug("getDatabaseFromURL - host: " + host);
                    logger.debug("getDatabaseFromURL - port: " + (port != null ? port : "<none>"));
                    logger.debug("getDatabaseFromURL - database: " + (db != null ? db : "<none>"));
                }

                return db;
            } else {
                logger.warn("getDatabaseFromURL: Malformed URL");
                return null;
            }
        } catch (Exception e) {
            logger.warn("getDatabaseFromURL: Malformed URL", e);
            return null;
        }
    }

    /**
     * Get the server url of the VDP server from the jdbc URL. Format must be
     * <tt>jdbc:vdb://localhost:9999/vdp</tt>
     * 
     * @param url
     * @return The Server URL : Format : //localhost:9999/vdp
     */
    private static String getServerURL(String url) {

        try {
            if (logger.isDebugEnabled()) {
                logger.debug("getServerURL - url: " + url);
            }

            // Uses the same pattern and groups as getDatabaseFromURL.
            final Matcher m = urlPattern.matcher(url);
            if (m.matches()) {

                final String host = m.group(1);
                final String port = m.group(2);
                String db = m.group(3);
                if (db != null) {
                    db = URLDecoder.decode(db, "UTF-8");
                }

                if (logger.isDebugEnabled()) {
                    logger.debug("getServerURL - host: " + host);
                    logger.debug("getServerURL - port: " + (port != null ? port : "<none>"));
                    logger.debug("getServerURL - database: " + (db != null ? db : "<none>"));
                }

                final StringBuilder sb = new StringBuilder("//");
                sb.append(host);
                if (port != null) {
                    sb.append(port);
                }
                if (db != null) {
                    sb.append("/").append(db);
                }
                return sb.toString();
            } else {
                logger.warn("getServerURL: Malformed URL");
                return null;
            }
        } catch (Exception e) {
            logger.warn("getServerURL: Malformed URL", e);
            return null;
        }
    }

	/**
	 * Applies every filter previously added to the query string in the order they were added.
	 * 
	 * @param query
	 * @return the filtered query
	 */
	private String filterQuery(String query) {
		// An empty filter list returns the query unchanged; a null list, as before connect or
		// after close, throws.
		String result = query;
		for (QueryFilter f : this.filters) {
			result = f.filter(result);
		}
		return result;
	}
	
	private static Map<String, Object> getPropertiesMapFromResultSet(ResultSet rs) {
		// Insertion order keeps decimals, size, radix and type code; each key is added only when
		// its column holds an integer.
		Map<String, Object> result = new LinkedHashMap<String, Object>(8);

        Integer value = getIntegerProperty(rs, ViewVOHandler.FIELD_DECIMALS_POS_AT_RESULT_SET);
        if (value != null) {
            result.put("sourcetypedecimals", value);
        }
        
        value = getIntegerProperty(rs, ViewVOHandler.FIELD_SIZE_POS_AT_RESULT_SET);
        if (value != null) {
            result.put("sourcetypesize", value);
        }
        
        value = getIntegerProperty(rs, ViewVOHandler.FIELD_RADIX_POS_AT_RESULT_SET);
        if (value != null) {
            result.put("sourcetyperadix", value);
        }
        
        value = getIntegerProperty(rs, ViewVOHandler.FIELD_TYPE_CODE_POS_AT_RESULT_SET);
        if (value != null) {
            result.put("sourcetypeid", value);
        }
		return result;
	}	
	
	/**
	 * Returns null for SQL NULL, non-numeric text or any error reading the column, so one bad
	 * column never fails the describe.
	 */
	private static Integer getIntegerProperty(ResultSet rs, int position) {
		try {
			final String result = rs.getString(position);
			if (result == null) {
				return null;
			}
			return Integer.valueOf(result);
		} catch (Exception e){
			return null;
		}
	}
	
	/**
	 * Callers convert the VDBConnectionException thrown here into SQLException.
	 */
	private void checkConnection() throws VDBConnectionException {
		if(this.connection == null) {
		    throw new VDBConnectionException("Unable to open connection");
		}
	}

    @Deprecated
	private static String getDataSourceId(String uri, String user, String password, Map<String, String> urlParams) {
	    StringBuilder buffer = new StringBuilder();
	    buffer.append(uri);
	    buffer.append(user);
	    buffer.append(password.hashCode());
	    long dsQueryTimeout = Long.parseLong((String) urlParams.get("queryTimeout"));
	    buffer.append(dsQueryTimeout);
	    long dsChunkTimeout = Long.parseLong((String) urlParams.get("chunkTimeout"));
	    buffer.append(dsChunkTimeout);
	    long dsChunkSize = Long.parseLong((String) urlParams.get("chunkSize"));
	    buffer.append(dsChunkSize);
	    return buffer.toString();
	}

    /**
     * Builds a DataSource ID from the properties
     * 
     * @param properties
     * @return the id built from the URL, user, password hash and timeout and chunk settings
     */
    private static String getDataSourceId(Properties properties) {
        // A missing URL, user or password counts as an empty string, but the three numeric keys
        // must be present.
        StringBuilder builder = new StringBuilder();
        String uri = properties.getProperty("dataSourceURL", "");

        builder.append(uri);
        builder.append(properties.getProperty("user", ""));
        builder.append(properties.getProperty("password", "").hashCode());

        long dsQueryTimeout = Long.parseLong(properties.getProperty("queryTimeout"));
        builder.append(dsQueryTimeout);
        long dsChunkTimeout = Long.parseLong(properties.getProperty("chunkTimeout"));
        builder.append(dsChunkTimeout);
        long dsChunkSize = Long.parseLong(properties.getProperty("chunkSize"));
        builder.append(dsChunkSize);

        return builder.toString();
    }


    public long getChunkSize() {
        return this.chunkSize;
    }


    public long getChunkTimeout() {
        return this.chunkTimeout;
    }


    public long getQueryTimeout() {
        return this.queryTimeout;
    }


    public MapVO getI18n() {
        return this.i18n;
    }


    /**
     * The data source may be the cached one shared by other instances that connected with the same
     * id, and the new size is set on it as well.
     */
    public void setChunkSize(long chunkSize) {
        this.chunkSize = chunkSize;
        if(this.connection != null) {
            this.connection.setChunkSize(chunkSize);
        }
        if(this.vdbDataSource != null) {
            this.vdbDataSource.setChunkSize(chunkSize);
        }
    }


    /**
     * Unlike setChunkSize, only this instance's connection is updated, not the data source.
     */
    public void setChunkTimeout(long timeout) {
        this.chunkTimeout = timeout;
        if(this.connection != null) {
            this.connection.setChunkTimeout(timeout);
        }
    }


    /**
     * Like setChunkTimeout, this updates the field and the open connection only.
     */
    public void setQueryTimeout(long timeout) {
        this.queryTimeout = timeout;
        if(this.connection != null) {
            this.connection.setQueryTimeout(timeout);
        }
    }


    /**
     * Looks up the new map on the open connection and rebuilds the filters. An unknown code or a
     * missing connection leaves i18n null, so only the semicolon filter remains.
     */
    public void setI18n(String i18nCode) {
        this.i18n = getI18nDetails(i18nCode);
        setFilters();
    }
	
}
