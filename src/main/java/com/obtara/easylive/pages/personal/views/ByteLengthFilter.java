/*
 * Limits text input by a weighted length instead of a character count. byteLength scores narrow
 * characters as 1, other characters as 2, and characters in U+2600–U+27C0 as 4. filter compares
 * the score of the text after an edit with the configured maximum. Edits that fit pass unchanged,
 * edits with no room are dropped, and any others are cut to the longest prefix that fits; the
 * optional listener is told whenever the limit stops an edit.
 */
package com.obtara.easylive.pages.personal.views;

import android.text.InputFilter;
import android.text.Spanned;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ByteLengthFilter extends InputFilter.LengthFilter {
    private int maxLength;
    private LimitListener listener;

    public interface LimitListener {
        void onLimitReached();
    }

    public ByteLengthFilter(int max) {
        super(max);
        this.maxLength = max;
    }

    /**
     * Example: "a中" scores 1 + 2 = 3. Each half of a surrogate pair is scored on its own, so one
     * emoji counts as two wide chars, giving 4.
     */
    public static int byteLength(String s) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{s}, null, changeQuickRedirect, true, 17562, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (isEmpty(s)) {
            return 0;
        }
        int length = s.length();
        for (int i = 0; i < s.length(); i++) {
            if (isWideChar(s.charAt(i))) {
                length = length + 1;
                if (isSymbolChar(s.charAt(i))) {
                    length = length + 2;
                }
            }
        }
        return length;
    }

    public static boolean isEmpty(String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 17561, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        return null == value || "".equals(value);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, this, changeQuickRedirect, false, 17560, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Spanned.class, Integer.TYPE, Integer.TYPE}, CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        // sourceLength is the score of the span of dest being replaced, so destLength -
        // sourceLength is what stays and keepLength is the room left. Example: with maximum 10 and
        // dest "abcd", inserting "中中中中" (score 8) gives keepLength 6, so the loop below keeps
        // three characters.
        int sourceLength = byteLength(dest.subSequence(dstart, dend).toString());
        int destLength = byteLength(dest.toString());
        int restLength = byteLength(source.subSequence(start, end).toString());
        int keepLength = this.maxLength - (destLength - sourceLength);

        if (keepLength <= 0) {
            if (this.listener != null) {
                this.listener.onLimitReached();
            }
            // Returning an empty string discards the new text; returning null on the next branch
            // accepts it as typed.
            return "";
        } else if (keepLength >= restLength) {
            return null;
        } else {
            if (this.listener != null) {
                this.listener.onLimitReached();
            }
            // The listener is told the limit is reached, and source is cut to the characters that
            // still fit.
            int keep = start;
            int used = 0;
            while (keep < end) {
                int width = byteLength(String.valueOf(source.charAt(keep)));
                if (used + width > keepLength) {
                    break;
                }
                used += width;
                keep++;
            }
            // Dropping a trailing high surrogate keeps a pair from being split when only its first
            // half fit.
            if (keep > start && Character.isHighSurrogate(source.charAt(keep - 1))) {
                keep--;
            }
            return source.subSequence(start, keep);
        }
    }

    /**
     * Narrow means printable ASCII 32–127 or the halfwidth forms U+FF61–U+FF9F; control characters
     * below 32 count as wide.
     */
    public static boolean isWideChar(char ch) {
        if (ch >= 32 && ch <= 127) {
            return false;
        } else if (ch >= 0xff61 && ch <= 0xff9f) {
            return false;
        }
        return true;
    }

    public static boolean isSymbolChar(char ch) {
        if (ch >= 0x2600 && ch <= 0x27c0) {
            return true;
        }

        return false;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
