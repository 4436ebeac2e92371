/*
 * Base for viewer-side live room fragments, layering debug stream info, punishment handling, a
 * lottery button and a double-click follow prompt on IntermediaryFloatLayoutParentFragment. When
 * debug is enabled, initViews inflates a stub of debug text views that onBitrateInfo,
 * updateDebugInfo and resetDebugInfo fill or clear. The broadcast receiver lives from onCreate to
 * onDestroy. The follow helper is built in initViews, shown in onViewerVisible and hidden on click
 * or in onDestroyView, so those paths rely on initViews having run. Many hooks are empty for
 * subclasses to override.
 */
package com.obtara.easylive.special;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.base.common.util.DebugFlags;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.receiver.controller.DoubleClickFollowHelper;
import com.obtara.easylive.live.websocket.model.Bitrateinfo;
import com.obtara.easylive.live.websocket.model.PunishMessage;
import com.obtara.easylive.special.util.PunishDialogHelper;
import com.obtara.easylive.special.common.BroadcastSender;
import com.obtara.easylive.special.global.GlobalHolder;
import com.obtara.easylive.special.live.IntermediaryFloatLayoutParentFragment;
import com.obtara.easylive.special.live.callback.BitrateListener;
import com.obtara.easylive.ui.widget.AtEmotionEditText;
import com.obtara.easylive.utils.ListUtils;

import org.json.JSONObject;

public abstract class LiveViewerBaseParentFragment extends IntermediaryFloatLayoutParentFragment implements BitrateListener {

    protected boolean isFloatShown;

    private TextView resolutionView;
    private TextView bitrateView;
    private TextView fpsView;
    private TextView realDataView;
    private DoubleClickFollowHelper followHelper;

    /**
     * Registered for the in-room double-click broadcast in onCreate and unregistered in onDestroy,
     * so it stays active for the whole fragment lifetime, not just while the view exists.
     */
    private final BroadcastReceiver liveRoomReceiver = new DoubleClickReceiver(this);

    protected View.OnClickListener clickListener = new PropClickListener(this);

