package com.sollalia.vdb.jdbcdriver.dao;

import com.sollalia.vdb.jdbcdriver.configuration.ConfigurationParametersManager;
import com.sollalia.util.configuration.MissingConfigurationParameterException;

import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Facade to the instantiation of the different DAO implementation. Retrieves the chosen implementation from
 * configuration, and provides unified access to any provided DAO.
 */
public class DAOFactory {

  private static final Logger _log = Logger.getLogger(DAOFactory.class.getName());

  /**
   * Resolved once at class load. It stays null if the parameter is missing or the class cannot be
   * loaded, and every getInstance call then fails.
   */
  private static Class daoClass = null;

  static {
    // Declared outside the try so the ClassNotFoundException log can name the class.
    String className = null;
    try {
      className = ConfigurationParametersManager.getParameter("DAOFactory.daoInstance");
      daoClass = Class.forName(className);
    } catch (MissingConfigurationParameterException e) {
      _log.error("parameter not found: DAOFactory.daoInstance");
    } catch (ClassNotFoundException e) {
      _log.error("class not found: " + className);
    }
  }

  private DAOFactory() {}

  /**
   * Creates a DAO instance according to the implementation specified in the configuration.
   * 
   * @return created DAO
   * @throws java.sql.SQLException
   */
  public static DAO getInstance() throws SQLException {
    DAO dao = null;
    try {
      // Each call builds a new instance; nothing is cached.
      if (daoClass == null) {
        throw new SQLException("Unable to establish connection with the VDP server");
      }
      // The configured class needs an accessible no-arg constructor. A class that does not
      // implement DAO fails here with ClassCastException, not SQLException.
      dao = (DAO) daoClass.newInstance();
    } catch (InstantiationException e) {
      throw new SQLException(e.getMessage(), e);
    } catch (IllegalAccessException e) {
      throw new SQLException(e.getMessage(), e);
    }
    return dao;
  }
}
