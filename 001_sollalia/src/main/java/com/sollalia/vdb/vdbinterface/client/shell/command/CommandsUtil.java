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
 * Provides methods to parse VQL commands from a VQL file or to generate a properties file.
 */
public class CommandsUtil {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(CommandsUtil.class.getName());

    public static final String METADATA_ENC_DEFAULT = "METADATA ENCRYPTION DEFAULT";
    public static final String METADATA_ENC_PW = "METADATA ENCRYPTION PASSWORD '@PW'";

    /**
     * LITERAL makes the dots match only dots.
     */
    private static final Pattern PATTERN_CONFIG_PROPERTY =
            Pattern.compile("config.PROPERTY.", Pattern.LITERAL);

    /*
     * Functions to represent a VQL file as a list of commands
     */

     public static List<String> parseVQLFile(File file) throws FileNotFoundException, IOException,
     MissingImportPropertiesException {

         // Goes through readCommands, so a REQUIRES-PROPERTIES-FILE marker comment makes this fail
         // instead of substituting properties.
         try (BufferedReader reader = new BufferedReader(
                 FileUtils.getInputStreamReader(file, true))) {
             List<String> commands = readCommands(reader, true);

             return commands;
         }

     }

    /**
     * Reads a VQL file and return the commands that are contained in that file
     * using the specified set of properties to provide the property values.
     *
     * @param file
     *            The file to parse.
     * @param sourceProperties
     *            A set of properties whose values will be used to replace the properties of the file.
     * @return The list of VQL commands in the file.
     * @throws IOException
     *             If there is a problem reading the file.
     * @throws MissingImportPropertiesException
     *             If there is a property for which no value is provided
     */
    public static List<String> parseVQLFile(final File file, final Properties sourceProperties) throws IOException,
    MissingImportPropertiesException {

        // try-with-resources closes the file even when lexing throws.
        try (BufferedReader reader = new BufferedReader(FileUtils.getInputStreamReader(file, true))) {

            return lexCommands(reader, sourceProperties);
        }
    }

    public static List<String> parseVQLString(final String vqlString, final Properties sourceProperties) throws IOException,
    MissingImportPropertiesException {

        try (Reader reader = new StringReader(vqlString)) {
            return lexCommands(reader, sourceProperties);
        }
    }

    /**
     * Reads a VQL string / file and return the commands that are contained in that string / file.
     *
     * @param reader
     *            The reader to get the vql string or vql file
     * @param sourceProperties
     *            A set of properties whose values will replace the environment dependent values.
     * @return The list of VQL commands read from the file.
     * @throws IOException
     *             If a problem occurred reading the file.
     * @throws MissingImportPropertiesException
     *             If there is a property for which no value is provided
     */
    private static List<String> lexCommands(final Reader reader,
            final Properties sourceProperties) throws IOException,
            MissingImportPropertiesException {

        final List<String> result = new LinkedList<>();

        // The lexer substitutes property values while it lexes. Names without a value are
        // collected, and they are checked only after the whole input so that one exception lists
        // all of them.
        final VQLFileLexer lexer = new VQLFileLexer(reader);
        lexer.setRetrieveCommandsText(true);
        lexer.setProperties(sourceProperties);
        while (lexer.yylex() != -1) {
            final VQLFileLexer.VQLFileNode node = lexer.value();

            if (node.isCommand()) {
                // Only command nodes are kept; comments are dropped.
                result.add(node.getText());
            }
        }

        // If a property used in the file has no value, an exception is thrown.
        if (!lexer.getMissingProperties().isEmpty()) {
            throw new MissingImportPropertiesException(
                    PropertiesUtil.generatePropertiesFileErrorMessage(null, lexer.getMissingProperties()),
                    lexer.getMissingProperties());
        }
        return result;
    }

    /**
     * Reads a VQL file/string and return the commands that are contained in that file
     *
     * @param reader
     *            The reader to get the vql string or vql file. It is closed at the end.
     * @param hash
     *            Not used.
     * @return The list of VQL commands read from the file.
     * @throws IOException
     *             if a problem occurred reading the file.
     * @throws MissingImportPropertiesException
     *             If the file states that it requires a properties file
     */
    public static final List<String> readCommands(final Reader reader, boolean hash) throws IOException,
    MissingImportPropertiesException {

        final List<String> result = new LinkedList<String>();

        final VQLFileLexer lexer = new VQLFileLexer(reader);
        lexer.setRetrieveCommandsText(true);
        while (lexer.yylex() != -1) {
            VQLFileLexer.VQLFileNode node = lexer.value();

            if (node.isCommand()) {
                result.add(node.getText());

            } else if(node.getNodeType() == VQLFileLexer.VQLFileNodeType.COMMENT){
                String text = node.getText().trim();


                // Both sides are trimmed, so the trailing newline of the literal does not matter.
                // Only a comment whose whole text matches throws.
                if ("# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n".trim().equals(text)) {
                    throw new MissingImportPropertiesException("This VQL file requires a properties file containing the value for the environment dependent properties");
                }
            }
        }
        // Closes the caller's reader when lexing completes.
        reader.close();
        return result;
    }

