/*
 * Shows the main screen's popups for a BaseActivity: a tip bubble above the start-live tab, a
 * store-rating dialog, a new-user gift dialog and a dialog asking the user to turn on
 * notifications. showNewUserGift opens the gift dialog when the server's activity config holds
 * complete gift info, and otherwise falls through to checkPushNotice. checkPushNotice either shows
 * the notification dialog or calls LiveEventBroadcaster.sendShowOpenLiveTips. The rules for when
 * each popup appears live in PreferenceUtils and ServerConfigManager, so the helper itself keeps
 * only the current bubble and dialogs.
 */
package com.obtara.easylive.bootstrap;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.cpiz.android.bubbleview.BubbleStyle;
import com.cpiz.android.bubbleview.BubbleTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.R;
import com.obtara.easylive.base.BaseActivity;
import com.obtara.easylive.base.app.util.CommonFlags;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.model.NewUserGiftInfo;
import com.obtara.easylive.pages.main.fragments.ElNewUserGiftDialogFragment;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.navigation.DateUtils;
import com.obtara.easylive.special.navigation.LiveEventBroadcaster;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.push.PushActivityHelper;
import com.obtara.easylive.ui.MarketEvaluateDialog;
import com.obtara.easylive.utils.DisplayUtils;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.NotificationUtils;
import com.obtara.easylive.utils.PreferenceUtils;
import com.obtara.easylive.utils.UmengAnalytics;

import java.util.Objects;

public class MainPopupHelper {
    /**
     * Robust hook: whenever PatchProxy.proxy reports isSupported, a patch has handled the call and
     * the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final BaseActivity activity;
    private BubbleTextView bubbleTip;
    private MarketEvaluateDialog evaluateDialog;

    /**
     * Minimum stored value for today before the rating dialog may show: 2 in debug builds and 20
     * otherwise, fixed when the class loads.
     */
    public static final float evaluateThreshold = CommonFlags.isDebug() ? 2 : 20;
    /**
     * Rebuilt by each showPushNoticeDialog and dismissed through this field by both of that
     * dialog's buttons.
     */
    private AlertDialog noticeDialog;

