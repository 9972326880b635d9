/*
 * Splits VQL text or files into command strings with a VQLFileLexer, either as plain text or with
 * property placeholders filled from a Properties object, and can also strip comments from queries
 * or mask their literal values. File and string entry points wrap their input in a Reader and
 * delegate to readCommands or readAndInterpolateCommands, which run the lexer to end of input and
 * keep only nodes that are commands. generateProperties makes a full lexer pass with the supplied
 * properties to learn which are missing, then writes a properties file that holds the known
 * values, derived defaults and a block of keys left for manual assignment.
 */
package com.sollalia.vdb.vdbinterface.client.shell.command;

import com.sollalia.shaded.org.apache.commons.lang3.StringEscapeUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.csv.FastBufferedWriter;
import com.sollalia.util.file.FileUtils;
import com.sollalia.util.interpreter.parser.VQLFileLexer;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.util.properties.PropertiesUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.MissingImportPropertiesException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Utility methods for handling the VQL file and VQL processing
 *
 */
public class CommandsUtil {

	private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(CommandsUtil.class.getName());

    public static final String METADATA_ENC_DEFAULT = "METADATA ENCRYPTION DEFAULT";
    public static final String METADATA_ENC_PW = "METADATA ENCRYPTION PASSWORD '@PW'";

    private static final Pattern PATTERN_CONFIG_PROPERTY =  Pattern.compile("config.PROPERTY.", Pattern.LITERAL);

    /**
     * Reads the file through a BufferedReader and collects its commands with readCommands, which
     * throws MissingImportPropertiesException when the file carries the required-properties marker
     * comment.
     */
    public static List<String> parseVQLFile(final File f)
    throws FileNotFoundException, IOException, MissingImportPropertiesException {
        try (BufferedReader ioReader = new BufferedReader(FileUtils.getInputStreamReader(f, true))) {
            return readCommands(ioReader, true);
        }
    }

    /**
     * Like the single-argument form, but command text is interpolated from the given properties
     * and any reference the lexer cannot resolve fails the whole call.
     */
    public static List<String> parseVQLFile(final File f, final Properties properties)
    throws IOException, MissingImportPropertiesException {
        try (BufferedReader reader = new BufferedReader(FileUtils.getInputStreamReader(f, true))) {
        	return readAndInterpolateCommands(reader, properties);
        }
    }

    /**
     * String counterpart of parseVQLFile(File, Properties); the StringReader is closed by
     * try-with-resources once interpolation ends.
     */
    public static List<String> parseVQLString(final String vql, final Properties properties)
    throws IOException, MissingImportPropertiesException {
    	try (Reader reader = new StringReader(vql)) {
    		return readAndInterpolateCommands(reader, properties);
	    }
    }

    /**
     * Returns commands in source order; missing-property checking happens only after the lexer has
     * consumed all input, so one exception reports every unresolved key at once.
     */
    private static List<String> readAndInterpolateCommands(final Reader reader, final Properties properties)
    throws IOException, MissingImportPropertiesException {
    	final List<String> commands = new LinkedList<>();

    	final VQLFileLexer lex = new VQLFileLexer(reader);
        lex.setRetrieveCommandsText(true);
        lex.setProperties(properties);

        while (lex.yylex() != -1) {
            final VQLFileLexer.VQLFileNode value = lex.value();
            if (value.isCommand()) {
                commands.add(value.getText());
            }
        }
        // The lexer records keys it could not find during lexing; a non-empty list means at least
        // one command holds unresolved text, so no partial list is returned.
        if (! lex.getMissingProperties().isEmpty()) {
        	throw new MissingImportPropertiesException(PropertiesUtil.generatePropertiesFileErrorMessage(null, lex.getMissingProperties()),
        			lex.getMissingProperties());
        }

        return commands;
    }
    
	/**
	 * Comment nodes are checked against the required-properties marker, so input exported as
	 * needing a properties file stops here instead of yielding commands with unfilled
	 * placeholders.
	 */
	public static final List<String> readCommands(final Reader reader, final boolean supportsEndSentence) throws IOException, MissingImportPropertiesException {
        final List<String> commands = new LinkedList<>();
        final VQLFileLexer lex = new VQLFileLexer(reader);
        lex.setRetrieveCommandsText(true);

        while (lex.yylex() != -1) {
        	final VQLFileLexer.VQLFileNode value = lex.value();
        	if (value.isCommand()) {
        		commands.add(value.getText());
        	}
        	else if (value.getNodeType() == VQLFileLexer.VQLFileNodeType.COMMENT) {
        		String possibleWarning = value.getText().trim();
        		// Both sides are trimmed, so the marker matches whatever whitespace or trailing
        		// newline surrounds it.
        		if ("# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n".trim().equals(possibleWarning)) {
        			throw new MissingImportPropertiesException(
        			        "This VQL file requires a properties file containing the value for the environment dependent properties");
        		}
        	}
        }
        // The reader is closed here even when the caller passed it in, so it cannot be read again
        // after this call.
        reader.close();
        return commands;
    }

