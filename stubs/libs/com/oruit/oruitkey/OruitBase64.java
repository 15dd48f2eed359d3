/*
 * Stand-in for the oruitkey library (com.oruit.oruitkey): Base64 encoding.
 */
package com.oruit.oruitkey;

import android.util.Base64;

public class OruitBase64 {

    private OruitBase64() {
    }

    /**
     * Standard Base64 of the bytes, with padding and without line breaks.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
