package com.sollalia.vdb.vdbinterface.common;

import com.sollalia.vdb.vdbinterface.common.connection.IConnectionResultData;
import com.sollalia.vdb.vdbinterface.common.saml.SamlOptions;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;

public interface IVDBManager extends Remote {
  /**
   * Lookup name shared by server and clients; both sides must use the same string or clients
   * cannot find the manager.
   */
  String SERVER_REGISTRY_NAME = "VQLServer";
  /**
   * Every method except close declares VDBServerException for server-side failures as well as
   * RemoteException for transport failures.
   */
  void ping() throws VDBServerException, RemoteException;

  /**
   * Like ping, but answers false while the server cannot process queries yet.
   */
  boolean ready() throws VDBServerException, RemoteException;
  /**
   * @deprecated Use the method {@link #open(Properties)} instead
   */
  @Deprecated
  IQueryExecutor open(String user, String password) throws VDBServerException, RemoteException;
  /**
   * @deprecated Use the method {@link #open(Properties)} instead
   */
  @Deprecated
  IQueryExecutor open(String adminPassword, String database, String user) throws VDBServerException, RemoteException;
  
  /**
   * Opens a new connection to the system.
   */
  IQueryExecutor open(Properties arguments) throws VDBServerException, RemoteException;

  /**
   * Opens a new connection to the system and returns its executor.
   */
  IQueryExecutor open80(Properties arguments) throws VDBServerException, RemoteException;

  /**
   * Opens a new connection for the administration tools: the executor comes with the session
   * data, possibly compressed.
   */
  IConnectionResultData open80Extended(Properties arguments) throws VDBServerException, RemoteException;
  
  /**
   * Returns the user information.
   * @deprecated Use the method {@link #getUserInfo(Properties)} instead
   */
  @Deprecated
  UserInfo getUserInfo(String adminPassword, String database, String user) throws VDBServerException, RemoteException;
  
  /**
   * Returns the user information.
   */
  UserInfo getUserInfo(Properties arguments) throws VDBServerException, RemoteException;

  /**
   * Returns the user roles of the logged user.
   * @deprecated Use the method {@link #getDatabaseRoles(Properties)} instead
   */
  @Deprecated
  DatabaseRoles getDatabaseRoles(String adminPassword, String database, String user) throws VDBServerException, RemoteException;
  
  /**
   * Returns the user roles of the logged user.
  */
  DatabaseRoles getDatabaseRoles(Properties arguments) throws VDBServerException, RemoteException;  

  /**
   * Returns the Kerberos's server name, if Kerberos is enabled.
   */
  String getServerKerberosPrincipal() throws VDBServerException, RemoteException;

  /**
   * Returns the SAML settings of the server.
   */
  SamlOptions getServerSamlOptions() throws VDBServerException, RemoteException;

  /**
   * Returns the build information of the server, after authenticating the given arguments.
   */
  String[] getBuildInformation(Properties arguments) throws VDBServerException, RemoteException;

  /**
   * Changes the password of the user given in the arguments.
   */
  void changeUserPassword(Properties arguments) throws VDBServerException, RemoteException;

  /**
   * Returns the server information with the given name.
   */
  byte[] getServerInformation(String info) throws VDBServerException, RemoteException;
  
  /**
   * Returns the Update Manager's name.
   */
  String getUpdateName() throws VDBServerException, RemoteException;

  /**
   * Unlike the other methods, close cannot throw VDBServerException.
   */
  void close() throws RemoteException;
}
