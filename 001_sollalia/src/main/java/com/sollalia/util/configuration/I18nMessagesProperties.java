/*
 * Reads and writes key/value text in the properties-file format, with the stored charset deciding
 * how characters above 126 are saved. Loading goes from loadFromBufferedReader through
 * processLine, which joins continued lines, splits each entry at findSeparatorIndex and passes key
 * and value through loadConvert before put. Saving goes from store through saveConvert for each
 * entry, with writeComments writing any header first. isUnicode is shared state, set from the
 * charset name and read by getPrettyPrinter and store.
 */
package com.sollalia.util.configuration;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>Description: This is a simple class to manage properties similar as {@link java.util.Properties} with message
 * internationalization.</p>
 *
 */
public class I18nMessagesProperties extends AbstractConfigurationProperties {

    private boolean isUnicode = true;

    public I18nMessagesProperties(final String path)
            throws IOException {
        this(path, StandardCharsets.UTF_8.toString());
        this.isUnicode = true;
    }

    public I18nMessagesProperties(final String path,
                                  final String charSetName)
            throws IOException {
        super(path, charSetName);
        // The comparison is exact and case-sensitive against the canonical name, so a spelling
        // such as "utf8" sets isUnicode to false.
        this.isUnicode = StringUtils.equals(StandardCharsets.UTF_8.toString(), charSetName);
    }

    public I18nMessagesProperties(final Map<String, String> map) {
        super(map);
    }

    public String getPrettyPrinter(final String key) {
        return saveConvert(this.get(key), this.isUnicode);
    }

    /*
     * Writes comments to the stream
     */
    private static void writeComments(final BufferedWriter bw,
                                      final String comments)
            throws IOException {
        bw.write("#");
        final int len = comments.length();
        int current = 0;
        int last = 0;
        // This buffer is reused for every escaped char; only the last four slots change.
        final char[] uu = new char[6];
        uu[0] = '\\';
        uu[1] = 'u';
        while (current < len) {
            final char c = comments.charAt(current);
            if (c > '\u00ff' || c == '\n' || c == '\r') {
                if (last != current) {
                    bw.write(comments.substring(last, current));
                }
                if (c > '\u00ff') {
                    // Writes the four hex digits of the char, most significant first.
                    uu[2] = toHex(c >> 12 & 0xf);
                    uu[3] = toHex(c >> 8 & 0xf);
                    uu[4] = toHex(c >> 4 & 0xf);
                    uu[5] = toHex(c & 0xf);
                    bw.write(new String(uu));
                } else {
                    bw.newLine();
                    if (c == '\r') {
                        if (current != len - 1
                                && comments.charAt(current + 1) == '\n') {
                            // Consumes the \n of a \r\n pair so the pair yields a single line
                            // break.
                            current++;
                        }
                    }
                    // A new '#' is added unless the next char already starts a comment with '#' or
                    // '!'. A break that is the last char still gets one, which leaves a trailing
                    // "#" line.
                    if (current == len - 1
                            || comments.charAt(current + 1) != '#'
                            && comments.charAt(current + 1) != '!') {
                        bw.write("#");
                    }
                }
                // Moves last past the char just handled, including the skipped \n of a pair.
                last = current + 1;
            }
            current++;
        }
        if (last != current) {
            bw.write(comments.substring(last, current));
        }
        bw.newLine();
    }

    /**
     * The caller must pass at least four chars. Each hex digit, in either case, shifts the result
     * left four bits. For example, "00e9" gives 0, 0, 14 and then 14*16+9=233=0xE9. Any other char
     * throws IllegalArgumentException.
     */
    private static char getUnicode(String subString) {
        char result = 0;

        int index = 0;
        while (index < 4) {
            char charAt = subString.charAt(index);
            switch (charAt) {
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                result = (char) ((result << 4) + charAt - '0');
                break;
            case 'a':
            case 'b':
            case 'c':
            case 'd':
            case 'e':
            case 'f':
                result = (char) ((result << 4) + 10 + charAt - 'a');
                break;
            case 'A':
            case 'B':
            case 'C':
            case 'D':
            case 'E':
            case 'F':
                result = (char) ((result << 4) + 10 + charAt - 'A');
                break;
            default:
                throw new IllegalArgumentException(
                        "Malformed \\uxxxx encoding.");
            }
            index += 1;
        }

        return result;
    }

