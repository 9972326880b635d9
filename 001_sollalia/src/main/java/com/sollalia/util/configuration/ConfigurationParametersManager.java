package com.sollalia.util.configuration;

import com.sollalia.shaded.org.apache.commons.lang3.ArrayUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.denodoplatform.SollaliaPlatformUtil;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.util.properties.PropertiesUtil;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.naming.InitialContext;

/**
 * Utility class for configuration parameters.<br>
 * Each type of parameter can be read by:
 *
 * <pre>
 * <code>
 * ConfigurationParametersManager.get&lt;Type&gt;Parameter(paramName);
 * </code>
 * </pre>
 *
 * The parameters are read from a configuration file (given by the confFile system property, the confFile JNDI entry
 * or ConfigurationParameters.properties by default). If that file cannot be loaded, the parameters are read from JNDI.
 */
public final class ConfigurationParametersManager {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger("com.sollalia.util.configuration.ConfigurationParametersManager");

    /**
     * Every JNDI lookup name is this prefix plus the parameter name. For example, "timeout" is
     * looked up as java:comp/env/timeout.
     */
    private static final String JNDI_PREFIX = "java:comp/env/";

    /**
     * The same name serves as the system property and as the JNDI entry (under JNDI_PREFIX) that
     * give the configuration file location.
     */
    private static final String CONFIGURATION_SYSTEM_FILE = "confFile";


    // Configuration file for global parameters
    private static final String CONFIGURATION_FILE = "ConfigurationParameters.properties";

    /**
     * The static initializer sets this once: false when the file loaded, true otherwise. When
     * true, reads fall back to JNDI lookups, and the set and remove methods that test it throw
     * UnsupportedOperationException.
     */
    private static boolean usesJNDI;


    /**
     * Map in which the String parameters are stored
     */
    private static Map<String, String> stringParameters;

    /**
     * Map in which the numeric parameters are cached
     */
    private static Map<String, Long> longParameters;

    /**
     * Map in which the boolean parameters are cached
     */
    private static Map<String, Boolean> booleanParameters;

    static {
        // The file is tried first as a classpath resource, then as a plain path. Any failure while
        // loading switches the whole class to JNDI mode, with an empty map that fills lazily as
        // parameters are looked up.
        try {
            String configFile = getConfigurationFile();
            URL url = ConfigurationParametersManager.class.getClassLoader().getResource(configFile);
            if (url != null) {
                // A resource URL path is percent-encoded (a space appears as %20), so it is
                // decoded before being used as a file-system path.
                stringParameters = AbstractConfigurationProperties.build(URLDecoder.decode(url.getPath().replace("+", "%2B"), "UTF-8"));
            } else {
                stringParameters = AbstractConfigurationProperties.build(configFile);
            }
            usesJNDI = false;
            logger.debug("*** Using '" + configFile + "' file for configuration ***");
        } catch (Exception e) {
            usesJNDI = true;
            logger.debug("*** Using JNDI for configuration ***");
            stringParameters = Collections.synchronizedMap(new LinkedHashMap<>());
        }
        // The typed caches start empty in both modes. They hold parsed values keyed by parameter
        // name, and must be invalidated whenever the string value of that name changes.
        longParameters = Collections.synchronizedMap(new LinkedHashMap<>());
        booleanParameters = Collections.synchronizedMap(new LinkedHashMap<>());
    }


    /**
     * Avoids this class to be instantiated
     */
    private ConfigurationParametersManager() {
        super();
    }


    /**
     * Returns configuration file used for saving or obtaining the configuration parameter.
     *
     * @return configurationFile
     */
    private static String getConfigurationFile() {
        /*
         * 1 - Check -DconfFile=myConf.properties 2 - Check JNDI confFile=myConf.properties 3 - Sets default
         * configuration file: ConfigurationParameters.properties
         */
        String configurationFile = System.getProperty(CONFIGURATION_SYSTEM_FILE);
        // A system property wins over JNDI even when both are set. The default file name is used
        // only when neither is set.
        if (configurationFile == null) {
            configurationFile = getConfigurationFileByJNDI();
        }
        if (configurationFile == null) {
            configurationFile = CONFIGURATION_FILE;
        }

        return configurationFile;
    }


