/*
 * Client side of a connection to a VDB server over an RMI-style transport built from Modules.
 * openConnection reads host and port from the server URL and builds transport modules. It then
 * pings a remote IVDBManager proxy, trying a plain connection first and TLS as a fallback, and
 * asks the manager to open a session that yields the executor. exec uses checkValidConnection to
 * reuse or reopen that connection, sends statements to the executor and streams partial results
 * into a Printer. The static helpers open a disposable connection with no executor, make one
 * remote call, then destroy it. Instance state (_vdb, _executor, _change, connectionModules,
 * clientSideId) is shared by all of these, while a cached SSL file and a logging flag are static
 * and guarded by locks.
 */
package com.sollalia.vdb.vdbinterface.client;

import com.sollalia.internal.o.a.r.BootstrapUtil;
import com.sollalia.internal.o.a.r.Modules;
import com.sollalia.internal.o.a.r.ModulesManager;
import com.sollalia.internal.o.a.r.TimeoutException;
import com.sollalia.internal.o.a.r.client.ClosedException;
import com.sollalia.internal.o.a.r.config.Configuration;
import com.sollalia.internal.o.a.r.config.ConfigurationException;
import com.sollalia.internal.o.a.r.config.TLSConfiguration;
import com.sollalia.internal.o.a.r.logging.SollaliaAsyncRMILoggingConfigurator;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.configuration.MissingConfigurationParameterException;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.util.security.TlsConfigFileUtil;
import com.sollalia.vdb.vdbinterface.client.printer.Printer;
import com.sollalia.vdb.vdbinterface.common.DatabaseRoles;
import com.sollalia.vdb.vdbinterface.common.IVDBManager;
import com.sollalia.vdb.vdbinterface.common.UserInfo;
import com.sollalia.vdb.vdbinterface.common.VDBServerException;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.PartialResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.connection.ConnectionResultData;
import com.sollalia.vdb.vdbinterface.common.connection.IConnectionResultData;
import com.sollalia.vdb.vdbinterface.common.saml.SamlOptions;
import com.sollalia.vdb.vdbinterface.common.tls.TlsConnectionProperties;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import javax.net.ssl.SSLHandshakeException;

/**
 * Fields such as _vdb, _executor, _change, future and _properties are inherited from
 * AbstractVDBProxy, and this subclass fills and tears them down.
 */
public class VDBProxy extends AbstractVDBProxy {
	
	private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger("com.sollalia.vdb.vdbinterface.client.VDBProxy");
	/**
	 * Logged at each of the three points where a disposable connection returns null after
	 * obtaining only the remote proxy.
	 */
	private static final String ONLY_OBTAINING_REMOTE_OBJECT_NOT_EXECUTOR = "Only obtaining remote object, not executor";
	private static final String EXCEPTION_WHILE_TRYING_SSL_CONNECTION = "Exception while trying ssl connection";

	//Identifier of this client side connection, sent to the server when creating the remote proxy.
	private UUID clientSideId = UUID.randomUUID();
	/**
	 * Transport modules for the current attempt or connection. They are shut down when an attempt
	 * fails or in doDestroyClientConnection, and handed to the closing copy when destroy runs
	 * asynchronously.
	 */
	private Modules connectionModules = null;
	
	/**
	 * Protected, so outside this hierarchy instances come from the static helpers below, each of
	 * which builds a short-lived proxy.
	 */
	protected VDBProxy(final Properties properties) { 
		super(properties);
	}

	/**
	 * Opens a session on an already pinged remote manager. The returned IConnectionResultData
	 * supplies the executor that openConnection stores.
	 */
	@Override
	protected IConnectionResultData doIVDBManagerOpen(IVDBManager vdb, Properties props)
			throws VDBServerException, RemoteException {
		IConnectionResultData data;
		try {
			// When the accessInterface property is classed as an admin tool by isAdminTool, the
			// extended open call is used and its compressed result is unpacked. Otherwise the
			// plain open80 result is wrapped, with null in the second slot.
			if (props != null && isAdminTool(props.getProperty("accessInterface"))) {
				data = vdb.open80Extended(props).decompress();
			} else {
				data = new ConnectionResultData(vdb.open80(props), null);
			}
		} catch (VDBServerException e) {
			throw e;
		} catch (RemoteException e) {
			// Either message means the server has no such remote method, so the failure is
			// reported as an unsupported server version instead of a generic remote error.
			if (e.getMessage() != null && (e.getMessage().contains("unrecognized method hash: method not supported by remote object") || e.getMessage().contains("Unknown method id"))) {
				throw new VDBServerException(2, VDBServerException.ExceptionSubType.UNSUPPORTED_SOLLALIA_VERSION,
						"Check the host name and port number are correct, and that client and server belong to the same Sollalia major version.\n" +
						"Trying to connect to an unsupported Sollalia version");								
			} else {
				throw e;
			}
		}
		// A null result is turned into a server exception so callers never receive a connection
		// without data.
		if (data == null) {
			throw new VDBServerException(2, VDBServerException.ExceptionSubType.UNKNOWN_ERROR, "Error getting the data to initialize the client");
		}
		return data;
	}

	/**
	 * Uses the properties given at construction. Disposable callers pass true and then use _vdb
	 * directly.
	 */
	@Override
	protected IConnectionResultData openClientConnection(boolean disposableConnection) throws VQLException {
		if (log.isTraceEnabled()) {
			log.trace("Enter method openClientConnection()");
		}
		if (this._properties == null) {
			throw new VQLException("No values given for create a client connection");
		}
		return openConnection(_properties, disposableConnection);
	}
	
