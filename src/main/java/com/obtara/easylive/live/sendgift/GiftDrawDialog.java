/*
 * A bottom-sheet dialog where the user draws a shape made of one gift per point and sends it. show
 * stores the gift and callback, builds the views and dialog once, then loads the gift's paint
 * image. The dialog appears only when that image arrives, and a failed load cancels through the
 * callback. The coin balance comes from CoinRechargePresenter and must cover points times the gift
 * price before onConfirm receives a copy of the points and the drawing view's width-height ratio.
 * Cancel, close, confirm and dismiss all clear the drawn points, so the next show starts empty.
 */
package com.obtara.easylive.live.sendgift;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.overlay.LiveActivityPresenter;
import com.obtara.easylive.live.receiver.view.GiftDrawerView;
import com.obtara.easylive.model.LiveGift;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.CoinRechargePresenter;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftDrawDialog extends LiveActivityPresenter implements View.OnClickListener {

    private LayoutInflater inflater;
    private Dialog dialog;
    private View contentView;
    private GiftDrawerView drawerView;
    private ImageView giftImage;
    private TextView nameText, priceText, balanceText, depositDescText;
    private TextView tipsText;
    private LiveGift gift;
    private CoinRechargePresenter depositHelper;
    /**
     * Coin balance from the last payment-info reply; it is 0 until that arrives, so a priced gift
     * cannot be sent before then.
     */
    private int balance;
    /**
     * Chooses which analytics page name the deposit-text click passes to showCharge.
     */
    private boolean firstRecharge;
    /**
     * Replaced on each show; the listeners built once in initDialog read this field, so they
     * always call the latest callback.
     */
    private GiftDrawCallback callback;

    public GiftDrawDialog(LiveBaseActivity activity) {
        super(activity);
        inflater = activity.getLayoutInflater();
    }

    private void initDialog() {
        // Created only once, from show when dialog is null; bindViews must run before this because
        // contentView is put into the dialog here.
        dialog = new Dialog(activity, R.style.ActionSheet);
        contentView.setMinimumWidth(10000);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        // Touching outside or pressing back cancels the dialog, which calls onCancel2 and clears
        // the drawing.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel2();
                drawerView.clearPoints();
            }
        });
        dialog.setContentView(contentView);

        // A freshly created dialog is not showing, so the dim amount and dismiss listener below
        // are always applied.
        if (dialog.isShowing()) {
            return;
        }
        dialog.getWindow().setDimAmount(0.2f);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                drawerView.clearPoints();
            }
        });
    }

    @SuppressLint("InflateParams")
    private void bindViews() {
        // contentView is inflated once and reused; each view lookup and click listener is bound to
        // it.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.el_dialog_live_gift_drawer_layout, null, false);
        }
        drawerView = contentView.findViewById(R.id.el_live_gift_draw_dialog_giftDrawView);
        giftImage = contentView.findViewById(R.id.el_live_gift_draw_dialog_giftImg);
        nameText = contentView.findViewById(R.id.el_live_gift_draw_dialog_giftName);
        priceText = contentView.findViewById(R.id.el_live_gift_draw_dialog_giftPrice);
        balanceText = contentView.findViewById(R.id.el_live_gift_draw_dialog_balance);
        contentView.findViewById(R.id.el_live_gift_draw_dialog_cleanBtn).setOnClickListener(this);
        contentView.findViewById(R.id.el_live_gift_draw_dialog_sendBtn).setOnClickListener(this);
        contentView.findViewById(R.id.el_live_gift_draw_dialog_close).setOnClickListener(this);
        depositDescText = contentView.findViewById(R.id.el_live_gift_draw_dialog_deposit_desc_tv);
        depositDescText.setOnClickListener(this);
        tipsText = contentView.findViewById(R.id.el_live_gift_draw_dialog_giftTips);
    }

    private void showGiftInfo(final LiveGift gift) {
        nameText.setText(gift.getName());
        priceText.setText(activity.getString(R.string.el_live_coin_p, gift.getCoins()));
        balanceText.setText(String.valueOf(balance));
        // Each point is one gift. With 12 points of a 5-coin gift, the count "12" is highlighted
        // from index 3 to 5 and the total "60" from length-4 to length-2. So the offsets assume
        // the formatted tip puts the count at index 3 and ends with two characters after the
        // total.
        drawerView.setPointsListener(new GiftDrawerView.PointsListener() {
            @Override
            public void onPointsChanged(List<List<Float>> points) {
                if (points.size() == 0) {
                    tipsText.setText(R.string.el_live_dialog_draw_gift_tip);
                } else {
                    SpannableString one = new SpannableString(activity.
                            getString(R.string.el_live_gift_dialog_tips,
                                    points.size(), gift.getName(), points.size() * gift.getCoins()));
                    int length = one.length();
                    one.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC000")), 3, 3 + String.valueOf(points.size()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    one.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC000")), length - 2 - String.valueOf(points.size() * gift.getCoins()).length(), length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tipsText.setText(one);
                }

            }
        });

        // Reads this.gift, which show sets before calling here, so it is the same gift as the
        // parameter.
        ELImageManager.loadBitmap(activity, this.gift.getPaintImgurl(), new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                ToastUtils.showLongResource(R.string.el_dialog_live_gift_draw_download_fail);
                callback.onCancel2();
                dialog.dismiss();
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // This is the only place the dialog is shown. The window is then sized to the
                // screen width and to the content area's height minus the status bar.
                if (resource != null) {
                    drawerView.setGiftBitmap(resource);
                    giftImage.setImageBitmap(resource);
                    dialog.show();
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setLayout(AppUtil.getScreenWidth(activity),
                                activity.getWindow().getDecorView().findViewById(android.R.id.content).getHeight() -
                                        AppUtil.getStatusBarHeight(activity));
                    }
                }
            }
        });


    }

    /**
     * The presenter is created on the first call and reused. Each call fetches again, and the
     * reply updates the balance, the first-recharge flag and the deposit label, which uses the
     * server's content only when it is a first recharge.
     */
    public void loadDeposit(String from){
        if (ValidateUtils.isNull(depositHelper)) {
            depositHelper = new CoinRechargePresenter(new CoinRechargePresenter.PaymentCallback() {
                @Override
                public void onPaymentInfo(int coinbalance, boolean firstRecharging, String content) {
                    firstRecharge = firstRecharging;
                    balance = coinbalance;
                    balanceText.setText(String.valueOf(balance));
                    String text = contentView.getResources().getString(R.string.el_deposit);
                    if (firstRecharging) text = content;
                    depositDescText.setText(text);
                }
            });
        }
        depositHelper.fetchPaymentInfo(activity, from);
    }

    /**
     * bindViews must come before initDialog, which puts contentView into the new dialog; later
     * calls reuse both and only refresh the gift info and deposit state.
     */
    public void show(LiveGift gift, GiftDrawCallback callback) {
        this.gift = gift;
        this.callback = callback;
        if (dialog == null) {
            bindViews();
            initDialog();
        }
        showGiftInfo(gift);
        loadDeposit("easy_live_init_gift_dialog");
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.el_live_gift_draw_dialog_sendBtn) {
            // At least 10 points are needed. The balance must then cover coins times points, for
            // example 60 for 12 points of a 5-coin gift; otherwise the recharge panel opens.
            if (drawerView.getPoints().size() < 10) {
                ToastUtils.showLongResource(R.string.el_live_dialog_draw_gift_min_10);
            } else {
                if (balance < gift.getCoins() * drawerView.getPoints().size()) {
                    showCharge(true, "直播_送礼_金币不足_halfscreen", 1001);
                } else {
                    // Copies the first two values of each point into new lists, so clearing the
                    // drawing afterwards leaves what onConfirm received unchanged.
                    List<List<Float>> res = new ArrayList<>();
                    for (List<Float> point : drawerView.getPoints()) {
                        List<Float> p = new ArrayList<>();
                        p.add(point.get(0));
                        p.add(point.get(1));
                        res.add(p);
                    }
                    callback.onConfirm(res, drawerView.getWHRatio());
                    drawerView.clearPoints();
                    dialog.dismiss();
                }
            }
        } else if (view.getId() == R.id.el_live_gift_draw_dialog_cleanBtn) {
            drawerView.clearPoints();
        } else if (view.getId() == R.id.el_live_gift_draw_dialog_close) {
            callback.onCancel2();
            dialog.dismiss();
            drawerView.clearPoints();
        } else if (view.getId() == R.id.el_live_gift_draw_dialog_deposit_desc_tv) {
            // The analytics page name depends on whether the last payment-info reply reported a
            // first recharge.
            String page="直播_送礼_去充值_充值_halfscreen";
            if (firstRecharge) {
                page="直播_送礼_去充值_首充送豪礼_halfscreen";
            }

            showCharge(false, page, 1001);

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 弹窗可能从未创建
        if (dialog != null) {
            // The dismiss listener is removed first, so dismissing here does not call clearPoints.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }

    /**
     * onCancel2 is called on close, on outside-touch or back cancel, and when the image load
     * fails; onConfirm receives the copied points and the width-height ratio.
     */
    public interface GiftDrawCallback {
        void onCancel2();

        void onConfirm(List<List<Float>> points, float wHRatio);
    }
}
