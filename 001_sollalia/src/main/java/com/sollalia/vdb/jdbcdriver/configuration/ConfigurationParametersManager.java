/*
 * Loads the driver's key/value settings once, when the class is first initialised, from a
 * properties resource found through the class's own loader or, when that is null, the system
 * loader; the two static lookups then read that one shared map. If the resource cannot be read for
 * any reason, the map starts empty, so every required lookup throws and every optional one returns
 * null.
 */
package com.sollalia.vdb.jdbcdriver.configuration;

import com.sollalia.util.configuration.MissingConfigurationParameterException;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads JDBC driver configuration from resource "conf/DriverConfig.properties" on the classpath.
 *
 */
public final class ConfigurationParametersManager {

  private static final SollaliaLog _log = SollaliaLogger.getSollaliaLogger(ConfigurationParametersManager.class);
  
  private static final String CONFIGURATION_FILE = "conf/DriverConfig.properties";

  private static Map parameters;
  
  static {
    try {
      _log.debug("Config file: " + CONFIGURATION_FILE);
      //Get configuration file from classpath
      ClassLoader loader = ConfigurationParametersManager.class.getClassLoader();
      if (loader == null) {
        loader = ClassLoader.getSystemClassLoader();
      }
      Properties configuration;
      // getResourceAsStream returns null for a missing resource, and Properties.load then throws,
      // which lands in the catch below.
      try (InputStream res = loader.getResourceAsStream(CONFIGURATION_FILE)){
        _log.debug("InputStream: " + res);
        configuration = new Properties();
        configuration.load(res);
      }
      parameters = new HashMap(configuration);
    }
    catch (Exception e) {
      _log.debug(e);
      parameters = Collections.synchronizedMap(new HashMap());
    }
  }
  
  /** Not instantiable.  */
  private ConfigurationParametersManager() {
    
  }
  
  public static String getParameter(final String parameterName)
      throws MissingConfigurationParameterException {
    
    // Only a value stored under the exact key counts; an absent key becomes a
    // MissingConfigurationParameterException instead of a null return.
    final String parameterValue = (String) parameters.get(parameterName);
    if (parameterValue == null) {
      throw new MissingConfigurationParameterException(parameterName);
    }
    return parameterValue;
  }
  
  public static String getOptionalParameter(final String parameterName) {
    
    return (String) parameters.get(parameterName);
  }
  
}
