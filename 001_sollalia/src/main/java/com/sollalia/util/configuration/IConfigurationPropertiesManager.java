package com.sollalia.util.configuration;

import java.util.Collection;
import java.util.Map;

/**
 * Typed access to a set of configuration properties. The getters without a default throw
 * {@link MissingConfigurationParameterException} for a missing or unparsable value; the others
 * return the default instead. The setters may throw UnsupportedOperationException when the
 * properties cannot be written.
 */
public interface IConfigurationPropertiesManager {

    String getProperty(String property) throws MissingConfigurationParameterException;

    int getIntProperty(String property) throws MissingConfigurationParameterException;

    long getLongProperty(String property) throws MissingConfigurationParameterException;

    boolean getBooleanProperty(String property) throws MissingConfigurationParameterException;

    byte getByteProperty(String property) throws MissingConfigurationParameterException;

    /**
     * @return the value, or null when the property is not defined
     */
    String getOptionalProperty(String property);

    String getProperty(String property, String defaultValue);

    int getIntProperty(String property, int defaultValue);

    Integer getIntProperty(String property, Integer defaultValue);

    long getLongProperty(String property, long defaultValue);

    Long getLongProperty(String property, Long defaultValue);

    boolean getBooleanProperty(String property, boolean defaultValue);

    Boolean getBooleanProperty(String property, Boolean defaultValue);

    byte getByteProperty(String property, byte defaultValue);

    Byte getByteProperty(String property, Byte defaultValue);

    void setProperty(String property, String value);

    void setIntProperty(String property, int value);

    void setLongProperty(String property, long value);

    void setBooleanProperty(String property, boolean value);

    void setByteProperty(String property, byte value);

    void setStringCollectionProperty(String property, Collection<String> values, char separator);

    String[] getStringCollectionProperty(String property, char separator)
            throws MissingConfigurationParameterException;

    void addProperties(Map<String, String> properties);

    Map<String, String> getAllProperties();

    void setProperties(Map<String, String> properties);

    void removeProperty(String property);

    void removeProperties(Collection<String> properties);
}
