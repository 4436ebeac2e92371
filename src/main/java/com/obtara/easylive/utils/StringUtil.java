/*
 * String helpers for phone-number checks, clipboard access, wrapping and unwrapping deep links,
 * MD5 hex digests, URL-safe Base64 decoding, and display formatting of counts and durations. Every
 * method is static and independent of the others, except that encodeDeepLink and decodeDeepLink
 * form a pair: the second reverses the first's host-name swap and drops its random prefix.
 */
package com.obtara.easylive.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.regex.Pattern;

public class StringUtil {
    public static boolean isPhoneNumber(String phoneNum) {
        // matches() needs the whole string to fit: exactly eleven digits, or a plus sign and at
        // least three digits, so "+123" passes while "+12" and a twelve-digit number fail.
        if (!Pattern.compile("(\\d{11})|(\\+\\d{3,})").matcher(phoneNum).matches()) {
            return false;
        }
        return true;
    }

    public static void copyToClipboard(String content, Context context) {
        ((ClipboardManager) context.getSystemService("clipboard")).setText(content.trim());
    }

    /**
     * Returns an empty string, not null, when there is no clipboard service, clip or text; only
     * the first item of the clip is read.
     */
    public static String getClipboardText(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService("clipboard");
        ClipData clip = manager != null ? manager.getPrimaryClip() : null;
        if (clip == null) {
            return "";
        }
        ClipData.Item item = clip.getItemAt(0);
        if (item == null) {
            return "";
        }
        CharSequence charSequence = item.getText();
        if (charSequence == null) {
            return "";
        }
        return charSequence.toString();
    }

    // Prefixes a random token and swaps the scheme for a host name, then URL-encodes the result
    public static String encodeDeepLink(String url) {
        StringBuilder builder = new StringBuilder();
        String token = randomToken(5);
        // A URL without the scheme prefix leaves the builder empty, so the result is an encoded
        // empty string.
        if (url.startsWith("examplevendorapp://")) {
            builder.append(token);
            builder.append(url.replaceFirst("examplevendorapp://", "examplevendor.example"));
        }
        return URLEncoder.encode(builder.toString());
    }

    public static String decodeDeepLink(String url) {
        if (isEmpty(url) || !url.contains("examplevendor")) {
            return "";
        }
        url = URLDecoder.decode(url);
        int index = url.indexOf("examplevendor.example");
        if (index == -1) {
            return "";
        }
        // Cutting at the host name drops the random prefix added by encodeDeepLink; a decoded
        // value of five random characters, the host name and "live?id=1" comes back as the scheme
        // followed by "live?id=1".
        return url.substring(index).replaceFirst("examplevendor.example", "examplevendorapp://");
    }

    private static String randomToken(int len) {
        // Each character is drawn independently from this 64-character alphabet, with a fresh
        // java.util.Random per call.
        String base = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        Random random = new Random();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < len; i++) {
            builder.append(base.charAt(random.nextInt("-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".length())));
        }
        return builder.toString();
    }

    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as empty, as do null and zero-length ones.
        if (str == null || str.length() == 0 || str.trim().length() == 0) {
            return true;
        }
        return false;
    }

    public static boolean isNotEmpty(String url) {
        return !isEmpty(url);
    }

    public static String getHost2(String url) {
        if (isEmpty(url)) {
            return "";
        }
        // Stays empty when the URI fails to parse; URI.getHost itself returns null for input with
        // no host part, such as a bare path.
        String host = "";
        try {
            host = new URI(url).getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return host;
    }

    public static final String md5String(String s) {
        byte[] hash;
        try {
            hash = md5(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            hash = md5(s.getBytes());
        }
        StringBuilder hex = new StringBuilder();
        byte[] bytes = hash;
        int length = bytes.length;
        for (int i = 0; i < length; i++) {
            // Adding 256 forces three hex digits before the first is dropped, which zero-pads each
            // byte: 0x0A gives 266, then "10a", then "0a".
            hex.append(Integer.toString((bytes[i] & 255) + 256, 16).substring(1));
        }
        return hex.toString();
    }

    public static byte[] md5(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decodeBase64(String encoded) {
        if (encoded == null) {
            return "";
        }
        byte[] decoded = null;
        try {
            // Without android.util.Base64, the URL-safe characters are mapped to standard ones for
            // Base64Codec. Decoded bytes use the platform charset.
            decoded = Base64.decode(encoded, Base64.URL_SAFE);
        } catch (NoClassDefFoundError e) {
            decoded = Base64Util.decode(encoded.replaceAll("-", "+").replaceAll("_", "/"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached after any other decoding exception, which then yields an empty string.
        if (decoded == null) {
            return "";
        }
        return new String(decoded);
    }

    public static String formatLargeNumber(String str) {
        // Non-numeric input makes the BigDecimal constructor throw NumberFormatException.
        BigDecimal numDecimal = new BigDecimal(str);
        BigDecimal ten_thousand = new BigDecimal("10000");
        BigDecimal one_hundred_million = new BigDecimal("100000000");
        // Values below ten thousand come back as the original string; values in [10^4, 10^8) use 万
        // and larger ones 亿. Scale 1 with rounding mode 1 (ROUND_DOWN) truncates, so "123456"
        // gives 12.3万 and "250000000" gives 2.5亿.
        if (numDecimal.compareTo(ten_thousand) < 0 || numDecimal.compareTo(one_hundred_million) >= 0) {
            return numDecimal.compareTo(one_hundred_million) >= 0 ? numDecimal.divide(one_hundred_million).setScale(1, 1).toString() + "亿" : String.valueOf(str);
        } else {
            return numDecimal.divide(ten_thousand).setScale(1, 1).toString() + "万";
        }
    }

    public static String formatSeconds(long timesTamp) {
        // Input is in seconds. Only the minutes and seconds are shown, so whole hours drop out.
        return String.format("%02d:%02d", (timesTamp / 60) % 60, timesTamp % 60);
    }

    public static String formatWan(String str) {
        BigDecimal num = new BigDecimal(str);
        BigDecimal ten_thousand = new BigDecimal("10000");
        // Unlike formatLargeNumber, the 万 form starts only at one hundred thousand and has no
        // larger unit: "99999" stays as is, while "123456" becomes "12.3万".
        if (num.compareTo(new BigDecimal("100000")) >= 0) {
            return num.divide(ten_thousand).setScale(1, 1).toString() + "万";
        }
        return String.valueOf(str);
    }

    public static String ellipsize(String str) {
        if (str.length() > 4) {
            try {
                // Code-point offsets keep surrogate pairs whole. A string longer than four chars
                // but with fewer than four code points, such as three emoji, throws here and is
                // returned unchanged.
                return str.substring(str.offsetByCodePoints(0, 0), str.offsetByCodePoints(0, 4)) + "...";
            } catch (Exception e) {
            }
        }
        return str;
    }
}
