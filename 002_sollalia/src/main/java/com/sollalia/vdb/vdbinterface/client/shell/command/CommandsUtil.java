/*
 * Splits VQL text into separate statements for the client shell. parseVQLFile and parseVQLString
 * both pass a Reader to readCommands, which calls readCommand repeatedly until it returns null.
 * readCommand consumes one character at a time and ends a statement at a semicolon, at end of
 * input, or, in file mode, at an END-SENTENCE hash comment. Comments before a statement's first
 * visible character are dropped and later ones are kept verbatim. Single-quoted, double-quoted and
 * backquoted sections are copied by helper readers, so separators inside them are not acted on.
 * The three compiled patterns classify each statement once, and that class decides how quotes are
 * escaped.
 */
package com.sollalia.vdb.vdbinterface.client.shell.command;

import com.sollalia.util.file.FileUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.MissingImportPropertiesException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class CommandsUtil {

    private final static Logger LOGGER = Logger.getLogger("com.sollalia.vdb.vdbinterface.client.shell.command.CommandsUtil");

    /**
     * Matches the start of a sentence that creates or alters an ITP or HTML
     * wrapper, or that creates a scanner.
     */
    public static final String CREATION_WRAPPER_ITP_OR_SCANNER_SENTENCE_REGEXP = "(\\s*"
            + "((CREATE(\\s+OR\\s+REPLACE)?)|ALTER\\s+[\\w|\\W]+)"
            + "\\s+" + "WRAPPER" + "\\s+" + "(ITP|HTML)\\s" + ")"
        + "|" + "(\\s*"
            + "(CREATE)"
            + "\\s+" + "SCANNER" + "\\s+" + ")";

    /**
     * Matches the start of a sentence that creates or alters a wrapper that
     * is not ITP or HTML, or a datasource.
     */
    public static final String CREATION_DATASOURCE_OR_WRAPPER_SENTENCE_REGEXP = "(\\s*"
            + "((CREATE(\\s+OR\\s+REPLACE)?)|ALTER\\s+[\\w|\\W]+)"
            + "\\s+" + "WRAPPER" + "\\s+" + "(?!(ITP|HTML)\\s)\\S+\\s)"
        + "|" + "(\\s*"
            + "((CREATE(\\s+OR\\s+REPLACE)?)|ALTER\\s+[\\w|\\W]+)"
            + "\\s+" + "DATASOURCE" + "\\s+" + ")";

    /**
     * Matches the first five tokens of any VQL sentence.
     */
    public static final String NO_CREATION_WRAPPER_OR_SCANNER_SENTENCE_REGEXP = "\\s*"
            + "[^\\s]+"
            + "\\s+"
            + "[^\\s]+"
            + "\\s+"
            + "[^\\s]+"
            + "\\s+"
            + "[^\\s]+"
            + "\\s+"
            + "[^\\s]+"
            + "\\s+";

    /**
     * Each pattern is applied with matches(), so it must cover the whole buffer read so far.
     * Matching is case-sensitive, so only upper-case keywords classify a sentence. For example,
     * the buffer "CREATE WRAPPER ITP " matches only once the space after ITP has been appended.
     */
    private static Pattern WRAPPER_ITP_OR_SCANNER_PATTERN = Pattern.compile(CREATION_WRAPPER_ITP_OR_SCANNER_SENTENCE_REGEXP);

    private static Pattern DATASOURCE_OR_WRAPPER_PATTERN = Pattern.compile(CREATION_DATASOURCE_OR_WRAPPER_SENTENCE_REGEXP);

    /**
     * Matches once five whitespace-terminated tokens have been read, which marks the statement as
     * ordinary and stops further classification. "CREATE OR REPLACE WRAPPER ITP " is also five
     * tokens, but the ITP pattern is tried first in the same step and wins.
     */
    private static Pattern NO_CREATION_WRAPPER_OR_SCANNER_PATTERN = Pattern.compile(NO_CREATION_WRAPPER_OR_SCANNER_SENTENCE_REGEXP);

    /**
     * Runs in file mode, where a "#END-SENTENCE" line also ends a statement. The finally block
     * closes the BufferedReader even when parsing throws; on success readCommands has already
     * closed it.
     */
    public static List<String> parseVQLFile(File file)
    throws FileNotFoundException, IOException, MissingImportPropertiesException {

        BufferedReader bufferedReader = new BufferedReader(
                FileUtils.getInputStreamReader(file,
                        true));

        List<String> result;
        try {
            result = readCommands(bufferedReader, true);
        } finally {
            bufferedReader.close();
        }

        return result;

    }

    /**
     * Returns statements in input order. The reader is closed before returning, and it must
     * support mark and reset, because quoted sections look one character ahead.
     */
    public static final List<String> readCommands(Reader reader, boolean checkImportTag) throws IOException, MissingImportPropertiesException {

        List<String> result = new LinkedList<String>();

        String command;

        while ((command = readCommand(reader, checkImportTag)) != null) {
            result.add(command);
        }

        reader.close();

        return result;
    }

    /**
     * Builds one statement in a fresh buffer and returns it trimmed, or null when nothing was
     * read. The three flags record the class chosen by the patterns; once one is set, no pattern
     * runs again for this statement.
     */
    private static String readCommand(Reader reader, boolean checkImportTag) throws IOException, MissingImportPropertiesException {

        boolean processed = false;

        boolean dataSourceOrWrapperCreation = false;
        boolean wrapperITPOrScannerCreation = false;
        boolean otherVQLSentence = false;

        boolean hasSignificantContent = false;
        int character;
        char ch;

        StringBuffer command = new StringBuffer(300);

        while (!processed && (character = reader.read()) != -1) {

            ch = (char) character;

            if (ch == '#') {
                // Comment
                StringBuffer sharpComment = readUntil(reader, '\n');

                // The marker is compared after trimming, so surrounding spaces do not matter. It
                // throws whether or not checkImportTag is set, which abandons the whole parse.
                String importParamsComment = 
                    "REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n".trim();

                String commentStr = sharpComment.toString().trim();
                if (importParamsComment.equals(commentStr)) {
                    throw new MissingImportPropertiesException(
                            "This VQL file requires a properties file containing " +
                            "the value for the environment dependent properties");
                }

                // The END-SENTENCE test uses the untrimmed text, so the keyword must follow the
                // '#' directly. It ends the statement only in file mode; in string mode the line
                // is handled like any other hash comment.
                if (checkImportTag && sharpComment.toString().startsWith("END-SENTENCE")) {
                    // End of command
                    processed = true;
                } else if (hasSignificantContent) {
                    // Keep comment as it is within a command
                    command.append("#").append(sharpComment);
                }
            } else if (ch == '/') {

                // One more character is read to tell a comment opener from a plain slash. When it
                // is neither '/' nor '*', both characters are appended as they are, so a quote
                // right after a slash does not open a quoted section, and no classification runs
                // for them.
                int sec = reader.read();

                if (sec != -1) {

                    char ch2 = (char) sec;

                    if (ch2 == '/') {

                        // Comment
                        if (hasSignificantContent) {
                            // Keep comment as it is within a command
                            command.append("//").append(readUntil(reader, '\n'));
                        } else {
                            skipLine(reader);
                        }

                    } else if (ch2 == '*') {
                        // Possible block comment
                        if (hasSignificantContent) {
                            boolean exit = false;
                            StringBuffer aux2 = new StringBuffer();
                            do {
                                StringBuffer untilStar = readUntil(reader, '*');

                                sec = reader.read();
                                while (sec == '*') {
                                    untilStar.append('*');
                                    sec = reader.read();
                                }
                                if (sec == -1) {
                                    exit = true;
                                } else {
                                    aux2.append(untilStar).append((char)sec);
                                    exit = ((char)sec == '/');
                                }

                            } while (!exit);

                            if (aux2.length() > 0) {
                                command.append("/*").append(aux2);
                            }

                        } else {
                            skipBlockComment(reader);
                        }
                    } else {
                        command.append('/').append(ch2);
                    }
                } else {
                    command.append('/');
                }

            } else if (ch == '-') {

                character = reader.read();

                if (character != -1) {

                    char maybeComment = (char) character;

                    // A single '-' followed by any other character is kept together with that
                    // character, so "a-b" stays intact.
                    if (character == '-') {
                        // Comment
                        if (hasSignificantContent) {
                            // Keep comment as it is within a command
                            command.append("--").append(readUntil(reader, '\n'));
                        } else {
                            skipLine(reader);
                        }
                    } else {
                        command.append('-').append(maybeComment);
                    }
                } else {
                    command.append('-');
                }

            } else if (ch == '\'' || ch == '"') {

                // Wrapper and datasource creation statements route quotes through
                // readEscapedQuoted. Only the ITP wrapper or scanner class also treats a backslash
                // before a closing quote as an escape.
                if (wrapperITPOrScannerCreation || dataSourceOrWrapperCreation) {
                    readEscapedQuoted(reader, command, ch, wrapperITPOrScannerCreation);
                } else {
                    // For the rest, we are usual SQL sentences so we don't need to have into account the escaped double quoted ones
                    readQuoted(reader, command, ch);
                }

            } else if (ch == '`') {
                // Backquoted text is read in literal mode: a backslash is copied but never escapes
                // the closing backquote, and only a doubled backquote continues the section.
                readBackquoted(reader, command, ch);
            } else if (ch == ';') {
                // The semicolon itself is not appended to the statement.
                processed = true;
                hasSignificantContent = false;
            } else {

                // Only characters that reach this branch count as content. A statement that begins
                // with a quote or a slash therefore still has its comments dropped until a visible
                // ordinary character appears.
                if (!Character.isWhitespace(ch)) {
                    hasSignificantContent = true;
                }

                command.append(ch);

                // Classification runs after each appended character until a class is fixed.
                if (!dataSourceOrWrapperCreation && !wrapperITPOrScannerCreation && !otherVQLSentence) {
                    if (WRAPPER_ITP_OR_SCANNER_PATTERN.matcher(command).matches()) {
                        LOGGER.debug("ITP WRAPPER or SCANNER sentence");
                        wrapperITPOrScannerCreation = true;
                        otherVQLSentence = wrapperITPOrScannerCreation;
                    }

                    if (!wrapperITPOrScannerCreation) {
                        dataSourceOrWrapperCreation = DATASOURCE_OR_WRAPPER_PATTERN.matcher(command).matches();
                        if (dataSourceOrWrapperCreation) {
                            LOGGER.debug("DATASOURCE or WRAPPER sentence");
                        }
                    }

                    // If the other pattern didn't match, check for this one
                    if (!wrapperITPOrScannerCreation && !dataSourceOrWrapperCreation) {
                        otherVQLSentence = NO_CREATION_WRAPPER_OR_SCANNER_PATTERN.matcher(command).matches();
                    }
                }

            }
        }

        // A buffer that trims to nothing, such as the spaces in "a;  ;b", is skipped by reading
        // the next statement recursively. An empty buffer returns null, which readCommands takes
        // as the end of input.
        if (command.length() > 0) {

            String generatedCommand = command.toString().trim();

            if (generatedCommand.length() > 0) {
                return generatedCommand;
            }

            // Previous statement was just an empty string
            return readCommand(reader, checkImportTag);
        }

        return null;
    }

    /**
     * Copies a quoted section, including both quotes, into command. A doubled quote continues the
     * section, so 'it''s' is copied whole. When escapePendingQuotes is set, a closing quote
     * preceded by a backslash also continues it. Reaching end of input leaves the section unclosed
     * and stops.
     */
    private static void readEscapedQuoted(Reader reader, StringBuffer command, char ch, boolean escapePendingQuotes) throws IOException {

        command.append(ch);

        boolean done;

        do {

            StringBuffer part = readUntil(reader, ch);
            command.append(part);

            if (escapePendingQuotes && part.length() > 0 && command.length() > 1
                    && command.charAt(command.length() - 2) == '\\') {
                done = false;
            } else {
                // mark(1) lets the look-ahead character be pushed back when it is not a second
                // quote, so the main loop reads it next.
                reader.mark(1);

                int nt = reader.read();
                if (nt != -1 && nt == ch) {
                    command.append((char) nt);
                    done = false;
                } else {
                    reader.reset();
                    done = true;
                }
            }

        } while (!done);

    }

    /**
     * Uses the same doubled-quote handling as readEscapedQuoted, but the content reader itself
     * skips backslash-escaped quotes, so 'a\'b' is copied as one section.
     */
    private static void readQuoted(Reader reader, StringBuffer command, char ch) throws IOException {

        command.append(ch);

        boolean done;

        do {

            command.append(readQuotedContent(reader, ch, false));

            reader.mark(1);

            int nt = reader.read();
            if (nt != -1 && nt == ch) {
                command.append((char) nt);
                done = false;
            } else {
                reader.reset();
                done = true;
            }

        } while (!done);

    }

    private static void readBackquoted(Reader reader, StringBuffer command, char ch) throws IOException {

        command.append(ch);

        boolean done;

        do {

            command.append(readQuotedContent(reader, ch, true));

            reader.mark(1);

            int nt = reader.read();
            if (nt != -1 && nt == ch) {
                command.append((char) nt);
                done = false;
            } else {
                reader.reset();
                done = true;
            }

        } while (!done);

    }

    /**
     * Consumes input up to and including the next newline, or to end of input.
     */
    private static void skipLine(Reader reader) throws IOException {

        int character;

        do {
            character = reader.read();
        } while (character != -1 && (char) character != '\n');

    }

    private static void skipBlockComment(Reader reader) throws IOException {

        int character = -1;

        boolean getNext = true;

        do {

            if (getNext) {
                character = reader.read();
            } else {
                getNext = true;
            }

            if (character == '*') {
                character = reader.read();
                if (character == -1) {
                    return;
                } else if (character == '/') {
                    return;
                }
                // Keep checking
                getNext = false;
            }

        } while (character != -1);

    }

    /**
     * Returns everything read up to and including end, or all remaining input when end never
     * appears. Callers rely on the terminator being included.
     */
    private static StringBuffer readUntil(Reader reader, char end) throws IOException {

        int character;
        char ch = ' ';

        StringBuffer aux = new StringBuffer(100);

        do {
            character = reader.read();

            if (character != -1) {

                ch = (char) character;

                aux.append(ch);
            }
        } while (character != -1 && ch != end);

        return aux;
    }

    /**
     * Reads up to and including the closing quote. A backslash and the character after it are
     * copied as a pair, and unless literal is set that pair never ends the section. For 'a\'b',
     * the content read is a\'b'.
     */
    private static StringBuffer readQuotedContent(Reader reader, char endQuote, boolean literal) throws IOException {

        int character;
        char ch = ' ';
        boolean backslash;

        StringBuffer aux = new StringBuffer(100);

        do {

            backslash = false;

            character = reader.read();

            if (character == '\\') {

                backslash = !literal;

                ch = (char) character;
                aux.append(ch);

                character = reader.read();
                if (character != -1) {
                    ch = (char) character;
                    aux.append(ch);
                }

            } else if (character != -1) {

                ch = (char) character;
                aux.append(ch);

            }
        } while (character != -1 && (ch != endQuote || backslash));

        return aux;
    }

    /**
     * Runs in string mode: checkImportTag is false, so "#END-SENTENCE" lines do not split
     * statements, while the properties-file marker still throws.
     */
    public static List<String> parseVQLString(String vqlStatements) throws IOException, MissingImportPropertiesException {
        StringReader reader = new StringReader(vqlStatements);
        return readCommands(reader, false);
    }

}
