package com.tortavio.songstudio.util;

/**
 * Standard-alphabet Base64 for when android.util.Base64 is not there.
 */
public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /**
     * Padding is optional.
     */
    public static byte[] decode(String data) {
        return java.util.Base64.getDecoder().decode(data.trim());
    }
}