    /**
     * Runs readCommands on the string, so the required-properties marker still raises an exception
     * here.
     */
    public static List<String> parseVQLString(final String s)
    throws IOException, MissingImportPropertiesException {
        final StringReader reader = new StringReader(s);
        return readCommands(reader, false);
    }

    /**
     * This function is different of {@link #parseVQLString(String)} because:
     * - Don't have a {@link MissingImportPropertiesException} ({@link #parseVQLString(String)} does).
     * - Also ignore comments text
     *
     * @param deleteHashComments if true delete the text after the first #
     * @param deleteMultiLineCommentText if true delete the text of multiline comments
     */
    public static List<String> parseVQLStringWithoutComments(final String s, final boolean deleteHashComments, final boolean deleteMultiLineCommentText)
            throws IOException {
        //create return list
        final LinkedList<String> commands = new LinkedList<>();
        //create stringReader with source
        final StringReader reader = new StringReader(s);
        //create lexer object
        final VQLFileLexer lex = new VQLFileLexer(reader);
        lex.setRetrieveCommandsText(true);
        // These flags make the lexer return commands that begin with a comment and drop comment
        // text, with the hash and multi-line cases set by the caller.
        lex.setRetrieveCommandsAtTheBegginingComment(true);
        lex.setDeleteCommentText(true);
        lex.setDeleteMultiLineCommentText(deleteMultiLineCommentText);
        lex.setDeleteHashCommentText(deleteHashComments);

        //check if it has ended
        //on every loop take from the lexer an object (this objects are in
        //class VQLFileNode)
        while (lex.yylex() != -1) {
            final VQLFileLexer.VQLFileNode value = lex.value();
            // Nodes can be null in this mode, so each is checked before use.
            if (value != null && value.isCommand()) {
                commands.add(value.getText());
            }
        }

        reader.close();
        return commands;
    }

    /**
     * Call to {@link #parseVQLStringWithoutComments(String, boolean, boolean)} with deleteHashComments and deleteMultiLineCommentText set to true
     */
    public static List<String> parseVQLStringWithoutComments(final String s)
            throws IOException {

        return parseVQLStringWithoutComments(s, true, true);
    }

    /**
     *
     * This method receives a String query and will clean the comments
     *
     * @param query
     * @return the query without comments
     */
    public static String cleanComments(final String query) {

        // The trimmed query is put in the list first so that, if parsing throws and only logs, the
        // trimmed input is returned unchanged.
        String cleanQuery = query.trim();
        List<String> commands = new LinkedList<>();
        commands.add(cleanQuery);
        try {
            commands = parseVQLString(cleanQuery);
        } catch (IOException | MissingImportPropertiesException e) {
        	logger.error(e);
        }
        // Several commands are joined with ";" (commands A and B become "A;B"); an empty parse
        // result leaves the trimmed query as it is.
        if (commands.size() > 1) {
            cleanQuery = StringUtils.join(commands, ";");
        } else if (commands.size() == 1) {
            cleanQuery = commands.get(0);
        }

        return cleanQuery;
    }

    /**
     * Parses the query and obfuscates its literal values.
     *
     * @param query
     * @return the transformed query
     */
    public static String obfuscateLiterals(final String query) {

        // Starts from the original query so an IOException during lexing, which is only logged,
        // returns the input untouched.
        String result = query;
        try {
            final StringReader reader = new StringReader(query);
            final VQLFileLexer lex = new VQLFileLexer(reader);
            lex.setRetrieveCommandsText(true);
            lex.setDeleteCommentText(true);
            lex.setObfuscateLiteralValues(true);

            while (lex.yylex() != -1) {
                final VQLFileLexer.VQLFileNode value = lex.value();
                // Each command overwrites result, so for input holding several commands the
                // returned text is that of the last one.
                if (value != null && value.isCommand()) {
                    result = value.getText();
                }
            }
            reader.close();
        }  catch (IOException ioException) {
            logger.debug(ioException.getMessage(), ioException);
        }

        return result;
    }

    /**
     * Wraps the VQL in a StringReader and closes it after the Reader overload has run.
     */
    public static void generateProperties(final String vql, final Properties properties, final String propsFilePath)
    throws IOException {
    	try (Reader reader = new StringReader(vql)) {
    		generateProperties(reader, properties, propsFilePath);
    	}
    }
    
