package com.sollalia.util.system;

import com.sollalia.util.file.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.apache.log4j.Logger;

/**
 * Basic util system class to get information about the current operating system
 *
 */
public final class OSUtil {

    private static final Logger log = Logger
            .getLogger("com.sollalia.util.system.OSUtil");

    /**
     * If os.name is unset, every IS_ flag below is false except IS_UNIX.
     */
    public static final String OS_NAME = System.getProperty("os.name");

    /**
     * True is windows, false otherwise
     */
    public static final boolean IS_WINDOWS = startsWithIgnoreCase(OS_NAME,
            "Windows") || startsWithIgnoreCase(OS_NAME, "WinNT"); //$NON-NLS-1$//$NON-NLS-2$

    /**
     * True if Linux, false otherwise
     */
    public static final boolean IS_LINUX = startsWithIgnoreCase(OS_NAME,
            "Linux"); //$NON-NLS-1$

    /**
     * True if OS/2, false otherwise
     */
    public static final boolean IS_OS2 = startsWithIgnoreCase(OS_NAME, "OS/2"); //$NON-NLS-1$

    /**
     * True if Mac, false otherwise
     */
    public static final boolean IS_MAC = startsWithIgnoreCase(OS_NAME, "Mac"); //$NON-NLS-1$

    /**
     * True if OpenBSD, false otherwise
     */
    public static final boolean IS_OPENBSD = startsWithIgnoreCase(OS_NAME,
            "OpenBSD"); //$NON-NLS-1$

    /**
     * True if solaris, false otherwise
     */
    public static final boolean IS_SUNOS = (startsWithIgnoreCase(OS_NAME,
            "SunOS") || startsWithIgnoreCase(OS_NAME, "Solaris")); //$NON-NLS-1$

    /**
     * Otherwise is UNIX based
     */
    public static final boolean IS_UNIX = (!IS_OS2 && !IS_WINDOWS);

    private static boolean startsWithIgnoreCase(String str1, String str2) {
        // Check for null strings
        if (str1 == null || str2 == null) {
            return false;
        }

        // Do a starts with comparison ignoring case
        if (str1.toUpperCase().startsWith(str2.toUpperCase())) {
            return true;
        }
        return false;
    }

    /**
     * @param link
     *            The link to open in default browser
     *
     * @throws IOException
     *             There is no default browser
     */
    public static void openLink(String link) throws IOException {

        // exec(String) splits on whitespace, so a link containing spaces reaches rundll32 as
        // several arguments.
        if (OSUtil.IS_WINDOWS) {
            Runtime.getRuntime().exec(
                    "rundll32 url.dll,FileProtocolHandler " + link); //$NON-NLS-1$

        } else if (OSUtil.IS_LINUX) {
            // exec throws only when the program cannot be started, so the next fallback runs only
            // then, not when the opener starts and then fails.
            try {
                log.debug("try kfmclient exec \"" + link + "\""); //$NON-NLS-1$
                final String CODE[] = { "kfmclient", "exec", link }; //$NON-NLS-1$
                Runtime.getRuntime().exec(CODE);
                log.debug("kfmclient exec \"" + link + "\"executed"); //$NON-NLS-1$
            } catch (Exception e) {
                try {
                    log.debug("try gnome-open \"" + link + "\""); //$NON-NLS-1$
                    final String CODE[] = { "gnome-open", link }; //$NON-NLS-1$
                    Runtime.getRuntime().exec(CODE);
                    log.debug("gnome-open \"" + link + "\"executed"); //$NON-NLS-1$
                } catch (Exception e2) {
                    log.debug("try firefox \"" + link + "\""); //$NON-NLS-1$
                    final String CODE[] = { "firefox", link }; //$NON-NLS-1$
                    // This last attempt has no fallback; its IOException reaches the caller.
                    Runtime.getRuntime().exec(CODE);
                    log.debug("firefox \"" + link + "\"executed"); //$NON-NLS-1$
                }
            }
        } else if (OSUtil.IS_SUNOS || OSUtil.IS_MAC) {

            try {
                log.debug("open \"" + link + "\""); //$NON-NLS-1$
                final String CODE[] = { "open", link }; //$NON-NLS-1$
                Runtime.getRuntime().exec(CODE);
                log.debug("open \"" + link + "\" executed"); //$NON-NLS-1$
            } catch (Exception e) {
                log.debug("firefox \"" + link + "\""); //$NON-NLS-1$
                final String CODE[] = { "firefox", link }; //$NON-NLS-1$
                Runtime.getRuntime().exec(CODE);
                log.debug("firefox \"" + link + "\" executed"); //$NON-NLS-1$
            }

        } else if (OSUtil.IS_OPENBSD) {
            log.debug("firefox \"" + link + "\""); //$NON-NLS-1$
            final String CODE[] = { "firefox", link }; //$NON-NLS-1$
            Runtime.getRuntime().exec(CODE);
            log.debug("firefox \"" + link + "\" executed"); //$NON-NLS-1$
        } else {
            // Other systems get an unchecked exception, not the declared IOException.
            throw new IllegalArgumentException(
                    "Unsupported OS"); //$NON-NLS-1$
        }

    }

