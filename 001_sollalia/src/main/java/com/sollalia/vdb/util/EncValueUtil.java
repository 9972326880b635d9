package com.sollalia.vdb.util;

/**
 * Encrypted values of resources and data source credentials, written in VQL as
 * {@link VQLClientUtil} writes secrets.
 */
public final class EncValueUtil {

    private EncValueUtil() {
    }

    public static String resetIfRequired(final String value) {
        return VQLClientUtil.resetVQL(value);
    }

    /**
     * The clear text when clear is set, otherwise the encrypted form.
     */
    public static String resetIfRequired(final String value, final boolean clear) {
        return VQLClientUtil.resetVQL(value, clear);
    }
}
