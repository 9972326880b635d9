/*
 * Tests UninstallerUpdater's private createLock and unlock through reflection on a lock file in a
 * temporary folder: createLock returns false while another channel holds a file lock on it, true
 * once that lock is released, and unlock then deletes the file.
 */
package com.sollalia.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UninstallerUpdaterTest {

    @TempDir
    Path dir;

    @Test
    void theLockIsTakenOnlyWhenNoOneElseHoldsIt() throws Exception {
        final String lock = dir.resolve("lockUninstaller.lck").toString();
        final Method createLock = UninstallerUpdater.class.getDeclaredMethod("createLock", String.class);
        final Method unlock = UninstallerUpdater.class.getDeclaredMethod("unlock", String.class);
        // setAccessible is needed because both methods are private; invoking them with a null
        // target works only because they are static.
        createLock.setAccessible(true);
        unlock.setAccessible(true);
        try (FileChannel held = FileChannel.open(Path.of(lock), StandardOpenOption.CREATE, StandardOpenOption.WRITE);
                FileLock heldLock = held.lock()) {
            assertFalse((Boolean) createLock.invoke(null, lock));
        }
        assertTrue((Boolean) createLock.invoke(null, lock));
        unlock.invoke(null, lock);
        assertFalse(Files.exists(Path.of(lock)));
    }
}
