package com.sollalia.vdb.jdbcdriver;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Arrays;

/**
 * Read-only blob over an in-memory array; every setter throws SQLFeatureNotSupportedException.
 * After free, every method except free and getContentType throws SQLException.
 */
public class VDBJDBCBlob implements Blob {

    private byte [] bytes;
    private String contentType;
    private boolean isValid;

    public VDBJDBCBlob (byte [] bs){
        // The array is kept, not copied, so later changes to the caller's array show through.
        this.bytes = bs;
        this.isValid = true;
    }

    public VDBJDBCBlob (byte [] bs, String contentType){
        this(bs);
        this.contentType = contentType;
    }

    @Override
    public InputStream getBinaryStream() throws SQLException {
        checkValidity();
        return new ByteArrayInputStream(this.bytes);
    }

    @Override
    public InputStream getBinaryStream(long pos, long len) throws SQLException {
        checkValidity();
        // ByteArrayInputStream limits len to the bytes remaining after the offset.
        return new ByteArrayInputStream(this.bytes, new Long(pos - 1).intValue(), new Long(len).intValue());
    }

    @Override
    public OutputStream setBinaryStream(long pos) throws SQLException {
        checkValidity();
        //we can return an outputstream here... Do we need it?
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public byte[] getBytes(long pos, int length) throws SQLException {

        checkValidity();

        // as JDBC index starts at 1 instead of 0...
        int initIndex = new Long(Math.min(pos, this.bytes.length + 1)).intValue() - 1;
        int endIndex = new Long(Math.min(this.bytes.length, initIndex + length)).intValue() - 1;

        //if initIndex >= lenght of bytes --> return a valid empty byte array
        //if endIndex < initIndex we return an empty array.
        if (initIndex < this.bytes.length && endIndex >= initIndex){

            int totalLen = endIndex - initIndex + 1;
            byte [] result = new byte[totalLen];

            for (int i = 0 ; i < totalLen ; i++){
                result[i] = this.bytes [initIndex + i];
            }

            return result;

        } else {
            // return Empty Array or default init
            return new byte[0];
        }

    }

    @Override
    public int setBytes(long pos, byte[] bytes) throws SQLException {
        checkValidity();
        //we can set bytes here... Do we need it?
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException {
        checkValidity();
        //we can set bytes here... Do we need it?
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public long length() throws SQLException {
        checkValidity();
        return this.bytes.length;
    }

    @Override
    public long position(byte[] pattern, long start) throws SQLException {

        checkValidity();

        // start can only be on the range (1,length)
        if (start <= this.bytes.length + 1) {
            // if pattern is null or empty, return the start position
            if (pattern == null || pattern.length == 0) {
                return start;

            } else {

                // check that start <= 0 --> start = 1
                start = (start <= 0) ? 1 : start;

                int lenToken = pattern.length;
                long initIndex = start;

                //serach the pattern from 'start' to length() - len(pattern) + 1
                while (initIndex <= (length() - lenToken + 1)) {
                    long loc = initIndex - 1; // the initIndex starts at 1 (but we need index 0)
                    if (Arrays.equals(pattern, getSubArray(loc, lenToken))) {
                        return initIndex;
                    }
                    initIndex++;
                }

                //not found
                return -1;
            }
        } else {
            throw new SQLException("Invalid position: " + start + ". Max position: " + (this.bytes.length + 1));
        }
    }

    @Override
    public long position(Blob pattern, long start) throws SQLException {

        checkValidity();

        // The whole pattern blob is read into memory before searching.
        long result = position(pattern.getBytes(1, new Long(pattern.length()).intValue()), start);

        return result;

    }

    @Override
    public void truncate(long len) throws SQLException {

        checkValidity();

        if (len >= 0 && len <= this.bytes.length){
            // Replaces the array with a copy of its first len bytes; len 0 leaves an empty blob.
            int newLen = new Long(len).intValue();
            byte [] newBytes = new byte[newLen];
            System.arraycopy(this.bytes, 0, newBytes, 0, newLen);
            this.bytes =  newBytes;
        } else {
            throw new SQLException("Invalid length to truncate");
        }
    }

    /**
     * Callers keep from + len within the array; position's loop bound ensures this.
     */
    private byte[] getSubArray(long from, int len){
        byte [] result = new byte[len];
        int index = new Long(from).intValue();
        for (int i = 0 ; i < len ; i++){
            result[i] = this.bytes[index+i];
        }
        return result;
    }

    @Override
    public void free() throws SQLException {
        if (!this.isValid){
            //in order to avoid a double free call
            return;
        }
        // Drops the array reference; isValid false makes later calls fail in checkValidity.
        this.bytes = null;
        this.isValid = false;
    }

    public final String getContentType() {
        return this.contentType;
    }

    private void checkValidity() throws SQLException{
        if (!this.isValid){
            throw new SQLException();
        }
    }

}
