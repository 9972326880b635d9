package com.sollalia.util.jar;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the files whose name ends with ".jar" (lower case, as JarUtil cuts names at ".jar").
 */
public class JarFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".jar");
    }
}
