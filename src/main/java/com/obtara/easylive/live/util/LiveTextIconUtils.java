/*
 * Turns level and gender codes into drawable resource ids and builds short spans that draw those
 * drawables inline with text. Each span starts as a one-character transparent placeholder with an
 * ImageSpan laid over it. The drawable is scaled to a height given in dp and kept in EmojiCacheLru
 * under a string key, so later calls with the same key reuse that instance and its first bounds.
 * Methods that build spans or touch views first call PatchProxy.proxy, and when it reports the
 * call as supported they return its result instead of running their own body.
 */
package com.obtara.easylive.live.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.tortavio.R;
import com.tortavio.library.commonUtils.emotion.EmojiCacheLru;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.utils.DensityUtils;

public class LiveTextIconUtils {

    /**
     * Passed as the redirect argument to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Indexed 0 to 4 by getNobleIcon, and index 0 is also its fallback.
     */
    private static final int[] nobleIconRes = {
            R.drawable.el_livemessage_noble_knight_errant_icon,
            R.drawable.el_livemessage_noble_knight_icon,
            R.drawable.el_livemessage_noble_feudal_lord_icon,
            R.drawable.el_livemessage_noble_monarch_icon,
            R.drawable.el_livemessage_noble_king_icon};

    /**
     * Female sits at index 0 and male at index 1, matching getGenderIcon.
     */
    private static final int[] genderIconRes = {
            R.drawable.el_icon_female,
            R.drawable.el_icon_male};

    /**
     * Level n is stored at index n - 1, so the 16 entries cover levels 1 to 16.
     */
    private static final int[] fanClubLevelIconRes = {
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
            R.drawable.el_fan_club_chat_level_16};

    /**
     * Out-of-range levels are clamped rather than rejected, so the array index is always 0 to 15:
     * level 0 becomes 1 (index 0) and level 20 becomes 16 (index 15).
     */
    public static int getFanClubLevelIcon(int fanClubLevel) {
        fanClubLevel = (fanClubLevel < 1) ? 1 : fanClubLevel;
        fanClubLevel = (fanClubLevel > 16) ? 16 : fanClubLevel;
        int index = fanClubLevel - 1;
        return fanClubLevelIconRes[index];
    }

