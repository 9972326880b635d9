/*
 * Exposes the static ConfigurationParametersManager through the IConfigurationPropertiesManager
 * interface as one shared instance. Every method forwards straight to it, so the string map, the
 * typed caches and the JNDI-or-file mode all live in that class, not here.
 */
package com.sollalia.util.configuration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class ConfigurationParametersMgr implements IConfigurationPropertiesManager {

	/**
	 * Created when the class loads, so getManager needs no locking.
	 */
	private static final ConfigurationParametersMgr INSTANCE = new ConfigurationParametersMgr();

	private ConfigurationParametersMgr() {
		super();
	}

	/**
	 * Returns ConfigurationParametersMgr
	 * @return mgr
	 */
	public static ConfigurationParametersMgr getManager(){
		return INSTANCE;
	}

	@Override
	public String getProperty(String parameter)
			throws MissingConfigurationParameterException {
		// Returns the trimmed value. A missing key throws, and in JNDI mode a found value is first
		// cached in the string map.
		return ConfigurationParametersManager.getParameter(parameter);
	}

	@Override
	public int getIntProperty(String parameter)
			throws MissingConfigurationParameterException {
		// The parsed number is cached as a Long and shared with the long and byte getters; text
		// that does not parse is reported as a missing parameter.
		return ConfigurationParametersManager.getIntParameter(parameter);
	}

	@Override
	public long getLongProperty(String parameter)
			throws MissingConfigurationParameterException {
		return ConfigurationParametersManager.getLongParameter(parameter);
	}

	@Override
	public boolean getBooleanProperty(String parameter)
			throws MissingConfigurationParameterException {
		// Any text other than "true", ignoring case, yields false rather than an error.
		return ConfigurationParametersManager.getBooleanParameter(parameter);
	}

	@Override
	public byte getByteProperty(String parameter)
			throws MissingConfigurationParameterException {
		return ConfigurationParametersManager.getByteParameter(parameter);
	}

	@Override
	public String getOptionalProperty(String parameter) {
		return ConfigurationParametersManager.getOptionalParameter(parameter);
	}

	@Override
	public String getProperty(String parameter, String defaultValue) {
		return ConfigurationParametersManager.getParameter(parameter, defaultValue);
	}

	@Override
	public int getIntProperty(String parameter, int defaultValue) {
		// A blank or unparseable value gives the default. A cached number outside the int range
		// also gives the default: 3000000000 differs from its intValue.
		return ConfigurationParametersManager.getIntParameter(parameter, Integer.valueOf(defaultValue));
	}

	@Override
	public Integer getIntProperty(String parameter, Integer defaultValue) {
		return ConfigurationParametersManager.getIntParameter(parameter, defaultValue);
	}

	@Override
	public long getLongProperty(String parameter, long defaultValue) {
		return ConfigurationParametersManager.getLongParameter(parameter, Long.valueOf(defaultValue));
	}

	@Override
	public Long getLongProperty(String parameter, Long defaultValue) {
		return ConfigurationParametersManager.getLongParameter(parameter, defaultValue);
	}

	@Override
	public boolean getBooleanProperty(String parameter, boolean defaultValue) {
		return ConfigurationParametersManager.getBooleanParameter(parameter, Boolean.valueOf(defaultValue));
	}

	@Override
	public Boolean getBooleanProperty(String parameter, Boolean defaultValue) {
		return ConfigurationParametersManager.getBooleanParameter(parameter, defaultValue);
	}

	@Override
	public byte getByteProperty(String parameter, byte defaultValue) {
		// A cached 300 has byteValue 44, so the check fails and the default is returned.
		return ConfigurationParametersManager.getByteParameter(parameter, Byte.valueOf(defaultValue));
	}

	@Override
	public Byte getByteProperty(String parameter, Byte defaultValue) {
		return ConfigurationParametersManager.getByteParameter(parameter, defaultValue);
	}

	@Override
	public void setProperty(String parameter, String value) {
		// Throws UnsupportedOperationException in JNDI mode. It drops the key's typed cache
		// entries and saves the file; a save IOException is only logged.
		ConfigurationParametersManager.setParameter(parameter, value);
	}

	@Override
	public void setIntProperty(String parameter, int value) {
		ConfigurationParametersManager.setIntParameter(parameter, value);
	}

	@Override
	public void setLongProperty(String parameter, long value) {
		ConfigurationParametersManager.setLongParameter(parameter, value);
	}

	@Override
	public void setBooleanProperty(String parameter, boolean value) {
		ConfigurationParametersManager.setBooleanParameter(parameter, value);
	}

	@Override
	public void setByteProperty(String parameter, byte value) {
		ConfigurationParametersManager.setByteParameter(parameter, value);
	}

	@Override
	public void setStringCollectionProperty(String parameter, Collection<String> values,
			char separator) {
		// Empty strings add no separator, so ["a", "", "b"] with ',' is stored as "a,b".
		ConfigurationParametersManager.setStringCollectionParameter(parameter, values, separator);
	}

	@Override
	public String[] getStringCollectionProperty(String parameter, char separator)
			throws MissingConfigurationParameterException {
		// A stored empty string gives an empty array; other values are split on the literal
		// separator.
		return ConfigurationParametersManager.getStringCollectionParameter(parameter, separator);
	}

	@Override
	public void addProperties(Map<String, String> parameters) {
		// Clears both typed caches, since the changed keys are not tracked, then saves.
		ConfigurationParametersManager.setParameters(parameters);
	}

	@Override
	public Map<String, String> getAllProperties() {
		// Returns the live map, not a copy, so writes through it skip the typed caches and are not
		// saved.
		return ConfigurationParametersManager.getConfiguration();
	}

	@Override
	public void setProperties(Map<String, String> parameters) {
		ConfigurationParametersManager.setParameters(parameters);
	}

	@Override
	public void removeProperty(String parameter) {
		ConfigurationParametersManager.removeParameter(parameter);
	}

	@Override
	public void removeProperties(Collection<String> parameters) {
		// Copied because the static method takes a List.
		ConfigurationParametersManager.removeParameters(new ArrayList<>(parameters));
	}

}
