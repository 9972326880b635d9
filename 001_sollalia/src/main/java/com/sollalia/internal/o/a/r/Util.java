package com.sollalia.internal.o.a.r;

import com.sollalia.internal.o.a.r.config.PropertiesReader;
import com.sollalia.internal.o.a.r.server.MarshalInputStream;
import com.sollalia.internal.o.a.r.server.MarshalOutputStream;
import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.beans.IntrospectionException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.util.Collection;
import java.util.Map;
import java.util.stream.Stream;

/**
 * A class containing static methods intended for internal use.
 *
 */

public class Util {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(Util.class);

    /**
     * Timeout in milliseconds for acquiring locks.
     */
    public static final long DEFAULT_LOCK_TIMEOUT
        = ConfigurationParametersManager.getLongParameter(
            "com.sollalia.internal.o.a.rmi.defaultLockTimeout", 120000L);

    public static final String WAITING_FOR_ACQUIRING_LOCK = "Waiting for acquiring lock";

    /**
     * Returns an object by writing its specified {@code value} to a byte array
     * then reading it back from that array.
     *
     * @param value
     *            the {@code Object} to serialize and deserialize.
     * @return a {@code Object} that is a clone of {@code value}.
     * @throws IOException
     *             if an {@code IOException} occurs during the serialization
     *             and deserialization.
     * @throws ClassNotFoundException
     *             if an {@code ClassNotFoundException} occurs during the
     *             serialization and deserialization.
     */
    public static <T> T writeAndRead(T value) throws IOException, ClassNotFoundException {
        byte[] byteArray;

        try (ByteArrayOutputStream outputBytes = new ByteArrayOutputStream();
                MarshalOutputStream outputStream = new MarshalOutputStream(outputBytes, Modules.getInstance())) {

            outputStream.writeObject(value);
            byteArray = outputBytes.toByteArray();
        }

        // Read the object back from the serialized byte array.
        try (InputStream inputBytes = new ByteArrayInputStream(byteArray);
                MarshalInputStream inputStream = new MarshalInputStream(inputBytes)) {

            return (T) inputStream.readObject();
        }
    }

    public static byte[] asByteArray(InputStream in) throws IOException {
        byte[] bytes;

        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {

            int BUFF_SIZE = 0x4000;
            byte[] byteChunk = new byte[BUFF_SIZE];
            int n;

            while ((n = in.read(byteChunk, 0, byteChunk.length)) != -1) {
                bos.write(byteChunk, 0, n);
            }
            bos.flush();
            bytes = bos.toByteArray();

        }
        return bytes;
    }

    public static void writeToFile(Object object, File file) throws IOException {

        try (FileOutputStream fos = new FileOutputStream(file);
                MarshalOutputStream outputStream = new MarshalOutputStream(fos, Modules.getInstance())) {
            outputStream.writeObject(object);

        }

    }

    public static Object readFromFile(File file) throws IOException, ClassNotFoundException {

        try (FileInputStream fis = new FileInputStream(file);
                MarshalInputStream inputStream = new MarshalInputStream(fis)) {
            return inputStream.readObject();

        }

    }

    private static <T> Stream<T> toStream(Collection<T> c) {
        if (c == null) {
            return Stream.empty();
        } else {
            return c.stream();
        }

    }

    /**
     * Sets the values of the given properties in the given bean using
     * {@link PropertiesReader}.
     *
     * @param properties
     *            to set in the {@code obj}
     * @param obj
     *            bean to set values of the {@code properties}
     * @return {@code obj} with the properties in {@code properties} set
     * @throws IntrospectionException
     *             if an exception occurs during introspection.
     * @throws InvocationTargetException
     *             wraps an exception thrown by the invoked method or
     *             constructor.
     * @throws IllegalAccessException
     *             if the underlying field is otherwise inaccessible.
     * @throws MalformedURLException
     *             if a property value is not a valid URL.
     * @throws InstantiationException
     *             if a class cannot be instantiated.
     */
    public static <T> T read(Map properties, T obj)
            throws IntrospectionException, InvocationTargetException, IllegalAccessException, MalformedURLException,
            InstantiationException {

        return PropertiesReader.read(properties, obj);
    }

}
