package com.sollalia.util.interpreter.parser;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;

/**
 * Scans a VQL statement token by token and tells whether the statement already ends with its own
 * CONTEXT (...) clause or TRACE keyword, at the outermost level. Literals, quoted names and
 * comments are skipped as single tokens.
 */
public class VQLContextLexer {

    public static final int EOF = -1;
    public static final int WORD = 1;
    public static final int LITERAL = 2;
    public static final int QUOTED_NAME = 3;
    public static final int OPEN = 4;
    public static final int CLOSE = 5;
    public static final int SYMBOL = 6;

    private final PushbackReader in;
    private int depth = 0;
    private boolean afterContextWord = false;
    private boolean hasContextOrTrace = false;

    public VQLContextLexer(Reader in) {
        this.in = new PushbackReader(in, 2);
    }

    /**
     * @return true if, after the tokens read so far, the statement ends with a CONTEXT clause or
     *         TRACE at the outermost level
     */
    public boolean getHasContextOrTrace() {
        return this.hasContextOrTrace;
    }

    /**
     * Reads the next token.
     *
     * @return the token type, or {@link #EOF} at the end of the input
     */
    public int yylex() throws IOException {
        int c = this.in.read();
        while (c != -1 && (Character.isWhitespace(c) || c == ';' || isCommentStart(c))) {
            if (c == '-' || c == '/') {
                skipComment(c);
            }
            c = this.in.read();
        }
        if (c == -1) {
            return EOF;
        }
        int type;
        String word = null;
        if (c == '\'' || c == '"') {
            skipQuoted(c);
            type = c == '\'' ? LITERAL : QUOTED_NAME;
        } else if (c == '(') {
            type = OPEN;
        } else if (c == ')') {
            type = CLOSE;
        } else if (Character.isLetterOrDigit(c) || c == '_' || c == '$') {
            StringBuilder sb = new StringBuilder();
            while (c != -1 && (Character.isLetterOrDigit(c) || c == '_' || c == '$')) {
                sb.append((char) c);
                c = this.in.read();
            }
            if (c != -1) {
                this.in.unread(c);
            }
            word = sb.toString();
            type = WORD;
        } else {
            type = SYMBOL;
        }
        track(type, word);
        return type;
    }

    private void track(int type, String word) {
        if (type == CLOSE) {
            this.depth = Math.max(0, this.depth - 1);
            return;
        }
        if (this.depth == 0) {
            if (type == OPEN && this.afterContextWord) {
                this.hasContextOrTrace = true;
            } else {
                this.hasContextOrTrace = type == WORD && "TRACE".equalsIgnoreCase(word);
            }
            this.afterContextWord = type == WORD && "CONTEXT".equalsIgnoreCase(word);
        }
        if (type == OPEN) {
            this.depth++;
        }
    }

    private boolean isCommentStart(int c) throws IOException {
        if (c != '-' && c != '/') {
            return false;
        }
        int next = this.in.read();
        if (next != -1) {
            this.in.unread(next);
        }
        return (c == '-' && next == '-') || (c == '/' && next == '*');
    }

    private void skipComment(int first) throws IOException {
        this.in.read();
        int c = this.in.read();
        if (first == '-') {
            while (c != -1 && c != '\n') {
                c = this.in.read();
            }
        } else {
            int previous = 0;
            while (c != -1 && !(previous == '*' && c == '/')) {
                previous = c;
                c = this.in.read();
            }
        }
    }

    /** Skips up to the closing quote; a doubled quote is an escaped one. */
    private void skipQuoted(int quote) throws IOException {
        int c = this.in.read();
        while (c != -1) {
            if (c == quote) {
                int next = this.in.read();
                if (next != quote) {
                    if (next != -1) {
                        this.in.unread(next);
                    }
                    return;
                }
            }
            c = this.in.read();
        }
    }
}