    /**
     * Any file already at propsFilePath is overwritten; when no property is missing nothing is
     * opened or written.
     */
    public static void generateProperties(final Reader reader, final Properties properties, final String propsFilePath)
    throws IOException {
        final VQLFileLexer lex = new VQLFileLexer(reader);
        lex.setRetrieveCommandsText(true);
        lex.setProperties(properties);

        while (lex.yylex() != -1) {
            // consume all tokens so the lexer collects the missing properties
        }
        final List<String> missingProperties = lex.getMissingProperties();

        ArrayList<String> unknownProperties = new ArrayList<String>(1);
        // Both loops below write key=value lines through formatString, first for every supplied
        // property and then for each missing key that has a derivable default.
        if (!missingProperties.isEmpty()) {
            try (FastBufferedWriter writer = new FastBufferedWriter(new FileWriter(propsFilePath))) {

                for (String key : properties.stringPropertyNames()) {
                    writer.write(formatString(key) + '=' + formatString(properties
                            .getProperty(key)));
                    writer.newLine();
                }

                // generateDefaultValue returns null for keys it adds to unknownProperties, so
                // those are left out here and listed in the section below.
                for (String missingProperty : missingProperties) {
                    if (generateDefaultValue(missingProperty, unknownProperties) != null) {
                        writer.write(formatString(missingProperty) + '=' + formatString(generateDefaultValue(missingProperty, unknownProperties)));
                        writer.newLine();
                    }
                }

                // Unknown keys are written as "key=" with an empty value under a banner, and a
                // notice goes to standard error.
                if (!unknownProperties.isEmpty()) {
                    System.err.println("Some properties do not have a default value to assign. It is necessary to assign a value " +
                            "manually.");
                    writer.newLine();
                    writer.newLine();
                    writer.write("##############################################################################");
                    writer.newLine();
                    writer.write("#                           Unknown properties                               #");
                    writer.newLine();
                    writer.write("##############################################################################");
                    writer.newLine();
                    writer.newLine();
                    for (String s : unknownProperties) {
                        writer.write(formatString(s));
                        writer.write("=");
                        writer.newLine();
                    }
                }

            }
        }
    }

    /**
     * Escapes a key or value for a properties file: Java string escaping first, then ':' and
     * space, so "a b:c" becomes "a\ b\:c".
     */
    private static String formatString(final String value) {
        String convertedString = StringEscapeUtils.escapeJava(value);
        // Properties file need to escape : too
        convertedString = convertedString.replace(":", "\\:");
        // Properties file need to escape space
        return convertedString.replace(" ", "\\ ");
    }

    /**
     * Returns null and records the key in unknownProperties when no usable default exists;
     * otherwise returns the value from getDefaultValue, which may be empty.
     */
    private static String generateDefaultValue(final String value, final ArrayList<String> unknownProperties) {
        String defaultValue = "";

        // This check runs before the custom checks. Any key containing "com.sollalia." is always
        // reported as unknown, even if a default could be derived for it.
        if (value.contains("com.sollalia.")) { //Warn about every missing sollalia property
            unknownProperties.add(value);
            return null;
        } else { // Custom properties
            defaultValue = getDefaultValue(value); //Try to get the default value
            // Keys under ".datasources.custom." are always reported as unknown, while
            // ".views.custom." keys are only when getDefaultValue gives an empty string.
            if (value.contains(".datasources.custom.") || (value.contains(".views.custom.") && defaultValue.isEmpty())) { //Show all the custom datasources properties and all the custom view properties with no default value available
                unknownProperties.add(value);
                return null;
            }
        }
        return defaultValue;
    }

    /**
     * Checks run in order and the first substring match wins, so "X.PASSWORD.ENCRYPTED" yields ""
     * rather than the password default, and "X.AUTHENTICATION.GRANT.PASSWORD" yields the password
     * default rather than the grant clause.
     */
    private static String getDefaultValue(final String value) {
        if (value.contains("ENCRYPTED")) {
            return "";
        } else if (value.contains("ALGORITHM")) {
            return "SHA512";
        } else if (value.contains("PASSWORD")) {
            return "Password-1";
        } else if (value.contains("ROUTE.HTTP.SIGNATUREMETHOD")) {
            return "PLAINTEXT";
        } else if (value.contains("AUTHENTICATION.GRANT")) {
            return "PASSWORD_GRANT ( USER_IDENTIFIER = '' USER_PASSWORD = 'Password-1')";
        } else if (value.contains("HTTP.REQUESTSIGNINGMETHOD")) {
            return "HEADER";
        } else if (value.contains("HTTP.SETSTATEPARAMETER")) {
            return "true";
        } else if (value.contains("ENABLED")) {
            return "false";
        } else if(value.contains("VDPUSER")) {
            return "admin";
        } else if (value.toUpperCase().endsWith(".PORT")) {
            final Random random = new Random();
            // Gives a value from 10000 to 65535, with a new draw on every call.
            return String.valueOf(random.nextInt(55536) + 10000);
        } else {
            return "";
        }
    }
}
