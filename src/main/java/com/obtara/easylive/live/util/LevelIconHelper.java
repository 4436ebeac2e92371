/*
 * Maps numeric levels and relationship types to drawable, color and string resources held in fixed
 * static tables, and builds styled text in which those images take the place of characters. Every
 * span builder starts from a one-character spacer that is made invisible by a transparent color
 * and a fixed 12px size. It then attaches an ImageSpan over that spacer, with the drawable scaled
 * to a text height converted from sp. The lookups clamp out-of-range input to the first or last
 * table entry before indexing, so callers can pass raw values. createFanClubLevelBitmap works
 * differently: it inflates a layout, measures and lays it out off-screen, and draws it into a
 * bitmap.
 */
package com.obtara.easylive.live.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;
import com.tortavio.library.commonUtils.emotion.EmojiCacheLru;
import com.obtara.easylive.utils.AppUtils2;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.ParseUtils;

public class LevelIconHelper {

    /**
     * One hundred icons where index = user level - 1; getUserLevelIcon clamps its input so the
     * index stays within 0..99.
     */
    private static final int[] userLevelIcons = {R.drawable.el_user_level_1, R.drawable.el_user_level_2,
            R.drawable.el_user_level_3, R.drawable.el_user_level_4, R.drawable.el_user_level_5,
            R.drawable.el_user_level_6, R.drawable.el_user_level_7, R.drawable.el_user_level_8,
            R.drawable.el_user_level_9, R.drawable.el_user_level_10, R.drawable.el_user_level_11,
            R.drawable.el_user_level_12, R.drawable.el_user_level_13, R.drawable.el_user_level_14,
            R.drawable.el_user_level_15, R.drawable.el_user_level_16, R.drawable.el_user_level_17,
            R.drawable.el_user_level_18, R.drawable.el_user_level_19, R.drawable.el_user_level_20,
            R.drawable.el_user_level_21, R.drawable.el_user_level_22, R.drawable.el_user_level_23,
            R.drawable.el_user_level_24, R.drawable.el_user_level_25, R.drawable.el_user_level_26,
            R.drawable.el_user_level_27, R.drawable.el_user_level_28, R.drawable.el_user_level_29,
            R.drawable.el_user_level_30, R.drawable.el_user_level_31, R.drawable.el_user_level_32,
            R.drawable.el_user_level_33, R.drawable.el_user_level_34, R.drawable.el_user_level_35,
            R.drawable.el_user_level_36, R.drawable.el_user_level_37, R.drawable.el_user_level_38,
            R.drawable.el_user_level_39, R.drawable.el_user_level_40, R.drawable.el_user_level_41,
            R.drawable.el_user_level_42, R.drawable.el_user_level_43, R.drawable.el_user_level_44,
            R.drawable.el_user_level_45, R.drawable.el_user_level_46, R.drawable.el_user_level_47,
            R.drawable.el_user_level_48, R.drawable.el_user_level_49, R.drawable.el_user_level_50,
            R.drawable.el_user_level_51, R.drawable.el_user_level_52, R.drawable.el_user_level_53,
            R.drawable.el_user_level_54, R.drawable.el_user_level_55, R.drawable.el_user_level_56,
            R.drawable.el_user_level_57, R.drawable.el_user_level_58, R.drawable.el_user_level_59,
            R.drawable.el_user_level_60, R.drawable.el_user_level_61, R.drawable.el_user_level_62,
            R.drawable.el_user_level_63, R.drawable.el_user_level_64, R.drawable.el_user_level_65,
            R.drawable.el_user_level_66, R.drawable.el_user_level_67, R.drawable.el_user_level_68,
            R.drawable.el_user_level_69, R.drawable.el_user_level_70, R.drawable.el_user_level_71,
            R.drawable.el_user_level_72, R.drawable.el_user_level_73, R.drawable.el_user_level_74,
            R.drawable.el_user_level_75, R.drawable.el_user_level_76, R.drawable.el_user_level_77,
            R.drawable.el_user_level_78, R.drawable.el_user_level_79, R.drawable.el_user_level_80,
            R.drawable.el_user_level_81, R.drawable.el_user_level_82, R.drawable.el_user_level_83,
            R.drawable.el_user_level_84, R.drawable.el_user_level_85, R.drawable.el_user_level_86,
            R.drawable.el_user_level_87, R.drawable.el_user_level_88, R.drawable.el_user_level_89,
            R.drawable.el_user_level_90, R.drawable.el_user_level_91, R.drawable.el_user_level_92,
            R.drawable.el_user_level_93, R.drawable.el_user_level_94, R.drawable.el_user_level_95,
            R.drawable.el_user_level_96, R.drawable.el_user_level_97, R.drawable.el_user_level_98,
            R.drawable.el_user_level_99, R.drawable.el_user_level_100};

