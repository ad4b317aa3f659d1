/*
 * Computes MD5 digests and renders them as uppercase hex. The string and byte entry points both go
 * through digest and then toHex, and empty input yields null instead of a hash.
 */
package com.evberia.academy.vowifi.base.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CryptoUtils {

    /**
     * 加密转换：算法/模式/填充
     */
    public static String desTransformation = "DES/ECB/NoPadding";
    public static String desedeTransformation = "DESede/ECB/NoPadding";
    public static String aesTransformation = "AES/ECB/NoPadding";

    /*==========================================================================
             *                         摘要算法
             *=========================================================================*/
    private final static char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    public static String md5Hex(String data) {
        // Encodes with the platform default charset.
        return md5Hex(data.getBytes());
    }

    public static String md5Hex(byte[] data) {
        return toHex(md5(data));
    }

    private static byte[] digest(byte[] data, String alg) {
        // Null or empty input returns null, and toHex passes that null through.
        if (data == null || data.length <= 0) {
            return null;
        }
        try {
            MessageDigest dig = MessageDigest.getInstance(alg);
            dig.update(data);
            return dig.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] md5(byte[] data) {
        return digest(data, "MD5");
    }

    private static String toHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        int size = bytes.length;
        if (size <= 0) {
            return null;
        }

        // Two characters per byte, so a 16-byte MD5 gives 32 characters.
        char[] chars = new char[size << 1];
        int i;
        int j = 0;
        for (i = 0; i < size; i++) {
            // Byte 0xAB (-85 when signed) yields 'A' from its high nibble and 'B' from its low
            // nibble. The 0x0F mask removes the sign-extension bits left after the byte is
            // promoted to int.
            chars[j++] = HEX_DIGITS[(bytes[i] >>> 4) & 0x0F];
            chars[j++] = HEX_DIGITS[bytes[i] & 0x0F];
        }
        return new String(chars);
    }

}
