/*
 * Hosts the angel Weex page and turns purchases made in it into a gift request. `start` packs the
 * anchor, session, index and source into intent extras, and `onCreate` reads them back. `onCreate`
 * then takes the bundle URL from the server config, with "angel.js" as the fallback, passes
 * anchorid and index as page params and renders the page. A kAngelPurchaseEvent arriving on RxBus
 * calls `sendGift`. On success that broadcasts BECOME_AN_ANGEL and finishes; business code 110
 * offers a recharge dialog instead. The page also closes on an ANCHOR_LEAVE local broadcast, and a
 * WeexReloadEvent that names a cached bundle deletes it and re-renders from the fallback.
 */
package com.obtara.easylive.special.weex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.global.ServerConfigManager;
import com.tortavio.weex.models.WeexReloadEvent;
import com.obtara.easylive.lib.config.AppConfig;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.AngelEvent;
import com.obtara.easylive.model.WeexResource;
import com.obtara.easylive.rxbus.BaseRxObserver;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.ToastUtils;

import io.reactivex.annotations.NonNull;

import java.util.HashMap;

/**
 * 天使 Weex 页面
 */
public class WXELAngelActivity extends WXELBaseActivity {
    /**
     * Forwarded unchanged into `giveGiftInRoom`. It stays null when the starting intent carried no
     * extras.
     */
    private String source;
    private int anchorId;
    private int sessionId;
    private int index;
    /**
     * Together with `disabledMessage`, this gates `sendGift`: when it is false, the message is
     * toasted and no request is made.
     */
    private boolean canSendGift = true;
    private String disabledMessage = "";