    /**
     * Fifty icons where index = anchor level - 1; getAnchorLevelIcon clamps to 0..49.
     */
    private static final int[] anchorLevelIcons = {R.drawable.el_anchor_level_1, R.drawable.el_anchor_level_2,
            R.drawable.el_anchor_level_3, R.drawable.el_anchor_level_4, R.drawable.el_anchor_level_5,
            R.drawable.el_anchor_level_6, R.drawable.el_anchor_level_7, R.drawable.el_anchor_level_8,
            R.drawable.el_anchor_level_9, R.drawable.el_anchor_level_10, R.drawable.el_anchor_level_11,
            R.drawable.el_anchor_level_12, R.drawable.el_anchor_level_13, R.drawable.el_anchor_level_14,
            R.drawable.el_anchor_level_15, R.drawable.el_anchor_level_16, R.drawable.el_anchor_level_17,
            R.drawable.el_anchor_level_18, R.drawable.el_anchor_level_19, R.drawable.el_anchor_level_20,
            R.drawable.el_anchor_level_21, R.drawable.el_anchor_level_22, R.drawable.el_anchor_level_23,
            R.drawable.el_anchor_level_24, R.drawable.el_anchor_level_25, R.drawable.el_anchor_level_26,
            R.drawable.el_anchor_level_27, R.drawable.el_anchor_level_28, R.drawable.el_anchor_level_29,
            R.drawable.el_anchor_level_30, R.drawable.el_anchor_level_31, R.drawable.el_anchor_level_32,
            R.drawable.el_anchor_level_33, R.drawable.el_anchor_level_34, R.drawable.el_anchor_level_35,
            R.drawable.el_anchor_level_36, R.drawable.el_anchor_level_37, R.drawable.el_anchor_level_38,
            R.drawable.el_anchor_level_39, R.drawable.el_anchor_level_40, R.drawable.el_anchor_level_41,
            R.drawable.el_anchor_level_42, R.drawable.el_anchor_level_43, R.drawable.el_anchor_level_44,
            R.drawable.el_anchor_level_45, R.drawable.el_anchor_level_46, R.drawable.el_anchor_level_47,
            R.drawable.el_anchor_level_48, R.drawable.el_anchor_level_49, R.drawable.el_anchor_level_50};

    /**
     * Twenty-six icons where index = PK level - 1; getPkLevelIcon clamps to 0..25.
     */
    private static final int[] pkLevelIcons = {R.drawable.el_pk_level_1, R.drawable.el_pk_level_2,
            R.drawable.el_pk_level_3, R.drawable.el_pk_level_4, R.drawable.el_pk_level_5,
            R.drawable.el_pk_level_6, R.drawable.el_pk_level_7, R.drawable.el_pk_level_8,
            R.drawable.el_pk_level_9, R.drawable.el_pk_level_10, R.drawable.el_pk_level_11,
            R.drawable.el_pk_level_12, R.drawable.el_pk_level_13, R.drawable.el_pk_level_14,
            R.drawable.el_pk_level_15, R.drawable.el_pk_level_16, R.drawable.el_pk_level_17,
            R.drawable.el_pk_level_18, R.drawable.el_pk_level_19, R.drawable.el_pk_level_20,
            R.drawable.el_pk_level_21, R.drawable.el_pk_level_22, R.drawable.el_pk_level_23,
            R.drawable.el_pk_level_24, R.drawable.el_pk_level_25, R.drawable.el_pk_level_26};