	/**
	 * Open a connection with the properties given.
	 * 
	 * @param disposableConnection true to obtain only the remote object, without an executor,
	 * for a temporal connection that should be closed immediately after the operations to be carried out.
	 * @throws VQLException 
	 */
	@Override
	protected IConnectionResultData openConnection(Properties propsArg, 
			boolean disposableConnection) throws VQLException{
		
		if (log.isTraceEnabled()) {
			log.trace("Enter method openConnection(Properties, boolean)");
		}
		if (propsArg == null) {
			throw new VQLException("No values given for open a connection");
		}
		
		final String hostname;
		// Default used only when getURLPort returns null. For example, a URL with no port connects
		// to 9999, while one ending in port 9995 overrides it at the parseInt below.
		int port = Integer.parseInt("9999");
		int trySsl;
		int tryNoSsl;
		final String serverUrl = propsArg.getProperty("serverUrl");
		// The database name is taken from the server URL, with the user agent encoded before it is
		// passed along.
		String database = getURLDatabase(serverUrl,encodeUrlForUserAgent(propsArg.getProperty("userAgent")));
		final String user = propsArg.getProperty("user");
		
		final String ssl = propsArg.getProperty("ssl");
		
		boolean obtainedExecutor = false;		
		
		if (log.isDebugEnabled()) {
			log.debug("openClientConnection(Properties) " + clientSideId);
		}
		
		// State is cleared first so that a failed attempt leaves no stale proxy or executor
		// behind. It also consumes any pending change request.
		_vdb = null;
		_executor = null;
		_change = false;
		
		try {
			hostname = getURLHostname(serverUrl);
			final String serverPort = getURLPort(serverUrl);
			
			if(serverPort != null){
				port = Integer.parseInt(serverPort);
			}
			if (log.isTraceEnabled()) {
				log.trace("using hostname: " + hostname);
				log.trace("using port: " + port);
			}
			
			//Try no ssl
			trySsl = 1;
			// Both flags start enabled. An ssl value of "true" skips the plain attempt and "false"
			// skips TLS; any other value, or none, tries plain first and falls back to TLS.
			tryNoSsl = 1;
			if (ssl != null) {
				if ("true".equals(ssl)) {
					tryNoSsl = 0;
				} else if ("false".equals(ssl)) {
					trySsl = 0;
				}
			}
			// Holds the plain attempt's failure. Later TLS failures may also store or replace
			// their exception here so the blocks below can report one cause.
			Throwable noSslException = null;
			if (tryNoSsl == 1) {
				boolean noSslFailed = false;
				try {
					log.trace("Trying no ssl connection...");
					// The plain attempt only creates the proxy and pings it. Success clears
					// trySsl, so the session is opened further down instead of in the TLS block.
					connectionModules = buildModules(clientSideId, hostname, port, propsArg, this.tlsConnectionProperties, false);
					_vdb = connectionModules.getExporter().createRemoteProxy(IVDBManager.class, hostname, port, clientSideId);
					_vdb.ping();
					trySsl = 0;
					log.trace("Obtained interface");
					
					// A disposable connection stops here with _vdb set and no executor. Callers
					// such as ping then use the proxy directly.
					if (disposableConnection) {
						if (log.isTraceEnabled()) {
							log.trace(ONLY_OBTAINING_REMOTE_OBJECT_NOT_EXECUTOR);
						}
						return null;
					}
				} catch (final ConfigurationException e) {
					noSslFailed = true;
					log.debug("Configuration exception while trying no ssl connection", e);
					noSslException = e;
				} catch (final RuntimeException e) {
					noSslFailed = true;
					log.debug("Exception while trying no ssl connection", e);
					noSslException = e;
				} catch (final InterruptedException e) {
					// The interrupt flag is restored and the whole open is aborted. TLS is not
					// tried, and the outer RuntimeException handler wraps this exception.
					Thread.currentThread().interrupt();
					noSslFailed = true;
					throw new RuntimeException("Connection interrupted", e);
				} catch (final UnknownHostException e) {
					// An unresolvable host would fail the same way over TLS, so no fallback is
					// attempted.
					noSslFailed = true;
					throw new RuntimeException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version." +
							"\nUnknown host", e);
				} catch (final RemoteException e) {
					log.debug("Exception while trying no ssl connection", e);
					// An unknown host wrapped in a remote exception also aborts. Any other remote
					// failure is kept so that TLS can be tried next.
					if (e.getCause() instanceof UnknownHostException) {
						throw new RuntimeException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version." +
								"\nUnknown host", e);
					} else {
						noSslFailed = true;
						noSslException = e;
					}
				} finally {
					// Modules built by a failed plain attempt are shut down, so the transport does
					// not keep running before the TLS attempt.
					if (noSslFailed && connectionModules != null) {
						ModulesManager.shutdownModules(connectionModules, clientSideId);
					}
				}
			}
				
