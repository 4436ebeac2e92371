/*
 * Builds the small inline pieces of live chat lines: resource lookups for fan club level, gender,
 * noble rank and noble level icons, and one-character spans that carry an icon. Every span starts
 * from createBaseSpan, a single transparent character, and an ImageSpan laid over that character
 * draws the icon in its place. Scaled drawables are kept in EmojiCacheLru under a key the caller
 * gives, so the first call with a key fixes that drawable's size for later calls with the same
 * key. The TextView helpers do nothing on a null view instead of throwing.
 */
package com.obtara.easylive.live.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.tortavio.R;
import com.tortavio.library.commonUtils.emotion.EmojiCacheLru;
import com.obtara.easylive.utils.DisplayUtil;

public class ChatSpanHelper {

    private static final int[] NOBLE_ICONS = new int[]{
            R.drawable.el_livemessage_noble_knight_errant_icon,
            R.drawable.el_livemessage_noble_knight_icon,
            R.drawable.el_livemessage_noble_feudal_lord_icon,
            R.drawable.el_livemessage_noble_monarch_icon,
            R.drawable.el_livemessage_noble_king_icon,
    };

    private static final int[] GENDER_ICONS = new int[]{
            R.drawable.el_icon_female,
            R.drawable.el_icon_male,
    };

    private static final int[] FAN_CLUB_ICONS = new int[]{
            R.drawable.el_fan_club_chat_level_1,
            R.drawable.el_fan_club_chat_level_2,
            R.drawable.el_fan_club_chat_level_3,
            R.drawable.el_fan_club_chat_level_4,
            R.drawable.el_fan_club_chat_level_5,
            R.drawable.el_fan_club_chat_level_6,
            R.drawable.el_fan_club_chat_level_7,
            R.drawable.el_fan_club_chat_level_8,
            R.drawable.el_fan_club_chat_level_9,
            R.drawable.el_fan_club_chat_level_10,
            R.drawable.el_fan_club_chat_level_11,
            R.drawable.el_fan_club_chat_level_12,
            R.drawable.el_fan_club_chat_level_13,
            R.drawable.el_fan_club_chat_level_14,
            R.drawable.el_fan_club_chat_level_15,
            R.drawable.el_fan_club_chat_level_16
    };

    /**
     * Clamps the level into 1..16 before indexing, so out-of-range values never throw. Level 0 or
     * -3 gives the level 1 icon, and level 20 gives the level 16 icon.
     */
    public static int getFanClubLevelIcon(int level) {
        if (level < 1) {
            level = 1;
        }
        if (level > FAN_CLUB_ICONS.length) {
            level = FAN_CLUB_ICONS.length;
        }

        return FAN_CLUB_ICONS[level - 1];
    }

    public static CharSequence buildGenderSpan(Context context, int gender, int textSize) {
        SpannableStringBuilder sb = new SpannableStringBuilder(ChatSpanHelper.createBaseSpan(context));
        if (gender < 2) { // 0 female, 1 male, otherwise no icon
            // Negative gender values also reach this branch and get the male icon.
            int genderIcon = (gender == 0) ? R.drawable.el_icon_female : R.drawable.el_icon_male;
            String key = "gender" + genderIcon + "_" + textSize;
            // The icon is always sized to 12sp, and textSize only becomes part of the cache key.
            // For example, textSize 36 gives the key "gender", then the resource id, then "_36".
            return ChatSpanHelper.createDrawableSpan(context, 12f, genderIcon, key);
        } else {
            // For gender 2 and above the result is only the transparent base character, so callers
            // still get one placeholder character.
            return sb;
        }
    }

