/*
 * Shows a dialog for a gift that chips are combined into, with its image, count, name, a
 * description, and a tip giving the needed chip count, plus send, knapsack and close buttons.
 * newInstance packs the session, gift, mic anchor id and chip data into arguments. onCreate reads
 * them back and flags blind gifts, and onCreateView styles the window, finds the views and fills
 * them in bindGiftInfo. Send, shown only for blind gifts, checks the mic anchor, fires the
 * give-gift request on the IO scheduler, notifies the SendListener and closes at once without
 * waiting for the reply. Knapsack and close only dismiss.
 */
package com.obtara.easylive.live.sendgift;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.LiveGift;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.rx.IoScheduler;
import com.obtara.easylive.special.rx.MainThreadScheduler;
import com.obtara.easylive.utils.ToastUtils;

/**
 * 合成碎片礼物弹窗
 */
public class ELCompoundChipDialogFragment extends ELBaseDialogFragment implements View.OnClickListener {
    /**
     * Static hook read by every PatchProxy.proxy call below; when the proxy reports isSupported,
     * the method returns the proxy's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = ELCompoundChipDialogFragment.class.getSimpleName();

    private SessionInfo sessionInfo;
    private LiveGift liveGift;
    /**
     * Anchor id captured when the dialog was created; the send check compares it with the anchor
     * currently live on mic.
     */
    private int micAnchorId;
    /**
     * Supplies the needed chip count shown in the tip; bindGiftInfo reads it without a null check.
     */
    private LiveGift chipData;
    /**
     * True when the gift's blind category is 5 or 2; it keeps the send and knapsack buttons
     * visible.
     */
    private boolean isBlindGift = false;

    private ConstraintLayout contentLayout;
    private ImageView giftImage;
    private TextView giftCountText;
    private TextView giftNameText;
    private TextView giftDescText;
    private TextView giftTipText;
    private ImageView knapsackIcon;
    private ImageView sendIcon;
    private ImageView closeIcon;

    private SendListener sendListener;

    /**
     * Gives the gift in the current session to the target from getTargetUserId, with the send type
     * marking whether that target is the current user. Only building and subscribing to the
     * request sits in the try, so exceptions there are logged. Replies arrive on the main thread,
     * and onSuccess ignores them.
     */
    private void sendGift(int giftId, int giftNum, int newBagGiftId) {
        if (PatchProxy.proxy(new Object[]{giftId, giftNum, newBagGiftId}, this, changeQuickRedirect, false, 13970, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            ApiManager.getInstance().getChatApi().giveGiftInRoom(sessionInfo.getSessionid(), 5, giftId, giftNum, 0,
                    0, getTargetUserId(), 0, "", newBagGiftId, "", 0L, sessionInfo.getPkid(),
                    LiveBaseActivity.primaryParam, 0, getSendType(getTargetUserId()),
                    "android").subscribeOn(IoScheduler.getIoScheduler()).observeOn(MainThreadScheduler.getMainThreadScheduler()).subscribe(new ResponseObserver<Object>() {
                @Override
                public void onSuccess(Object o) {

                }
            });
        } catch (Exception e) {
            KTVLog.e(TAG, "compound_chip_send_gift_catch_error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    private void setupWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13967, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // In a DialogFragment the dialog is already built by the time onCreateView runs, which is
        // where this is called.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // Clearing the decor padding and using WRAP_CONTENT lets the dialog take its layout's
        // size, centered, over a transparent background.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.ActionSheetAnimation);
        window.setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        // Touches outside the dialog dismiss it.
        getDialog().setCanceledOnTouchOutside(true);
    }

    private void bindGiftInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13968, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each category reads its image and count from different LiveGift getters. Category 5 uses
        // getImgurl, the gift count and a coin description. 101, 103 and 104 use getUrl, 102 uses
        // getImg_url, and all three of those use getNum with an empty description. Categories
        // outside these cases keep the inflated image, count and description.
        switch (liveGift.getBlindCategory()) {
            case 5:
                ELImageManager.loadImage(giftImage.getContext(), giftImage, liveGift.getImgurl());
                giftCountText.setText(giftCountText.getResources().getString(R.string.el_mystery_box_dialog_count, liveGift.getGiftNum()));
                giftDescText.setText(giftDescText.getResources().getString(R.string.el_mystery_box_dialog_desc, liveGift.getCoins()));
                break;

            case 101:
            case 103:
            case 104:
                ELImageManager.loadImage(giftImage.getContext(), giftImage, liveGift.getUrl());
                giftCountText.setText(giftCountText.getResources().getString(R.string.el_mystery_box_dialog_count, liveGift.getNum()));
                giftDescText.setText("");
                break;
            case 102:
                ELImageManager.loadImage(giftImage.getContext(), giftImage, liveGift.getImg_url());
                giftCountText.setText(giftCountText.getResources().getString(R.string.el_mystery_box_dialog_count, liveGift.getNum()));
                giftDescText.setText("");
                break;
        }
        giftNameText.setText(liveGift.getName());
        // Name and tip are set for every category; the tip combines chipData's needed count with
        // the gift name.
        giftTipText.setText(giftTipText.getResources().getString(R.string.el_compound_chip_dialog_tip,
                chipData.getNeedNum(), liveGift.getName()));
        // 非盲盒类礼物隐藏“发送”和“背包”按钮，并且缩小高度
        if (!isBlindGift) {
            sendIcon.setVisibility(View.GONE);
            knapsackIcon.setVisibility(View.GONE);
            // This runs before the view is attached, so the reduced height applies on the first
            // layout; it subtracts 62dp, converted to pixels, from the height in the layout
            // params.
            contentLayout.getLayoutParams().height = contentLayout.getLayoutParams().height - DensityUtils.dpToPx(62.0F);
        }
    }

    private int getSendType(int targetId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{targetId}, this, changeQuickRedirect, false, 13972, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Returns 1 when the target is the current user and 0 otherwise.
        return CurrentUser.isSelfUserId(targetId) ? 1 : 0;
    }

    /**
     * Values travel in the arguments Bundle, so they come back with a recreated fragment; the
     * three objects go in as Serializable and the anchor id as an int, under the keys onCreate
     * reads.
     */
    public static ELCompoundChipDialogFragment newInstance(SessionInfo sessionInfo, LiveGift liveGift, int micAnchorId, LiveGift chipData) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sessionInfo, liveGift, new Integer(micAnchorId), chipData}, null, changeQuickRedirect, true, 13964, new Class[]{SessionInfo.class, LiveGift.class, Integer.TYPE, LiveGift.class}, ELCompoundChipDialogFragment.class);
        if (result.isSupported) {
            return (ELCompoundChipDialogFragment) result.result;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("args_compound_chip_session_info", sessionInfo);
        bundle.putSerializable("args_compound_chip_live_gift", liveGift);
        bundle.putInt("args_compound_chip_mic_anchor_id", micAnchorId);
        bundle.putSerializable("args_compound_chip_chip_data", chipData);
        ELCompoundChipDialogFragment fragment = new ELCompoundChipDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * In a mic session the gift goes to the anchor currently live on mic, otherwise to the
     * session's anchor; sessionInfo must be set.
     */
    public int getTargetUserId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13971, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return sessionInfo.isMicSessionType() ? LiveMicController.getInstance().getCurLiveAnchorId() : sessionInfo.getAnchorid();
    }