			// Filled either by the TLS attempt, which opens the session itself, or later by the
			// plain path.
			IConnectionResultData pdData = null;
			if (trySsl == 1) {
				if (noSslException != null) {
					// Only closed, configuration and remote failures of the plain attempt allow
					// the TLS fallback. Any other runtime exception is rethrown, and anything else
					// is wrapped.
					if (!(noSslException instanceof ClosedException) && !(noSslException instanceof ConfigurationException) && !(noSslException instanceof RemoteException)) {
						if (noSslException instanceof RuntimeException) {
							throw (RuntimeException) noSslException;
						} else {
							throw new VQLException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version." +
									"\n" + noSslException.getLocalizedMessage(), noSslException);
						}
					}
				}
				boolean sslFailed = false;
				try {
					// The same steps as the plain attempt but with TLS on. On success it also
					// opens the session, so obtainedExecutor becomes true and the later open is
					// skipped.
					connectionModules = buildModules(clientSideId, hostname, port, propsArg, this.tlsConnectionProperties, true);
					_vdb = connectionModules.getExporter().createRemoteProxy(IVDBManager.class, hostname, port, clientSideId);
					_vdb.ping();
					log.trace("Obtained interface");
					
					if (disposableConnection) {
						if (log.isTraceEnabled()) {
							log.trace(ONLY_OBTAINING_REMOTE_OBJECT_NOT_EXECUTOR);
						}
						return null;
					}

					// Session properties are derived from the caller's properties plus the URL
					// database and user.
					final Properties dataSourceProperties = getProperties(propsArg, database, user);
                    log.trace("Before invoking doIVDBManagerOpen(...)");
					pdData = doIVDBManagerOpen(_vdb, dataSourceProperties);
					obtainedExecutor = true;
					log.trace("Obtained executor");
				} catch (final RemoteException e) {
					log.warn(EXCEPTION_WHILE_TRYING_SSL_CONNECTION, e);
					// Handshake failures are split by their cause: a validator exception (matched
					// by class name) means the server certificate is not trusted, and any other
					// cause is reported as a handshake problem.
					if (e.getCause() instanceof SSLHandshakeException) {
						final SSLHandshakeException sslhe = (SSLHandshakeException) e.getCause();
						if (sslhe.getCause() != null && sslhe.getCause().getClass().getName().equals("sun.security.validator.ValidatorException")) {
							throw new VQLException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version." +
									"\nCannot trust the server to establish a SSL connection", sslhe);
						} else {
							throw new VQLException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version." +
									"\nCannot establish a SSL connection because of problems in the handshake", sslhe);
						}
					} else if (e.getCause() instanceof VDBServerException) {
						final VDBServerException vdbServerExc = (VDBServerException) e.getCause();
						// A server-side error carried in the remote exception keeps its own
						// message and error code.
						throw new VQLException(getErrorMessage(vdbServerExc), getSubTypeExcepctionErrorCode(vdbServerExc), e.getCause());
					} else {
						// Other remote failures are thrown here only when no plain failure is
						// recorded. Otherwise the plain failure is reported by the blocks below.
						if (noSslException == null) {
							if (e.getCause() != null) {
								throw new VQLException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version." + 
										"\n" + e.getCause().getLocalizedMessage(), e.getCause());
							} else {
								throw new VQLException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version." + 
									"\n" + e.getLocalizedMessage(), e);
							}
						}
					}					
				} catch (final ClosedException e) {
			  		//The connection has been closed (e.g. the server is not responding)
					log.warn("Connection closed exception while trying ssl connection", e);
					// As with remote errors, a closed connection during TLS surfaces only if the
					// plain attempt did not already fail.
					if (noSslException == null) {
						throw new VQLException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version.", e);
					}
				} catch (final ConfigurationException e) {
					sslFailed = true;
					log.warn("Configuration exception while trying ssl connection", e);
					// A TLS configuration error replaces any recorded plain failure, so it becomes
					// the cause reported below.
					noSslException = e;
				} catch (final VDBServerException e) {
					sslFailed = true;
					log.warn(EXCEPTION_WHILE_TRYING_SSL_CONNECTION, e);
					// Server errors such as authentication failures are rethrown when TLS was the
					// only attempt. The outer handler converts them to a VQLException.
					if (noSslException == null) {
						throw e;
					}
				} catch (final VQLException e) {
					sslFailed = true;
					log.warn(EXCEPTION_WHILE_TRYING_SSL_CONNECTION, e);
					if (noSslException == null) {
						throw e;
					}
				} catch (final InterruptedException e) {
					sslFailed = true;
					log.debug(EXCEPTION_WHILE_TRYING_SSL_CONNECTION, e);
					if (noSslException == null) {
						// The interruption is recorded for later reporting unless a plain failure
						// is already recorded. The flag is restored afterwards.
						noSslException = new RuntimeException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version." + 
							"\n" + e.getLocalizedMessage(), e);
					}
					Thread.currentThread().interrupt();
				} catch (final Exception e) {
					sslFailed = true;
					log.debug(EXCEPTION_WHILE_TRYING_SSL_CONNECTION, e);
					if (noSslException == null) {
						noSslException = new RuntimeException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version." +
							"\n" + e.getLocalizedMessage(), e);
					}
				} finally {
					// TLS modules are shut down only when the attempt failed and _vdb is non-null.
					if (sslFailed && _vdb != null && connectionModules != null) {
						ModulesManager.shutdownModules(connectionModules, clientSideId);
					}
				}
			} else {
				// TLS was not tried, so any plain failure ends the open. A closed connection gets
				// the generic message, while other failures have their own message appended.
				if (noSslException != null) {
					log.warn("Error opening connection", noSslException);
					if (noSslException instanceof ClosedException) {
						throw new VQLException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version.", 
								noSslException);
					} else {
						throw new VQLException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version." +
								"\n" + noSslException.getLocalizedMessage(), noSslException);
					}
				}
			}
			
			if (!obtainedExecutor) {
				// Reached when neither path opened a session. A recorded failure is thrown here,
				// and a remote exception with a cause reports that cause's message.
				if (noSslException != null) {
					log.warn("Error opening connection. No executor", noSslException);
					if (noSslException instanceof ClosedException) {
						throw new VQLException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version.", 
								noSslException);
					} else if (noSslException instanceof RemoteException && noSslException.getCause() != null) {
						throw new VQLException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version." +
								"\n" + noSslException.getCause().getLocalizedMessage(), noSslException.getCause());
					} else {
						throw new VQLException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version." +
								"\n" + noSslException.getLocalizedMessage(), noSslException);
					}
				}
			}

			// A disposable request that gets this far still returns null and opens no session.
			if (disposableConnection) {
				if (log.isTraceEnabled()) {
					log.trace(ONLY_OBTAINING_REMOTE_OBJECT_NOT_EXECUTOR);
				}
				return null;
			}

			if (log.isTraceEnabled()) {
				log.trace("openClientConnection(Properties): obtainedExecutor = " + obtainedExecutor);
			}

			// This is the plain path. For example, with ssl=false and a successful ping, trySsl is
			// 0, so the TLS block is skipped and the session is opened here over the plain proxy.
			if (!obtainedExecutor) {
				final Properties dataSourceProperties = getProperties(propsArg, database, user);
				pdData = doIVDBManagerOpen(_vdb, dataSourceProperties);
				log.trace("openClientConnection(Properties): Executor obtained.");
			}
			// exec and checkValidConnection use the stored executor.
			_executor = pdData.getExecutor();
			log.trace("Exit method openClientConnection(Properties)");
			return pdData;
		} catch (final RemoteException e) {
			log.warn("openClientConnection: " + e.getMessage(), e);
			if (e.getCause() != null) {
				final Throwable cause = e.getCause();
				if (cause instanceof VDBServerException) {
					final VDBServerException vdbServerExc = (VDBServerException) e.getCause();
					throw new VQLException(getErrorMessage(vdbServerExc), 
							getSubTypeExcepctionErrorCode(vdbServerExc), e.getCause());
				} else if (cause instanceof UnknownHostException) {
					throw new VQLException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version." +
							"\nUnknown host: " + e.getCause().getMessage(), e.getCause());
				} else {
					throw new VQLException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version." + 
							"\n" + e.getCause().getMessage(), e.getCause());
				}
			} else {
				throw new VQLException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version." + 
						"\n" + e.getMessage(), e);
			}
		} catch (final VDBServerException e) {
			// Authentication failures are logged only at debug level with the user name; other
			// server errors are warnings. Both are rethrown with the server's message and code.
			if (e.getType() == VDBServerException.AUTHENTICATION) {
				if (log.isDebugEnabled()) {
					log.debug("User '" + user + "': " + e.getMessage());
				}
			} else {
				log.warn("Open client connection: " + e.getMessage(), e);
			}
			throw new VQLException(getErrorMessage(e), getSubTypeExcepctionErrorCode(e), e.getCause());
		} catch (final RuntimeException e) {
			// Catches exceptions raised by the plain attempt (interrupted, unknown host) and any
			// other runtime error, and wraps them with an "Unexpected error" message.
			throw new VQLException("Connection error: Check the host name and port number are correct, and that client and server belong to the same Sollalia major version." + 
					"\nUnexpected error: " + e.getMessage(), e);
		}
	}	
	
	@Override
	public void destroyClientConnection() {
		
		// When closing is asynchronous, the current objects are moved to a throwaway proxy and
		// torn down on the thread pool, so this instance can reopen at once.
		if (isAsynchronousClosing()) {
			// The current connection objects are handed over now, so a connection opened
			// meanwhile is not torn down by the queued task.
			final VDBProxy closing = new VDBProxy(_properties);
			closing.clientSideId = clientSideId;
			closing._executor = _executor;
			closing._vdb = _vdb;
			closing.future = future;
			closing.connectionModules = connectionModules;
			connectionModules = null;
			// Pools are keyed by client id, so a reopened connection takes a new one.
			clientSideId = UUID.randomUUID();
			threadPoolExecutor.submit(new Runnable() {
				
				@Override
				public void run() {
					
					closing.doDestroyClientConnection();
					
				}				
			});
		} else {
			// A synchronous close tears down this instance's own objects before returning.
			doDestroyClientConnection();
		}
		
	}
	
	/**
	 * Tears down in a fixed order: executor, remote manager, pending future, transport modules.
	 * Each step logs its own failure so the later steps still run. Only connectionModules is
	 * cleared; _executor and _vdb are reset by the next openConnection.
	 */
	private void doDestroyClientConnection() {
		
		log.debug("Enter method destroyClientConnection() " + clientSideId);
		
		if (_executor != null) {
			try {
				_executor.destroy();
			} catch (final Exception e) {
				log.warn("destroyClientConnection: " + e.getMessage());
			}
		}
		if (_vdb != null) {
			try {
				_vdb.close();
			} catch (final Exception e) {
				log.warn("destroyClientConnection: " + e.getMessage());
			}
		}			
		try {
			if (this.future != null) {
				// true interrupts the task if it is already running.
				this.future.cancel(true);
			}
		} catch (final Exception e) {
			log.warn("destroyClientConnection: closing future " + e.getMessage());
		}		

		try {
			if (this.connectionModules != null) {
				ModulesManager.shutdownModules(connectionModules, clientSideId);
				connectionModules = null;
			}
		} catch (Exception e) {
			log.warn("destroyClientConnection: closing modules" + e.getMessage());
		}

		log.trace("Exit method destroyClientConnection()");
		
	}
	
	/**
	 * Runs statements and collects their output through the printer. Null properties fall back to
	 * those given at construction.
	 */
	@Override
	public Object exec(Properties properties, final List<String> statements, final Printer printer, Properties smartConnects) throws 
			VQLException {
		if (properties == null) {
			properties = this._properties;
		}
		
		final String user = properties.getProperty("user", "");
		final String serverUrl = properties.getProperty("serverUrl", "");
		// Both values come from the smart-connect properties. A query timeout of 0 or less selects
		// the untimed result call below.
		final boolean useSmartConnects = useSmartConnects(smartConnects); 
		final long queryTimeout = getQueryTimeout(smartConnects);
		
		printer.reset();
		this.future = null;
		// May destroy and reopen the connection before any statement is sent.
		checkValidConnection(printer, properties);
		
		// After the check, a missing executor means the open did not finish. With no proxy the
		// server could not be reached; with a proxy but no session it is reported as an
		// authentication error.
		if (_executor == null) {
			if (_vdb == null) {
				return printer.format(
						new Exception("unable to open connection: " + user + "@" + serverUrl));
			} else {	
			return printer.format(
					new Exception("authentication error: " + user + "@" + serverUrl));
		}
		}
		printer.log("Connection: established");
		try {
			printer.log("Executing statements: '" + statements + "'");
			// The flag is cleared before sending statements and again after the loop, so a cancel
			// request from an earlier run does not stop this one.
			_cancelExecution = false;
			if (useSmartConnects){
				_executor.executeStatements(statements, smartConnects);
			} else {
			_executor.executeStatements(statements);
			}
			printer.log("Waiting for results ...");
			
			final long chunkTimeout = getChunkTimeout();
			final long chunkSize = getChunkSize();
			
			PartialResult partialResult;
			// Results arrive in chunks. Each partial result is handed to the printer until the
			// printer reports it is finished or cancellation is requested. The timed variant also
			// passes the chunk timeout and chunk size.
			do {
				if (queryTimeout > 0) {
					partialResult = _executor.getNextResult(queryTimeout, chunkTimeout, chunkSize);
				} else {
					partialResult = _executor.getNextResult();
				}
				partialResult.accept(printer);
			} while (!printer.isFinished() && !_cancelExecution);
			_cancelExecution = false;
			return printer.getClientResult();
		} catch (final RemoteException | TimeoutException e) {
			log.warn("exec:", e);
			return printer.format(e);
		} finally {
			try {
				// The server is told the request has ended even when fetching failed. A failure
				// here is only logged.
				_executor.notifyEndRequest();
			} catch (final RemoteException e) {
				log.error("Error trying to notify to the server the result finalization", e);
			}
		}
	}
	
    /**
     * Checks the state of the client connection to the VDB server.
     * If it's correct it does nothing, otherwise, it reconnects or throws an exception.
     * 
     * @param printer
     * @param properties
     * @throws VQLException if the connection is broken and <code>autoReconnect</code> is false
     */
    @Override
    protected void checkValidConnection(final Printer printer, final Properties properties) throws VQLException {
    	
    	log.trace("Enter method checkValidConnection(Printer, Properties)");
    	
    	final String user = properties.getProperty("user", "");
    	final String serverUrl = properties.getProperty("serverUrl", "");
                                                                                   	
    	// No executor always forces a reopen, whether it was never opened or a previous open
    	// failed.
    	if (_executor == null) {
    		if (printer != null) { 
    			printer.log("Connection: closed");
    			printer.log("Trying to open connection '" + user + "@" + serverUrl + "'");
    		}
    		this._change = true;
    	} else {
    		// A pending change request reopens the connection with the given properties without
    		// pinging.
    		if (_change) {
    			if (printer != null) {
    				printer.log("Connection: changed");
    				printer.log("Trying to change connection to '" + user + "@" + serverUrl + "'");
    			}
    		}
    		else {
    			// The executor is pinged only when WAN-optimised calls are off. If the ping fails,
    			// code 6 is thrown when autoReconnect is false; otherwise the connection is marked
    			// for reopening.
    			if (!wanOptimizedCalls) {
    				try {
    					_executor.ping();
    				} catch (final Exception e) {
    					if (!autoReconnect) {
    						final String errorMessage = "connection broken: " + e.getMessage();
    						if (printer != null) {
    				    		printer.format(new ErrorResult(errorMessage, 6));
    				    	}
    						throw new VQLException(errorMessage, 
    			    				6, e.getCause());
    					} 
    					if (printer != null) {
    						log.warn("openConnection:", e);
    				 		printer.log("Connection: broken");
    				 		printer.log("Trying to reestablish connection '" + user + "@" + serverUrl + "'");
    				 	}
    					this._change = true;
    				}
    			}
    		}
    	}
    	// A reopen destroys the old connection and then opens a full one. Destroy errors are only
    	// logged, but open errors propagate to the caller.
    	if (_change) {
    		try {
	    		destroyClientConnection();
    		} catch (final Exception e) {
    			log.warn("Error found closing connection", e);
    		}
    		openConnection(properties, false);
    	}
    	
    	log.trace("Exit method checkValidConnection(Printer, Properties)");
    }
    
	/**
	 * Calls ping in the server.
	 * 
	 * @param uri
	 * @throws VQLException
	 */
	public static void ping(final String uri) throws VQLException {
		ping(uri, false);
	}
	
	/**
	 * Calls {@link IVDBManager#ping()} or {@link IVDBManager#ready()} (depending on the value of readinessCheck) in the server
	 * 
	 * @param uri
	 * @param readinessCheck
	 * @throws VQLException
	 */
	public static void ping(final String uri, final boolean readinessCheck) throws VQLException {
		if (log.isTraceEnabled()) {
			log.trace("Enter method ping(uri = " + uri + ", readinessCheck = " + readinessCheck +")");
		}
		
		VDBProxy proxy = null;
		try {
			//Connects to the server but without establishing an executor
			final Properties props = getUrlParameters(uri);
			props.setProperty("serverUrl", uri);
			proxy = new VDBProxy(props);
			// The connection is disposable, so only the remote proxy is obtained and no session is
			// opened.
			proxy.openClientConnection(true);
			
			if (readinessCheck) {
				if (!proxy._vdb.ready()) {
					// A server that answers but is not ready is reported with code 6.
					throw new VQLException("Server is not ready to process queries", 6);
				}				
			} else {
				proxy._vdb.ping();
			}
		} catch (final Exception e) {
			// Every failure, including the readiness VQLException, passes through
			// processRemoteException.
			throw processRemoteException(e);
		} finally {
			// The temporary proxy is closed on every path.
			silentCloseVDBProxy(proxy);
		}

		if (log.isTraceEnabled()) {
			log.trace("Exit method ping(uri = "+ uri +")");
		}
	}
	
	public static UserInfo getUserInfo(final Properties properties) throws VQLException {
		log.trace("Enter method getUserInfo(Properties)");

		VDBProxy proxy = null;
		try {
			// A copy of the properties is used, with serverUrl taken from dataSourceURL when it is
			// absent.
			proxy = new VDBProxy(getConnectionProperties(properties));
			proxy.openClientConnection(true);
			
			// The request properties are built after connecting because the Kerberos branch may
			// need to ask this server for its principal.
			return proxy._vdb.getUserInfo(getUserInfoProperties(properties, proxy));
			
		} catch (final Exception e) {
			log.warn(e);
			throw processRemoteException(e);
		} finally {
			silentCloseVDBProxy(proxy);
		}		
	}

	public static String[] getBuildInformation(final Properties properties) throws VQLException {
		log.trace("Enter method getBuildInformation(Properties)");

		VDBProxy proxy = null;
		try {
			proxy = new VDBProxy(getConnectionProperties(properties));
			proxy.openClientConnection(true);
			
			// The caller's original properties are passed to the server, not the connection copy.
			return proxy._vdb.getBuildInformation(properties);
			
		} catch (final Exception e) {
			log.warn(e);
			throw processRemoteException(e);
		} finally {
			silentCloseVDBProxy(proxy);
		}		
	}

	private static Properties getUserInfoProperties(final Properties properties, final VDBProxy proxy) throws
			RemoteException, VDBServerException, VQLException {
		// The copy reads the caller's values as defaults, so setProperty on it does not alter the
		// caller's table.
		final Properties dataSourceProperties = new Properties(properties);
		final String dataSourceURL = properties.getProperty("dataSourceURL");
		final String property = properties.getProperty("database");
		final String database = getURLDatabase(dataSourceURL,encodeUrlForUserAgent(properties.getProperty("userAgent")));
		
		// The database is chosen in order: URL database, then the "database" property, then
		// "admin". For example, with no dataSourceURL database and no database property, "admin"
		// is sent.
		dataSourceProperties.setProperty("database", 
				database != null ? database	: property != null ? property : "admin");
		
        // Kerberos is used only when useKerberos is "true" (parsed by Boolean.parseBoolean) and no
        // client token was supplied. A missing server principal is fetched from the server and
        // written into the caller's properties.
        if (Boolean.parseBoolean(properties.getProperty("useKerberos", "false")) &&
                StringUtils.isEmpty(properties.getProperty("KRBClientToken"))) {
			if (StringUtils.isEmpty(properties.getProperty("serverPrincipal"))) {
				final String serverKerberosPrincipal = proxy._vdb.getServerKerberosPrincipal();
				if (!StringUtils.isNotEmpty(serverKerberosPrincipal)) {
					throw new VQLException("Kerberos Server Principal not found in the configuration");
                }
				properties.setProperty("serverPrincipal", serverKerberosPrincipal);
            }

			// The token produced from the resolved principal is placed in the request copy only.
			dataSourceProperties.setProperty("KRBClientToken", authenticateUsertoKerberos(properties));
        }
                
        return dataSourceProperties;
	}
	
	
	public static DatabaseRoles getDatabaseRoles(final Properties properties) throws VQLException {
        	VDBProxy proxy = null;
		try {
			proxy = new VDBProxy(getConnectionProperties(properties));
			final String dataSourceURL = properties.getProperty("dataSourceURL");
			final String property = properties.getProperty("database");
			proxy.openClientConnection(true);
			
			final String database = getURLDatabase(dataSourceURL,encodeUrlForUserAgent(properties.getProperty("userAgent")));
			// Unlike getUserInfoProperties, the chosen database is written straight into the
			// caller's properties, and those properties are what the server receives.
			properties.setProperty("database", 
					database != null ? database	: property != null ? property : "admin");
			
			return proxy._vdb.getDatabaseRoles(properties);
		} catch (final Exception e) {
			throw processRemoteException(e);
		} finally {
			silentCloseVDBProxy(proxy);
		}
	}
	
	public static String getServerKerberosPrincipal(final String uri) throws VQLException {
		VDBProxy proxy = null;
		try {
			final Properties props = getUrlParameters(uri);
			props.setProperty("serverUrl", uri);
			// serverUrl is already set from the URI, so the dataSourceURL fallback is not used
			// here.
			proxy = new VDBProxy(getConnectionProperties(props));
			proxy.openClientConnection(true);
			
			return proxy._vdb.getServerKerberosPrincipal();
			
		} catch (final Exception e) {
			throw processRemoteException(e);
		} finally {
			silentCloseVDBProxy(proxy);
		}		
	}
		
	public static SamlOptions getServerSamlOptions(final String uri) throws VQLException {
        VDBProxy proxy = null;
        try {
        	final Properties props = getUrlParameters(uri);
			props.setProperty("serverUrl", uri);
			// The URL parameters are used directly, without the connection-properties wrapper.
			proxy = new VDBProxy(props);
    		proxy.openClientConnection(true);
            
            return proxy._vdb.getServerSamlOptions();
            
        } catch (final Exception e) {
            throw processRemoteException(e);
        } finally {
        	silentCloseVDBProxy(proxy);
        }
    }
	private static Properties getConnectionProperties(final Properties properties) {
		// The new table keeps the caller's properties as defaults, so every key stays readable
		// through it.
		final Properties connectionProperties = new Properties(properties);

		// set serverUrl if not provided
		if (connectionProperties.getProperty("serverUrl") == null) {
			connectionProperties.setProperty("serverUrl", connectionProperties.getProperty("dataSourceURL", null));
		}

		return connectionProperties;
	}
		
    /**
     * Close failures are logged and swallowed so they cannot replace the exception that a helper's
     * finally block is propagating.
     */
    private static void silentCloseVDBProxy(final VDBProxy proxy) {
        try {
            if (proxy != null) {
                proxy.destroyClientConnection();
            }
        } catch (final Exception e) {
            log.error("Error closing VDP connection", e);
        }
    }
    
	/**
	 * Builds the client modules used to connect to the server
	 */
    private static Modules buildModules(final UUID clientSideId, final String hostname,
    		int portNumber, Properties propsArg, TlsConnectionProperties tlsOptions, boolean tls) {
    	// Logging is configured before the first modules are built.
    	configureApiLogging();
    	Properties props = propsArg == null ? new Properties() : propsArg;
		
    	// Native-call logging is on when loggerNativeCalls is exactly "true" or the enableLog
    	// configuration parameter is set.
    	final boolean enableLog = Boolean.TRUE.toString().equals(
    			props.getProperty("loggerNativeCalls", "false")) || 
    			ConfigurationParametersManager.getBooleanParameter("com.sollalia.vdb.vdbinterface.client.connection.enableLog", false);
    	
		// Defaults: a 120000 ms connect timeout, 2 workers, 0 to 10 RMI workers and a 5 s RMI
		// thread timeout. For example, connectTimeout=5000 gives 5 s; a non-numeric value makes
		// Long.parseLong throw, which openConnection wraps as an unexpected error.
		final Configuration configuration = new Configuration()
    			//Name of the server to attempt to connect to.
				.setServerHostName(hostname)
				//Port where rpc calls will take place.
				.setConfigurePort(portNumber)
				//An RMI operation timeout is a measure that prevents an RMI call from waiting 
    			//indefinitely, and is used to enable clients to recover from server crashes, network failures.
    			//A timeout value of zero is interpreted as an infinite timeout
				.setClientTimeout(0, TimeUnit.MILLISECONDS)
				//Timeout set for connection attempt
    			.setClientConnectTimeout(Long.parseLong(
    					props.getProperty("connectTimeout", Long.toString(120000L))), 
    					TimeUnit.MILLISECONDS)
    			//Enable logging of iVDBManager remote/native calls
    			.setEnableLog(enableLog)
    			
    			.setWorkersThreads(ConfigurationParametersManager.getIntParameter("com.sollalia.vdb.vdbinterface.client.connection.maxWorkers", 2))  // number of worker threads
    			
    			.setRmiWorkersMinThreads(ConfigurationParametersManager.getIntParameter("com.sollalia.vdb.vdbinterface.client.connection.rmiMinWorkers", 0))
    			.setRmiWorkersMaxThreads(ConfigurationParametersManager.getIntParameter("com.sollalia.vdb.vdbinterface.client.connection.rmiMaxWorkers", 10))
    			.setRmiThreadTimeoutInSeconds(ConfigurationParametersManager.getIntParameter("com.sollalia.vdb.vdbinterface.client.connection.rmiWorkerTimeout", 5));
    	
    	// A positive value turns keep-alive on with that many seconds, for example 30. A value of
    	// 0 or less turns it off but is still stored. A parse error is logged and the setting
    	// skipped.
    	if (props.getProperty("keepAlive") != null) {
    		try {
    			final int keepAlive = Integer.parseInt(props.getProperty("keepAlive"));
    			configuration.setExecuteKeepAlive(keepAlive > 0);
    			configuration.setKeepAliveSeconds(keepAlive);
    		} catch (final Exception e) {
    			log.error("Error setting value of keep alive", e);
    		}
    	}
    	
    	String idleKeepAlive = props.getProperty("idleKeepAlive");
    	if (idleKeepAlive != null) {
    		try {
    			// Boolean.parseBoolean yields true only for "true" in any case; any other value
    			// turns idle keep-alive off.
    			configuration.setIdleKeepAlive(Boolean.parseBoolean(idleKeepAlive));
    		} catch (final Exception e) {
    			log.error("Error setting value of idle keep alive", e);
    		}
    	}

    	// Compression and the SNI header are enabled only when their property equals "true",
    	// ignoring case.
    	configuration.setCompressData("true".equalsIgnoreCase(props.getProperty("nativeCompress")));
    	
    	configuration.setSendSniHeader("true".equalsIgnoreCase(props.getProperty("sendSniHeader")));
    	
    	// The TLS configuration is attached only on the TLS attempt, and only when TLS options
    	// exist.
    	if (tls && tlsOptions != null) {
    		configuration.setTlsConfiguration(buildTLSConfiguration(tlsOptions));
    	}
    	
    	// Modules are obtained per client id, and that same id is used to shut them down.
    	return ModulesManager.getClientModulesInstance(clientSideId, configuration);
    }
    
	private static TLSConfiguration buildTLSConfiguration(TlsConnectionProperties tlsOptions) {
		TLSConfiguration tlsConfiguration = new TLSConfiguration();
		
		tlsConfiguration.setActive(true)
			.setHandshakeTimeoutMillis(tlsOptions.getTlsHandshakeTimeout());
		
		//A truststore located in SSLTrustStorePath takes precedence over the SSL configuration file.
		final String sslTrustStorePath = tlsOptions.getSslTrustStorePath();
		// Source of the javax.net.ssl keystore and truststore keys: either system properties or
		// the SSL configuration file.
		Properties tempProperties;
		if (sslTrustStorePath != null && !sslTrustStorePath.isEmpty()) {
			tempProperties = System.getProperties();
			// The explicit truststore path is set first. The password is set only when one is
			// given.
			tlsConfiguration.setTrustStoreUri(Paths.get(sslTrustStorePath).toUri());
			if (tlsOptions.getSslTrustStorePassword() != null) {
				tlsConfiguration.setTrustStorePassword(tlsOptions.getSslTrustStorePassword());
			}
		} else if (SSL_CONFIG_FILE != null) {
			//The ssl config file is only read if it complies with the access restrictions
			if (TlsConfigFileUtil.checkRestrictedFile(SSL_CONFIG_FILE)) {
				tempProperties = readPropertiesFromSSLConfigFile();
			} else {
				log.error("File " + SSL_CONFIG_FILE.getAbsolutePath() + " does not comply with the required access restrictions: "
						+ "it will not be used for configuring the SSL RMI client socket factory");
				// do not use its properties
				tempProperties = System.getProperties();
			}
		} else {
			tempProperties = System.getProperties();
		}

		// The keystore and its password come from the chosen source whenever present, whatever the
		// truststore settings.
		final String keystore = tempProperties.getProperty("javax.net.ssl.keyStore");
		if (keystore != null) {
			tlsConfiguration.setKeyStoreUri(Paths.get(keystore).toUri());
		}
		final String keystorePass = tempProperties.getProperty("javax.net.ssl.keyStorePassword");
		if (keystorePass != null) {
			tlsConfiguration.setKeyStorePassword(tempProperties.getProperty("javax.net.ssl.keyStorePassword"));
		}
			
		//If custom configuration is set, the truststore from the properties is not used
		if (!tlsOptions.isCustomConfiguration()) {
			// These run after the explicit-path branch, so when configuration is not custom and
			// the key is present, they replace the truststore set above.
			final String truststore = tempProperties.getProperty("javax.net.ssl.trustStore");
			if (truststore != null) {
				tlsConfiguration.setTrustStoreUri(Paths.get(truststore).toUri());
			}
			final String truststorePass = tempProperties.getProperty("javax.net.ssl.trustStorePassword");
			if (truststorePass != null) {
				tlsConfiguration.setTrustStorePassword(tempProperties.getProperty("javax.net.ssl.trustStorePassword"));
			}			
		}
		
		//Value True will disable SSL certificate validation. The default value is False
		//If custom configuration is set, trustServerCertificate parameter is going to be used
		tlsConfiguration.setSelfSigned(
				(tlsOptions.isCustomConfiguration() && tlsOptions.isSslTrustServerCertificate()) 
					|| ConfigurationParametersManager.getBooleanParameter("com.sollalia.security.ssl.selfsigned", false));
		
		// Protocols are set only when an SSL configuration file is defined. The configuration
		// parameter wins, then the system property, then BootstrapUtil defaults; either named
		// value gives a one-element array.
		if (SSL_CONFIG_FILE != null) {
			String[] protocols;
			try {
				final String tlsProtocol = ConfigurationParametersManager.getParameter("com.sollalia.rmi.connection.tlsProtocol");
				protocols = new String[] { tlsProtocol };
			} catch (final MissingConfigurationParameterException e) {
				final String tlsProtocol = System.getProperty("com.sollalia.rmi.connection.tlsProtocol");
				
				// Protocols to be enabled for TLS connections
				protocols = tlsProtocol == null ? BootstrapUtil.getDefaultProtocols() : new String[] { tlsProtocol };
			}
	
			if (log.isTraceEnabled()) {
				StringBuilder msg = new StringBuilder("The following TLS protocols have been enabled:");
				for (String protocol : protocols) {
					msg.append(' ').append(protocol);
				}
				log.trace(msg.toString());
			}		
			tlsConfiguration.setProtocols(protocols);
		}
		
		return tlsConfiguration;
	}

	
	/**
	 * Loads the SSL configuration file once and caches it, returning the cached table on later
	 * calls.
	 */
	private static Properties readPropertiesFromSSLConfigFile() {
		boolean error = false;
		sslPropertiesFileLock.lock();
		try {
			// The file is read once under the lock. After a read error the holder is cleared, so a
			// later call reads the file again.
			if (sslPropertiesFile == null) {
				// so the file is read only once
				sslPropertiesFile = new Properties();
	
				try (final InputStream inputStream = new FileInputStream(SSL_CONFIG_FILE);
					final BufferedInputStream bis = new BufferedInputStream(inputStream)) {
					sslPropertiesFile.load(bis);
				} catch (final IOException e) {
					error = true;
					sslPropertiesFile = null;
					log.error("Error reading TLS configuration file. Using defaults.", e);
				}
			}
		} finally {
			sslPropertiesFileLock.unlock();
		}
		Properties properties;
		// Only the call that hit the read error returns system properties. Because the cache was
		// cleared, the next caller retries the file.
		if (error) {
			//If error is true use the system properties
			properties = System.getProperties();
		} else {
			 properties = sslPropertiesFile;
		}

		return properties;
	}

    private static void configureApiLogging() {
    	//Configure once
    	if (!apiLoggingConfigured) {
    		try {
    			configureApiLogging.lock();
		    	apiLoggingConfigured = true;
		    	SollaliaAsyncRMILoggingConfigurator.configureLogging();
    		} finally {
    			configureApiLogging.unlock();
    		}
    	}
    }	

	
	public static Properties getUrlParameters(final String jdbcUrl) {
		// Group 5 of URL_WITH_PARAMS_REGEXP holds the option string. A URL that does not match, or
		// a pattern with fewer than five groups, yields empty properties.
		final Matcher matcher = URL_WITH_PARAMS_REGEXP.matcher(jdbcUrl);
		if (!matcher.matches() || matcher.groupCount() <= 4) {
			return new Properties();
		}
		
		final Properties properties = new Properties();
		
		final String options = matcher.group(5);	
		if (options != null) {
			// Each &-separated token is split at its first '='. For example, "a=1&k=x=y" gives a=1
			// and k="x=y". A token without '=' makes substring throw; the error is logged and only
			// that token is skipped.
			StringTokenizer tokenizer = new StringTokenizer(options, "&");
			while (tokenizer.hasMoreTokens()) {
				try {
					String token = tokenizer.nextToken();
					String parameter = token.substring(0, token.indexOf('='));
					String value = token.substring(token.indexOf('=') + 1);
					// Only names in paramsToEscape are URL-decoded as UTF-8, for example "x%20y"
					// to "x y". If decoding fails, the raw value is kept.
					if (paramsToEscape.contains(parameter)) {
						try {
							value = URLDecoder.decode(value, "UTF-8");
						} catch (Exception e) {
							log.debug("Error decoding parameter: " + e.getMessage());
						}	
					}
					
					if (parameter != null && value != null) {
						properties.put(parameter, value);
					}
				} catch (Exception e) {
					log.warn("Error parsing URL parameter", e);
				}
			}
		}
		
		return properties;
	}

	public static void changeUserPassword(final Properties conf) throws RemoteException, VDBServerException, VQLException {
        // The caller's configuration is used both to connect and as the request sent to the
        // server.
        final VDBProxy proxy = new VDBProxy(conf);
        try {
        	proxy.openClientConnection(true);
            proxy._vdb.changeUserPassword(conf);
        } catch (final Exception e) {
            log.warn(e);
            throw processRemoteException(e);               
        } finally {
        	silentCloseVDBProxy(proxy);
        }
    }
	
}
