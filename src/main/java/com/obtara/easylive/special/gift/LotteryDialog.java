/*
 * Shows a short-lived centred dialog announcing a small lottery award: it inflates the award
 * layout, loads the image, builds the message with the user name coloured, shows the dialog
 * without dimming and posts a DismissTask to close it 3 seconds later.
 */
package com.obtara.easylive.special.gift;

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
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavio.R;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.DisplayUtils;
import com.obtara.easylive.utils.IoHelper;

/**
 * 抽奖小奖提示弹窗
 */

@SuppressLint("InflateParams")
public class LotteryDialog {
    private final Context context;
    private final ViewGroup container;

    public LotteryDialog(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    public void showLotteryAward(String imageUrl, String userName, String lotteryName, int lotteryNum) {
        View view = LayoutInflater.from(context).inflate(R.layout.el_lottery_animation_layout, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.leftMargin = DisplayUtils.dp2px(70.0F);
        params.rightMargin = DisplayUtils.dp2px(70.0F);

        ImageView lotteryImageView = (ImageView) view.findViewById(R.id.lottery_iv);
        ELImageManager.loadImageWithPlaceholder(context.getApplicationContext(), lotteryImageView, imageUrl, R.drawable.el_default_header_small, "_200_200.jpg");

        TextView lotteryContent = (TextView) view.findViewById(R.id.lottery_content);

        // The string resource receives userName, lotteryName and lotteryNum as its format
        // arguments, in that order.
        String lotteryMessage = context.getString(R.string.el_lottery_small_award_msg, userName, lotteryName, lotteryNum);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(lotteryMessage);

        // Colours userName.length() characters starting at index 2, so the formatted message must
        // put the name at offset 2; with a 4-character name, indices 2 through 5 are coloured. A
        // null userName fails here.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.el_chat_at)), 2, 2 + userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        lotteryContent.setText(spannableStringBuilder);

        final Dialog dialog = DialogHelper.createCenterDialog(context, view, false);
        Window window = dialog.getWindow();
        // Zero dim keeps the live content behind the dialog at full brightness.
        window.setDimAmount(0f);
        dialog.show();
        // After 3000 ms DismissTask closes the dialog only if its window is still attached.
        IoHelper.runOnMainThreadDelayed(new DismissTask(this, dialog), 3000L);
    }
}