    /**
     * The single character is hidden by a transparent foreground color and sized to 12 px, because
     * AbsoluteSizeSpan is given dip false. Both spans are exclusive at each end, so text appended
     * later does not inherit them.
     */
    private static CharSequence createBaseSpan(Context context) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("1");
        sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.el_transparent)), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new AbsoluteSizeSpan(12, false), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    public static CharSequence createEmojiSpan(Context context, float textSizeSp, BitmapDrawable emojiDrawable, @NonNull String key) {
        // The sp size converted to pixels becomes the icon height, and the width is derived to
        // keep the drawable's aspect ratio.
        int newSize = (int) DisplayUtil.spToPx(context.getResources(), textSizeSp);

        SpannableStringBuilder sb = new SpannableStringBuilder(ChatSpanHelper.createBaseSpan(context));

        Drawable newDrawable = EmojiCacheLru.get(key);
        // On a cache miss the passed drawable itself is resized and stored. On a hit the cached
        // drawable is used and emojiDrawable is ignored.
        if (newDrawable == null) {
            if (emojiDrawable.getIntrinsicHeight() > 0) {
                // Integer math with width multiplied first: a 64x48 drawable at newSize 36 gets
                // bounds 0,0,48,36. A zero intrinsic height skips the resize to avoid dividing by
                // zero and leaves the drawable's current bounds.
                emojiDrawable.setBounds(0, 0, emojiDrawable.getIntrinsicWidth() * newSize / emojiDrawable.getIntrinsicHeight(), newSize);
            }
            EmojiCacheLru.put(key, emojiDrawable);
            newDrawable = emojiDrawable;
        }
        // ALIGN_BASELINE puts the bottom of the icon on the text baseline.
        ImageSpan emojiSpan = new ImageSpan(newDrawable, ImageSpan.ALIGN_BASELINE);

        sb.setSpan(emojiSpan, 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    public static CharSequence createDrawableSpan(Context context, float textSizeSp, @DrawableRes int drawableRes, @NonNull String key) {
        int newSize = (int) DisplayUtil.spToPx(context.getResources(), textSizeSp);
        SpannableStringBuilder sb = new SpannableStringBuilder(ChatSpanHelper.createBaseSpan(context));
        Drawable newDrawable = EmojiCacheLru.get(key);
        if (newDrawable == null) {
            // Sizing and caching work as in createEmojiSpan, except that the drawable is loaded
            // from drawableRes only on a cache miss.
            newDrawable = context.getResources().getDrawable(drawableRes);
            if (newDrawable.getIntrinsicHeight() > 0) {
                newDrawable.setBounds(0, 0, newDrawable.getIntrinsicWidth() * newSize / newDrawable.getIntrinsicHeight(), newSize);
            }
            EmojiCacheLru.put(key, newDrawable);
        }
        ImageSpan emojiSpan = new ImageSpan(newDrawable, ImageSpan.ALIGN_BASELINE);
        sb.setSpan(emojiSpan, 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * 0 maps to the female icon, and every other value, including 2 and negatives, maps to the
     * male icon. buildGenderSpan instead shows no icon for 2 and above.
     */
    public static int getGenderIcon(int gender) {
        int index = gender == 0 ? 0 : 1;
        return GENDER_ICONS[index];
    }

    /**
     * Only codes 2019002..2019005 choose a higher icon. 2019001 and any unknown code both give the
     * first icon.
     */
    public static int getNobleIcon(int nobleLevel) {
        int index;
        switch (nobleLevel) {
            case 2019002:
                index = 1;
                break;
            case 2019003:
                index = 2;
                break;
            case 2019004:
                index = 3;
                break;
            case 2019005:
                index = 4;
                break;
            default:
                index = 0;
                break;
        }
        return NOBLE_ICONS[index];
    }

    /**
     * The result is the text, then a transparent separator character, then the gender span. The
     * TextView's text size in pixels only feeds the gender span's cache key.
     */
    public static void appendSpanText(Context context, TextView tv, CharSequence text, int gender) {
        if (tv != null) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(text);
            sb.append(ChatSpanHelper.createBaseSpan(context));
            sb.append(ChatSpanHelper.buildGenderSpan(context, gender, (int) tv.getTextSize()));
            tv.setText(sb);
        }
    }

    public static void setTextSafe(TextView tv, CharSequence text) {
        if (tv != null) {
            tv.setText(text);
        }
    }

    /**
     * Each argument is a drawable resource id, and zero or a negative value means no drawable on
     * that side. Bounds are set to each drawable's minimum size because setCompoundDrawables draws
     * drawables with the bounds they already have.
     */
    public static void setCompoundDrawableRes(TextView textView, int left, int top, int right,
                                              int bottom) {
        if (textView == null) {
            return;
        }

        // A view without a context returns early, leaving its current compound drawables
        // unchanged.
        Context c = textView.getContext();
        if (c == null) {
            return;
        }
        Drawable dbottom = null;
        Drawable dlft;
        if (left > 0) {
            dlft = c.getResources().getDrawable(left);
            if (dlft != null) {
                dlft.setBounds(0, 0, dlft.getMinimumWidth(), dlft.getMinimumHeight());
            }
        } else {
            dlft = null;
        }
        Drawable dtop;
        if (top > 0) {
            dtop = c.getResources().getDrawable(top);
            if (dtop != null) {
                dtop.setBounds(0, 0, dtop.getMinimumWidth(), dtop.getMinimumHeight());
            }
        } else {
            dtop = null;
        }
        Drawable dright;
        if (right > 0) {
            dright = c.getResources().getDrawable(right);
            if (dright != null) {
                dright.setBounds(0, 0, dright.getMinimumWidth(), dright.getMinimumHeight());
            }
        } else {
            dright = null;
        }
        if (bottom > 0) {
            dbottom = c.getResources().getDrawable(bottom);
            if (dbottom != null) {
                dbottom.setBounds(0, 0, dbottom.getMinimumWidth(), dbottom.getMinimumHeight());
            }
        }
        textView.setCompoundDrawables(dlft, dtop, dright, dbottom);
    }

    public static int getNobleLevel(int nobleLevel) {
        int level = 0;
        // Codes 2019001..2019005 map to levels 1..5. Any other value gives 0, whereas
        // getNobleIcon gives the first icon.
        switch (nobleLevel) {
            case 2019001:
                level = 1;
                break;
            case 2019002:
                level = 2;
                break;
            case 2019003:
                level = 3;
                break;
            case 2019004:
                level = 4;
                break;
            case 2019005:
                level = 5;
                break;

        }

        return level;
    }

}
