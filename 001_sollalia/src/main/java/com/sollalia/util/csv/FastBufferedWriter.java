/*
 * Collects characters in an 8192-char buffer and hands them to the wrapped writer in blocks. That
 * happens when the buffer fills, on flush or on close; large arrays go straight through instead.
 */
package com.sollalia.util.csv;

import java.io.IOException;
import java.io.Writer;

/**
 * Buffered writer without the locking of {@link java.io.BufferedWriter}, for writers used by one
 * thread at a time (CSVWriter synchronizes its own methods).
 */
public class FastBufferedWriter extends Writer {

    private final Writer out;
    private final char[] buffer = new char[8192];
    private int count = 0;

    public FastBufferedWriter(final Writer out) {
        this.out = out;
    }

    private void flushBuffer() throws IOException {
        if (this.count > 0) {
            this.out.write(this.buffer, 0, this.count);
            this.count = 0;
        }
    }

    @Override
    public void write(final char[] cbuf, final int off, final int len) throws IOException {
        // An array at least as long as the buffer bypasses it. Pending characters are flushed
        // first so the output keeps its order.
        if (len >= this.buffer.length) {
            flushBuffer();
            this.out.write(cbuf, off, len);
            return;
        }
        // For example, with count 8000 and len 500 only 192 places remain, so the buffer is
        // emptied before the copy.
        if (len > this.buffer.length - this.count) {
            flushBuffer();
        }
        System.arraycopy(cbuf, off, this.buffer, this.count, len);
        this.count += len;
    }

    @Override
    public void write(final String str, int off, int len) throws IOException {
        // Strings are copied in pieces as large as the room left, flushing whenever the buffer is
        // full, so any length works without a bypass.
        while (len > 0) {
            if (this.count == this.buffer.length) {
                flushBuffer();
            }
            final int n = Math.min(len, this.buffer.length - this.count);
            str.getChars(off, off + n, this.buffer, this.count);
            this.count += n;
            off += n;
            len -= n;
        }
    }

    /**
     * Writes the line separator of the platform.
     */
    public void newLine() throws IOException {
        write(System.lineSeparator());
    }

    @Override
    public void flush() throws IOException {
        flushBuffer();
        this.out.flush();
    }

    @Override
    public void close() throws IOException {
        try {
            flushBuffer();
        } finally {
            this.out.close();
        }
    }
}