    /*
      * Converts encoded &#92;uxxxx to unicode chars, keeps other escape
      * sequences as they are and escapes the special saved chars
      */
    protected static String loadConvert(String theString) {
        int length = theString.length();
        StringBuilder outBuffer = new StringBuilder(length);

        int i = 0;
        while (i < length) {
            char aChar = theString.charAt(i++);
            if (aChar == '\\') {
                aChar = theString.charAt(i++);
                if (aChar == 'u') {
                    // Read the xxxx
                    char unicodeChar = getUnicode(theString.substring(i, i + 4));

                    outBuffer.append(unicodeChar);
                    i += 4;
                } else {
                    // Other escapes keep both chars, so backslash-n stays two chars and is not
                    // turned into a newline.
                    outBuffer.append("\\" + aChar);
                }
            } else if (getSpecialSaveChars().indexOf(aChar) != -1) {
                // Special-save chars are stored with a backslash in front. saveConvert removes
                // that backslash again when writing.
                outBuffer.append('\\');
                outBuffer.append(aChar);
            } else {
                outBuffer.append(aChar);
            }
        }

        return outBuffer.toString();
    }

    /**
     * A backslash skips the char after it, so escaped separators stay in the key. The result is
     * len when no separator exists. For example, with a\=b=c as the chars, the scan returns 4 and
     * the key is a\=b.
     */
    private int findSeparatorIndex(int i,
                                   final int len,
                                   final String line) {
        // Find start and end of key, also dealing with escaped
        // characters.
        char aChar;
        while (i < len) {
            aChar = line.charAt(i);
            if (aChar == '\\') {
                i++;
            } else if (("=: \t\r\n\f").indexOf(aChar) != -1) {
                break;
            }
            i++;
        }
        return i;
    }

    /**
     * i must be the first non-whitespace index and len the line length. Lines starting with '#' or
     * '!' are ignored.
     */
    private void processLine(String line,
                             int i,
                             final BufferedReader br,
                             int len)
            throws IOException {
        char aChar;
        int valueStart;
        // Ignore comment lines
        if (line.charAt(i) != '#' && line.charAt(i) != '!') {
            // Check if the line is continued on next row(s)
            while (continueLine(line)) {
                String nextLine = br.readLine();
                // At end of input, a continued line is joined with nothing.
                if (nextLine == null) {
                    nextLine = "";
                }
                // Drops the final char of the current line before appending the next line, with
                // its leading whitespace stripped.
                String loppedLine = line.substring(0, len - 1);
                // Advance beyond whitespace on new line
                int startIndex;
                for (startIndex = 0; startIndex < nextLine.length();
                     startIndex++) {
                    if (" \t\r\n\f".indexOf(nextLine.charAt(startIndex)) == -1) {
                        break;
                    }
                }
                nextLine = nextLine.substring(startIndex);
                line = loppedLine + nextLine;
                len = line.length();
            }
            int keyStart = i;

            int separatorIndex = this.findSeparatorIndex(i, len, line);

            // Skip over whitespace after key if any
            i = separatorIndex;
            // Accepts whitespace, then at most one '=' or ':', then more whitespace. For example,
            // "name : Bob" gives key "name" and value "Bob", and "name Bob" gives the same.
            while (i < len) {
                aChar = line.charAt(i);
                if ((" \t\r\n\f").indexOf(aChar) == -1) {
                    break;
                }
                i++;
            }
            // Check for an equal sign or a colon
            if (i < len) {
                aChar = line.charAt(i);
                if (("=:").indexOf(aChar) != -1) {
                    i++;
                }
            }

            // Skip over whitespace after other separators
            // if any
            while (i < len) {
                aChar = line.charAt(i);
                if ((" \t\r\n\f").indexOf(aChar) == -1) {
                    break;
                }
                i++;
            }
            valueStart = i;

            final String theKey = line.substring(keyStart, separatorIndex);
            // With no separator, the whole rest of the line is the key and the value is empty.
            final String theValue = separatorIndex < len ? line.substring(
                    valueStart, len) : "";

            // Convert then store key and value
            final String tmpKey = loadConvert(theKey);
            final String tmpValue = loadConvert(theValue);

            this.put(tmpKey, tmpValue);
        }
    }