    /**
     * A sex of 0 gives the female icon, and any other value below 2, negatives included, gives the
     * male icon. Values of 2 or more return only the transparent placeholder. The icon is always
     * 12 dp high, and textSize only goes into the cache key, so each text size gets its own cache
     * entry.
     */
    public static CharSequence buildGenderSpan(Context context, int sex, int textSize) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, sex, textSize}, null, changeQuickRedirect, true, 15034, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        SpannableStringBuilder spanString = new SpannableStringBuilder(buildPlaceholderSpan(context));
        if (sex < 2) {
            int iconRes = sex == 0 ? R.drawable.el_icon_female : R.drawable.el_icon_male;
            return buildResourceSpan(context, 12, iconRes, "gender" + iconRes + "_" + textSize);
        }
        return spanString;
    }

    /**
     * Builds the single character that an ImageSpan covers. It is made transparent so that it
     * takes up space without showing when no image is drawn over it.
     */
    private static CharSequence buildPlaceholderSpan(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 15032, new Class[]{Context.class}, CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        SpannableStringBuilder spanString = new SpannableStringBuilder();
        spanString.append("1");
        spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.el_transparent)), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With dip set to false the size of 12 is in pixels.
        spanString.setSpan(new AbsoluteSizeSpan(12, false), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * The supplied drawable is used only on a cache miss. On a hit, dr is ignored and the cached
     * instance is returned, so dr may be null only when key is already cached.
     */
    public static CharSequence buildCachedDrawableSpan(Context context, float dpSize, BitmapDrawable dr, @NonNull String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, dpSize, dr, key}, null, changeQuickRedirect, true, 15037, new Class[]{Context.class, Float.TYPE, BitmapDrawable.class, String.class}, CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        int realSize = DensityUtils.dpToPx(dpSize);
        SpannableStringBuilder spanString = new SpannableStringBuilder(buildPlaceholderSpan(context));
        Drawable dra = EmojiCacheLru.get(key);
        if (dra == null) {
            dra = dr;
            if (dra.getIntrinsicHeight() > 0) {
                // Keeps the aspect ratio by fixing the height to realSize. For example, a 40x20
                // drawable with realSize 30 gets bounds 60x30. When the intrinsic height is zero
                // or less, the bounds are left as they are, which also avoids dividing by zero.
                dra.setBounds(0, 0, dra.getIntrinsicWidth() * realSize / dra.getIntrinsicHeight(), realSize);
            }
            // The same Drawable object is then shared by every span built later with this key.
            EmojiCacheLru.put(key, dra);
        }
        // Covers the whole placeholder, so the image takes the place of the character.
        spanString.setSpan(new ImageSpan(dra, ImageSpan.ALIGN_BASELINE), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Despite its name, targetWidth sets the drawable's height in dp, and the width follows the
     * aspect ratio. resourceUrl serves only as the cache key.
     */
    public static CharSequence buildResourceSpan(Context context, float targetWidth, @DrawableRes int resId, @NonNull final String resourceUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, targetWidth, resId, resourceUrl}, null, changeQuickRedirect, true, 15036, new Class[]{Context.class, Float.TYPE, Integer.TYPE, String.class}, CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        int realSize = DensityUtils.dpToPx(targetWidth);
        SpannableStringBuilder spanString = new SpannableStringBuilder(buildPlaceholderSpan(context));
        Drawable dr = EmojiCacheLru.get(resourceUrl);
        // Loads the resource only on a miss. A cached entry keeps its first bounds even if a later
        // call asks for a different size under the same key.
        if (dr == null) {
            dr = context.getResources().getDrawable(resId);
            if (dr.getIntrinsicHeight() > 0) {
                dr.setBounds(0, 0, dr.getIntrinsicWidth() * realSize / dr.getIntrinsicHeight(), realSize);
            }
            EmojiCacheLru.put(resourceUrl, dr);
        }

        spanString.setSpan(new ImageSpan(dr, ImageSpan.ALIGN_BASELINE), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }


    /**
     * Only 0 selects the female icon, and every other value, 2 and above included, selects the
     * male one.
     */
    public static int getGenderIcon(int genderDesc){
        int position = (genderDesc == 0) ? 0 : 1;
        return genderIconRes[position];
    }

    /**
     * Codes 2019002 to 2019005 map to indexes 1 to 4. Code 2019001 and any unknown code both fall
     * through to index 0.
     */
    public static int getNobleIcon(int nobleLevel) {
        int position = 0;
        switch (nobleLevel) {
            case 2019002:
                position = 1;
                break;
            case 2019003:
                position = 2;
                break;
            case 2019004:
                position = 3;
                break;
            case 2019005:
                position = 4;
                break;
        }
        return nobleIconRes[position];
    }

    /**
     * Codes 2019001 to 2019005 give levels 1 to 5, and any other code gives 0. For known codes the
     * level is getNobleIcon's index plus one, but unknown codes give 0 here while still getting
     * the index 0 icon there.
     */
    public static int getNobleLevelIndex(int noblelevel){
        int level = 0;
        switch (noblelevel) {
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

    /**
     * Produces the source text, then a transparent placeholder used as a gap, then the gender
     * span. With genderDesc of 2 or more, both trailing parts are placeholders. A null textView
     * leaves nothing changed.
     */
    public static void appendGenderIconText(Context context,TextView textView, CharSequence sourceString, int genderDesc) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, textView, sourceString, genderDesc}, null, changeQuickRedirect, true, 15033, new Class[]{Context.class, TextView.class, CharSequence.class, Integer.TYPE}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        if (textView != null) {
            SpannableStringBuilder spanString = new SpannableStringBuilder();
            spanString.append(sourceString);
            spanString.append(buildPlaceholderSpan(context));
            // getTextSize returns pixels, and the value is truncated to an int that only becomes
            // part of the cache key.
            spanString.append(buildGenderSpan(context, genderDesc, (int) textView.getTextSize()));
            textView.setText(spanString);
        }
    }

    public static void setTextSafely(TextView textView, CharSequence sourceString) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{textView, sourceString}, null, changeQuickRedirect, true, 15035, new Class[]{TextView.class, CharSequence.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        if (textView != null) textView.setText(sourceString);
    }

    /**
     * A resource id of zero or less leaves that side without a drawable. The method returns early
     * when the view or its context is null.
     */
    public static void setCompoundDrawableResources(TextView tv, int left, int top, int right, int bottom) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tv, left, top, right, bottom}, null, changeQuickRedirect, true, 15031, new Class[]{TextView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        if (tv == null)
            return;
        Context context = tv.getContext();
        if (context == null)
            return;

        Drawable leftD = null;
        if (left > 0) {
            leftD = context.getResources().getDrawable(left);
            // setCompoundDrawables draws with the bounds already set on each drawable, so each one
            // is sized to its minimum width and height first.
            if (leftD != null) leftD.setBounds(0, 0, leftD.getMinimumWidth(), leftD.getMinimumHeight());
        }
        Drawable topD = null;
        if (top > 0) {
            topD = context.getResources().getDrawable(top);
            if (topD != null) topD.setBounds(0, 0, topD.getMinimumWidth(), topD.getMinimumHeight());
        }
        Drawable rightD = null;
        if (right > 0) {
            rightD = context.getResources().getDrawable(right);
            if (rightD != null) rightD.setBounds(0, 0, rightD.getMinimumWidth(), rightD.getMinimumHeight());
        }
        Drawable bottomD = null;
        if (bottom > 0) {
            bottomD = context.getResources().getDrawable(bottom);
            if (bottomD != null) bottomD.setBounds(0, 0, bottomD.getMinimumWidth(), bottomD.getMinimumHeight());
        }

        // Sides passed as null are cleared, so this call replaces all four compound drawables at
        // once.
        tv.setCompoundDrawables(leftD, topD, rightD, bottomD);
    }
}
