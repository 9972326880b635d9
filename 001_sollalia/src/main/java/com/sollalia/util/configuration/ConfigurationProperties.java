package com.sollalia.util.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * A configuration map whose compound Map operations are synchronized on the instance. A
 * check-then-act call such as putIfAbsent or compute therefore runs under the same lock as the
 * other synchronized methods of this object.
 */
@SuppressWarnings("rawtypes")
public class ConfigurationProperties extends AbstractConfigurationProperties {

	/**
	 * Kept fixed so that serialized instances stay readable as the class changes.
	 */
	private static final long serialVersionUID = 3979269140366177332L;

	/**
	 * Constructor
	 *
	 * @param fileName
	 *            name of the file
	 */
	public ConfigurationProperties(String fileName) throws IOException {
		super(fileName);
	}

	/**
	 * Constructor
	 *
	 * @param fileName
	 *            name of the file
	 * @param encoding
	 *            of the properties file ISO-8859-1, UTF-8,...
	 */
	public ConfigurationProperties(final String fileName, String encoding) throws IOException {
		super(fileName, encoding);
	}

	/**
	 * Constructor with properties file as a stream
	 *
	 *
	 * @param stream
	 *            the stream of the properties file
	 */
	public ConfigurationProperties(final InputStream stream) throws IOException {
		super(stream);
	}

	/**
	 * Constructor with properties file as a stream
	 *
	 *
	 * @param stream
	 *            the stream of the properties file
	 * @param encoding
	 *            of the properties file ISO-8859-1, UTF-8,...
	 */
	public ConfigurationProperties(final InputStream stream, String encoding) throws IOException {
		super(stream, encoding);
	}

	/**
	 * Constructor with properties passed as a map
	 *
	 *
	 * @param map
	 *            the map with the configuration properties
	 *
	 *
	 */
	public ConfigurationProperties(final Map<String, String> map) {
		super(map);
	}

	/**
	 * Each override only adds synchronized and delegates to the superclass; the lock is held for
	 * the whole call.
	 */
	@Override
	public synchronized String getOrDefault(Object parameter, String defaultValue) {
		return super.getOrDefault(parameter, defaultValue);
	}

	@Override
	public synchronized void forEach(BiConsumer<? super String, ? super String> action) {
		super.forEach(action);
	}

	@Override
	public synchronized void replaceAll(BiFunction<? super String, ? super String, ? extends String> function) {
		super.replaceAll(function);
	}

	@Override
    public synchronized String putIfAbsent(String key, String value) {
		return super.putIfAbsent(key, value);
	}

	@Override
	public synchronized boolean remove(Object key, Object value) {
		return super.remove(key, value);
	}

	@Override
	public synchronized boolean replace(String key, String oldValue, String newValue) {
		return super.replace(key, oldValue, newValue);
	}

	@Override
	public synchronized String replace(String key, String value) {
		return super.replace(key, value);
	}

	/**
	 * The supplied function runs while the lock is held, so it must not wait on another thread
	 * that needs this object.
	 */
	@Override
	public synchronized String computeIfAbsent(String key, Function<? super String, ? extends String> mappingFunction) {
		return super.computeIfAbsent(key, mappingFunction);
	}

	@Override
	public synchronized String computeIfPresent(String key, BiFunction<? super String, ? super String, ? extends String> remappingFunction) {
		return super.computeIfPresent(key, remappingFunction);
	}

	@Override
	public synchronized String compute(String key, BiFunction<? super String, ? super String, ? extends String> remappingFunction) {
		return super.compute(key, remappingFunction);
	}

	@Override
	public synchronized String merge(String key, String value, BiFunction<? super String, ? super String, ? extends String> remappingFunction) {
		return super.merge(key, value, remappingFunction);
	}

}
