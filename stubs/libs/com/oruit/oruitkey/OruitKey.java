/*
 * Stand-in for the oruitkey library (com.oruit.oruitkey): the request signature. The original
 * algorithm is not reproduced; this one is a deterministic digest of the same inputs.
 */
package com.oruit.oruitkey;

public class OruitKey {

    private OruitKey() {
    }

    /**
     * Signs a request: the upper-case MD5 of the user id (empty when null), a separator and the
     * MD5 of the request.
     */
    public static String encrypt(String uid, String md5) {
        return OruitMD5.getMD5UpperCaseStr((uid == null ? "" : uid) + ":" + md5);
    }
}