    public MainPopupHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Only hides the bubble; it stays attached to its container until a later showBubbleTip
     * removes it and adds a fresh one.
     */
    public void hideBubbleTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17076, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (bubbleTip != null) {
            bubbleTip.setVisibility(View.GONE);
        }
    }

    @SuppressLint("InflateParams")
    public void showBubbleTip(ViewGroup container) {
        if (PatchProxy.proxy(new Object[]{container}, this, changeQuickRedirect, false, 17075, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        // Detaching the previous bubble first means repeated calls leave one bubble in the
        // container rather than a pile of hidden ones.
        if (bubbleTip != null && bubbleTip.getParent() instanceof ViewGroup) {
            ((ViewGroup) bubbleTip.getParent()).removeView(bubbleTip);
        }
        // Inflated with no parent, so the layout's root params are dropped and the RelativeLayout
        // params below take their place.
        bubbleTip = (BubbleTextView) activity.getLayoutInflater().inflate(R.layout.el_simple_text_bubble, null);
        bubbleTip.setText("点击这里开始直播哦");
        bubbleTip.setArrowPosPolicy(BubbleStyle.ArrowPosPolicy.TargetCenter);
        bubbleTip.setArrowDirection(BubbleStyle.ArrowDirection.Down);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Centred and placed directly above the sibling with this id, which assumes the container
        // is a RelativeLayout that holds that tab view.
        lp.addRule(RelativeLayout.ABOVE, R.id.main_tab_bottom_start_live);
        container.addView(bubbleTip);
        // Set after addView, replacing the default params the container generated when the view
        // was added.
        bubbleTip.setLayoutParams(lp);
    }

    public void showEvaluateDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17077, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 是否启用用户评价
        if (ServerConfigManager.getInstance().getServerConfig().getEnableuserevaluation() < 1) {
            return;
        }
        //是否评价的模块
        if (PreferenceUtils.getBoolean("market_evaluate_dialog")) {
            return;
        }
        //是否显示评价对话框
        if (evaluateDialog == null) {
            evaluateDialog = new MarketEvaluateDialog(activity);
        }
        if (evaluateDialog.isShowing()) {
            return;
        }
        //还没达到展示评价弹窗条件
        if (PreferenceUtils.getFloat(com.obtara.easylive.utils.DateUtils.today(), 0f) < evaluateThreshold) {
            return;
        }
        UmengAnalytics.onEvent(activity, "evaluation_window_show");
        evaluateDialog.show();
    }

    /**
     * 显示新用户礼盒
     */
    public void showNewUserGift() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17078, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without activity configs nothing appears, not even the notification check.
        if (ServerConfigManager.getInstance().getActivityConfigs() == null) {
            return;
        }
        NewUserGiftInfo info = ServerConfigManager.getInstance().getActivityConfigs().getNewUserGiftInfo();
        // The info, its day and a non-empty list must all be present; when the gift dialog shows,
        // the notification check is not reached from here.
        if (EmptyUtils.isNotNull(info) && EmptyUtils.isNotNull(info.day) && EmptyUtils.isListNotEmpty(info.list)) {
            ElNewUserGiftDialogFragment.newInstance(info).show(activity.getSupportFragmentManager(), "ElNewUserGiftDialogFragment");
        } else {
            checkPushNotice();
        }
    }

    public void checkPushNotice() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17074, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Logged-out users get neither the dialog nor the tips event.
        if (!CurrentUser.isLogin()) {
            return;
        }
        long lastShowTime = PreferenceUtils.getLong("show_notice_save_time_millis", 0L);
        // Both conditions must hold: more than two elapsed days since the saved time, with a
        // missing entry read as 0L, and notifications turned off. For example, saved on day 0, the
        // dialog can next appear on day 3. In every other case only the tips event is sent.
        if (DateUtils.getElapsedDays(lastShowTime) > 2 && !NotificationUtils.isNotificationEnabled(activity.getBaseContext())) {
            showPushNoticeDialog();
            // The time is saved only when the dialog shows, which restarts the wait.
            PreferenceUtils.putLong("show_notice_save_time_millis", System.currentTimeMillis());
        } else {
            LiveEventBroadcaster.sendShowOpenLiveTips();
        }
    }

    private void showPushNoticeDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17073, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELActionNodeReport.reportShow("开播通知提醒弹窗",
                MapUtils.newHashMap(MapUtils.Pair2.of("type", "首页")));
        View view = LayoutInflater.from(activity).inflate(R.layout.el_view_push_notice_dialog, null);
        // The open button goes through onOpenNoticeClick, while the close handler below dismisses
        // the dialog and sends the tips event, so only the close path sends it.
        view.findViewById(R.id.push_notice_open_tv).setOnClickListener(v -> onOpenNoticeClick(v));
        view.findViewById(R.id.push_notice_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 17080,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    // On the patched path the click is still tracked, as on the normal path.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                noticeDialog.dismiss();
                LiveEventBroadcaster.sendShowOpenLiveTips();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
        // show() runs first so that getWindow returns the live window for the tweaks below.
        noticeDialog = new AlertDialog.Builder(activity)
                .setView(view)
                .show();
        // Outside touches no longer dismiss it; the back key still can, because cancelable keeps
        // its default.
        noticeDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = Objects.requireNonNull(noticeDialog.getWindow()).getAttributes();
        // Fixed width of 275 dp in pixels; the other window attributes keep their current values.
        params.width = DisplayUtils.dp2px(275f);
        noticeDialog.getWindow().setAttributes(params);
        // A transparent window background lets the inflated layout draw its own shape without the
        // default dialog frame.
        noticeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @SensorsDataInstrumented
    private void onOpenNoticeClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17079, new Class[]{View.class},
                Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        ELActionNodeReport.reportClick("开播通知提醒弹窗", "现在开启",
                MapUtils.newHashMap(MapUtils.Pair2.of("type", "首页")));
        // Hands off to PushActivityHelper, then stores the app version with a ":1" suffix under
        // launcher_notice_tip before closing.
        PushActivityHelper.setupActivity(activity);
        PreferenceUtils.putStringValue("launcher_notice_tip",
                CommonFlags.getAppVersion() + ":1");
        noticeDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