    /**
     * Gets the first chance at events in onEvent before they reach the superclass.
     */
    private final BitrateListener.EventDelegate eventDelegate = new BitrateListener.EventDelegate(this);

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        initDebugViews(rootView);
        followHelper = new DoubleClickFollowHelper(this);
    }

    /**
     * 显示当前码率信息
     */
    @Override
    public void onBitrateInfo(Bitrateinfo bitrateinfo) {
        if (bitrateinfo == null) return;
        // Missing required keys such as uploadbitrate or device throw JSONException, which is
        // caught and printed, leaving the previous text in place.
        try {
            JSONObject jo = new JSONObject(bitrateinfo.data);
            StringBuilder sb = new StringBuilder();
            // fpsdata and isodata are optional and fall back to 0 and an empty string, so
            // uploadbitrate 800 and compressbitrate 600 with neither present give "u:800, c:600,
            // fps:0, iso:" followed by the os, app and device lines.
            sb.append(
                    "u:" + jo.getInt("uploadbitrate") +
                            ", c:" + jo.getInt("compressbitrate") +
                            ", fps:" + (jo.has("fpsdata") ? jo.getInt("fpsdata") : 0) +
                            ", iso:" + (jo.has("isodata") ? jo.getString("isodata") : "")).append(
                    "\n os:" + jo.getString("sysversion") +
                            ", app:" + jo.getString("appversion")).append(
                    "\n device:" + jo.getString("device"));

            realDataView.setText(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDebugViews(View actionbarView) {
        // Outside debug mode the stub is never inflated and all four debug views stay null.
        if (DebugFlags.isDebugEnabled()) {
            ViewStub viewStub = (ViewStub) actionbarView.findViewById(R.id.debug_ly);
            if (viewStub != null) {
                View inflatedView = viewStub.inflate();
                resolutionView = (TextView) inflatedView.findViewById(R.id.resolution_tv);
                bitrateView = (TextView) inflatedView.findViewById(R.id.bitRate_tv);
                realDataView = (TextView) inflatedView.findViewById(R.id.real_data);
                fpsView = (TextView) inflatedView.findViewById(R.id.fps_tv);
            }
        }
    }

    public void resetDebugInfo() {
        // All four views are assigned together in initDebugViews, so a non-null resolutionView
        // stands for the whole set having been inflated.
        if (resolutionView != null) {
            resolutionView.setText("");
            bitrateView.setText("");
            fpsView.setText("");
            realDataView.setText("");
        }
    }

    public void updateDebugInfo(int width, int height, int bitrate, int fps) {
        // Each value is written only when it is nonzero, so passing 0 for any argument keeps that
        // view's previous text.
        if (width != 0 && !ListUtils.isEmpty(resolutionView)) {
            resolutionView.setText(getString(R.string.el_live_debug_info_resolution, width, height));
        }
        if (bitrate != 0 && !ListUtils.isEmpty(bitrateView)) {
            bitrateView.setText(getString(R.string.el_live_debug_info_bitrate, bitrate));
        }
        if (fps != 0 && !ListUtils.isEmpty(fpsView)) {
            fpsView.setText(getString(R.string.el_live_debug_info_fps, fps));
        }
    }


    @Override
    public void onPunish(PunishMessage punishMessage) {
        super.onPunish(punishMessage);
        // Only the "forbidden" subtype ends the session: the hosting activity is finished first,
        // then the punish dialog is requested with this fragment.
        if ("forbidden".equals(punishMessage.subtype)) {
            getActivity().finish();
            PunishDialogHelper.showPunishDialog(this, punishMessage);
        }
    }

    protected int getBaggiftNum() {
        return GlobalHolder.getInstance().getRoomConfig().getBaggiftnum();
    }


    protected abstract void initContentView();


    @Override
    public <T> boolean onEvent(int action, T args) {
        // With chatHelper null the method returns true at once, reporting every event as handled
        // without consulting the delegate or the superclass. Otherwise the superclass only sees
        // events the delegate declines.
        return chatHelper == null || eventDelegate.handle(action, args) || super.onEvent(action, args);
    }

    @Override
    public String getUmengEvent() {
        return "用户端直播分享";
    }


    public void onEmotionInput(AtEmotionEditText editText) {


    }

    public void onSessionReady() {
    }

    public void onSessionEnd() {
    }

    /**
     * Runs the task synchronously on the caller's thread; subclasses can override to defer it.
     */
    protected void runImmediately(Runnable runnable) {
        runnable.run();
    }


    protected void onLiveStart() {

    }

    protected void onLiveStateChanged(boolean isLiveNow) {
        // Calls requestFollow whether the room went live or stopped.
        requestFollow();
    }

    public void onAudienceChanged() {


    }

    public void onDataRefresh() {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.live_viewer_opt_lottery) {
            // The lottery task runs through ensureServerConfig, so it gets the server
            // configuration even if it was not loaded when the button was tapped.
            ServerConfigManager.getInstance().ensureServerConfig(new LuckyTreasureTask(this));
        } else if (v.getId() == R.id.live_double_click_follow_btn) {
            followHelper.hide();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    protected String toAlternateHost(String url) {
        String original = "appalpha";
        String replacement = "appbeta";
        // String.replace swaps every occurrence, so a url containing "appalpha" twice has both
        // turned into "appbeta"; a url without it comes back unchanged.
        return url.replace(original, replacement);
    }

    @Override
    protected void initOptionButtons() {
        super.initOptionButtons();
        ImageView lottery = (ImageView) contentView.findViewById(R.id.live_viewer_opt_lottery);
        // The lottery button is hidden entirely (GONE, taking no space) unless the server
        // configuration enables it; it is still given this fragment as click listener.
        int visibility = ServerConfigManager.getInstance().getServerConfig().isLotteryenable() ? View.VISIBLE : View.GONE;
        lottery.setVisibility(visibility);
        lottery.setOnClickListener(this);
    }


    protected void reloadData() {
        onBackAction();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the follow prompt with the view so it is not left showing after the view is
        // destroyed.
        followHelper.hide();
    }


    @Override
    public void onViewerVisible() {
        super.onViewerVisible();
        // Session info is passed before show so the prompt refers to the current room.
        followHelper.setSessionInfo(getSessionInfo());
        followHelper.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("live_viewer_in_live_room_double_click");
        BroadcastSender.registerReceiver2(liveRoomReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastSender.unregisterReceiver2(liveRoomReceiver);
    }


}
