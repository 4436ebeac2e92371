/*
 * Base64-decodes a string, XORs the bytes with a repeating key and rebuilds a String in the
 * platform default charset. Any failure, including bad Base64 or an empty key, makes decodeXor
 * return null.
 */
package com.obtara.easylive.utils;

import android.util.Base64;

public class XorDecoder {
    public static String SECRET_KEY = "XOR_KEY_PLACEHOLDER";

    public XorDecoder() {
    }

    public static String decodeXor(String encodeStr, String key) {
        String resultStr = null;
        try {
            resultStr = new String(xorBytes(Base64.decode(encodeStr, Base64.DEFAULT), key.getBytes()));
        } catch (Exception e) {
            resultStr = null;
        }
        return resultStr;
    }

    private static byte[] xorBytes(byte[] a, byte[] secret) {
        byte[] out = new byte[a.length];

        for(int i = 0; i < a.length; ++i) {
            // The key repeats by index modulo its length, so a 5-byte input with a 2-byte key uses
            // key bytes 0, 1, 0, 1, 0.
            out[i] = (byte)(a[i] ^ secret[i % secret.length]);
        }

        return out;
    }
}
