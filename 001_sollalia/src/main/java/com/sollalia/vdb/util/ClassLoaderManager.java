package com.sollalia.vdb.util;

import com.sollalia.vdb.engine.session.DBSession;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Class loaders for the classes of extension jars, such as custom connection filters.
 */
public final class ClassLoaderManager {

    private ClassLoaderManager() {
    }

    /**
     * A loader over the named jar files, resolved against jarDirectory (the working directory when
     * null). It delegates to parent, or to the loader of this class when parent is null. The
     * session is the one on whose behalf the classes are loaded.
     */
    public static ClassLoader getClassLoader(final ClassLoader parent, final File jarDirectory,
            final List<String> jarNames, final DBSession session) throws MalformedURLException {
        final List<URL> urls = new ArrayList<URL>();
        for (final String jarName : jarNames) {
            urls.add(new File(jarDirectory, jarName).toURI().toURL());
        }
        return new URLClassLoader(urls.toArray(new URL[0]),
                parent != null ? parent : ClassLoaderManager.class.getClassLoader());
    }
}
