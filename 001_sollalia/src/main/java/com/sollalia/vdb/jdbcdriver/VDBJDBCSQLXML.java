/*
 * Wraps XML text received from the server as a read-only JDBC SQLXML value. Every getter goes
 * through value(), which hands back the held string or throws once free() has cleared it, so any
 * read after free() fails. Binary, character and StreamSource access all read that same string,
 * and every setter rejects the call.
 */
package com.sollalia.vdb.jdbcdriver;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * Read-only SQLXML value over the XML text received from the server.
 */
public class VDBJDBCSQLXML implements SQLXML {

    /**
     * A null field is the freed state, so building this with null makes every getter throw as if
     * free() had already run.
     */
    private String xml;

    public VDBJDBCSQLXML(String xml) {
        this.xml = xml;
    }

    /**
     * Shared guard behind every getter; it returns the held text, or throws if it is null.
     */
    private String value() throws SQLException {
        if (this.xml == null) {
            throw new SQLException("The SQLXML value has been freed.");
        }
        return this.xml;
    }

    @Override
    public void free() {
        // Repeated calls are harmless because they only clear the field again.
        this.xml = null;
    }

    @Override
    public InputStream getBinaryStream() throws SQLException {
        // Bytes are UTF-8, so the stream can be longer than the string, e.g. "é" becomes two
        // bytes.
        return new ByteArrayInputStream(value().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public Reader getCharacterStream() throws SQLException {
        return new StringReader(value());
    }

    @Override
    public String getString() throws SQLException {
        return value();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Source> T getSource(Class<T> sourceClass) throws SQLException {
        // A null class lets the driver choose, and it picks StreamSource; each call wraps a fresh
        // reader, and other classes such as DOMSource are rejected.
        if (sourceClass == null || sourceClass == StreamSource.class) {
            return (T) new StreamSource(getCharacterStream());
        }
        throw new SQLFeatureNotSupportedException("Unsupported source class: " + sourceClass.getName());
    }

    @Override
    public OutputStream setBinaryStream() throws SQLException {
        throw new SQLFeatureNotSupportedException("The SQLXML value is read-only.");
    }

    @Override
    public Writer setCharacterStream() throws SQLException {
        throw new SQLFeatureNotSupportedException("The SQLXML value is read-only.");
    }

    @Override
    public void setString(String value) throws SQLException {
        throw new SQLFeatureNotSupportedException("The SQLXML value is read-only.");
    }

    @Override
    public <T extends Result> T setResult(Class<T> resultClass) throws SQLException {
        throw new SQLFeatureNotSupportedException("The SQLXML value is read-only.");
    }
}