    /**
     * The seven relation tables from here on are parallel: entry i belongs to relationship type i
     * + 1. Every getter hard-codes the range 1..7, so all seven tables must keep exactly seven
     * entries, and any table that grows must grow with the clamps.
     */
    private static final int[] relationIcons = {R.drawable.el_relation_1, R.drawable.el_relation_2, R.drawable.el_relation_3, R.drawable.el_relation_4, R.drawable.el_relation_5, R.drawable.el_relation_6, R.drawable.el_relation_7};
    private static final int[] relationshipTitleIcons = {R.drawable.el_relationship_title_1, R.drawable.el_relationship_title_2, R.drawable.el_relationship_title_3, R.drawable.el_relationship_title_4, R.drawable.el_relationship_title_5, R.drawable.el_relationship_title_6, R.drawable.el_relationship_title_7};
    private static final int[] relationshipTitleBigIcons = {R.drawable.el_relationship_title_big_1, R.drawable.el_relationship_title_big_2, R.drawable.el_relationship_title_big_3, R.drawable.el_relationship_title_big_4, R.drawable.el_relationship_title_big_5, R.drawable.el_relationship_title_big_6, R.drawable.el_relationship_title_big_7};
    /**
     * Unlike the private tables, this table and the two after it have package visibility, so code
     * elsewhere in the package can read them directly.
     */
    static final int[] relationshipColors = {R.color.el_relationship_color_1, R.color.el_relationship_color_2, R.color.el_relationship_color_3, R.color.el_relationship_color_4, R.color.el_relationship_color_5, R.color.el_relationship_color_6, R.color.el_relationship_color_7};
    static final int[] relationshipLevelNames = {R.string.el_relationship_level_name_1, R.string.el_relationship_level_name_2, R.string.el_relationship_level_name_3, R.string.el_relationship_level_name_4, R.string.el_relationship_level_name_5, R.string.el_relationship_level_name_6, R.string.el_relationship_level_name_7};
    static final int[] relationHeightIcons = {R.drawable.el_ic_relation_height_14_1, R.drawable.el_ic_relation_height_14_2,
            R.drawable.el_ic_relation_height_14_3, R.drawable.el_ic_relation_height_14_4, R.drawable.el_ic_relation_height_14_5,
            R.drawable.el_ic_relation_height_14_6, R.drawable.el_ic_relation_height_14_7};


