/*
 * Shows a small lottery-win popup. It inflates a layout, loads the winner's avatar and writes a
 * message with the nickname in a highlight color. It then shows the popup in an undimmed dialog
 * and closes it three seconds later on the main thread. Each call builds its own view and dialog,
 * so overlapping calls show separate popups.
 */
package com.obtara.easylive.special.controller;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.live.util.LiveDialogs;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.DisplayUtils;
import com.obtara.easylive.utils.IoHelper;

/**
 * Keeps the context used to inflate the layout, read strings and colors, and create the dialog.
 */
@SuppressLint("InflateParams")
public class LotteryAwardAnimator {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context context;
    private final ViewGroup container;

    public LotteryAwardAnimator(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    /**
     * userNickName must be non-null, since its length sets the highlight range.
     */
    public void showLotteryAward(final String userHeadPhoto, final String userNickName, final String giftName, final int num) {
        if (PatchProxy.proxy(new Object[]{userHeadPhoto, userNickName, giftName, new Integer(num)}, this, changeQuickRedirect, false, 18217, new Class[]{String.class, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final View rootView = LayoutInflater.from(context).inflate(R.layout.el_lottery_animation_layout, null);
        FrameLayout.LayoutParams rootLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        rootLp.gravity = Gravity.CENTER;
        rootLp.leftMargin = DisplayUtils.dp2px(70);
        rootLp.rightMargin = DisplayUtils.dp2px(70);

        ImageView iv = rootView.findViewById(R.id.lottery_iv);
        // The avatar is requested through the application context with the _200_200.jpg suffix,
        // and the default small header drawable serves as the placeholder.
        ELImageManager.loadImageWithPlaceholderAndSuffix(context.getApplicationContext(), iv, userHeadPhoto, R.drawable.el_default_header_small, "_200_200.jpg");

        TextView nickNameAwardTV = rootView.findViewById(R.id.lottery_content);
        String pendingUpdate = context.getString(R.string.el_lottery_small_award_msg, userNickName, giftName, num);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(pendingUpdate);
        // Colors the characters from index 2 up to 2 plus the nickname length, so it relies on the
        // formatted message placing the nickname at index 2. For a 3-character nickname, indices 2
        // to 4 are colored. A formatted text shorter than that end index makes setSpan throw.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.el_chat_at)), 2, userNickName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        nickNameAwardTV.setText(spannableStringBuilder);

        final Dialog dialog = LiveDialogs.createDialog(context, rootView, false);
        // A dim amount of 0 leaves the screen behind the popup undarkened.
        dialog.getWindow().setDimAmount(0f);

        dialog.show();
        // The dismiss runs on the main thread after 3000 ms and is skipped once the dialog's
        // window has already been removed.
        IoHelper.runOnMainThreadDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18218, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (dialog.getWindow() != null && dialog.getWindow().getDecorView().getWindowToken() != null) {
                    dialog.dismiss();
                }
            }
        }, 3000L);
    }
}
