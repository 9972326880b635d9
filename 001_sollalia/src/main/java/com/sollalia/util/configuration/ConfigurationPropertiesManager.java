/*
 * Loads string properties from a stream, or from a file name looked up on the class path and then
 * on the file system. Required getters throw MissingConfigurationParameterException, and defaulted
 * getters fall back to a given value. Typed reads share two memo maps beside the string store:
 * parsed numbers in longProperties and parsed booleans in booleanProperties, filled on the first
 * successful read. Setters and removers write through the store, evict the matching cache entries
 * and save the store, logging a failed save instead of throwing. A constructor must finish loading
 * first, since every getter dereferences the store and the caches it creates.
 */
package com.sollalia.util.configuration;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * This class manages the access to the configuration properties taken from the
 * file <code>filename</code>.
 */
public final class ConfigurationPropertiesManager implements
IConfigurationPropertiesManager {

    /**
     * Shared by all instances; load failures are logged at error level, parse failures only at
     * trace level.
     */
    private static final SollaliaLog logger =
        SollaliaLogger.getSollaliaLogger(ConfigurationPropertiesManager.class.getName());

    /**
     * Holds the loaded text values; every getter reads it and every mutator writes and saves
     * through it. getAllProperties hands out this same object.
     */
    private AbstractConfigurationProperties stringProperties;
    /**
     * One Long cache serves the int, long and byte getters. The int and byte getters check the
     * cached value against their range: the defaulted ones give their default for an out-of-range
     * value, the others report it as a bad value, so "300" read as a byte is never 44.
     */
    private Map<String, Long> longProperties;
    /**
     * Memo of Boolean.valueOf results per key; any present value other than a case-insensitive
     * "true" is cached as false.
     */
    private Map<String, Boolean> booleanProperties;

    /**
     * Creates an instance of this class, and initializes it to get the
     * information from <code>inputStream</code>.
     *
     * @param inputStream
     *            the input stream from which we want to read the configuration
     *            properties
     *
     * @throws IOException
     *             if there is some problem with the access to the
     *             <code>inputStream</code>
     */
    public ConfigurationPropertiesManager(final InputStream inputStream)
    throws IOException {
        // Passes a null encoding, leaving the charset choice to
        // AbstractConfigurationProperties.build.
        this.loadPropertiesFile(inputStream, null);
    }

    /**
     * Creates an instance of this class, and initializes it to get the
     * information from <code>inputStream</code>.
     *
     * @param inputStream
     *            the input stream from which we want to read the configuration
     *            properties
     *
     * @throws IOException
     *             if there is some problem with the access to the
     *             <code>inputStream</code>
     */
    public ConfigurationPropertiesManager(final InputStream inputStream, final String encoding)
    throws IOException {
        this.loadPropertiesFile(inputStream, encoding);
    }

    /**
     * Creates an instance of this class, and initializes it to get the
     * information from <code>filename</code>.
     *
     * @param filename
     *            the file in which we have the configuration properties
     *
     * @throws IOException
     *             if there is some problem with the access to the file
     *             <code>filename</code>
     */
    public ConfigurationPropertiesManager(final String filename)
    throws IOException {
        // The name is tried first as a class path resource, then as a readable file system path.
        this.loadPropertiesFile(filename, null);
    }

    /**
     * Creates an instance of this class, and initializes it to get the
     * information from <code>filename</code>.
     *
     * @param filename
     *            the file in which we have the configuration properties
     *
     * @throws IOException
     *             if there is some problem with the access to the file
     *             <code>filename</code>
     */
    public ConfigurationPropertiesManager(final String filename, final String encoding)
            throws IOException {
        this.loadPropertiesFile(filename, encoding);
    }

    /**
     * Loads the configuration properties from the file <code>filename</code>
     * and store it to be used by this class.
     *
     * @param filename
     *            the file that contains the configuration values
     *
     * @throws IOException
     *             if there is some problem with the access to the file
     *             <code>filename</code>
     */
    private void loadPropertiesFile(final String filename, final String encoding)
    throws IOException {
        // Stays false when there is no class loader, or when the name resolves to neither a
        // resource nor a readable file; either case becomes a FileNotFoundException below.
        boolean propertiesSuccessfullyLoaded = false;
        try {
            final ClassLoader classLoader = getClass().getClassLoader();
            if (classLoader != null) {
                // getResource returns null for a name that is not on the class path, and
                // getResourceURL then falls back to the file system.
                final String resourceURL = getResourceURL(classLoader.getResource(filename), filename);

                if (resourceURL != null) {
                    this.stringProperties =
                            AbstractConfigurationProperties.build(resourceURL, encoding);
                    // The caches are created only after the store has been built, so a failed
                    // build leaves them null and the constructor throws.
                    this.longProperties = Collections.synchronizedMap(new LinkedHashMap<String, Long>());
                    this.booleanProperties = Collections.synchronizedMap(new LinkedHashMap<String, Boolean>());

                    logger.debug(
                            "*** Using '" + filename + "' file for configuration ***");

                    propertiesSuccessfullyLoaded = true;
                }
            }
        } catch (final Exception e) {
            // Any failure is logged with its stack trace and rethrown unchanged to the caller of
            // the constructor.
            logger.error(e.getMessage(), e);
            throw e;
        }

        if (!propertiesSuccessfullyLoaded) {
            throw new FileNotFoundException("Properties file name '"
                    + filename + "' not found");
        }
    }

    /**
     * Returns a decoded path for a found resource, or filename itself when no resource exists but
     * that path is readable; otherwise it returns null.
     */
    private static String getResourceURL(final URL resourceURL, final String filename)
            throws UnsupportedEncodingException {
        String resourcePath = null;
        if (resourceURL != null) {
            final URL url = resourceURL;
            // Protecting each '+' as %2B stops URLDecoder from turning it into a space, while %20
            // still becomes one: /conf/my%20app+x.properties decodes to /conf/my app+x.properties.
            resourcePath = URLDecoder.decode(url.getPath().replace("+", "%2B"), "UTF-8");
        } else {
            //URL is null, check if filename is full path to properties file
            if (Files.isReadable(Paths.get(filename))) {
                //User provided full name to properties file, let's use it
                resourcePath = filename;
            }
        }
        return resourcePath;
    }

    /**
     * Load the configuration properties data from the input stream
     * <code>inputStream</code> and store it to be used by this class.
     *
     * @param inputStream
     *            the stream that contains the configuration values
     *
     * @throws IOException
     *             if there is some problem with the access to the
     *             <code>inputStream</code>
     */
    private void loadPropertiesFile(final InputStream inputStream, String encoding)
    throws IOException {
        // A stream needs no name resolution; the flag stays false only when the class loader is
        // null, which gives a generic IOException.
        boolean propertiesSuccessfullyLoaded = false;
        try {
            final ClassLoader classLoader = getClass().getClassLoader();
            if (classLoader != null) {
                this.stringProperties = AbstractConfigurationProperties.build(inputStream, encoding);
                this.longProperties = Collections.synchronizedMap(new LinkedHashMap<String, Long>());
                this.booleanProperties = Collections.synchronizedMap(new LinkedHashMap<String, Boolean>());

                propertiesSuccessfullyLoaded = true;
            }
        } catch (final Exception e) {
            logger.error(e.getMessage(), e);
            throw e;
        }

        if (!propertiesSuccessfullyLoaded) {
            throw new IOException("Error loading inputStream");
        }
    }

    @Override
    public String getProperty(final String property)
    throws MissingConfigurationParameterException {
        // A missing key throws. A present value is returned with surrounding whitespace trimmed,
        // so "  8080 " yields "8080"; the required typed getters parse this trimmed text.
        final String out = this.stringProperties.get(property);
        if (out == null) {
            throw new MissingConfigurationParameterException(property);
        }
        return out.trim();
    }

    /**
     * Returns the cached Long if one exists, ignoring value; otherwise parses value with
     * Long.valueOf and caches the result. Malformed text throws NumberFormatException before
     * anything is stored, so it is parsed again on the next call.
     */
    private Long fillNumberCache(final String property, final String value)
            throws NumberFormatException {

        Long tmp = this.longProperties.get(property);
        if (tmp == null) {
            tmp = Long.valueOf(value);
            this.longProperties.put(property, tmp);
        }
        return tmp;
    }

    /**
     * Boolean.valueOf never throws, so every present value is cached on its first read; "yes" or
     * "1" become false.
     */
    private Boolean fillBooleanCache(final String property, final String value) {

        Boolean tmp = this.booleanProperties.get(property);
        if (tmp == null) {
            tmp = Boolean.valueOf(value);
            this.booleanProperties.put(property, tmp);
        }
        return tmp;
    }

    @Override
    public int getIntProperty(final String property)
    throws MissingConfigurationParameterException {
        // A cached Long is used only when it fits in an int. Otherwise the else branch gets it
        // again through fillNumberCache, which returns the cached value rather than a fresh parse,
        // and the range check throws.
        Long tmp = this.longProperties.get(property);
        if (tmp != null && tmp.longValue() == tmp.intValue()) {
            return tmp.intValue();
        } else {
            try {
                // A missing key makes getProperty throw MissingConfigurationParameterException
                // directly; only parse and range failures go through the catch below.
                tmp = fillNumberCache(property, getProperty(property));
                // The round trip through intValue detects overflow: 3000000000 narrows to
                // -1294967296, which differs, so the value is rejected rather than returned.
                if (tmp.longValue() != tmp.intValue()) {
                    throw new NumberFormatException("Value out of int range: " + tmp);
                }
                return tmp.intValue();
            } catch (final NumberFormatException e) {
                logger.trace(e.getMessage(), e);
                // A malformed or out-of-range number is reported as missing. The cause is logged
                // only at trace level.
                throw new MissingConfigurationParameterException(property);
            }
        }
    }

    @Override
    public long getLongProperty(final String property)
    throws MissingConfigurationParameterException {
        // Every cached number fits a long, so no range check is needed here; a value cached by
        // this getter may later be refused by the int or byte getters.
        Long tmp = this.longProperties.get(property);
        if (tmp != null) {
            return tmp.longValue();
        } else {
            try {
                return fillNumberCache(property, getProperty(property)).longValue();
            } catch (final NumberFormatException e) {
                logger.trace(e.getMessage(), e);
                throw new MissingConfigurationParameterException(property);
            }
        }
    }

    @Override
    public boolean getBooleanProperty(final String property)
    throws MissingConfigurationParameterException {
        // Boolean.valueOf accepts any text, so a missing key is the only case in which this method
        // throws. getProperty trims the value, so " TRUE " reads as true.
        Boolean tmp = this.booleanProperties.get(property);
        if (tmp != null) {
            return tmp.booleanValue();
        } else {
            try {
                return fillBooleanCache(property, getProperty(property));
            } catch (final NumberFormatException e) {
                logger.trace(e.getMessage(), e);
                throw new MissingConfigurationParameterException(property);
            }
        }
    }

    @Override
    public byte getByteProperty(final String property)
    throws MissingConfigurationParameterException {
        Long tmp = this.longProperties.get(property);
        // Same scheme as the int getter, using the byte range -128 to 127: a cached 200 narrows to
        // -56, fails the comparison and is reported as missing.
        if (tmp != null && tmp.longValue() == tmp.byteValue()) {
            return tmp.byteValue();
        } else {
            try {
                tmp = fillNumberCache(property, getProperty(property));
                if (tmp.longValue() != tmp.byteValue()) {
                    throw new NumberFormatException("Value out of byte range: " + tmp);
                }
                return tmp.byteValue();
            } catch (final NumberFormatException e) {
                logger.trace(e.getMessage(), e);
                throw new MissingConfigurationParameterException(property);
            }
        }
    }

    @Override
    public String getOptionalProperty(final String property) {
        // Returns the raw, untrimmed value or null. The defaulted getters below parse this raw
        // text, while the required ones trim it first.
        return this.stringProperties.get(property);
    }

    @Override
    public String getProperty(final String property, final String defaultValue) {
        // The default replaces only an absent key; a present empty string is returned as it is.
        String tmp = getOptionalProperty(property);

        if (tmp == null) {
            tmp = defaultValue;
        }

        return tmp;
    }

    @Override
    public int getIntProperty(final String property, final int defaultValue) {
        // Boxes the primitive default so that the Integer overload does the work; with a non-null
        // default the result is never null.
        return getIntProperty(property, Integer.valueOf(defaultValue)).intValue();
    }

    @Override
    public Integer getIntProperty(final String property, final Integer defaultValue) {
        // A cached value outside the int range gives the default without reading the store, for
        // example 3000000000 cached earlier by getLongProperty.
        Long tmp = this.longProperties.get(property);
        if (tmp != null) {
            return tmp.longValue() == tmp.intValue() ? Integer.valueOf(tmp.intValue()) : defaultValue;
        } else {
            final String value = getOptionalProperty(property);

            Integer out = null;
            if (value != null) {

                try {
                    // Integer.valueOf rejects values outside the int range. "3000000000" yields
                    // the default here rather than being narrowed, as it does when cached.
                    out = Integer.valueOf(value);
                } catch (final NumberFormatException e) {
                    logger.trace(e.getMessage(), e);
                    out = null;
                }
            }

            if (out == null) {
                // An absent key or unparsable raw text, including text with spaces such as " 5 ",
                // returns the default, which may itself be null in this overload.
                out = defaultValue;
            } else {
                // Only text that parsed as an int reaches the cache, so Long.valueOf in
                // fillNumberCache also succeeds and later calls skip parsing.
                fillNumberCache(property, value);
            }
            return out;
        }
    }

    @Override
    public long getLongProperty(final String property, final long defaultValue) {
        return getLongProperty(property, Long.valueOf(defaultValue)).longValue();
    }

    @Override
    public Long getLongProperty(final String property, final Long defaultValue) {
        Long tmp = this.longProperties.get(property);
        if (tmp != null) {
            // A cached number is returned as it is. The default applies only to an absent key or
            // raw text that is not a valid long; that failure is not cached and is retried on
            // every call.
            return tmp;
        } else {
            final String value = getOptionalProperty(property);

            Long out = null;
            if (value != null) {
                try {
                    out = Long.valueOf(value);
                } catch (final NumberFormatException e) {
                    logger.trace(e.getMessage(), e);
                    out = null;
                }
            }

            if (out == null) {
                out = defaultValue;
            } else {
                fillNumberCache(property, value);
            }
            return out;
        }
    }

    @Override
    public boolean getBooleanProperty(final String property, final boolean defaultValue) {
        return getBooleanProperty(property, Boolean.valueOf(defaultValue)).booleanValue();
    }

    @Override
    public Boolean getBooleanProperty(final String property, final Boolean defaultValue) {
        Boolean tmp = this.booleanProperties.get(property);
        if (tmp != null) {
            return tmp;
        } else {
            final String value = getOptionalProperty(property);

            Boolean out = null;
            if (value != null) {
                try {
                    // Boolean.valueOf never returns null, so the default is used only for an
                    // absent key. Present text such as "true " with a trailing space yields false,
                    // because only text equal to "true" ignoring case is true.
                    out = Boolean.valueOf(value);
                } catch (final NumberFormatException e) {
                    logger.trace(e.getMessage(), e);
                    out = null;
                }
            }

            if (out == null) {
                out = defaultValue;
            } else {
                fillBooleanCache(property, value);
            }
            return out;
        }
    }

    @Override
    public byte getByteProperty(final String property, final byte defaultValue) {
        return getByteProperty(property, Byte.valueOf(defaultValue)).byteValue();
    }

    @Override
    public Byte getByteProperty(final String property, final Byte defaultValue) {
        Long tmp = this.longProperties.get(property);
        if (tmp != null) {
            // Byte.valueOf rejects text outside -128 to 127, so "300" gives the default and
            // nothing is cached; a cached Long outside that range also gives the default.
            return tmp.longValue() == tmp.byteValue() ? Byte.valueOf(tmp.byteValue()) : defaultValue;
        } else {
            final String value = getOptionalProperty(property);

            Byte out = null;
            if (value != null) {
                try {
                    out = Byte.valueOf(value);
                } catch (final NumberFormatException e) {
                    logger.trace(e.getMessage(), e);
                    out = null;
                }
            }

            if (out == null) {
                out = defaultValue;
            } else {
                fillNumberCache(property, value);
            }
            return out;
        }
    }

    @Override
    public void setProperty(final String property, final String value)
    throws UnsupportedOperationException {
        // The cached parses for this key are evicted so that the next typed read parses the new
        // text. A failed save is only logged: the in-memory value stays changed and the caller
        // sees no exception.
        final AbstractConfigurationProperties properties = this.stringProperties;

        properties.put(property, value);
        this.longProperties.remove(property);
        this.booleanProperties.remove(property);

        try {
            properties.save();
        } catch (final IOException e) {
            logger.error(e.getMessage(), e);
        }
    }

    @Override
    public void setIntProperty(final String property, final int value)
    throws UnsupportedOperationException {
        setProperty(property, Integer.toString(value));
    }

    @Override
    public void setLongProperty(final String property, final long value)
    throws UnsupportedOperationException {
        setProperty(property, Long.toString(value));
    }

    @Override
    public void setBooleanProperty(final String property,
            final boolean value)
    throws UnsupportedOperationException {
        setProperty(property, Boolean.toString(value));
    }

    @Override
    public void setByteProperty(final String property,
            final byte value)
    throws UnsupportedOperationException {
        setProperty(property, Byte.toString(value));
    }

    @Override
    public void setStringCollectionProperty(final String property,
                                            final Collection<String> collection,
            final char arraysSeparator) {
        // A null collection leaves the property untouched. An empty collection stores an empty
        // string, which getStringCollectionProperty reads back as an empty array.
        if (null != collection) {
            final StringBuilder valueBuilder = new StringBuilder("");
            boolean firstValue = true;
            for (String itemValue : collection) {
                // A separator goes only before a non-empty item that follows an earlier non-empty
                // one, so empty items vanish: ["", "a", "", "b"] with ',' stores "a,b".
                if (!firstValue && !itemValue.isEmpty()) {
                    valueBuilder.append(arraysSeparator);
                }
                valueBuilder.append(itemValue);
                if (!itemValue.isEmpty()) {
                    firstValue = false;
                }
            }
            setProperty(property, valueBuilder.toString());
        }
    }

    @Override
    public String[] getStringCollectionProperty(final String property,
            final char arraysSeparator)
    throws MissingConfigurationParameterException {
        // Values are not trimmed here, and an empty value gives an empty array rather than one
        // empty element.
        final String tmp = this.stringProperties.get(property);
        final String[] out;
        if (tmp != null) {
            if (tmp.isEmpty()) {
                out = new String[]{};
            } else {
                // Pattern.quote makes the separator literal, so '.' or '|' split as plain
                // characters. String.split drops trailing empty pieces, so "a,,b," gives "a", "",
                // "b".
                out = tmp.split(Pattern.quote(String.valueOf(arraysSeparator)));
            }
        } else {
            // This branch is reached only for an absent key, so getProperty throws
            // MissingConfigurationParameterException here.
            final String missingValue = getProperty(property);
            if (missingValue != null) {
                if (missingValue.isEmpty()) {
                    out = new String[]{};
                } else {
                    out = missingValue.split(Pattern.quote(String.valueOf(arraysSeparator)));
                }
            } else {
                throw new MissingConfigurationParameterException(property);
            }
        }
        return out;
    }

    @Override
    public void addProperties(final Map<String, String> map)
    throws UnsupportedOperationException {
        final AbstractConfigurationProperties properties = this.stringProperties;

        // The map can change any number of keys, so both caches are cleared entirely rather than
        // key by key.
        properties.setParameters(map);
        this.longProperties.clear();
        this.booleanProperties.clear();

        try {
            properties.save();
        } catch (final IOException e) {
            logger.error(e.getMessage(), e);
        }
    }

    @Override
    public Map<String, String> getAllProperties() {
        // Returns the live store. Edits made through this map skip the cache eviction done by the
        // setters, so the typed getters can keep returning values parsed earlier.
        return this.stringProperties;
    }

    @Override
    public void setProperties(final Map<String, String> map)
    throws UnsupportedOperationException {

        final AbstractConfigurationProperties properties = this.stringProperties;

        // Clearing before putAll replaces the whole content, so keys absent from map are dropped;
        // addProperties does not clear the store first.
        properties.clear();
        properties.putAll(map);
        this.longProperties.clear();
        this.booleanProperties.clear();

        try {
            properties.save();
        } catch (final IOException e) {
            logger.error(e.getMessage(), e);
        }
    }

    @Override
    public void removeProperty(final String property)
    throws UnsupportedOperationException {
        final AbstractConfigurationProperties properties = this.stringProperties;
        // The key is dropped from the store and from both caches before saving; a failed save is
        // only logged.
        properties.remove(property);
        this.longProperties.remove(property);
        this.booleanProperties.remove(property);

        try {
            properties.save();
        } catch (final IOException e) {
            logger.error(e.getMessage(), e);
        }
    }

    @Override
    public void removeProperties(final Collection<String> properties)
    throws UnsupportedOperationException {

        final AbstractConfigurationProperties props = this.stringProperties;

        // Every key is removed in memory first, and the store is saved once after the loop, so a
        // failed save leaves all removals in memory.
        for (final Object property : properties) {
            props.remove(property);
            this.longProperties.remove(property);
            this.booleanProperties.remove(property);
        }

        try {
            props.save();
        } catch (final IOException e) {
            logger.error(e.getMessage(), e);
        }
    }

}
