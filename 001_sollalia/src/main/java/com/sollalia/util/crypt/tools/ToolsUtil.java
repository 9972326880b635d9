package com.sollalia.util.crypt.tools;

import com.sollalia.util.properties.PropertiesUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the passwords given to the command-line tools. {@link #encrypt(String)} writes
 * hexadecimal text (AES/CBC, random IV first), which a tool reads back from an argument of the
 * form {@link #ENC_PREF}&lt;text&gt; with {@link #deCrypt(String)}. Hexadecimal text survives URL
 * decoding, so it may also stand in a connection URI.
 */
public final class ToolsUtil {

    /**
     * Prefix that marks an encrypted password argument.
     */
    public static final String ENC_PREF = PropertiesUtil.ENC_PREF;

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private ToolsUtil() {
    }

    private static SecretKeySpec key() throws Exception {
        final byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(ToolsUtil.class.getName().getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    public static String encrypt(final String clear) {
        try {
            final byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            final byte[] data = cipher.doFinal(clear.getBytes(StandardCharsets.UTF_8));
            final byte[] out = Arrays.copyOf(iv, IV_LENGTH + data.length);
            System.arraycopy(data, 0, out, IV_LENGTH, data.length);
            return HexFormat.of().formatHex(out);
        } catch (Exception e) {
            throw new IllegalStateException("Error encrypting the password", e);
        }
    }

    /**
     * The clear text of a value written by {@link #encrypt(String)}, or null when the value is not
     * one (malformed, or encrypted with another key).
     */
    public static String deCrypt(final String encrypted) {
        try {
            final byte[] in = HexFormat.of().parseHex(encrypted.trim());
            if (in.length <= IV_LENGTH) {
                return null;
            }
            final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
