/*
 * Reads binary values that arrive as a map holding the raw bytes under the blob key and an
 * optional content type string under the contenttype key, and turns them into a short summary
 * text. Any non-null argument is cast to Map without a check, so a value of another type fails
 * with ClassCastException.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.util;

import java.util.Map;

public class BlobUtil {

    private static final String BYTES_SERIALIZED_FIELD = "blob";

    private static final String CONTENTTYPE_SERIALIZED_FIELD = "contenttype";

    private BlobUtil() {

    }

    /**
     * Gets the string representation of the field in case it has been given back optimized.
     */
    public static String getStringFromOptimSerialized(Object nativeObject) {
        String contentType = getContentTypeFromOptimSerialized(nativeObject);
        byte[] bytes = getBytesFromOptimSerialized(nativeObject);
        // Content type image/png with 3 bytes gives [BINARY DATA:image/png] - 3 bytes, while a
        // null argument gives [BINARY DATA] - 0 bytes.
        return "[BINARY DATA" + ((contentType == null) ? "" : ":" + contentType) + "] - "
                + bytes.length + " bytes";

    }

    public static byte[] getBytesFromOptimSerialized(Object nativeObject) {

        if (null == nativeObject) {
            return new byte[0];
        }
        @SuppressWarnings("unchecked")
        Map<String, byte[]> map = (Map<String, byte[]>) nativeObject;

        byte[] bytes = map.get(BYTES_SERIALIZED_FIELD);

        if (null == bytes) {
            return new byte[0];
        }

        return bytes;
    }

    public static String getContentTypeFromOptimSerialized(Object nativeObject) {
        if (null == nativeObject) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Map<String, String> map = (Map<String, String>) nativeObject;
        return map.get(CONTENTTYPE_SERIALIZED_FIELD);
    }
}
