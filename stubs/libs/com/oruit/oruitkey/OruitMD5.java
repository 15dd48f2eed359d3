/*
 * Stand-in for the oruitkey library (com.oruit.oruitkey): MD5 digests.
 */
package com.oruit.oruitkey;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class OruitMD5 {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private OruitMD5() {
    }

    /**
     * The MD5 of the UTF-8 bytes of text, as 32 upper-case hex digits.
     */
    public static String getMD5UpperCaseStr(String text) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        byte[] hash = digest.digest(text.getBytes(StandardCharsets.UTF_8));
        char[] hex = new char[hash.length * 2];
        for (int i = 0; i < hash.length; i++) {
            hex[i * 2] = HEX_DIGITS[(hash[i] >> 4) & 0x0f];
            hex[i * 2 + 1] = HEX_DIGITS[hash[i] & 0x0f];
        }
        return new String(hex);
    }
}
