package com.sollalia.util.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Removes a directory tree.
 */
public final class Rmdir {

    private Rmdir() {
    }

    /**
     * Deletes everything inside the directory and, when removeRoot is true, the directory itself.
     * A path that does not exist is left alone. Symbolic links are deleted, not followed.
     *
     * @throws IOException if an entry cannot be deleted
     */
    public static void removeDirs(String path, boolean removeRoot) throws IOException {
        File dir = new File(path);
        File[] children = Files.isSymbolicLink(dir.toPath()) ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                removeDirs(child.getPath(), true);
            }
        }
        if (removeRoot) {
            Files.deleteIfExists(dir.toPath());
        }
    }
}