    /**
     * Reads a VQL string and return the commands that are contained in that string.
     *
     * @param vql
     *            The vql string
     * @return The list of VQL commands read from the string.
     * @throws IOException
     *             if a problem occurred reading the string.
     * @throws MissingImportPropertiesException
     *             If the string states that it requires a properties file
     */
    public static List<String> parseVQLString(final String vql) throws IOException,
    MissingImportPropertiesException {

        Reader reader = new StringReader(vql);
        List<String> result = readCommands(reader, false);

        return result;
    }

    /**
     * Reads a VQL string and return the commands that are contained in that string, without comments.
     *
     * @param vql
     *            The vql string
     * @param lineComment
     *            Whether the hash comments are deleted.
     * @param multiLineComment
     *            Whether the multi line comments are deleted.
     * @return The list of VQL commands read from the string.
     * @throws IOException
     *             If a problem occurred reading the string.
     */
    public static List<String> parseVQLStringWithoutComments(final String vql, boolean lineComment, boolean multiLineComment) throws IOException {

        List<String> result = new LinkedList<String>();

        StringReader reader = new StringReader(vql);

        final VQLFileLexer lexer = new VQLFileLexer(reader);
        lexer.setRetrieveCommandsText(true);
        // Command text is kept with comment removal on; the two flags choose which comment kinds
        // are removed.
        lexer.setRetrieveCommandsAtTheBegginingComment(true);
        lexer.setDeleteCommentText(true);
        lexer.setDeleteMultiLineCommentText(multiLineComment);
        lexer.setDeleteHashCommentText(lineComment);

        while (lexer.yylex() != -1) {
            final VQLFileLexer.VQLFileNode node = lexer.value();

            if (node != null && node.isCommand()) {
                result.add(node.getText());
            }
        }
        reader.close();

        return result;
    }

    /**
     * Reads a VQL string return the commands that are contained in that string, deleting
     * both hash and multi line comments.
     *
     * @param vql
     *            The vql string
     * @return The list of VQL commands read from the string.
     * @throws IOException
     *             If a problem occurred reading the string.
     */
    public static List<String> parseVQLStringWithoutComments(final String vql) throws IOException {
        return parseVQLStringWithoutComments(vql, true, true);
    }

    /**
     * This method splits the vql in commands and joins them together as a single line separated by ';'
     */
    public static String cleanComments(String vql) {
        // The trimmed input, as one command, is the fallback. Parse errors are only logged, and an
        // empty command list also leaves the trimmed input.
        String result = vql.trim();

        List<String> commandList = new LinkedList<String>();
        commandList.add(result);

        try {
            commandList = parseVQLString(result);

        } catch (IOException e) {
            logger.error(e);

        } catch (MissingImportPropertiesException e) {
            logger.error(e);
        }

        if (commandList.size() > 1) {
            // Joined with ";" between commands, with none added after the last one.
            result = StringUtils.join(commandList, ";");
        } else if (commandList.size() == 1) {
            result = commandList.get(0);
        }

        return result;
    }

    /**
     * Parses a VQL query and obfuscates the literal values in it
     *
     * @param vql
     * @return
     */
    public static String obfuscateLiterals(final String vql) {
        // Returned unchanged if lexing fails or finds no command.
        String result = vql;

        try {
            StringReader reader = new StringReader(vql);

            final VQLFileLexer lexer = new VQLFileLexer(reader);
            lexer.setRetrieveCommandsText(true);
            lexer.setDeleteCommentText(true);
            lexer.setObfuscateLiteralValues(true);

            while (lexer.yylex() != -1) {
                final VQLFileLexer.VQLFileNode node = lexer.value();

                if (node != null && node.isCommand()) {
                    result = node.getText();
                }
            }

            reader.close();
        } catch (IOException e) {
            logger.debug(e.getMessage(), e);
        }

        return result;
    }

    /*
     * Functions to create properties files from VQL files with properties variables
     */

    /**
     * Generates a properties file from the provided <code>vqlFileString</code>
     * using the specified set of properties to provide the property values.
     * <p>
     * This method will copy the properties provided in <code>sourceProperties</code> to the generated
     * file.
     *
     * @param vqlFileString
     *            The vql file content
     * @param sourceProperties
     *            A set of properties whose values replace the environment dependent values.
     * @param targetFilePath
     *            The path of the file where the generated properties file is to be saved,
     *            not <code>null</code>.
     * @throws IOException
     *             If there is a problem creating the properties file.
     */
    public static void generateProperties(final String vqlFileString, final Properties sourceProperties,
            final String targetFilePath) throws IOException {

        try (Reader reader = new StringReader(vqlFileString)) {

            generateProperties(reader, sourceProperties, targetFilePath);
        }
    }

