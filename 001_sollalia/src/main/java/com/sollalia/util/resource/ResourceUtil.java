package com.sollalia.util.resource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class ResourceUtil {

    /**
     * Returns the binary content of the resource file at {@code location}.
     * <p>
     * 
     * Returns {@code null} if it does not exist.
     * 
     * @param location
     * @return
     * @throws IOException
     */
    public static byte[] getResourceContent(String location) throws IOException {

        File file = new File(location);
        // A missing path returns null instead of throwing. A directory passes exists() but makes
        // FileInputStream throw. The whole file is read into memory in 1 KB chunks.
        if (!file.exists()) {
            return null;
        }
        byte[] buffer = new byte[1024];
        try (FileInputStream is = new FileInputStream(file)) {
            try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                int length = is.read(buffer);
                while (length != -1) {
                    baos.write(buffer, 0, length);
                    length = is.read(buffer);
                }
                return baos.toByteArray();
            }
        }
    }

}
