package com.sollalia.util.interpreter.parser;

import com.sollalia.util.properties.PropertiesUtil;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Splits a VQL script into its statements. Each call to {@link #yylex()} reads one node, a
 * statement or a comment, available through {@link #value()}, and returns -1 at the end of the
 * input. A statement ends at ';' (or at a "#END-SENTENCE" comment) outside literals ('...'),
 * quoted names ("..." or `...`) and comments; inside those a doubled quote stands for the quote
 * itself. Comments are '#', '--' and '//' up to the end of the line, and '/* ... *&#47;'.
 * Comments before a statement are returned as comment nodes; comments within a statement stay in
 * its text unless deleted. Statement text is trimmed and holds no terminator.
 */
public class VQLFileLexer {

    public enum VQLFileNodeType {
        COMMAND, COMMENT
    }

    /**
     * A statement or a comment of the script.
     */
    public static class VQLFileNode {

        private final VQLFileNodeType nodeType;
        private final String text;

        VQLFileNode(final VQLFileNodeType nodeType, final String text) {
            this.nodeType = nodeType;
            this.text = text;
        }

        public VQLFileNodeType getNodeType() {
            return this.nodeType;
        }

        public String getText() {
            return this.text;
        }

        public boolean isCommand() {
            return this.nodeType == VQLFileNodeType.COMMAND;
        }
    }

    private static final String END_SENTENCE = "#END-SENTENCE";
    private static final String OBFUSCATED_LITERAL = "********";

    private final PushbackReader in;
    private VQLFileNode value;

    private boolean retrieveCommandsText = false;
    private boolean retrieveCommandsAtTheBegginingComment = false;
    private boolean deleteCommentText = false;
    private boolean deleteHashCommentText = true;
    private boolean deleteMultiLineCommentText = true;
    private boolean obfuscateLiteralValues = false;
    private Properties properties;
    private final Set<String> missingProperties = new LinkedHashSet<String>();

    public VQLFileLexer(final Reader reader) {
        this.in = new PushbackReader(reader, 1);
    }

    /**
     * Whether statement nodes carry their text; without it their text is null.
     */
    public void setRetrieveCommandsText(final boolean retrieveCommandsText) {
        this.retrieveCommandsText = retrieveCommandsText;
    }

    /**
     * Whether comments before a statement belong to it instead of being comment nodes.
     */
    public void setRetrieveCommandsAtTheBegginingComment(final boolean retrieve) {
        this.retrieveCommandsAtTheBegginingComment = retrieve;
    }

    /**
     * Whether comments are removed from statement text: '--' and '//' comments always, '#' and
     * block comments as set by the two methods below (both on by default).
     */
    public void setDeleteCommentText(final boolean deleteCommentText) {
        this.deleteCommentText = deleteCommentText;
    }

    public void setDeleteHashCommentText(final boolean deleteHashCommentText) {
        this.deleteHashCommentText = deleteHashCommentText;
    }

    public void setDeleteMultiLineCommentText(final boolean deleteMultiLineCommentText) {
        this.deleteMultiLineCommentText = deleteMultiLineCommentText;
    }

    /**
     * Whether the content of every '...' literal is replaced by asterisks.
     */
    public void setObfuscateLiteralValues(final boolean obfuscateLiteralValues) {
        this.obfuscateLiteralValues = obfuscateLiteralValues;
    }

    /**
     * Values for the ${name} variables of the statements; names without a value are collected in
     * {@link #getMissingProperties()}.
     */
    public void setProperties(final Properties properties) {
        this.properties = properties;
    }

    public List<String> getMissingProperties() {
        return new ArrayList<String>(this.missingProperties);
    }

    public VQLFileNode value() {
        return this.value;
    }

    /**
     * Reads the next node.
     *
     * @return the ordinal of its {@link VQLFileNodeType}, or -1 at the end of the input
     */
    public int yylex() throws IOException {
        final StringBuilder command = new StringBuilder();
        boolean significant = false;
        int c;
        while ((c = this.in.read()) != -1) {
            String comment = null;
            boolean delete = true;
            if (c == '#') {
                comment = "#" + readLine();
                delete = this.deleteHashCommentText;
                if (significant && comment.startsWith(END_SENTENCE)) {
                    return command(command);
                }
            } else if ((c == '-' || c == '/') && peek() == c) {
                comment = (char) c + readLine();
            } else if (c == '/' && peek() == '*') {
                comment = "/" + readBlockComment();
                delete = this.deleteMultiLineCommentText;
            }
            if (comment != null) {
                if (!significant && !this.retrieveCommandsAtTheBegginingComment) {
                    this.value = new VQLFileNode(VQLFileNodeType.COMMENT, comment);
                    return VQLFileNodeType.COMMENT.ordinal();
                }
                if (this.deleteCommentText && delete) {
                    command.append(comment.endsWith("\n") ? '\n' : ' ');
                } else {
                    command.append(comment);
                }
            } else if (c == ';') {
                if (significant) {
                    return command(command);
                }
                command.setLength(0);
            } else if (c == '\'' || c == '"' || c == '`') {
                readQuoted((char) c, command);
                significant = true;
            } else {
                command.append((char) c);
                significant |= !Character.isWhitespace(c);
            }
        }
        if (significant) {
            return command(command);
        }
        this.value = null;
        return -1;
    }

    private int command(final StringBuilder command) {
        String text = command.toString().trim();
        if (this.properties != null) {
            text = PropertiesUtil.interpolate(this.properties, text, this.missingProperties);
        }
        this.value = new VQLFileNode(VQLFileNodeType.COMMAND, this.retrieveCommandsText ? text : null);
        return VQLFileNodeType.COMMAND.ordinal();
    }

    private int peek() throws IOException {
        final int c = this.in.read();
        if (c != -1) {
            this.in.unread(c);
        }
        return c;
    }

    /**
     * The rest of the line, its '\n' included.
     */
    private String readLine() throws IOException {
        final StringBuilder sb = new StringBuilder();
        int c;
        while ((c = this.in.read()) != -1) {
            sb.append((char) c);
            if (c == '\n') {
                break;
            }
        }
        return sb.toString();
    }

    /**
     * The comment after its '/', up to and including the closing '*&#47;'.
     */
    private String readBlockComment() throws IOException {
        final StringBuilder sb = new StringBuilder().append((char) this.in.read());
        int c;
        while ((c = this.in.read()) != -1) {
            sb.append((char) c);
            if (c == '*' && peek() == '/') {
                sb.append((char) this.in.read());
                break;
            }
        }
        return sb.toString();
    }

    private void readQuoted(final char quote, final StringBuilder command) throws IOException {
        final boolean obfuscate = this.obfuscateLiteralValues && quote == '\'';
        command.append(quote);
        if (obfuscate) {
            command.append(OBFUSCATED_LITERAL);
        }
        int c;
        while ((c = this.in.read()) != -1) {
            if (c == quote) {
                if (peek() != quote) {
                    command.append(quote);
                    return;
                }
                this.in.read();
                if (!obfuscate) {
                    command.append(quote);
                }
            }
            if (!obfuscate) {
                command.append((char) c);
            }
        }
    }
}