    public static void generateProperties(final Reader reader, final Properties sourceProperties,
            final String targetFilePath) throws IOException {

        // Parses the VQL file looking for unknown properties
        final VQLFileLexer lexer = new VQLFileLexer(reader);

        lexer.setRetrieveCommandsText(true);
        lexer.setProperties(sourceProperties);

        // The loop only drains the lexer to collect the missing property names.
        while (lexer.yylex() != -1) {
            // continue
        }
        List<String> missingProperties = lexer.getMissingProperties();

        ArrayList<String> unknownKeys = new ArrayList<String>(1); // list of unknown keys for which we can not propose
        // possible values

        // Generates the template file with the unknown properties if at least one
        // unsatisfied property exists
        if (!missingProperties.isEmpty()) {

            // FileWriter truncates an existing file and uses the platform default charset.
            try (FastBufferedWriter writer = new FastBufferedWriter(new FileWriter(targetFilePath))) {

                // Copy the provided source properties to the destination file.
                for (String key : sourceProperties.stringPropertyNames()) {

                    writer.write(escapeProperty(key) + "=" + escapeProperty(sourceProperties.getProperty(key)));
                    writer.newLine();
                }

                // write unknown properties and propose a default value
                for (String key : missingProperties) {
                    // unknownKeys parameter will contain the missing properties that we can not propose a value for them
                    String defaultValue = defaultValueFor(key, unknownKeys);
                    // Null comes only for custom keys, which go to unknownKeys and are written
                    // later with an empty value.
                    if (defaultValue != null) {
                        writer.write(escapeProperty(key) + "=" + escapeProperty(defaultValue));
                        writer.newLine();
                    }
                }

                // Keys without a proposal are written as "key=" under a header, so the user must
                // fill them in.
                if (!unknownKeys.isEmpty()) {

                    System.err.println("Some properties do not have a default value to assign. It is "
                            + "necessary to assign a value manually.");

                    writer.newLine();
                    writer.newLine();
                    writer.write("##############################################################################");
                    writer.newLine();
                    writer.write("#                           Unknown properties                               #");
                    writer.newLine();
                    writer.write("##############################################################################");
                    writer.newLine();
                    writer.newLine();
                    for (String key : unknownKeys) {
                        writer.write(escapeProperty(key));
                        writer.write("=");
                        writer.newLine();
                    }
                }
            }
        }
    }

    // Escapes the value as a Java string and escapes the spaces
    private static String escapeProperty(String value) {
        // escapeJava doubles backslashes and escapes control and non-ASCII characters, then spaces
        // get a backslash, e.g. "my pass" becomes "my\ pass".
        String valueEscaped = StringEscapeUtils.escapeJava(value);
        return valueEscaped.replace(" ", "\\ ");
    }

    /**
     * Returns the value to propose for the property <code>key</code>, or <code>null</code> if it is impossible to
     * propose a value.
     */
    private static String defaultValueFor(String key, ArrayList<String> unknownKeys) {

        // The first matching branch wins, so a key containing both PASSWORD and ENCRYPTED gets "".
        // Custom keys are checked first, so they never get a proposal.
        if (key.contains(".datasources.custom.") || key.contains(".views.custom.") || key.contains("com.sollalia.")) {
            // Custom elements
            unknownKeys.add(key);
            return null;

        } else if (key.contains("ENCRYPTED")) {
            // Encrypted fields, let's suppose they are not encrypted
            return "";
        } else if (key.contains("ALGORITHM")) {
            // Algorithms
            return "SHA512";
        } else if (key.contains("PASSWORD")) {
            // Passwords
            return "Password-1";
        } else if (key.contains("ROUTE.HTTP.SIGNATUREMETHOD")) {
            // Used Signature Method
            return "PLAINTEXT";
        } else if (key.contains("AUTHENTICATION.GRANT")) {
            // Grant options default value (Password)
            return "PASSWORD_GRANT ( USER_IDENTIFIER = '' USER_PASSWORD = 'Password-1')";
        } else if (key.contains("HTTP.REQUESTSIGNINGMETHOD")) {
            return "HEADER";

        } else if (key.contains("HTTP.SETSTATEPARAMETER")) {
            return "true";
        } else if(key.contains(".port")){
            // Random port from 10000 to 65535
            Random rand = new Random();
            // nextInt(55536) gives 0 to 55535, and adding 10000 gives 10000 to 65535. A new Random
            // per call means two ports may match.
            return String.valueOf(rand.nextInt((65535 - 10000) + 1) + 10000);
        }

        // Any other key gets an empty value, which is written as "key=" and not reported as
        // unknown.
        return "";
    }


}