    /**
     * Empty and whitespace-only lines are skipped, so processLine always starts at a
     * non-whitespace char.
     */
    @Override
    protected synchronized void loadFromBufferedReader(final BufferedReader br)
            throws IOException {
        String line;

        while ((line = br.readLine()) != null) {

            if (line.isEmpty()) {
                continue;
            }
            int i = 0;
            final int len = line.length();
            // Skip white space
            while (i < len && (" \t\r\n\f").indexOf(line.charAt(i)) != -1) {
                i++;
            }
            // If nothing left on the line then continue
            if (i == len) {
                continue;
            }
            this.processLine(line, i, br, len);
        }
    }

    public static String saveConvert(String theString, boolean escapeUnicode) {
        int len = theString.length();
        int bufLen = len * 2;
        final StringBuilder outBuffer = new StringBuilder(bufLen);

        int i = 0;
        boolean isBackSlash = false;
        while (i < len) {
            char aChar = theString.charAt(i);
            if ((aChar >= 32) && (aChar <= 126 || escapeUnicode)) {
                // A backslash is held until the next char is known. Before a special-save char it
                // is dropped, and before any other char it is written back. A backslash at the
                // very end is never written.
                if (aChar == '\\' && !isBackSlash) {
                    isBackSlash = true;
                } else {
                    if (getSpecialSaveChars().indexOf(aChar) != -1) {
                        isBackSlash = false;
                    } else {
                        if (isBackSlash) {
                            outBuffer.append('\\');

                        }
                        isBackSlash = false;
                    }
                    outBuffer.append(aChar);
                }
            } else {
                outBuffer.append('\\');
                outBuffer.append('u');
                outBuffer.append(toHex(aChar >> 12 & 0xF));
                outBuffer.append(toHex(aChar >> 8 & 0xF));
                outBuffer.append(toHex(aChar >> 4 & 0xF));
                outBuffer.append(toHex(aChar & 0xF));
            }
            i++;
        }
        return outBuffer.toString();
    }

    /**
     * Stores the contents of this object in the properties file format, one
     * <code>key=value</code> entry per line. Keys and values are converted with
     * {@link #saveConvert(String, boolean)}; a null value is written as an
     * empty string. If the given comment is not null, it is written first.
     *
     * @param bw the writer to store into
     * @param string the comment to write, or null for none
     * @throws IOException if writing fails
     */
    public synchronized void store(BufferedWriter bw,
                                   final String string)
            throws IOException {
        // Takes a snapshot in this map's iteration order before writing. Keys are always converted
        // with escapeUnicode false, so their chars above 126 are escaped whatever the charset.
        final Map<String, String> auxMap = new LinkedHashMap<>((Map) this);
        final StringBuilder dataToFlush = new StringBuilder();
        for (final Map.Entry<String, String> entryMap : auxMap.entrySet()) {
            final String tmpKey = saveConvert(entryMap.getKey(), false);
            final String tmpValue = entryMap.getValue() == null ? ""
                    : saveConvert(entryMap.getValue(), this.isUnicode);
            // %n uses the platform line separator, whereas writeComments uses newLine.
            final String auxString = String.format("%s=%s%n", tmpKey, tmpValue);

            dataToFlush.append(auxString);
        }
        if (string != null) {
            writeComments(bw, string);
        }

        // Nothing is written for an empty map. The writer is neither flushed nor closed here, so
        // the caller must do that.
        if (!dataToFlush.toString().isEmpty()) {
            bw.write(dataToFlush.toString().toCharArray());
        }
    }

}
