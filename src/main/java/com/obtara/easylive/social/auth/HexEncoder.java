/*
 * Turns a string's bytes, in the platform default charset, into uppercase hex with two characters
 * per byte.
 */
package com.obtara.easylive.social.auth;

/**
 * 16进制编码
 */
public class HexEncoder {
    private static char[] HEX_DIGITS =
            { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };


    public static String toHex(String s) {
        byte[] bytes = s.getBytes();
        char[] chars = new char[2 * bytes.length];
        int idx = 0;
        for (byte b : bytes) {
            // Masking after the shift drops sign-extended bits, so byte 0xA5 (-91) gives index 10
            // ('A') and then index 5.
            chars[idx++] = HEX_DIGITS[b >> 4 & 0x0F];
            chars[idx++] = HEX_DIGITS[b & 0x0F];
        }
        return new String(chars);
    }

}
