package com.obtara.easylive.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class StringUtils {

    public static boolean isBlank(String str) {
        // Whitespace-only input counts as blank, so "   " gives true.
        return (str == null || str.length() == 0 || str.trim().length() == 0);
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isPhoneNumber(String number) {
        // matches() needs the whole string to fit: exactly 11 digits, or a plus sign followed by
        // three or more digits; a null number is not handled.
        return Pattern.compile("(\\d{11})|(\\+\\d{3,})").matcher(number).matches();
    }

    public static String truncateString(String str, int len, boolean dot) {
        if (str.length() > len) {
            try {
                int start = str.offsetByCodePoints(0, 0);
                // Counting in code points keeps surrogate pairs such as emoji whole, so "abcdef"
                // with len 3 and dot gives "abc...". A string with more than len chars but fewer
                // than len code points throws here, and the catch returns it unchanged.
                int end = str.offsetByCodePoints(start, len);
                str = str.substring(start, end) + (dot ? "..." : "");
            } catch (Exception ignore) {
            }
        }
        return str;
    }

    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = null;
        if (clipboard != null) {
            clipData = clipboard.getPrimaryClip();
        }
        if (clipData == null) {
            return "";
        }
        // Only the first clip item is read; an item with no text gives "".
        ClipData.Item item = clipData.getItemAt(0);
        if (item == null) {
            return "";
        }
        CharSequence charSequence = item.getText();
        if (charSequence == null) {
            return "";
        }
        return charSequence.toString();
    }

    public static void copyToClipboard(String str, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // str must not be null; it is trimmed before it is placed on the clipboard.
        clipboard.setText(str.trim());
    }

    public static String getUrlHost(String url) {
        if (StringUtils.isBlank(url)) {
            return "";
        }
        String host = "";
        try {
            // URI.getHost gives null when the URI has no host part, while a parse failure leaves
            // the "" default.
            host = new URI(url).getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return host;
    }

    /**
     * Returns null when no MD5 provider is available.
     */
    public static byte[] md5(byte[] b) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(b);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final String md5Hex(String message) {
        byte[] b;
        try {
            b = md5(message.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset if UTF-8 is rejected.
            b = md5(message.getBytes());
        }
        StringBuilder buf = new StringBuilder();
        for (byte digest : b) {
            // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, so each
            // byte becomes exactly two digits: 0x0A gives "10a" and then "0a".
            buf.append(Integer.toString((digest & 0xFF) + 0x100, 16).substring(1));
        }
        return buf.toString();
    }

    private static String randomString(int length) {
        String s = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // nextInt(64) gives 0 to 63, which matches the 64-character alphabet above, so every
            // index is in range.
            int number = random.nextInt(64);
            sb.append(s.charAt(number));
        }
        return sb.toString();
    }

    public static String encodeSchemeUrl(String stringUrl) {
        StringBuilder url = new StringBuilder();
        String r = randomString(5);
        if (stringUrl.startsWith("sampleapp://")) {
            url.append(r);
            url.append(stringUrl.replaceFirst("sampleapp://", "sampleapp.example"));
        }
        return URLEncoder.encode(url.toString());
    }

    public static String parseSchemeUrl(String decodeUrl) {
        // The contains check runs on the text while it is still encoded; a failed decode, a blank
        // result or a missing marker all return "".
        if (!StringUtils.isBlank(decodeUrl) && decodeUrl.contains("sampleapp")) {
            String url = null;
            try {
                url = URLDecoder.decode(decodeUrl, StandardCharsets.UTF_8.name());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (StringUtils.isBlank(url)) {
                return "";
            }
            int index = url.indexOf("sampleapp.example");
            if (index == -1) {

                return "";
            } else {

                url = url.substring(index);
                url = url.replaceFirst("sampleapp.example", "sampleapp://");
                return url;
            }
        } else {

            return "";
        }
    }

    public static String formatDuration(long duration) {
        // Only minutes and seconds show, so 3725 s prints "02:05".
        String timeDuration = String.format(Locale.US, "%02d:%02d", (duration / 60) % 60, duration % 60);
        return timeDuration;
    }

    public static boolean isValidName(String name) throws PatternSyntaxException {
        if (StringUtils.isBlank(name)) {
            return false;
        }
        // Accepts one or more of: CJK ideographs from U+4E00 to U+9FA5, underscore, ASCII letters
        // and digits; blank input returns false before the regex.
        String regEx = "^[\\u4e00-\\u9fa5_a-zA-Z0-9]+$";
        // 编译正则表达式
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(name);
        // 字符串是否与正则表达式相匹配
        boolean rs = matcher.matches();
        return rs;
    }

    public static String formatCountWithUnit(String count) {
        // count must be a valid decimal or BigDecimal throws NumberFormatException. Values below
        // 10000 come back as the original string. "123456" becomes 12.3456 and then "12.3万", and
        // "250000000" becomes "2.5亿".
        BigDecimal bigDecimal = new BigDecimal(count);
        BigDecimal tenThousand = new BigDecimal("10000");
        BigDecimal hundredMillion = new BigDecimal("100000000");
        String result;
        if (bigDecimal.compareTo(tenThousand) >= 0 && bigDecimal.compareTo(hundredMillion) < 0) {
            bigDecimal = bigDecimal.divide(tenThousand);
            // RoundingMode.DOWN truncates, so "19999" gives "1.9万", not "2.0万".
            result = bigDecimal.setScale(1, RoundingMode.DOWN).toString() + "万";
        } else if (bigDecimal.compareTo(hundredMillion) >= 0) {
            bigDecimal = bigDecimal.divide(hundredMillion);
            result = bigDecimal.setScale(1, RoundingMode.DOWN).toString() + "亿";
        } else {
            result = String.valueOf(count);
        }
        return result;
    }

    /**
     * Like formatCountWithUnit, but rounds the one decimal half up: "123456" gives "12.3万" and
     * "125500" gives "12.6万".
     */
    public static String formatCountWanYiHalfUp(String count) {
        BigDecimal bigDecimal = new BigDecimal(count);
        BigDecimal tenThousand = new BigDecimal("10000");
        BigDecimal hundredMillion = new BigDecimal("100000000");
        if (bigDecimal.compareTo(tenThousand) >= 0 && bigDecimal.compareTo(hundredMillion) < 0) {
            return bigDecimal.divide(tenThousand).setScale(1, RoundingMode.HALF_UP).toString() + "万";
        } else if (bigDecimal.compareTo(hundredMillion) >= 0) {
            return bigDecimal.divide(hundredMillion).setScale(1, RoundingMode.HALF_UP).toString() + "亿";
        }
        return String.valueOf(count);
    }

    public static String formatWanIfLarge(String count) {
        BigDecimal bigDecimal = new BigDecimal(count);
        BigDecimal tenThousand = new BigDecimal("10000");
        BigDecimal largeNumber = new BigDecimal("100000");
        // Only values of 100000 and above switch to 万, so "99999" is returned as is and "100000"
        // gives "10.0万". There is no 亿 step, so "300000000" gives "30000.0万".
        if (bigDecimal.compareTo(largeNumber) >= 0) {
            bigDecimal = bigDecimal.divide(tenThousand);
            return bigDecimal.setScale(1, RoundingMode.DOWN).toString() + "万";
        } else {
            return String.valueOf(count);
        }
    }

    public static String formatWanCount(String count) {
        BigDecimal bigDecimal = new BigDecimal(count);
        BigDecimal tenThousand = new BigDecimal("10000");
        // The threshold here is 10000: "10000" gives "1.0万" and "15678" gives "1.5万", truncated as
        // in formatCountWithUnit.
        if (bigDecimal.compareTo(tenThousand) >= 0) {
            bigDecimal = bigDecimal.divide(tenThousand);
            return bigDecimal.setScale(1, RoundingMode.DOWN).toString() + "万";
        } else {
            return String.valueOf(count);
        }
    }
}
