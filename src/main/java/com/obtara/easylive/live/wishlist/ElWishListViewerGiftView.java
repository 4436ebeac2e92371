/*
 * Shows one wish-list gift to a viewer in a live room and lets the viewer send it. The view
 * switches between a normal layout (name, coin price and start button) and a combo layout (the
 * long-press send widget). The host fills it through setSessionInfo, setActivity and
 * setCurrentLiveGift. The session and gift are read when each send request is built, and the
 * activity is used only to open the recharge dialog. A tap on the start button sends with
 * isDoubleClick true, while sends from the combo widget pass false. The result of each chat API
 * request decides whether the combo layout opens or closes and whether the listener is told.
 */
package com.obtara.easylive.live.wishlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.navigation.SchemeRouter;
import com.obtara.easylive.statistics.model.StatisticsReporter;
import com.obtara.easylive.ui.widget.ComboSendWidget;

public class ElWishListViewerGiftView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Every method first calls PatchProxy.proxy with its own index. When the result is supported,
     * the method's body is skipped, and methods that return a value return proxy.result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView giftImage;
    private TextView nameText;
    private TextView coinsText;
    private TextView sendStartButton;
    private ComboSendWidget comboSendWidget;
    private ElWishListGiftProgressView progressView;

    /**
     * Told after every successful send of a non-combo gift. For a combo gift it must also be
     * non-null before a success opens the combo layout.
     */
    private SendBtnListener sendBtnListener;

    /**
     * Set by setCurrentLiveGift; both send paths do nothing while it is null.
     */
    private ElWishListGiftModel currentGift;
    private SessionInfo sessionInfo;
    private FragmentActivity activity;
    /**
     * Kept so each gift request can be tied to this context through
     * LifecycleTransformers.bindContext.
     */
    private final Context context;
    /**
     * True only when the bound gift's getIsCombo() is 1. It decides whether a successful send
     * notifies the listener or can open combo mode.
     */
    private boolean isCombo;

    public ElWishListViewerGiftView(Context context) {
        this(context, null);
    }

    public ElWishListViewerGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElWishListViewerGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated before initViews because the child views looked up there exist
        // only once the layout is attached to this view.
        inflate(context, R.layout.el_view_wish_list_viewer_gift, this);
        this.context = context;
        initViews();
    }

    private void initViews() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16193, new Class[0], Void.TYPE).isSupported) {
            giftImage = findViewById(R.id.el_wish_list_viewer_gift_image_iv);
            nameText = findViewById(R.id.el_wish_list_viewer_gift_name_tv);
            coinsText = findViewById(R.id.el_wish_list_viewer_gift_coins_tv);
            sendStartButton = findViewById(R.id.el_wish_list_viewer_gift_send_start_btn);
            comboSendWidget = findViewById(R.id.el_wish_list_viewer_gift_combo_view);
            progressView = findViewById(R.id.el_wish_list_viewer_progress);
            sendStartButton.setOnClickListener(this);

            // The combo widget's listeners are attached once and read the session and gift fields
            // at each callback, so later setters take effect without re-registering.
            initComboListeners();
        }
    }

    private void initComboListeners() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16195, new Class[0], Void.TYPE).isSupported) {
            comboSendWidget.setText("长按");
            comboSendWidget.setOnDismissListener(new ComboSendWidget.OnDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDismiss() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16207, new Class[0], Void.TYPE).isSupported) {
                        // Dismissing the widget returns to the normal layout, and show() is not
                        // called on this path.
                        setComboMode(false);
                    }
                }
            });
            comboSendWidget.setOnSendActionListener(new ComboSendWidget.OnSendActionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSendAction() {
                    // Sends from the widget need both the session and the gift. Passing false
                    // means a success from here never reopens combo mode.
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16208, new Class[0], Void.TYPE).isSupported && sessionInfo != null && currentGift != null) {
                        sendGift(false);
                    }
                }
            });
        }
    }


    /**
     * Builds the request from the session's id, anchor id and pk id plus the gift's id and combo
     * flag, with a count of 1. With no gift set, nothing is sent or reported.
     */
    private void sendGift(final boolean isDoubleClick) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isDoubleClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16202, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported && currentGift != null) {
            StatisticsReporter.reportShow("user_wish_detail_send_gift", "");
            ApiManager.getInstance().getChatApi().giveGiftInRoom(sessionInfo.getSessionid(), 1, currentGift.getGiftId(), 1, currentGift.getIsCombo(), 0,
                    sessionInfo.getAnchorid(), 0, "", 0, "", 0L, sessionInfo.getPkid(), LiveBaseActivity.primaryParam, 0, isComboGift(sessionInfo.getAnchorid()), "android")
                    .compose(LifecycleTransformers.bindContext(context))
                    .subscribe(new ResponseObserver<Object>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        protected boolean handleBusinessResponse(NewResponse<Object> response) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 16210, new Class[]{NewResponse.class}, Boolean.TYPE);
                            if (proxy.isSupported) {
                                return (Boolean) proxy.result;
                            } else {
                                int code = response.code;
                                // code 110: not enough coins, open the recharge dialog
                                if (code == 110 && isDoubleClick || code == 110 && comboSendWidget.getVisibility() == View.VISIBLE) {
                                    SchemeRouter.showRechargeDialog(activity, "直播_心愿单_送礼_星币不足_halfscreen", 1004,
                                            "直播_心愿单_送礼_星币不足_halfscreen", sessionInfo, "心愿单", "", 0);
                                    setComboMode(false);
                                }
                                return true;
                            }
                        }

                        @Override
                        public void onSuccess(Object o) {
                            if (!PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 16209, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                StatisticsReporter.reportShow("user_wish_detail_send_gift_success", "");
                                // Non-combo gifts tell the listener on every success.
                                if (!isCombo && sendBtnListener != null) {
                                    sendBtnListener.onSend();
                                }

                                // Example: a start-button tap on a combo gift with a listener set
                                // opens the combo layout and reports no click event. A non-combo
                                // gift, or any send from the widget itself, reports the
                                // double-click event instead.
                                if (isDoubleClick && isCombo && sendBtnListener != null) {
                                    setComboMode(true);
                                } else {
                                    StatisticsReporter.reportClick("user_wish_detail_double_click", "");
                                }
                            }
                        }
                    });
        }
    }

    /**
     * True hides the name, coins and start button, then shows the combo widget and calls show() on
     * it. False restores those views and hides the widget.
     */
    private void setComboMode(boolean mode) {
        if (!PatchProxy.proxy(new Object[]{new Byte(mode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16201, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            nameText.setVisibility(mode ? GONE : VISIBLE);
            coinsText.setVisibility(mode ? GONE : VISIBLE);
            sendStartButton.setVisibility(mode ? GONE : VISIBLE);
            comboSendWidget.setVisibility(mode ? VISIBLE : GONE);
            if (mode) {
                comboSendWidget.show();
            }
        }
    }

    private void bindGift(ElWishListGiftModel currentGift) {
        if (!PatchProxy.proxy(new Object[]{currentGift}, this, changeQuickRedirect, false, 16198, new Class[]{ElWishListGiftModel.class}, Void.TYPE).isSupported) {
            // Any value other than 1, such as 0, makes the gift count as non-combo.
            isCombo = currentGift.getIsCombo() == 1;
            ELImageManager.loadImage(giftImage.getContext(), giftImage, currentGift.getImg());
            nameText.setText(currentGift.getName());
            // The coin count is inserted into the gift-coins format string from resources.
            coinsText.setText(String.format(getResources().getString(R.string.el_wish_list_anchor_gift_coins), currentGift.getCoins()));
            showProgress(currentGift);
        }
    }

    /**
     * Compares against 0, the value of View.VISIBLE, so the result says whether the combo layout
     * is showing.
     */
    public boolean getComboVisibility() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16204, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? (Boolean) proxy.result : comboSendWidget.getVisibility() == 0;
    }

    /**
     * Public so the host can refresh the progress alone; bindGift also calls it for every new
     * gift.
     */
    public void showProgress(ElWishListGiftModel currentGift) {
        if (!PatchProxy.proxy(new Object[]{currentGift}, this, changeQuickRedirect, false, 16194, new Class[]{ElWishListGiftModel.class}, Void.TYPE).isSupported) {
            progressView.bindGift(currentGift);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16199, new Class[]{View.class}, Void.TYPE).isSupported) {
            if (v.getId() == R.id.el_wish_list_viewer_gift_send_start_btn) {
                StatisticsReporter.reportClick("user_wish_detail_click", "");
                sendGift(true);
            }

        }
        // Click tracking sits outside the PatchProxy check, so it runs for every click, including
        // clicks whose handling was taken over.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * The interval is 1000 integer-divided by frequency, so 4 gives 250 and 3 gives 333. Frequency
     * must be non-zero, because 0 throws ArithmeticException.
     */
    public void setComboFrequency(int frequency) {
        if (!PatchProxy.proxy(new Object[]{frequency}, this, changeQuickRedirect, false, 16196, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            comboSendWidget.setComboIntervalMS(1000 / frequency);
        }
    }

    /**
     * The gift is stored before binding so that later sends use the same model shown on screen.
     */
    public void setCurrentLiveGift(ElWishListGiftModel currentGift) {
        if (!PatchProxy.proxy(new Object[]{currentGift}, this, changeQuickRedirect, false, 16197, new Class[]{ElWishListGiftModel.class}, Void.TYPE).isSupported) {
            this.currentGift = currentGift;
            bindGift(currentGift);
        }
    }

    public void setOnSendBtnListener(SendBtnListener listener) {
        this.sendBtnListener = listener;
    }

    public void setSessionInfo(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    /**
     * Returns 1 when CurrentUser.isSelfUserId says the anchor id is the current user's, else 0.
     * The value goes straight into giveGiftInRoom.
     */
    private int isComboGift(int anchorId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{anchorId}, this, changeQuickRedirect, false, 16203, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        } else {
            return CurrentUser.isSelfUserId(anchorId) ? 1 : 0;
        }
    }

    /**
     * Implemented by the host to hear about successful sends of non-combo gifts.
     */
    interface SendBtnListener {
        void onSend();
    }
}
