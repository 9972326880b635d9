package com.sollalia.vdb.jdbcdriver;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.Arrays;

/**
 * @see java.sql.Blob
 */
public class VDBJDBCBlob implements Blob {

    /** Array of bytes returned by the server. */
    private byte[] bytes;

    /**
     * Creates a Blob over the given array of bytes.
     *
     * @param b  Array of bytes to set.
     */
    public VDBJDBCBlob(final byte[] b) {
        // The array is kept by reference, not copied, so later changes made by the caller show in
        // this Blob.
        this.bytes = b;
    }

    /**
     * @see java.sql.Blob#getBinaryStream()
     */
    public InputStream getBinaryStream() throws SQLException {
        // The stream reads the array held now. A later truncate swaps in a new array and does not
        // affect streams already returned.
        return new ByteArrayInputStream(this.bytes);
    }

    /**
     * @see java.sql.Blob#getBinaryStream(long, long)
     */
    public InputStream getBinaryStream(final long pos, final long length) throws SQLException {
        return new ByteArrayInputStream(this.getBytes(pos, new Long(length).intValue()));
    }

    /**
     * @see java.sql.Blob#free()
     */
    public void free() throws SQLException {
        // The bytes are held in memory only; there is nothing to release.
    }

    /**
     * @param pos
     * @throws SQLException
     * @see java.sql.Blob#setBinaryStream(long)
     * This method is not implemented. This driver does not support
     * INSERT, UPDATE and DELETE statements.
     */
    public OutputStream setBinaryStream(final long pos) throws SQLException {
        throw new SQLException("This driver does not support INSERT/UPDATE/DELETE statements.");
    }

    /**
     * @see java.sql.Blob#getBytes(long, int)
     */
    public byte[] getBytes(final long pos, final int length) throws SQLException {

        // pos is 1-based. With 10 bytes, pos 3 and length 3 give start 2 and end 4, so the bytes
        // at indices 2 to 4 are returned. pos 0 gives start -1 and an empty array, and so does an
        // empty Blob.
        int start = new Long(pos).intValue() - 1;
        int end = new Long(Math.min(this.bytes.length, start + length)).intValue() - 1;

        if (start < 0 || start >= this.bytes.length || end < start) {
            return new byte[0];
        } else {
            byte[] result = new byte[end - start + 1];
            for (int i = 0; i < end - start + 1; i++) {
                result[i] = this.bytes[start + i];
            }
            return result;
        }
    }

    /**
     * @param pos
     * @param b
     * @throws SQLException
     * @see java.sql.Blob#setBytes(long, byte[])
     * This method is not implemented. This driver does not support
     * INSERT, UPDATE and DELETE statements.
     */
    public int setBytes(final long pos, final byte[] b) throws SQLException {
        throw new SQLException("This driver does not support INSERT/UPDATE/DELETE statements.");
    }

    /**
     * @param pos
     * @param b
     * @param offset
     * @param len
     * @throws SQLException
     * @see java.sql.Blob#setBytes(long, byte[], int, int)
     * This method is not implemented. This driver does not support
     * INSERT, UPDATE and DELETE statements.
     */
    public int setBytes(final long pos, final byte[] b, final int offset, final int len) throws SQLException {
        throw new SQLException("This driver does not support INSERT/UPDATE/DELETE statements.");
    }

    /**
     * @see java.sql.Blob#length()
     */
    public long length() throws SQLException {
        return this.bytes.length;
    }

    /**
     * @param pattern
     * @param start
     * @throws SQLException
     * @see java.sql.Blob#position(byte[], long)
     */
    public long position(final byte[] pattern, final long start) throws SQLException {
        if (start > this.bytes.length + 1) {
            throw new SQLException("Invalid position: " + start
                    + ". Max position: " + (this.bytes.length + 1));
        }
        // Positions are 1-based. An empty or null pattern returns start unchanged without
        // searching.
        if (pattern == null || pattern.length == 0) {
            return start;
        }

        long start2 = start;
        if (start2 == -1) {
            start2 = 1;
        }

        int patternLength = pattern.length;
        // The last candidate position is length - patternLength + 1. With 5 bytes and a 2-byte
        // pattern, position 4 covers indices 3 and 4. Returns -1 when no match is found.
        for (long i = start2; i <= this.length() - patternLength + 1; i++) {
            byte[] subArray = this.getSubArray(i - 1, patternLength);
            if (Arrays.equals(pattern, subArray)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * @param pattern
     * @param start
     * @throws SQLException
     * @see java.sql.Blob#position(java.sql.Blob, long)
     */
    public long position(final Blob pattern, final long start) throws SQLException {
        return this.position(pattern.getBytes(1, new Long(pattern.length()).intValue()), start);
    }

    /**
     * @param len
     * @throws SQLException
     * @see java.sql.Blob#truncate(long)
     */
    public void truncate(final long len) throws SQLException {
        if (len < 0) {
            throw new SQLException("Invalid length to truncate");
        }
        if (len > this.bytes.length) {
            throw new SQLException("Invalid length to truncate");
        }
        int length = new Long(len).intValue();

        // Replaces the array with its first len bytes. A len above the current length is
        // rejected above with an SQLException.
        byte[] lBytes = new byte[length];
        System.arraycopy(this.bytes, 0, lBytes, 0, length);
        this.bytes = lBytes;
    }

    /**
     * Returns a subarray of the array of bytes of this Blob.
     * The first byte of the subarray is obtained starting
     * from the <code>start</code> position of the original array.
     * The size of the subarray is <code>length</code>.
     *
     * @param start
     * @param length
     */
    private byte[] getSubArray(final long start, final int length) {
        // start is 0-based here; position passes i - 1 to convert from its 1-based positions.
        byte[] subarray = new byte[length];
        int st = new Long(start).intValue();

        for (int i = 0; i < length; i++) {
            subarray[i] = this.bytes[st + i];
        }

        return subarray;
    }
}
