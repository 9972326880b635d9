package com.sollalia.util.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Zips a directory into a file and unzips a file into a directory. Unzipping refuses entries that
 * would land outside the target directory ({@link InvalidZipEntryException}) and archives that
 * expand beyond the limits below ({@link ZipBombException}).
 */
public final class ZipUtil {

    private static final int MAX_ENTRIES = 100_000;

    private static final long MAX_TOTAL_SIZE = 4L * 1024 * 1024 * 1024;

    /** Largest accepted ratio between the uncompressed and the compressed size of one entry. */
    private static final long MAX_RATIO = 100;

    private ZipUtil() {
    }

    /**
     * Extracts every entry of zipFile under destDir, creating the directories needed and
     * overwriting existing files.
     */
    public static void unzipDirectory(String zipFile, String destDir) throws IOException {
        final Path dest = Paths.get(destDir).toAbsolutePath().normalize();
        try (ZipFile zip = new ZipFile(zipFile)) {
            if (zip.size() > MAX_ENTRIES) {
                throw new ZipBombException(ZipBombException.ZIP_BOMB_MESSAGE_ENTRIES);
            }
            long total = 0;
            final byte[] buffer = new byte[8192];
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
                final ZipEntry entry = entries.nextElement();
                final Path target = dest.resolve(entry.getName()).normalize();
                if (!target.startsWith(dest)) {
                    throw new InvalidZipEntryException("Zip entry outside the target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    Files.createDirectories(target);
                    continue;
                }
                Files.createDirectories(target.getParent());
                long written = 0;
                try (InputStream in = zip.getInputStream(entry); OutputStream out = Files.newOutputStream(target)) {
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        written += read;
                        total += read;
                        if (total > MAX_TOTAL_SIZE) {
                            throw new ZipBombException(ZipBombException.ZIP_BOMB_MESSAGE_SIZE);
                        }
                        if (entry.getCompressedSize() > 0 && written / entry.getCompressedSize() > MAX_RATIO) {
                            throw new ZipBombException(ZipBombException.ZIP_BOMB_MESSAGE_RATIO);
                        }
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
    }

    /**
     * Writes zipFile with the contents of sourceDir, named relative to it ('/' separated). An
     * existing zipFile is replaced.
     */
    public static void zipDirectory(String zipFile, String sourceDir) throws IOException {
        final Path source = Paths.get(sourceDir);
        final List<Path> paths;
        try (Stream<Path> walk = Files.walk(source)) {
            paths = walk.filter(p -> !p.equals(source)).sorted().collect(Collectors.toList());
        }
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(Paths.get(zipFile)))) {
            for (Path path : paths) {
                String name = source.relativize(path).toString().replace(File.separatorChar, '/');
                if (Files.isDirectory(path)) {
                    out.putNextEntry(new ZipEntry(name + '/'));
                } else {
                    out.putNextEntry(new ZipEntry(name));
                    Files.copy(path, out);
                }
                out.closeEntry();
            }
        }
    }
}
