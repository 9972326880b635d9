package com.sollalia.util.jcrypt;

import com.sollalia.shaded.org.apache.commons.codec.digest.UnixCrypt;

/**
 * Traditional Unix DES crypt(3). The result is 13 characters: the two salt characters followed by
 * the 11-character hash. The salt must be at least two characters of [./0-9A-Za-z].
 */
public final class jcrypt {

    private jcrypt() {
    }

    public static String crypt(String salt, String original) {
        return UnixCrypt.crypt(original, salt);
    }
}