    /**
     * Reads an HKEY_ value of the Windows registry.
     *
     * @param location example: <code>HKEY_CURRENT_USER\\MY_KEY</code>
     * @param key
     *            example: <code>MY_VAL</code>
     *
     * @return the content, null otherwise. examples are REG_BINARY 01010000,
     * REG_DWORD 0x00000001, REG_SZ value string
     */
    public static String readRegistry(String location, String key) {
        try {
            // Run reg query, then read output with StreamReader (internal class)
            final Process process = Runtime.getRuntime().exec("reg query " + '"'
                    + location + "\" /v " + key); //$NON-NLS-1$

            final StreamReader reader = new StreamReader(process.getInputStream());

            // The reader starts before waitFor so the child cannot block on a full output pipe.
            // The join comes after, so all output is collected before getResult.
            reader.start();
            process.waitFor();
            reader.join();
            process.getOutputStream().close();
            process.getInputStream().close();
            process.getErrorStream().close();

            final String output = reader.getResult();

            // The value is the last field of the output, fields being
            // separated by four spaces
            if (!output.contains("    ")) {
                return null;
            }
            final String[] parsed = output.split("    ");
            return parsed[parsed.length - 1].trim();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Helper class
     */
    private static class StreamReader extends Thread {
        /**
         * Collects a whole stream into a string on a separate thread.
         */
        private InputStream is;

        private StringWriter sw;

        public StreamReader(InputStream is) {
            this.is = is;
            sw = new StringWriter();
        }

        @Override
        public void run() {
            try {
                int c;
                // Each byte is written as one char, so bytes above 127 are read as Latin-1.
                while ((c = is.read()) != -1) {
                    sw.write(c);
                }
            } catch (IOException e) {
                // reading stops, the output read so far is kept
            }
        }

        public String getResult() {
            return sw.toString();
        }
    }

    /**
     * Verifies if the Windows system has activated the UAC.
     *
     * @return true if the UAC is activated, false in another case or not be
     * possible to tell
     */
    public static boolean isUACActivated() {
        boolean isUACActivated = false;

        final String location = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Policies\\System";
        final String key = "EnableLUA";

        final String inCheck = readRegistry(location, key);

        // Only "0x0" counts as disabled. A missing key or a failed query gives null and so false.
        if (inCheck != null && !"0x0".equals(inCheck)) {
            isUACActivated = true;
        }

        return isUACActivated;
    }

    public static boolean checkWritePrivilegesOnProgramFiles() {
        // Non-Windows systems always report write access.
        if (OSUtil.IS_WINDOWS) {
            final String programFilesPath = System.getenv("ProgramFiles");
            return com.sollalia.util.file.FileUtils.checkWritePrivilegesOnDir(programFilesPath);
        } else {
            return true;
        }

    }
}