    public void setSendListener(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13965, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Keys must match those written in newInstance.
        if (getArguments() != null) {
            sessionInfo = (SessionInfo) getArguments().getSerializable("args_compound_chip_session_info");
            liveGift = (LiveGift) getArguments().getSerializable("args_compound_chip_live_gift");
            // A null gift leaves isBlindGift false.
            if (liveGift != null && (liveGift.getBlindCategory() == 5 || liveGift.getBlindCategory() == 2)) {
                isBlindGift = true;
            }
            micAnchorId = getArguments().getInt("args_compound_chip_mic_anchor_id");
            chipData = (LiveGift) getArguments().getSerializable("args_compound_chip_chip_data");
        }
        // Title-less dialog that uses the pop animation style as its theme.
        setStyle(STYLE_NO_TITLE, R.style.pop_animation);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 13966, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The window is styled before inflation, and bindGiftInfo runs last because it needs every
        // view found above.
        setupWindow();
        View rootView = inflater.inflate(R.layout.el_fragment_compound_chip_layout, container, false);
        contentLayout = rootView.findViewById(R.id.el_compound_chip_cl);
        giftImage = rootView.findViewById(R.id.el_compound_chip_gift_iv);
        giftCountText = rootView.findViewById(R.id.el_compound_chip_gift_count_tv);
        giftNameText = rootView.findViewById(R.id.el_compound_chip_gift_name_tv);
        giftDescText = rootView.findViewById(R.id.el_compound_chip_gift_desc_tv);
        giftTipText = rootView.findViewById(R.id.el_compound_chip_gift_tip_tv);
        knapsackIcon = rootView.findViewById(R.id.el_compound_chip_knapsack_iv);
        sendIcon = rootView.findViewById(R.id.el_compound_chip_send_iv);
        closeIcon = rootView.findViewById(R.id.el_compound_chip_close_iv);
        knapsackIcon.setOnClickListener(this);
        sendIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        bindGiftInfo();
        return rootView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13969, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        // Knapsack and close both only dismiss; send is the only branch that calls the API.
        if (id == R.id.el_compound_chip_knapsack_iv) {
            // 点击“背包”
            dismiss();
        } else if (id == R.id.el_compound_chip_send_iv) {
            // 点击“发送”礼物
            if (sessionInfo.isMicSessionType() && (micAnchorId != LiveMicController.getInstance().getCurLiveAnchorId() ||
                    LiveMicController.getInstance().getCurLiveAnchorId() == 0)) {
                ToastUtils.showShortMessage(sendIcon.getResources().getString(R.string.el_mystery_box_dialog_mic_toast));
                // Tracked here because the return skips the tracking call at the end.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Gift id, count and new-bag id come from liveGift as passed to newInstance.
            sendGift(liveGift.getGiftId(), liveGift.getGiftNum(), liveGift.getNewBagGiftId());
            // The listener is not restored after recreation, so it may be null here.
            if (sendListener != null) {
                sendListener.onSend();
            }
            // The dialog closes right after the request is issued, without waiting for the
            // server's reply.
            dismiss();
        } else if (id == R.id.el_compound_chip_close_iv) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 礼物发送监听器
     */
    public interface SendListener {

        /**
         * Called after a send request is issued and before the dialog dismisses.
         */
        void onSend();
    }
}
