package com.sollalia.vdb.vdbinterface.common.exception.messages;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class ErrorMessageUtils {

    private static final SollaliaLog _log = SollaliaLogger.getSollaliaLogger("com.sollalia.vdb.vdbinterface.common.exception.messages.ErrorMessageUtils");

    private Map<String, LanguageMapping> _mappings = new HashMap<>();

    private final static String DEFAULT = "default";
    private final static String CODE_KEY = "code";

    /**
     * Eager singleton: the constructor loads every message file when the class initializes, so a
     * missing or unreadable file makes class initialization fail.
     */
    private static ErrorMessageUtils _instance = new ErrorMessageUtils();

    public static final String ERROR_SQLSTATE = "HY000";

    private ErrorMessageUtils() {
        load();
    }

    /**
     * @return Singleton.
     */
    public static ErrorMessageUtils instance() {
        return _instance;
    }

    /**
     * Process the error message for a given code with the optional parameters.
     * 
     * @param code error code.
     * @param msgParams message parameters.
     * @return Return the processed error message.
     */
    public static String getErrorDescription(final int code, final String... msgParams) {
        return getErrorDescription(code, true, msgParams);
    }

    /**
     * shortDescription does not affect the result. The lookup always uses the "default" mapping
     * and returns null when the code has no message.
     */
    public static String getErrorDescription(final int errorCode, final boolean shortDescription,
            final String... msgParams) {

        return instance().getLanguageMessages().getMessage(String.valueOf(errorCode), msgParams);

    }

    /**
     * Returns a SQL states from an error code
     *
     * @param errorCode - Error code
     * @return SQL state
     */
    public static String getSQLState(final int errorCode) {
        // Every error code maps to the same generic SQL state.
        return ERROR_SQLSTATE;
    }

    /**
     * Loads the index of message files and builds a mapping for each of them.
     */
    private void load() {
        // Paths resolve relative to this class's package. Each index key names a mapping, and its
        // value is the resource path of that mapping's message file.
        try (final InputStream in = this.getClass().getResource("errormessages.properties").openStream();) {

            final Properties pro = new Properties();
            pro.load(in);

            final Enumeration<?> en = pro.keys();
            while (en.hasMoreElements()) {
                final String key = (String) en.nextElement();
                final String fileName = (String) pro.get(key);
                try (final InputStream is = getClass().getResource(fileName).openStream();) {
                    final Properties p = new Properties();
                    p.load(is);
                    createMapping(key, p);
                }

            }

        } catch (final Exception e) {
            _log.error("Error in MessageManager:", e);
            throw new RuntimeException("Error loading message files");
        }
    }

    private void createMapping(final String key, final Properties msgProperties) {
        final Enumeration<?> en = msgProperties.keys();
        final LanguageMapping lm = new LanguageMapping();
        while (en.hasMoreElements()) {
            final String propKey = (String) en.nextElement();
            final String value = (String) msgProperties.get(propKey);
            lm.addMessage(propKey, new StringMessage(value));
        }
        _mappings.put(key, lm);
    }

    private LanguageMapping getLanguageMessages() {
        return getLanguageMessages(null);
    }

    /**
     * @param l: the key identifying one of the existing mappings
     * @return returns a LanguageMapping from the specified key
     */
    private LanguageMapping getLanguageMessages(final String l) {
        // A null or unknown key falls back to the "default" mapping, so the index must define that
        // key.
        if (l == null || !_mappings.containsKey(l)) {
            return _mappings.get(DEFAULT);
        }

        return _mappings.get(l);
    }
}
