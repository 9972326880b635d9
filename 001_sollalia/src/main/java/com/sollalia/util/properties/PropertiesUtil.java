package com.sollalia.util.properties;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.vql.UtilConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PropertiesUtil {

    /**
     * Prefix that marks a secret property value as already encrypted. See getSecretPropertyValue.
     */
    public static final String ENC_PREF = new String(new byte[] { 'e', 'n', 'c', 'r', 'y', 'p', 't', 'e', 'd', ':' });

    /**
     * Matches ${name} where the name has at least two characters, does not start with { and does
     * not end with }. The closing } must be followed by one more character that is not }, which is
     * not consumed. Group 1 is the name. Escaped text such as $${{x}} never matches, because {
     * follows "${".
     */
    private static final Pattern PROPERTIES_PATTERN = Pattern.compile("\\$\\{([^\\{].*?[^}])}(?=[^}])");
    /**
     * Same as above, with an optional single quote captured before (group 1) and after (group 3).
     * Group 2 is the name.
     */
    private static final Pattern PROPERTIES_WITH_QUOTE_PATTERN = Pattern.compile("('?)\\$\\{([^\\{].*?[^}])}[^}]('?)");

    /**
     * Returns the String value for the variable with name {@code variableName}. Used when we do not need to preserve
     * single quotes (if any)
     * 
     * @param variableName
     * @return
     */
    public static String getVariable(String variableName) {

        // The name is not escaped, so it must not itself contain ${ or }.
        return new StringBuilder("${").append(variableName).append("}").toString();
    }

    /**
     * Escape the variable replacement characters ${}.
     * 
     * @param value
     * @return the modified string
     * @see #unEscapeVariableCharacters(String)
     */
    public static String escapeVariableCharacters(String value) {

        // replaceEach works in one pass, so the doubled characters are not doubled again. For
        // example, "${x}" becomes "$${{x}}".
        return StringUtils.replaceEach(value, new String[] { "$", "{", "}" }, new String[] { "$$", "{{", "}}" });
    }

    /**
     *
     * @param value the String value that will be used in a property context (to get the property name for example). It will be escaped as well.
     * @return the modified string
     * @see #escapeVariableCharacters(String) )
     */
    public static String escapeVariableFragmentCharacters(String value) {

        // unEscapeVariableCharacters restores $, { and } but not the doubled dots.
        String aux = value.replace(".", "..");
        return escapeVariableCharacters(aux);
    }

    /**
     * Revoke {@link #escapeVariableCharacters(String)} escape.
     * 
     * @param value
     * @return
     * @see #escapeVariableCharacters(String)
     * 
     */
    public static String unEscapeVariableCharacters(String value) {

        return StringUtils.replaceEach(value, new String[] { "$$", "{{", "}}" }, new String[] { "$", "{", "}" });
    }

    /**
     * Replaces all occurrence of properties in {@code text} by its values. That means all {@code ${property}} by the
     * {@code value} of the property {@code property} in the properties object {@code properties}.
     * 
     * @param properties
     * @param text
     * @param missingProperties
     * @return
     */
    public static String interpolate(Properties properties, String text, Collection<String> missingProperties) {
        // The appended space lets the trailing [^}] match a variable at the very end of the text.
        // start is the original length, so the space is never copied out.
        java.util.regex.Matcher m = PROPERTIES_PATTERN.matcher(text + " ");
        StringBuilder sb = new StringBuilder();
        int start = text.length(), lastMatch = 0;
        while (m.find()) {
            // get reads only the entries themselves, not the Properties defaults. A non-String
            // value throws ClassCastException.
            String property = (String) properties.get(m.group(1));
            if (property == null) {
                // Retries with '' collapsed to ', matching the quoting written by
                // generatePropertiesFileErrorMessage. A name that is still missing is recorded in
                // collapsed form, and the text "null" takes its place in the output.
                String propertyName = StringUtils.replace(m.group(1), "''", "'");
                property = (String) properties.get(propertyName);
                if (property == null) {
                    missingProperties.add(propertyName);
                }
            }
            sb.append(text.substring(lastMatch, m.start())).append(property);
            // +1 to skip the closing }
            lastMatch = m.end(1) + 1;
        }
        sb.append(text.substring(lastMatch, start));
        // Unescaping covers the whole result, substituted values included, so a value holding "$$"
        // comes out as "$".
        return unEscapeVariableCharacters(sb.toString());
    }

    /**
     * Returns a list with all the variables in a string.
     * 
     * @param text
     * @return
     */
    public static List<String> getProperties(String text) {

        List<String> list = new ArrayList<String>();
        java.util.regex.Matcher m = PROPERTIES_WITH_QUOTE_PATTERN.matcher(text);
        while (m.find()) {
            final String property;
            // Doubled quotes are collapsed only when an opening quote precedes the variable.
            if ("'".equals(m.group(1))) {
                property = StringUtils.replace(m.group(2), "''", "'");
            } else {
                property = m.group(2);
            }
            list.add(property);
        }
        return list;
    }

    /**
     * Returns an default error message for a missing/incomplete properties file.
     * 
     * @param missingProperties
     * @return
     */
    public static String generatePropertiesFileErrorMessage(Collection<String> missingProperties) {
        return generatePropertiesFileErrorMessage(null, missingProperties);
    }

    /**
     * Returns an default error message for a missing/incomplete properties file indicating a message with {@code file}
     * path, if it is not null, and {@code missingProperties} to add to the file.
     * 
     * @param file
     * @param missingProperties
     * @return
     */
    public static String generatePropertiesFileErrorMessage(File file, Collection<String> missingProperties) {
        StringBuilder sb = new StringBuilder();
        // With a file, the message names its absolute path and says whether it exists or is only
        // incomplete.
        if (file != null) {
            sb.append("The properties file is incomplete");
            if (file.exists()) {
                sb = new StringBuilder("Incomplete properties file: ").append(file.getAbsolutePath());
            } else {
                sb = new StringBuilder("Missing properties file: ").append(file.getAbsolutePath());
            }
        }
        // missingProperties must not be null. With a null file and an empty collection the result
        // is an empty string. Each name is written as "name=" with quotes doubled.
        if (!missingProperties.isEmpty()) {
            sb.append("\nMissing properties:\n\n");
            for (String property : missingProperties) {
                sb.append(StringUtils.replace(property, "'", "''")).append("=\n");
            }
        }
        return sb.toString();
    }

    /**
     * This method must be used for protecting the ':' character in the encryptable (secret) properties such database
     * password, confidential variables... In this way we avoid interferences with possible prefix syntax for
     * identifying the encrypted values (the method for changing the ':' character will be transparent for this use).
     * 
     * @param text
     *            in clear to be escaped
     * @return the escaped text
     * 
     */

    public static String escapeSecretPropertyClearValue(String text) {
        // Slash escaping runs before ':' is escaped. unEscapeSecretPropertyClearValue undoes the
        // two steps in reverse order.
        return UtilConverter.escape(UtilConverter.escapeSlash(text), new String[][] { { ":", "\\\\:" } });
    }

    /**
     * This method is the opposite of {@link #escapeSecretPropertyClearValue(String)}.
     * 
     * @param text
     * @return
     */

    public static String unEscapeSecretPropertyClearValue(String text) {
        return UtilConverter.unEscapeSlash(UtilConverter
                .escape(text, new String[][] { { "\\\\:", ":" } }));
    }

    /**
     * Identifies the "secret" property type (potlets, confidential variables...) and returns its value with the
     * appropriate property encryptability label.
     * 
     * @param secretProperty
     * @return the corresponding property value and its encryptable status
     */
    public static SecretValue getSecretPropertyValue(String secretProperty) {
        // Null gives a clear, non-encrypted value of null.
        if (secretProperty == null) {
            return new SecretValue(false, null);
        } else if (secretProperty.startsWith(ENC_PREF)) {
            // Only the prefix is stripped from encrypted values; the rest is returned as stored.
            // Clear values are unescaped.
            return new SecretValue(true, secretProperty.substring(ENC_PREF.length()));
        }
        return new SecretValue(false, unEscapeSecretPropertyClearValue(secretProperty));
    }

    public static class SecretValue {

        private final boolean encrypted;
        private final String value;

        /**
         * @param encrypted
         * @param value
         */
        public SecretValue(boolean encrypted, String value) {
            this.encrypted = encrypted;
            this.value = value;
        }

        /**
         * @return the encrypted
         */
        public boolean isEncrypted() {
            return encrypted;
        }

        /**
         * @return the value
         */
        public String getValue() {
            return value;
        }

    }

}
