package com.sollalia.internal.o.a.r.server;

/**
 * Loads the classes named in a marshalled stream.
 */
public final class LoaderHandler {

    private LoaderHandler() {
    }

    /**
     * Loads the class with the given loader, or with the loader of this class if that fails or if
     * no loader is given.
     */
    public static Class<?> loadClass(final String name, final ClassLoader loader) throws ClassNotFoundException {
        if (loader != null) {
            try {
                return Class.forName(name, false, loader);
            } catch (final ClassNotFoundException ex) {
                // tried below with this class's loader
            }
        }
        return Class.forName(name, false, LoaderHandler.class.getClassLoader());
    }
}
