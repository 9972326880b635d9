package com.sollalia.parser.connection.filter;

import com.sollalia.util.exceptions.InternalErrorException;

/**
 * Creates the filter of a given class. A simple class name is looked up in this package.
 */
public final class ConnectionFilterParser {

    private ConnectionFilterParser() {
    }

    /**
     * @throws InternalErrorException if the class cannot be found or instantiated, or is no
     *             ConnectionFilter
     */
    public static ConnectionFilter getInstance(String className) throws InternalErrorException {
        final String name = className.indexOf('.') < 0
                ? ConnectionFilterParser.class.getPackage().getName() + '.' + className : className;
        try {
            return Class.forName(name).asSubclass(ConnectionFilter.class).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new InternalErrorException(e);
        }
    }
}
