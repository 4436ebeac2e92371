/*
 * Shows one gift message in a banner: the sender's avatar, name, level and guard icons, the gift
 * image, a description line and a combo count drawn with digit images. bindGift fills the sender
 * and gift fields and then calls showGift. showGift can also be called alone to refresh only the
 * description and the counts. When a gift goes to more than one receiver, showGift queues one
 * description per receiver, shows the first and starts a one-second ticker that a
 * RunWayTickConsumer receives; pollPendingDesc hands out the queued descriptions. playSmokeAnim is
 * separate and reveals the smoke animation that bindGift hides.
 */
package com.obtara.easylive.live.newrunway;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.model.EasyLiveMessageGift;
import com.obtara.easylive.net.manager.ELImageManager;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * 礼物动画显示的view

 */
public class RunWayView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Digit images indexed by digit value, 0 to 9; buildComboNum picks one for each character of
     * the combo count.
     */
    private static final int[] COMBO_NUM_DRAWABLES = {R.drawable.el_send_gift_count_0, R.drawable.el_send_gift_count_1,
            R.drawable.el_send_gift_count_2, R.drawable.el_send_gift_count_3, R.drawable.el_send_gift_count_4,
            R.drawable.el_send_gift_count_5, R.drawable.el_send_gift_count_6, R.drawable.el_send_gift_count_7,
            R.drawable.el_send_gift_count_8, R.drawable.el_send_gift_count_9};
    private ELCommonHeadView headView;
    private ImageView giftIconView;
    private TextView descView;
    private TextView comboNumView;
    private ImageView comboXView;
    private ImageView smokeAnimView;

    private TextView senderNameView;
    private ImageView senderLevelView;
    private ImageView guardLabelView;
    private TextView comboPreNumView;


    /**
     * Descriptions still to show, one per receiver of a gift sent to several anchors.
     */
    private LinkedBlockingDeque<String> nameQueue = new LinkedBlockingDeque<>();

    public RunWayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    /**
     * Inflates the layout with this view as its parent, then looks up each child; every other
     * method relies on these fields being set.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10852, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RelativeLayout.inflate(getContext(), R.layout.el_view_room_gift_runway_view, this);
        headView = (ELCommonHeadView) findViewById(R.id.gift_runway_view_icon);
        giftIconView = (ImageView) findViewById(R.id.gift_runway_view_gift_icon);
        senderLevelView = (ImageView) findViewById(R.id.gift_way_sender_level);
        guardLabelView = (ImageView) findViewById(R.id.gift_way_sender_guard_label_iv);
        descView = (TextView) findViewById(R.id.gift_runway_view_desc);
        senderNameView = (TextView) findViewById(R.id.gift_runway_sender_name);
        comboPreNumView = (TextView) findViewById(R.id.gift_runway_combo_pre_num);
        comboNumView = (TextView) findViewById(R.id.gift_runway_combo_num);
        comboXView = (ImageView) findViewById(R.id.gift_runway_combo_X);
        smokeAnimView = (ImageView) findViewById(R.id.gift_runway_combo_somke_anim);

    }

    public TextView getComboNumView() {
        return comboNumView;
    }

    public TextView getDescView() {
        return descView;
    }

    /**
     * Subscription for the current multi-receiver ticker; null when none is running.
     */
    private Disposable descTicker;

    public void bindGift(EasyLiveMessageGift message) {
        headView.setHeadPhotoWithoutDecor(message.getSenderHeadPhoto(), "_100_100.jpg");
        senderNameView.setText(message.getSenderName());
        senderLevelView.setImageResource(LevelIconHelper.getUserLevelIcon(message.getUserlevel()));
        Drawable guard = LevelIconHelper.getGuardDrawable(message.getAngellevel());
        guardLabelView.setImageDrawable(guard);
        // The guard label takes no space when the level maps to no drawable.
        guardLabelView.setVisibility(guard == null ? View.GONE : View.VISIBLE);
        ELImageManager.loadImage(giftIconView.getContext(), giftIconView, message.getGift_image());
        smokeAnimView.setVisibility(View.GONE);
        showGift(message);
    }

    public void showGift(EasyLiveMessageGift message) {
        // Disposing the previous ticker and clearing the queue first keeps an earlier gift's
        // descriptions from appearing over this one.
        if (descTicker != null) {
            descTicker.dispose();
            descTicker = null;
        }
        nameQueue.clear();
        List<BaseUserInfo> livers = message.getLiverlist();
        if (livers != null && livers.size() > 1) {
            for (BaseUserInfo liver : livers) {
                nameQueue.add(buildDesc(liver.nickName, message.getGiftname()));
            }
            descView.setText(pollPendingDesc());
            // Emits livers.size() ticks, one per second, and with no observeOn here they arrive on
            // RxJava's computation scheduler. Example: three receivers show the first description
            // now, leave two queued, and tick three times.
            descTicker = Observable.interval(1, TimeUnit.SECONDS).take(livers.size())
                    .subscribe(new RunWayTickConsumer(this));
        } else {
            // A single receiver uses its nickname; with no list, or an empty one, the message's
            // target name is used.
            String target = livers != null && livers.size() == 1 ? livers.get(0).nickName : message.getTargetName();
            descView.setText(buildDesc(target, message.getGiftname()));
        }
        // The amount is floored at 1 and its number shown only above 1: 0 or 1 shows nothing, and
        // 5 shows "5".
        int amount = Math.max(message.getAmount(), 1);
        comboPreNumView.setText(amount > 1 ? String.valueOf(amount) : "");
        // The combo is floored at 1, so its string holds only digits and every character indexes
        // the drawable table.
        comboNumView.setText(buildComboNum(Math.max(message.getNewcomboamount(), 1)));
        comboXView.setVisibility(View.VISIBLE);
    }

    public void playSmokeAnim() {
        // AnimationDrawable.start has no effect while the animation runs, so stopping first makes
        // each call replay from the first frame.
        smokeAnimView.setVisibility(View.VISIBLE);
        Drawable drawable = smokeAnimView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
            ((AnimationDrawable) drawable).start();
        }
    }

    /**
     * Returns the next queued description, or an empty string once the queue is empty.
     */
    String pollPendingDesc() {
        String desc = nameQueue.poll();
        return desc == null ? "" : desc;
    }

    /**
     * Null receiver or gift names become empty strings before formatting.
     */
    private String buildDesc(String target, String giftName) {
        return getContext().getString(R.string.el_gift_runway_desc, target == null ? "" : target,
                giftName == null ? "" : giftName);
    }

    /**
     * Each character gets an ImageSpan of its digit image. Example: 12 becomes "12", with the
     * image for 1 over the first character and the image for 2 over the second.
     */
    private CharSequence buildComboNum(int combo) {
        String digits = String.valueOf(combo);
        SpannableStringBuilder builder = new SpannableStringBuilder(digits);
        for (int i = 0; i < digits.length(); i++) {
            builder.setSpan(new ImageSpan(getContext(), COMBO_NUM_DRAWABLES[digits.charAt(i) - '0']),
                    i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
