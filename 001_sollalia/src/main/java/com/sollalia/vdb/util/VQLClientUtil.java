package com.sollalia.vdb.util;

import com.sollalia.util.crypt.tools.ToolsUtil;

/**
 * Secret values (passwords, keys) in VQL text. A value written with the ENCRYPTED keyword holds
 * the encrypted form made by {@link #parseVQL(String)}, the encoding of
 * {@link ToolsUtil#encrypt(String)}; {@link #formatVQL(String)} gives its clear text back. The
 * mode (default or pw internal) is a process-wide switch that converters set while they write
 * revisions for another server.
 */
public final class VQLClientUtil {

    private static volatile boolean defaultMode = false;

    private VQLClientUtil() {
    }

    /**
     * The encrypted form of a clear value; null gives null.
     */
    public static String parseVQL(final String clear) {
        return clear == null ? null : ToolsUtil.encrypt(clear);
    }

    /**
     * The encrypted form of a clear password, as written in a CREATE USER statement.
     */
    public static String parseNewVQL(final String clear) {
        return parseVQL(clear);
    }

    /**
     * The clear text of an encrypted value, or null when the value is not in encrypted form.
     */
    public static String formatVQL(final String encrypted) {
        return encrypted == null ? null : ToolsUtil.deCrypt(encrypted);
    }

    public static String resetVQL(final String value) {
        return resetVQL(value, false);
    }

    /**
     * A stored secret as it is written in VQL: its clear text when clear is set (the statement then
     * has no ENCRYPTED keyword), otherwise its encrypted form. A value that is not encrypted yet is
     * taken as clear text.
     */
    public static String resetVQL(final String value, final boolean clear) {
        if (value == null) {
            return null;
        }
        final String decrypted = formatVQL(value);
        if (clear) {
            return decrypted != null ? decrypted : value;
        }
        return decrypted != null ? value : parseVQL(value);
    }

    /**
     * A configuration value as it is written in VQL: a value with the encrypted prefix gives its
     * encrypted form without the prefix, any other value is returned unchanged.
     */
    public static String setVQL(final String value) {
        if (value != null && value.startsWith(ToolsUtil.ENC_PREF)) {
            return resetVQL(value.substring(ToolsUtil.ENC_PREF.length()));
        }
        return value;
    }

    public static boolean isDefault() {
        return defaultMode;
    }

    public static void setDefaultMode() {
        defaultMode = true;
    }

    public static void setVqlModePwInternal() {
        defaultMode = false;
    }
}