    /**
     * If is specified confFile value in JNDI then will be search in Sollalia Home, otherwise return value specified;
     *
     * @return configurationFile
     */
    private static String getConfigurationFileByJNDI() {

        String configurationFile = getJNDIConfFile();
        try {
            // A name that is not an existing regular file relative to the working directory is
            // resolved against the Sollalia home. Any exception is logged, and the name is returned
            // as it stood before resolution.
            if (configurationFile != null) {
                File file = new File(configurationFile);
                if (!(file.exists() && !file.isDirectory())) {
                    // Try with home base path of Sollalia.
                    Path sollaliaHomeBasePath = SollaliaPlatformUtil.getSollaliaHomePathFromCatalina();
                    configurationFile = concatConfigurationFile(sollaliaHomeBasePath, configurationFile);
                }
                logger.debug("By JNDI configurationFile " + configurationFile);
            }

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        return configurationFile;
    }


    /**
     * @param sollaliaHomeBasePath
     * @param configurationFile
     * @return inputConfiguration
     */
    private static String concatConfigurationFile(final Path sollaliaHomeBasePath, String configurationFile) {
        // If the home path is null or does not exist, the name is returned unchanged.
        if (sollaliaHomeBasePath != null && sollaliaHomeBasePath.toFile().exists()) {
            // Path.resolve returns an absolute argument as it is, so one leading separator is
            // stripped to resolve under the home. For example, "/conf/a.properties" becomes
            // <home>/conf/a.properties.
            if (configurationFile.startsWith("/") || configurationFile.startsWith("\\")) {
                configurationFile = configurationFile.substring(1);
            }
            File resolvedFile = sollaliaHomeBasePath.resolve(configurationFile).toFile();
            // If the resolved file is not found, the slash-stripped name is still returned, and
            // the caller then tries it as a resource or a path.
            if (resolvedFile.exists() && !resolvedFile.isDirectory()) {
                configurationFile = resolvedFile.getAbsolutePath();
            } else {
                logger.warn("Not found JNDI configurationFile " + resolvedFile);
            }
        }
        return configurationFile;
    }


    /**
     * Gets the path of the configuration got from JNDI
     *
     * @return configuration
     */
    private static String getJNDIConfFile() {
        String config = null;

        // A missing entry or a missing JNDI environment ends here. It is only traced, and null
        // means no file was configured through JNDI.
        try {
            InitialContext ctx = new InitialContext();
            config = (String) ctx.lookup(JNDI_PREFIX + CONFIGURATION_SYSTEM_FILE);
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        }
        return config;
    }


    /**
     * Obtains the value of a specific parameter.
     *
     * @param parameter
     *            Parameter from which it wants to obtain the value
     * @return String with the value of the parameter
     * @throws MissingConfigurationParameterException
     *             if the parameter is not defined
     */
    public static String getParameter(final String parameter) throws MissingConfigurationParameterException {
        // A map hit skips JNDI even in JNDI mode, because successful lookups are stored in the
        // map; later changes in JNDI are therefore not seen. Failed lookups are not stored, so
        // they are retried on every call.
        String value = stringParameters.get(parameter);
        if (value == null) {
            if (usesJNDI) {
                try {
                    InitialContext ctx = new InitialContext();
                    value = (String) ctx.lookup(JNDI_PREFIX + parameter);
                    stringParameters.put(parameter, value);
                } catch (Exception e) {
                    logger.trace(e.getMessage(), e);
                    throw new MissingConfigurationParameterException(parameter);
                }
            } else {
                throw new MissingConfigurationParameterException(parameter);
            }
        }
        // Only this method trims. getOptionalParameter and the defaulted readers see the raw
        // value, so " 5 " comes back as "5" here but unchanged there.
        return value.trim();
    }


    public static PropertiesUtil.SecretValue getSecretParameter(String parameter)
            throws MissingConfigurationParameterException {
        // A missing parameter throws here, before getSecretPropertyValue is called.
        String propertyValue = getParameter(parameter);
        return PropertiesUtil.getSecretPropertyValue(propertyValue);
    }


    /**
     * Unlike getSecretParameter, a missing parameter passes null on to getSecretPropertyValue, and
     * the value is not trimmed.
     */
    public static PropertiesUtil.SecretValue getOptionalSecretParameter(String parameter) {
        String optionalParameter = getOptionalParameter(parameter);
        return PropertiesUtil.getSecretPropertyValue(optionalParameter);
    }


    /**
     * Parses with Long.valueOf whatever the reader's type, so the int, long and byte readers share
     * one cache entry per name. An already cached value wins over the given string. A parse
     * failure propagates and caches nothing.
     */
    private static Long fillNumberCache(String parameter, String value) throws NumberFormatException {
        Long res = longParameters.get(parameter);
        if (res == null) {
            res = Long.valueOf(value);
            longParameters.put(parameter, res);
        }

        return res;
    }


    /**
     * Boolean.valueOf treats only "true", in any case, as true. Anything else, such as "yes" or
     * "1", caches false.
     */
    private static Boolean fillBooleanCache(String parameter, String value) {
        Boolean res = booleanParameters.get(parameter);
        if (res == null) {
            res = Boolean.valueOf(value);
            booleanParameters.put(parameter, res);
        }

        return res;
    }


    /**
     * Obtains the value of a specific parameter and transforms it in integer.<br>
     * The values of the parameters are stored in the local cache, if the parameter is in the cache, it won't have to be
     * read and parsed again
     * <p>
     *
     *
     * @param parameter
     *            Parameter from which it wants to obtain the value
     * @return Integer with the parameter value
     * @throws MissingConfigurationParameterException
     *             if the parameter is not defined
     */
    public static int getIntParameter(final String parameter) throws MissingConfigurationParameterException {
        // Cached longs are narrowed without a range check: 3000000000 reads as -1294967296.
        Long res = longParameters.get(parameter);

        if (res != null) {
            return res.intValue();
        }

        try {
            return fillNumberCache(parameter, getParameter(parameter)).intValue();

        } catch (NumberFormatException e) {
            // An unparsable value is reported as missing, so callers cannot tell it apart from an
            // absent one.
            logger.trace(e.getMessage(), e);
            throw new MissingConfigurationParameterException(parameter);

        }
    }


    /**
     * Obtains the value of a specific parameter and transforms it in long.<br>
     * The values of the parameters are stored in the local cache, if the parameter is in the cache, it won't have to be
     * read and parsed again
     * <p>
     *
     *
     * @param parameter
     *            Parameter from which it wants to obtain the value
     * @return Long with the parameter value
     * @throws MissingConfigurationParameterException
     *             if the parameter is not defined
     */
    public static long getLongParameter(final String parameter) throws MissingConfigurationParameterException {
        Long res = longParameters.get(parameter);

        if (res != null) {
            return res.longValue();
        }

        try {
            return fillNumberCache(parameter, getParameter(parameter)).longValue();

        } catch (NumberFormatException e) {
            logger.trace(e.getMessage(), e);
            throw new MissingConfigurationParameterException(parameter);

        }
    }


    /**
     * Obtains the value of a specific parameter and transforms it in boolean.<br>
     * The values of the parameters are stored in the local cache, if the parameter is in the cache, it won't have to be
     * read and parsed again
     * <p>
     *
     *
     * @param parameter
     *            Parameter from which it wants to obtain the value
     * @return Boolean with the parameter value
     * @throws MissingConfigurationParameterException
     *             if the parameter is not defined
     */
    public static boolean getBooleanParameter(final String parameter) throws MissingConfigurationParameterException {
        Boolean res = booleanParameters.get(parameter);

        if (res != null) {
            return res.booleanValue();
        }

        // Any present value yields true or false; only a missing parameter throws.
        try {
            return fillBooleanCache(parameter, getParameter(parameter)).booleanValue();

        } catch (NumberFormatException e) {
            logger.trace(e.getMessage(), e);
            throw new MissingConfigurationParameterException(parameter);

        }
    }


    /**
     * Obtains the value of a specific parameter if exists and transforms it in boolean.<br>
     * The values of the parameters are stored in the local cache, if the parameter is in the cache, it won't have to be
     * read and parsed again
     * <p>
     *
     *
     * @param parameter
     *            Name of the parameter to read
     * @return Boolean with the parameter value
     */
    public static Boolean getOptionalBooleanParameter(final String parameter) {
        if (booleanParameters.containsKey(parameter)) {
            return booleanParameters.get(parameter);
        }
        // An absent parameter returns null and caches nothing, so the next call looks it up again.
        String optionalParameter = getOptionalParameter(parameter);
        if (optionalParameter == null) {
            return null;
        }
        return fillBooleanCache(parameter, optionalParameter);
    }


    /**
     * Obtains the value of a adding optional suffix to parameter . If it doesn't exist, parameter param in default
     * mode.
     * <p>
     *
     *
     * @param parameter
     *            Name of the parameter to read
     * @return Boolean with the parameter value
     */
    public static boolean getBooleanParameterWithOptionalSuffix(String parameter, boolean defaultValue, String suffix) {
        // The suffixed name is tried first. For parameter "p" and suffix "s", "p.s" wins if
        // present; otherwise "p" is read with defaultValue.
        Boolean optionalBooleanParameter = getOptionalBooleanParameter(parameter + '.' + suffix);
        return optionalBooleanParameter == null ? getBooleanParameter(parameter, defaultValue) : optionalBooleanParameter.booleanValue();
    }


    /**
     * Obtains the value of a specific parameter and transforms it in byte.<br>
     * The values of the parameters are stored in the local cache, if the parameter is in the cache, it won't have to be
     * read and parsed again
     * <p>
     *
     * @param parameter
     *            Parameter from which it wants to obtain the value
     * @return Byte with the parameter value
     * @throws MissingConfigurationParameterException
     *             if the parameter is not defined
     */
    public static byte getByteParameter(final String parameter) throws MissingConfigurationParameterException {
        // The value is parsed as a long and narrowed, so 300 reads as 44 and 128 reads as -128.
        Long res = longParameters.get(parameter);

        if (res != null) {
            return res.byteValue();
        }

        try {
            return fillNumberCache(parameter, getParameter(parameter)).byteValue();

        } catch (NumberFormatException e) {
            logger.trace(e.getMessage(), e);
            throw new MissingConfigurationParameterException(parameter);

        }
    }


    /**
     * Obtains the value of a specific parameter.
     *
     * @param parameter
     *            Parameter from which it wants to obtain the value
     * @return String with the value of the parameter. null if it is not defined
     */
    public static String getOptionalParameter(final String parameter) {

        String value = null;
        // Testing containsKey rather than null means a key present in the file never triggers a
        // JNDI lookup.
        if (stringParameters.containsKey(parameter)) {
            value = stringParameters.get(parameter);
        } else if (usesJNDI) {
            try {
                InitialContext ctx = new InitialContext();
                value = (String) ctx.lookup(JNDI_PREFIX + parameter);
                stringParameters.put(parameter, value);
            } catch (Exception e) {
                logger.trace(e.getMessage(), e);
            }
        }
        return value;
    }


    /**
     * Obtains the value of a specific parameter.<br>
     * In case it hasn't been defined, the default value is returned.
     *
     * @param parameter
     *            Parameter from which it wants to obtain the value
     * @param defaultValue
     *            Value that will be returned if the parameter is not defined
     * @return String with the parameter value
     */
    public static String getParameter(final String parameter, final String defaultValue) {
        // The raw value is returned, including an empty string; only absence gives the default.
        String resultado = getOptionalParameter(parameter);
        if (resultado == null) {
            return defaultValue;
        }
        return resultado;
    }


    /**
     * Obtains the value of a specific parameter and transforms it in i integer.
     *
     * <p>
     * The value of the params is stored in a cache, therefore if the parameter is in the cache, it won't be read and
     * parsed again.
     * </p>
     *
     *
     * @param parameter
     *            Parameter from which it wants to obtain the value
     * @param defaultValue
     *            Value that will be returned if the parameter is not defined or if an error occurs when parsing it
     * @return Integer with the parameter value
     */
    public static int getIntParameter(final String parameter, final int defaultValue) {
        return getIntParameter(parameter, Integer.valueOf(defaultValue)).intValue();
    }


    /**
     * Obtains the value of a specific parameter and transforms it in i integer.
     *
     * <p>
     * The value of the params is stored in a cache, therefore if the parameter is in the cache, it won't be read and
     * parsed again.
     * </p>
     *
     *
     * @param parameter
     *            Parameter from which it wants to obtain the value
     * @param defaultValue
     *            Value that will be returned if the parameter is not defined or if an error occurs when parsing it
     * @return Integer with the parameter value
     */
    public static Integer getIntParameter(final String parameter, final Integer defaultValue) {
        Long res = longParameters.get(parameter);
        if (res != null) {
            return res.longValue() == res.intValue() ? Integer.valueOf(res.intValue()) : defaultValue;
        }

        String value = getOptionalParameter(parameter);
        Integer intValue = null;
        // Blank values, unparsable values, values with surrounding whitespace and values outside
        // int range all give the default. The default is never cached.
        if (StringUtils.isNotBlank(value)) {
            try {
                intValue = Integer.valueOf(value);
            } catch (NumberFormatException e) {
                logger.trace(e.getMessage(), e);
                intValue = null;
            }
        }
        if (intValue == null) {
            intValue = defaultValue;
        } else {
            // Only a successful parse is cached, stored as a long parsed from the same string.
            fillNumberCache(parameter, value);
        }

        return intValue;
    }


    /**
     * Obtains the value of a specific parameter and transforms it in long.
     *
     * <p>
     * The value of the params is stored in a cache, therefore if the parameter is in the cache, it won't be read and
     * parsed again.
     * </p>
     *
     *
     * @param parameter
     *            Parameter from which it wants to obtain the value
     * @param defaultValue
     *            Value that will be returned if the parameter is not defined or if an error occurs when parsing it
     * @return Long with the parameter value
     */
    public static long getLongParameter(final String parameter, final long defaultValue) {
        return getLongParameter(parameter, Long.valueOf(defaultValue)).longValue();
    }


    /**
     * Obtains the value of a specific parameter and transforms it in i long.
     *
     * <p>
     * The value of the params is stored in a cache, therefore if the parameter is in the cache, it won't be read and
     * parsed again.
     * </p>
     *
     *
     * @param parameter
     *            Parameter from which it wants to obtain the value
     * @param defaultValue
     *            Value that will be returned if the parameter is not defined or if an error occurs when parsing it
     * @return Long with the parameter value
     */
    public static Long getLongParameter(final String parameter, final Long defaultValue) {
        Long res = longParameters.get(parameter);

        if (res != null) {
            return res;

        } else {

            String aux = getOptionalParameter(parameter);
            Long longValue = null;
            // There is no blank check here, so an empty value fails Long.valueOf and gives the
            // default.
            if (aux != null) {
                try {
                    longValue = Long.valueOf(aux);
                } catch (NumberFormatException e) {
                    logger.trace(e.getMessage(), e);
                    longValue = null;
                }
            }

            if (longValue == null) {
                longValue = defaultValue;

            } else {
                fillNumberCache(parameter, aux);
            }

            return longValue;
        }

    }


    /**
     * Obtains the value of a specific parameter and transforms it in boolean.
     * <p>
     * The value of the params is stored in a cache, therefore if the parameter is in the cache, it won't be read and
     * parsed again.
     *
     *
     * @param parameter
     *            Parameter from which it wants to obtain the value
     * @param defaultValue
     *            Value that will be returned if the parameter is not defined
     * @return Boolean with the parameter value
     */
    public static boolean getBooleanParameter(final String parameter, final boolean defaultValue) {
        return getBooleanParameter(parameter, Boolean.valueOf(defaultValue)).booleanValue();
    }


    /**
     * Obtains the value of a specific parameter and transforms it in boolean.
     * <p>
     * The value of the params is stored in a cache, therefore if the parameter is in the cache, it won't be read and
     * parsed again.
     *
     *
     * @param parameter
     *            Parameter from which it wants to obtain the value
     * @param defaultValue
     *            Value that will be returned if the parameter is not defined
     * @return Boolean with the parameter value
     */
    public static Boolean getBooleanParameter(final String parameter, final Boolean defaultValue) {
        Boolean res = booleanParameters.get(parameter);

        if (res != null) {
            return res;

        } else {

            String aux = getOptionalParameter(parameter);
            Boolean booleanValue = null;
            // A present value never falls back to the default: "yes" gives false even when the
            // default is true.
            if (aux != null) {
                booleanValue = Boolean.valueOf(aux);
            }

            if (booleanValue == null) {
                booleanValue = defaultValue;

            } else {
                fillBooleanCache(parameter, aux);
            }

            return booleanValue;
        }

    }


    /**
     * Obtains the value of a specific parameter and transforms it in byte.
     *
     * <p>
     * The value of the params is stored in a cache, therefore if the parameter is in the cache, it won't be read and
     * parsed again.
     * </p>
     *
     *
     * @param parameter
     *            Parameter from which it wants to obtain the value
     * @param defaultValue
     *            Value that will be returned if the parameter is not defined or if an error occurs when parsing it
     * @return Byte with the parameter value
     */
    public static byte getByteParameter(final String parameter, final byte defaultValue) {
        return getByteParameter(parameter, Byte.valueOf(defaultValue)).byteValue();
    }


    /**
     * Obtains the value of a specific parameter and transforms it in i byte.
     *
     * <p>
     * The value of the params is stored in a cache, therefore if the parameter is in the cache, it won't be read and
     * parsed again.
     * </p>
     *
     *
     * @param parameter
     *            Parameter from which it wants to obtain the value
     * @param defaultValue
     *            Value that will be returned if the parameter is not defined or if an error occurs when parsing it
     * @return Byte with the parameter value
     */
    public static Byte getByteParameter(final String parameter, final Byte defaultValue) {
        Long res = longParameters.get(parameter);

        if (res != null) {
            return res.longValue() == res.byteValue() ? Byte.valueOf(res.byteValue()) : defaultValue;

        } else {

            String aux = getOptionalParameter(parameter);
            Byte byteValue = null;
            if (aux != null) {
                try {
                    // Byte.valueOf rejects values outside -128..127, so on a cache miss a value of
                    // 300 gives the default.
                    byteValue = Byte.valueOf(aux);
                } catch (NumberFormatException e) {
                    logger.trace(e.getMessage(), e);
                    byteValue = null;
                }
            }

            if (byteValue == null) {
                byteValue = defaultValue;

            } else {
                fillNumberCache(parameter, aux);
            }

            return byteValue;
        }

    }


    /**
     * Sets a value for a parameter.
     *
     * If the application configuration is got by JNDI, the method will throw an exception.
     *
     * @param parameter
     *            Parameter name
     * @param value
     *            Parameter value
     * @throws UnsupportedOperationException
     *             if the configuration is got by JNDI
     */
    public static void setParameter(final String parameter, final String value) throws UnsupportedOperationException {
        if (usesJNDI) {
            throw new UnsupportedOperationException();
        }

        // Writes go through the loaded properties object, so that save can persist them.
        final AbstractConfigurationProperties map = (AbstractConfigurationProperties) stringParameters;
        map.put(parameter, value);

        // rollback parameter in cache
        longParameters.remove(parameter);
        booleanParameters.remove(parameter);

        try {
            // A failed save is only logged. The in-memory value stays changed, and readers see it,
            // even though the file was not written.
            map.save();
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        }
    }


    /**
     * Sets a integer value for a parameter.
     *
     * If the application configuration is got by JNDI, the method will throw an exception.
     *
     *
     * @param parameter
     *            Parameter name
     * @param value
     *            Parameter value
     * @throws UnsupportedOperationException
     *             if the configuration is got by JNDI
     */
    public static void setIntParameter(final String parameter, final int value) throws UnsupportedOperationException {
        setParameter(parameter, Integer.toString(value));
    }


    /**
     * Sets a long value for a parameter.
     *
     * If the application configuration is got by JNDI, the method will throw an exception.
     *
     *
     * @param parameter
     *            Parameter name
     * @param value
     *            Parameter value
     * @throws UnsupportedOperationException
     *             if the configuration is got by JNDI
     */
    public static void setLongParameter(final String parameter, final long value) throws UnsupportedOperationException {
        setParameter(parameter, Long.toString(value));
    }


    /**
     * Sets a boolean value for a parameter.
     *
     * If the application configuration is got by JNDI, the method will throw an exception.
     *
     *
     * @param parameter
     *            Parameter name
     * @param value
     *            Parameter value
     * @throws UnsupportedOperationException
     *             if the configuration is got by JNDI
     */
    public static void setBooleanParameter(final String parameter, final boolean value)
            throws UnsupportedOperationException {
        setParameter(parameter, Boolean.toString(value));
    }


    /**
     * Sets a byte value for a parameter.
     *
     * If the application configuration is got by JNDI, the method will throw an exception.
     *
     *
     * @param parameter
     *            Parameter name
     * @param value
     *            Parameter value
     * @throws UnsupportedOperationException
     *             if the configuration is got by JNDI
     */
    public static void setByteParameter(final String parameter, final byte value)
            throws UnsupportedOperationException {
        setParameter(parameter, Byte.toString(value));
    }


    /**
     * Sets a string collection values for a parameter.
     *
     * It throws an UnsupportedOperationException if configuration is got by JNDI ({@link
     * ConfigurationParametersManager#usesJNDI ConfigurationParametersManager.usesJNDI})
     *
     *
     * @param parameter
     *            Parameter name
     * @param values
     *            Parameter values
     *
     * @param separator
     *            the separator of the param values in the configuration file
     *
     */
    public static void setStringCollectionParameter(final String parameter, final Collection<String> values,
            char separator) {

        // A null collection writes nothing, and a null element throws NullPointerException. Empty
        // elements add no separator: ["a", "", "b"] with ',' becomes "a,b", and ["", "a"] becomes
        // "a".
        if (null != values) {

            final StringBuilder sb = new StringBuilder();

            boolean first = true;

            for (final String value : values) {
                if (!first && value.length() > 0) {
                    sb.append(separator);
                }
                sb.append(value);

                if (value.length() > 0) {
                    first = false;
                }
            }

            setParameter(parameter, sb.toString());
        }

    }


    /**
     *
     * Obtains the values of a configuration parameter as string collection.
     *
     *
     * @param parameter
     *            the name of the parameter
     *
     * @param separator
     *            the separator of the param values in the configuration file
     *
     * @return String array with all the values.
     *
     * @throws MissingConfigurationParameterException
     *             if the param has no value
     *
     */
    public static String[] getStringCollectionParameter(final String parameter, char separator)
            throws MissingConfigurationParameterException {

        final String[] res;

        // A value taken straight from the map is not trimmed, unlike one taken through the
        // getParameter fallback below.
        final String value = stringParameters.get(parameter);

        if (null != value) {

            if ("".equals(value)) {

                res = ArrayUtils.EMPTY_STRING_ARRAY;

            } else {
                // Pattern.quote makes regex characters such as '.' or '|' split literally.
                // String.split drops trailing empty parts: "a,,b," gives ["a", "", "b"].
                res = value.split(Pattern.quote(String.valueOf(separator)));
            }

        } else {

            // Reached only on a map miss. In JNDI mode this looks the name up and caches it;
            // otherwise it throws.
            final String val = getParameter(parameter);

            if (null == val) {
                throw new MissingConfigurationParameterException(parameter);
            }

            if ("".equals(val)) {

                res = ArrayUtils.EMPTY_STRING_ARRAY;

            } else {
                res = val.split(Pattern.quote(String.valueOf(separator)));
            }

        }

        return res;

    }


    /**
     * Sets a Map with parameters.
     *
     * It throws an UnsupportedOperationException if configuration is got by JNDI ({@link
     * ConfigurationParametersManager#usesJNDI ConfigurationParametersManager.usesJNDI})
     *
     *
     *
     * @throws UnsupportedOperationException
     *             if the configuration is got by JNDI
     *
     * @see AbstractConfigurationProperties#setParameters(Map)
     *
     */
    @SuppressWarnings("unchecked")
    public static void setParameters(Map map) throws UnsupportedOperationException {
        if (usesJNDI) {
            throw new UnsupportedOperationException();
        }

        final AbstractConfigurationProperties aCP = (AbstractConfigurationProperties) stringParameters;

        aCP.setParameters(map);

        // Clear cache because we don't know which are the modified values
        longParameters.clear();
        booleanParameters.clear();

        // As in setParameter, a failed save is only logged, and the in-memory change remains.
        try {
            aCP.save();
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        }
    }


    /**
     * Obtain the configuration.
     *
     *
     * @return the configuration
     *
     */
    public static Map<String, String> getConfiguration() {
        // Returns the live map, not a copy. Writes made through it skip both the typed-cache
        // invalidation and the save.
        return stringParameters;
    }


    /**
     * Sets the configuration.
     *
     * It throws an UnsupportedOperationException if configuration is got by JNDI ({@link
     * ConfigurationParametersManager#usesJNDI ConfigurationParametersManager.usesJNDI})
     *
     *
     *
     * @throws UnsupportedOperationException
     *             if the configuration is got by JNDI
     *
     */
    public static void setConfiguration(Map map) throws UnsupportedOperationException {
        if (usesJNDI) {
            throw new UnsupportedOperationException();
        }

        final AbstractConfigurationProperties aCP = (AbstractConfigurationProperties) stringParameters;
        // Clear followed by putAll replaces every parameter, whereas setParameters goes through
        // AbstractConfigurationProperties.setParameters.
        aCP.clear();
        aCP.putAll(map);

        // Clear cache because we don't know which are the modified values
        longParameters.clear();
        booleanParameters.clear();

        try {
            aCP.save();
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        }

    }


    /**
     * Removes a parameter from configuration.
     *
     * It throws an UnsupportedOperationException if configuration is got by JNDI ({@link
     * ConfigurationParametersManager#usesJNDI ConfigurationParametersManager.usesJNDI})
     *
     *
     *
     * @param parameter
     *            Parameter name
     *
     *
     * @throws UnsupportedOperationException
     *             if the configuration is got by JNDI
     *
     */
    public static void removeParameter(String parameter) throws UnsupportedOperationException {
        if (usesJNDI) {
            throw new UnsupportedOperationException();
        }

        final AbstractConfigurationProperties map = (AbstractConfigurationProperties) stringParameters;
        map.remove(parameter);

        // rollback parameter in cache
        longParameters.remove(parameter);
        booleanParameters.remove(parameter);

        try {
            map.save();
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        }
    }


    /**
     * Removes parameters from configuration.
     *
     * It throws an UnsupportedOperationException if configuration is got by JNDI ({@link
     * ConfigurationParametersManager#usesJNDI ConfigurationParametersManager.usesJNDI})
     *
     *
     *
     * @throws UnsupportedOperationException
     *             if the configuration is got by JNDI
     *
     */
    public static void removeParameters(List<String> parameters) throws UnsupportedOperationException {
        if (usesJNDI) {
            throw new UnsupportedOperationException();
        }

        final AbstractConfigurationProperties map = (AbstractConfigurationProperties) stringParameters;

        // Each name is dropped from both typed caches so no stale parsed value survives. The file
        // is saved once, after all removals.
        for (Object parameter : parameters) {
            map.remove(parameter);

            // rollback parameter in cache
            longParameters.remove(parameter);
            booleanParameters.remove(parameter);
        }

        try {
            map.save();
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        }
    }


    /**
     * Obtain all the parameters.
     *
     * It doesn't throw an UnsupportedOperationException if configuration is got by JNDI ({@link
     * ConfigurationParametersManager#usesJNDI ConfigurationParametersManager.usesJNDI})
     *
     *
     * @return the configuration properties
     *
     */
    public static Map<String, String> getAllParameters() {
        // A snapshot copy; later changes to the configuration do not show in it.
        return new LinkedHashMap<>(stringParameters);
    }


    /**
     * Removes all parameters from configuration file and cache.
     *
     */
    public static void removeAllParametersFromConfiguration() {

        // Strings and both typed caches are cleared together, then the file, if one is in use, is saved once.
        stringParameters.clear();

        longParameters.clear();
        booleanParameters.clear();

        if (!usesJNDI) {
            try {
                ((AbstractConfigurationProperties) stringParameters).save();
            } catch (IOException e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

}