    /**
     * Finishes the page for any non-null intent delivered on ANCHOR_LEAVE. It is registered in
     * `onCreate` and unregistered in `onDestroy`, so it only fires while the page exists.
     */
    private BroadcastReceiver anchorLeaveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent != null) {
                finish();
            }
        }
    };

    /**
     * Sent through `LocalBroadcastManager`, so it only reaches receivers registered with that
     * manager inside this app process.
     */
    private void sendBecomeAngelBroadcast() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("BECOME_AN_ANGEL"));
    }

    /**
     * The extra keys written here must match the ones `onCreate` reads back. A renamed key would
     * silently leave that field at 0 or null.
     */
    public static void start(Context context, int anchorId, int sessionId, int index, String source) {
        Intent intent = new Intent(context, WXELAngelActivity.class);
        intent.putExtra("anchorid", anchorId);
        intent.putExtra("sessionid", sessionId);
        intent.putExtra("index", index);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    /**
     * Takes sessionId before anchorId, the reverse of `start`, and always passes index 0.
     */
    public static void startWithoutIndex(Context context, int sessionId, int anchorId, String source) {
        WXELAngelActivity.start(context, anchorId, sessionId, 0, source);
    }

    /**
     * The cancel button only dismisses the dialog. The confirm button dismisses it and then routes
     * to the recharge page through `SchemeRouter.openGolden`, leaving this page open underneath.
     */
    private void showRechargeDialog() {
        DialogHelper.showConfirmDialogWithView(this, "火星币不足", "", null, "取消", "去充值", false, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                SchemeRouter.openGolden(WXELAngelActivity.this, "");
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        });
    }

    /**
     * `callBack` is the itemid taken from a purchase event and is passed to the gift API as is. A
     * null or empty id makes the whole call a no-op.
     */
    private void sendGift(String callBack) {
        if (TextUtils.isEmpty(callBack)) {
            return;
        }

        if (!canSendGift) {
            ToastUtils.showShort(disabledMessage);
            return;
        }

        try {
            // The subscription is composed with `bindLifecycle(this)`, which ties its callbacks to
            // this activity. The `source` and `callBack` values read at this moment are the ones
            // sent.
            ApiFactory.getInstance().getPickSongApi().giveGiftInRoom(sessionId, 1, 20101, 1, 0, 0,
                    anchorId, 0, callBack, 0, "", 0L, 0, source, 0)
                    .compose(ApiTransformers.bindLifecycle(this))
                    .subscribe(new ResponseObserver<Object>() {
                        @Override
                        protected void onSuccess(Object o) {
                            // The broadcast must be sent before `finish()` so that listeners learn
                            // of the new angel while this page is still closing.
                            KTVLog.e("WXELBaseActivity","sendAngelGift succ");
                            sendBecomeAngelBroadcast();
                            finish();
                        }

                        @Override
                        protected boolean handleBusinessResponse(NewResponse<Object> response) {
                            // Showing the dialog or toast can throw. Such failures are logged and
                            // reported as a live_send_fail analytics event, and are not propagated
                            // to the observer.
                            try {
                                // 110: not enough coins
                                if (response.code == 110) {
                                    KTVLog.e("WXELBaseActivity","sendAngelGift error:showRechargeDialog");

                                    showRechargeDialog();
                                } else {
                                    // Prefers the server's message and falls back to the local
                                    // el_gift_send_error string when the server sent none.
                                    ToastUtils.showShort(TextUtils.isEmpty(response.msg)
                                            ? WXELAngelActivity.this.getString(R.string.el_gift_send_error) : response.msg);
                                    KTVLog.e("WXELBaseActivity","sendAngelGift error:showRechargeDialog");

                                }
                            } catch (Exception e) {
                                AnalyticsHelper.onEvent(WXELAngelActivity.this, "live_send_fail", e.getMessage());
                                KTVLog.e("leown", "live_send_failed_msg:" + e.getMessage());
                                e.printStackTrace();
                            }
                            return true;
                        }
                    });
        } catch (Exception e) {
            // Only catches exceptions thrown synchronously while building or subscribing to the
            // request. Failures delivered later go to the observer above.
            KTVLog.e("WXELBaseActivity","sendgift_catch_error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Ignores every event except kAngelPurchaseEvent. The item id comes from the extras of the
     * event's own intent, and events without extras are dropped.
     */
    public void onAngelEvent(AngelEvent event) {
        if (event == null) {
            return;
        }
        if ("kAngelPurchaseEvent".equals(event.getmEvent())) {
            Bundle bundle = event.getmIntent().getExtras();
            String callBack;
            if (bundle != null) {
                callBack = bundle.getString("itemid");
                sendGift(callBack);
            }
        }
    }

    /**
     * The order matters. `super.onCreate` creates `renderHelper` and the Weex instance, and the
     * container must be set before rendering because `renderPage` does nothing without it. Params
     * must be added before rendering because `renderPage` copies them into the render options.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el_angel_weex_layout, false);
        findViewById(R.id.angel_weex_container).setVisibility(View.VISIBLE);
        setContainer((ViewGroup) findViewById(R.id.angel_weex_container));
        RelativeLayout titleRl = (RelativeLayout) this.findViewById(R.id.angel_weex_title_rl);
        ImageView backIv = (ImageView) this.findViewById(R.id.angel_weex_back_iv);
        TextView titleTv = (TextView) this.findViewById(R.id.angel_weex_title_tv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        AppUtil.setHeightWithStatusBar(this, titleRl.getLayoutParams(), titleRl);
        AppUtil.applyStatusBarPaddingKeepingOthers(this, backIv);
        AppUtil.applyStatusBarPaddingKeepingOthers(this, titleTv);

        // Without extras, anchorId, sessionId and index keep their default 0 and source stays
        // null, and all of these are still sent to the page and the gift API.
        if (getIntent().getExtras() != null) {
            anchorId = getIntent().getExtras().getInt("anchorid");
            sessionId = getIntent().getExtras().getInt("sessionid");
            index = getIntent().getExtras().getInt("index");
            source= getIntent().getExtras().getString("source");
        }

        // Uses the server-configured angel bundle when one exists; otherwise `bundleUrl` is set to
        // an empty string.
        WeexResource weexResource = ServerConfigManager.getInstance().getServerConfig().getWeexResource();
        String angelUrl = weexResource != null && weexResource.getAngel() != null ? weexResource.getAngel():"";
        setBundleUrl(angelUrl);
        setFallbackBundleUrl("angel.js");
        // Only anchorid and index are exposed to the Weex page; sessionId and source are used
        // solely by `sendGift`.
        HashMap<String, Object> map = new HashMap<>();
        map.put("anchorid", anchorId);
        map.put("index", index);

        addParams(map);

        // When `AppConfig.forceLocalBundle` is set, the remote URL is skipped entirely and the
        // local "angel.js" is rendered.
        if (AppConfig.forceLocalBundle) {
            renderFallbackBundle();
        } else {
            renderBundle();
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(anchorLeaveReceiver, new IntentFilter("ANCHOR_LEAVE"));

        // Purchase events reach the page through RxBus rather than a direct call, and this
        // subscription is bound to the activity's lifecycle.
        RxBus.getDefault().observeEvents(AngelEvent.class).compose(ApiTransformers.bindLifecycle(this)).subscribe(new BaseRxObserver<AngelEvent>() {
            @Override
            public void onRxBusEvent(@NonNull AngelEvent event) {
                onAngelEvent(event);
            }
        });

        // Reload events are posted by `onException` of any Weex page, so this subscription also
        // sees events that did not come from this page.
        RxBus.getDefault().observeEvents(WeexReloadEvent.class).compose(ApiTransformers.bindLifecycle(this)).subscribe(new BaseRxObserver<WeexReloadEvent>() {
            @Override
            public void onRxBusEvent(@NonNull WeexReloadEvent event) {
                onWeexReloadEvent(event);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after the base teardown is fine because the receiver only calls
        // `finish()`.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(anchorLeaveReceiver);
    }

    public void onWeexReloadEvent(WeexReloadEvent event) {
        if (event == null) {
            return;
        }
        // onException posts the event with empty data from any Weex page, this one included, and
        // that page renders its own fallback; only an event that names a cached bundle clears it
        // and renders the fallback here.
        if ("reload_angel_event".equals(event.getmEvent()) && !TextUtils.isEmpty(event.getmCacheFile())) {
            // The named cached bundle is removed first so that a later primary render cannot reuse
            // it, and then the local fallback is drawn.
            renderHelper.deleteCachedBundle(event.getmCacheFile());
            renderFallbackBundle();
        }
    }
}