    /**
     * Draws the fan-club badge layout into a standalone bitmap so that it can be used wherever a
     * Drawable is required. The badge background gets an opacity chosen from level, the icon comes
     * from ChatSpanHelper, and the label is fanclubName.
     */
    public static BitmapDrawable createFanClubLevelBitmap(Context context, String fanclubName, int level, int alphaLevel) {
        View view = LayoutInflater.from(context).inflate(R.layout.el_view_fan_club_fans_level_icon, null, false);
        ImageView imageView = view.findViewById(R.id.el_fan_club_fans_level_icon_iv);
        TextView textView = view.findViewById(R.id.el_fan_club_fans_level_icon_tv);

        int resourceId = R.drawable.el_chat_fan_club_bg;

        // Opacity rises in bands of level: for example, level 6 falls in 5..8, giving 0.7, which
        // setAlpha receives as (int)(0.7f * 255) = 178. A level of 0 or below matches no band, so
        // alpha stays 0 and the background is fully transparent.
        float alpha = 0;
        if (level >= 1 && level <= 4) {
            alpha = 0.6f;
        } else if (level >= 5 && level <= 8) {
            alpha = 0.7f;
        } else if (level >= 9 && level <= 12) {
            alpha = 0.8f;
        } else if (level >= 13 && level <= 15) {
            alpha = 0.9f;
        } else if (level >= 16) {
            alpha = 1f;
        }

        Drawable drawable = context.getResources().getDrawable(resourceId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.setAlpha((int) (alpha * 255));
        view.setBackground(drawable);

        imageView.setImageResource(ChatSpanHelper.getFanClubLevelIcon(level));
        textView.setText(fanclubName);

        // UNSPECIFIED specs let the view take its content's natural size. The layout call then
        // gives it a real width and height at the origin. Without this layout pass getWidth and
        // getHeight stay 0, and Bitmap.createBitmap throws for zero dimensions.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        view.setLayoutParams(layoutParams);

        // ARGB_8888 keeps the alpha channel, so the partly transparent background survives in the
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return new BitmapDrawable(null, bitmap);
    }

    /**
     * Maps a 1-based level to a table index and clamps it. For example, level 7 gives index 6, any
     * level of 0 or below gives index 0, and level 80 gives index 49, the last icon.
     */
    public static int getAnchorLevelIcon(int level) {
        if (level < 1) {
            level = 0;
        } else if (level > 50) {
            level = 49;
        } else {
            level--;
        }
        return anchorLevelIcons[level];
    }

    /**
     * Returns an empty sequence when guard is 0 or negative. Guard 1 and guard 2 each select their
     * own icon, and any value of 3 or more selects the third. The icon is scaled to a 14sp height
     * with its aspect ratio kept: an intrinsic 60x30 image at a textSize of 42px becomes 84px
     * wide.
     */
    public static CharSequence buildGuardTextSpan(Context context, int guard, int margin) {
        CharSequence charSequence = "";
        if (guard <= 0) {
            return charSequence;
        }

        int textSize = (int) DisplayUtil.spToPx(context.getResources(), 14);

        Spannable guardSpan = new SpannableString(buildSpacerSpan(context));
        int guardIconId = guard == 1 ? R.drawable.el_guard_yin : guard == 2 ? R.drawable.el_guard_jin : R.drawable.el_guard_zuan;
        // The drawable is loaded through the application context, so the context argument affects
        // only the text size and the spacer.
        Drawable drawable = AppUtils2.getAppContext().getResources().getDrawable(guardIconId);
        // Guards the aspect-ratio division against a zero or negative intrinsic height; in that
        // case the bounds are not set here. The top bound is margin, so with ALIGN_BASELINE the
        // bottom stays fixed and margin changes the height: 2 shortens the icon by 2px, and -2
        // makes it 2px taller.
        if (drawable.getIntrinsicHeight() > 0) {
            drawable.setBounds(0, margin, drawable.getIntrinsicWidth() * textSize / drawable.getIntrinsicHeight(), textSize);
        }
        // Of the two guard span builders, only this one stores the sized drawable in
        // EmojiCacheLru, under a key such as "angle_2".
        EmojiCacheLru.put("angle_" + guard, drawable);
        guardSpan.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, guardSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return guardSpan;
    }

    /**
     * Returns null for guard 0 or below and otherwise uses the same three-way icon choice as the
     * span builders. No bounds are set here, so the caller must size the drawable before drawing
     * it.
     */
    public static Drawable getGuardDrawable(int guard) {
        if (guard <= 0) {
            return null;
        }
        int resId = guard == 1 ? R.drawable.el_guard_yin : guard == 2 ? R.drawable.el_guard_jin : R.drawable.el_guard_zuan;
        return AppResources.getDrawable(resId);
    }


    /**
     * Same as buildGuardTextSpan except that the icon height is 12sp and nothing is written to
     * EmojiCacheLru.
     */
    public static CharSequence buildSmallGuardSpan(Context context, int guard, int margin) {
        CharSequence charSequence = "";
        if (guard <= 0) {
            return charSequence;
        } else {
            int textSize = (int) DisplayUtil.spToPx(context.getResources(), 12);
            SpannableString guardSpan = new SpannableString(buildSpacerSpan(context));
            int guardIconId = guard == 1 ? R.drawable.el_guard_yin : guard == 2 ? R.drawable.el_guard_jin : R.drawable.el_guard_zuan;
            Drawable drawable = AppUtils2.getAppContext().getResources().getDrawable(guardIconId);
            if (drawable.getIntrinsicHeight() > 0) {
                drawable.setBounds(0, margin, drawable.getIntrinsicWidth() * textSize / drawable.getIntrinsicHeight(), textSize);
            }
            guardSpan.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, guardSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return guardSpan;
        }
    }

    /**
     * dpSize is passed to spToPx, so it is treated as an sp value. The caller's drawable has its
     * bounds changed in place, so those new bounds carry over to any other place that draws the
     * same instance.
     */
    public static CharSequence buildDrawableSpan(Context context, float dpSize, BitmapDrawable drawable) {
        int textSize = (int) DisplayUtil.spToPx(context.getResources(), dpSize);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(buildSpacerSpan(context));
        if (drawable.getIntrinsicHeight() > 0) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * textSize / drawable.getIntrinsicHeight(), textSize);
        }
        stringBuilder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    /**
     * Looks up the icon through getUserLevelIcon, so out-of-range levels show the level 1 or level
     * 100 icon. The span uses a 14sp height and the same aspect-ratio scaling as the other
     * builders.
     */
    public static CharSequence buildUserLevelSpan(Context context, int userLevel) {
        int textSize = (int) DisplayUtil.spToPx(context.getResources(), 14);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(buildSpacerSpan(context));
        Drawable drawable = context.getResources().getDrawable(getUserLevelIcon(userLevel));
        if (drawable.getIntrinsicHeight() > 0) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * textSize / drawable.getIntrinsicHeight(), textSize);
        }
        stringBuilder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    /**
     * Clamps the same way as getAnchorLevelIcon but with 26 entries: level 30 gives index 25, and
     * level 0 gives index 0.
     */
    public static int getPkLevelIcon(int level) {
        if (level < 1) {
            level = 0;
        } else if (level > 26) {
            level = 25;
        } else {
            level--;
        }
        return pkLevelIcons[level];
    }

    /**
     * The single "1" is the character that an ImageSpan replaces. When it is appended alone it
     * acts as an invisible gap, because of the transparent color. AbsoluteSizeSpan(12, false) sets
     * 12 raw pixels rather than dp, so the gap width does not scale with screen density. Each call
     * builds a new builder, so spans are never shared between results.
     */
    private static CharSequence buildSpacerSpan(Context context) {

        SpannableStringBuilder spacer = new SpannableStringBuilder();
        spacer.append("1");
        spacer.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.el_transparent)), 0, spacer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spacer.setSpan(new AbsoluteSizeSpan(12, false), 0, spacer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spacer;

    }

    /**
     * 由于服务器传过来的周星数或则周魅力值有可能是天文数字，超过超过int最大值；
     * 所以为了计算正确给他缩小100倍
     * 规则是：
     * 1. 相减或则相加是，缩小过的周星数或则周魅力值也要缩小
     * 2. 与低等级的周星数或则周魅力值对比时，也要缩小低等级的周星数或则周魅力值
     *
     * @param currWeekMoney 当前周魅力值或则当前周星数
     * @param nextWeekMoney 被减去的周魅力值或则周星数
     * @param currValue     当前值，也用于判断是不是天文数字
     * @param forGift       为true时用currValue代替currWeekMoney相减
     */
    public static int getScaledDifference(long currWeekMoney, long nextWeekMoney, long currValue, boolean forGift) {
        // The difference is taken in long and narrowed to int only after any scaling. With
        // currWeekMoney 500, nextWeekMoney 200 and forGift false, the result is 300. If currValue
        // also exceeds Integer.MAX_VALUE, the result becomes 300 / 100 = 3, and integer division
        // drops any remainder. Both operands must already be on the same scale.
        long remainingProgress = (forGift ? currValue : currWeekMoney) - nextWeekMoney;
        // 这边用Interger.MAX是因为，肉眼看不出来 差100;
        if (currValue > Integer.MAX_VALUE) {
            // Long division truncates toward zero, so a difference of 250 becomes 2, and -250
            // becomes -2 rather than -3.
            return (int) (remainingProgress / 100);
        }
        return (int) remainingProgress;
    }

    /**
     * Falls back to the application context when context is null, so callers without a context
     * still get a span. The icon height is 14sp, and getRelationHeightIcon clamps the type.
     */
    public static CharSequence buildRelationHeightSpan(Context context, int relationshipType) {
        if (context == null) {
            context = AppUtils2.getAppContext();
        }

        SpannableString relationshipSpan;
        relationshipSpan = new SpannableString(buildSpacerSpan(context));
        int textSize = (int) DisplayUtil.spToPx(context.getResources(), 14);

        Drawable drawable = context.getResources().getDrawable(getRelationHeightIcon(relationshipType));

        if (drawable.getIntrinsicHeight() > 0) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * textSize / drawable.getIntrinsicHeight(), textSize);
        }
        relationshipSpan.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, relationshipSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return relationshipSpan;
    }

    /**
     * Clamps the 1-based type to 1..7 first and then converts it to an index. For example, 0
     * becomes 1 and reads index 0, and 9 becomes 7 and reads index 6.
     */
    public static int getRelationshipTitleBigIcon(int relationshipType) {
        int position = relationshipType;
        if (position < 1) {
            position = 1;
        } else if (position > 7) {
            position = 7;
        }

        --position;
        return relationshipTitleBigIcons[position];
    }

    /**
     * The string is parsed with ParseUtils.parseInt, and whatever integer results is clamped to
     * 1..7. This returns a resolved color value rather than a resource id, unlike the icon
     * getters.
     */
    @SuppressLint("ResourceType")
    public static int getRelationshipColor(Context context, String relationshipType) {
        int position = ParseUtils.parseInt(relationshipType);
        if (position < 1) {
            position = 1;
        } else if (position > 7) {
            position = 7;
        }

        --position;
        return context.getResources().getColor(relationshipColors[position]);
    }

    /**
     * Used only by buildRelationIconSpan; applies the same 1..7 clamp as the other relation
     * lookups.
     */
    private static int getRelationIcon(int relationshipType) {
        int position = relationshipType;
        if (position < 1) {
            position = 1;
        } else if (position > 7) {
            position = 7;
        }

        --position;
        return relationIcons[position];
    }

    /**
     * Public because buildRelationHeightSpan and outside callers both need the same clamped index
     * into relationHeightIcons.
     */
    public static int getRelationHeightIcon(int relationshipType) {

        int position = relationshipType;
        if (position < 1) {
            position = 1;
        } else if (position > 7) {
            position = 7;
        }

        --position;
        return relationHeightIcons[position];
    }


    /**
     * Returns the resolved text rather than a resource id, so it needs a context, and a null
     * context is not replaced here.
     */
    public static String getRelationshipLevelName(Context context, int relationshipType) {

        int position = relationshipType;
        if (position < 1) {
            position = 1;
        } else if (position > 7) {
            position = 7;
        }

        --position;
        return context.getString(relationshipLevelNames[position]);
    }

    /**
     * Same fallback to the application context as buildRelationHeightSpan, but it uses the small
     * relation icons at a 12sp height.
     */
    public static CharSequence buildRelationIconSpan(Context context, int relationshipType) {
        if (context == null) {
            context = AppUtils2.getAppContext();
        }

        SpannableString relationshipSpan;
        relationshipSpan = new SpannableString(buildSpacerSpan(context));
        int textSize = (int) DisplayUtil.spToPx(context.getResources(), 12);

        Drawable drawable = context.getResources().getDrawable(getRelationIcon(relationshipType));

        if (drawable.getIntrinsicHeight() > 0) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * textSize / drawable.getIntrinsicHeight(), textSize);
        }
        relationshipSpan.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, relationshipSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return relationshipSpan;
    }


    /**
     * Takes the type as a string and parses it like getRelationshipColor. Types outside 1..7 get
     * the first or last title icon.
     */
    public static int getRelationshipTitleIcon(String relationshipType) {

        int position = ParseUtils.parseInt(relationshipType);
        if (position < 1) {
            position = 1;
        } else if (position > 7) {
            position = 7;
        }

        --position;
        return relationshipTitleIcons[position];
    }

    /**
     * Level 150 gives index 99, any level of 0 or below gives index 0, and level 37 gives index
     * 36.
     */
    public static int getUserLevelIcon(int userLevel) {
        if (userLevel < 1) {
            userLevel = 0;
        } else if (userLevel > 100) {
            userLevel = 99;
        } else {
            userLevel--;
        }
        return userLevelIcons[userLevel];
    }

    /**
     * Does nothing when levelView is null. The value passed as userLevel goes into
     * buildRelationIconSpan, so it selects among the seven relation icons after the 1..7 clamp,
     * followed by one trailing spacer.
     */
    public static void setUserLevelText(Context context, TextView levelView, int userLevel) {
        if (levelView != null) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append(buildRelationIconSpan(context, userLevel));
            stringBuilder.append(buildSpacerSpan(context));

            levelView.setText(stringBuilder);
        }
    }

    /**
     * Does nothing when textView is null. The text is built in a fixed order: the guard badge and
     * a spacer (only when guard is above 0), then nickName, a spacer, and the gender span. The -2
     * margin makes the 12sp guard icon 2px taller. The gender span is sized from the TextView's
     * own text size in pixels, so it tracks the size already set on that view.
     */
    public static void setLevelTextWithBadges(Context context, TextView textView, int guard, int gender, CharSequence nickName) {
        if (textView != null) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            if (guard > 0) {
                stringBuilder.append(buildSmallGuardSpan(context, guard, -2));
                stringBuilder.append(buildSpacerSpan(context));
            }

            stringBuilder.append(nickName);
            stringBuilder.append(buildSpacerSpan(context));
            stringBuilder.append(ChatSpanHelper.buildGenderSpan(context, gender, (int) textView.getTextSize()));
            textView.setText(stringBuilder);
        }
    }

}
