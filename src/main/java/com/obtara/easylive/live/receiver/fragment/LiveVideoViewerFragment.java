/*
 * Drives the viewer side of a live room, reacting to PK, multi-user channel and mic messages and
 * keeping the room menu, the shopping-cart popup and the video mirror setting in step with that
 * state. Incoming events pass through dispatchEvent, which lets the PK dispatcher call the
 * on...Msg handlers here and hands anything it does not take to the superclass. PK work goes
 * through a single lazily created pkController: startPkSession attaches its view, setPkLayout
 * shows or removes the PK bars, and a 500 ms poll started by onLinkReady pushes the score overlay
 * to the player once playback is running. The flags micApplied, canApplyMic, videoMicSelected and
 * mirrorAvailable are set by the channel and dialog callbacks and read by buildMoreOptions, so
 * several handlers that change them rebuild the menu afterwards.
 */
package com.obtara.easylive.live.receiver.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.callback.CancelListener;
import com.obtara.easylive.live.listener.LianmaiSelectListener;
import com.obtara.easylive.live.message.VideoPkMessageListener;
import com.obtara.easylive.live.pk.PkLayoutSizes;
import com.obtara.easylive.live.pk.PkPunishPropPopup;
import com.obtara.easylive.live.overlay.PkController;
import com.obtara.easylive.live.overlay.SoundPlayer;
import com.obtara.easylive.live.overlay.pk.PKStateCallback;
import com.obtara.easylive.live.publisher.view.LianMaiApplicantsDialog;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.obtara.easylive.live.receiver.view.LiveInfoView;
import com.obtara.easylive.live.receiver.view.LianmaiSelectDialog;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.websocket.model.ChangePublishAddrModel;
import com.obtara.easylive.live.websocket.model.ELVideoPKMuteMsg;
import com.obtara.easylive.live.websocket.model.FinishMicModel;
import com.obtara.easylive.live.websocket.model.MLCloseChannelMessage;
import com.obtara.easylive.live.websocket.model.MLJoinChannelMessage;
import com.obtara.easylive.live.websocket.model.MLLeaveChannelMessage;
import com.obtara.easylive.live.websocket.model.MLRejectConnectMessage;
import com.obtara.easylive.live.websocket.model.PKAsyncPassTimeMsg;
import com.obtara.easylive.live.websocket.model.PKFirstBloodMsg;
import com.obtara.easylive.live.websocket.model.PKInvitationUpdateMsg;
import com.obtara.easylive.live.websocket.model.PKLevelupMsg;
import com.obtara.easylive.live.websocket.model.PKPunishPropMsg;
import com.obtara.easylive.live.websocket.model.PkCancelRestartMsg;
import com.obtara.easylive.live.websocket.model.PkCompetePropInfo;
import com.obtara.easylive.live.websocket.model.PkEndMsg;
import com.obtara.easylive.live.websocket.model.PkEndPunishMsg;
import com.obtara.easylive.live.websocket.model.PkGiveUpMsg;
import com.obtara.easylive.live.websocket.model.PkPrepareMsg;
import com.obtara.easylive.live.websocket.model.PkStartMsg;
import com.obtara.easylive.live.websocket.model.PkUpdateScoreMsg;
import com.obtara.easylive.live.websocket.model.PkUseCompetePropMsg;
import com.obtara.easylive.model.LiveMessage;
import com.obtara.easylive.model.PKStatusInfo;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.ShoppingInfo;
import com.obtara.easylive.model.live.ELOptItemListenerWrapper;
import com.obtara.easylive.model.live.ELRoomMoreOptItem;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.net.okhttp.HttpJsonHelper;
import com.obtara.easylive.network.NetworkMonitor;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.live.receiver.fragment.LiveVideoViewerSyncLayerFragment;
import com.obtara.easylive.special.rx.DisposableBag;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.PrefsUtils;
import com.obtara.easylive.utils.ValidateUtils;
import com.obtara.easylive.utils.ToastUtils;

import io.reactivex.Observable;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 直播间前端观众主播界面
 */
public class LiveVideoViewerFragment extends LiveVideoViewerSyncLayerFragment implements CancelListener,
        VideoPkMessageListener {
    private static final String TAG = LiveVideoViewerFragment.class.getSimpleName();

	/**
	 * Null until a PK start or score message arrives. reInitView4NextRoom is the only place that
	 * nulls it again; the other teardown paths call release() but keep the instance.
	 */
	protected PkController pkController;
	private LianMaiApplicantsDialog applicantsDialog;
	/**
	 * Set by startPkSession once the PK layout is shown. onChangePublishAddr clears it after
	 * tearing that layout down, so only the first address change after a PK start has any effect.
	 */
	private boolean pkTransformPending;
	private ImageView shoppingCartView;
	private Dialog shoppingDialog;
	private PkPunishPropPopup punishPopup;
	/**
	 * Opponent nickname, taken from the PK start message or from the status fetch. The give-up
	 * tips fall back to "对方" while it is null.
	 */
	private String targetNickname;
	/**
	 * Last value passed to onLiveSeiStateChanged. It lets repeated identical states be ignored, so
	 * the toast is not shown twice.
	 */
	private boolean pkMuted;
	/** 连麦对话框 **/
	private LianmaiSelectDialog lianmaiDialog;
    /**
     * Loaded from the "VIEWER_MIRROR" preference in initData and written back in onDestroyView, so
     * the choice carries over to the next room.
     */
    private boolean mirrorOn;
    /**
     * Becomes true only when this viewer joins a channel after choosing video. It is reset by
     * onMultiLiveFailed, and buildMoreOptions shows the mirror entry only while it holds.
     */
    private boolean mirrorAvailable = false;
    /**
     * Holds the PK polling subscription. onLinkReady replaces it, and pollPkTick disposes it from
     * inside its own tick.
     */
    DisposableBag disposableBag;
    /**
     * Menu handler for the mic-connect entry; the entry is added only while canApplyMic is true
     * and the session supports mixing.
     */
    protected ELOptItemListenerWrapper micConnectOpt  = new ELOptItemListenerWrapper() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // onLianmaiClick runs only when UserSession.checkLogin() returns false. The click is
            // tracked in either case.
            if(!UserSession.checkLogin()){
                onLianmaiClick(v);
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    protected ELOptItemListenerWrapper mirrorOpt = new ELOptItemListenerWrapper() {
        @SensorsDataInstrumented
        @Override public void onClick(View v) {
            super.onClick(v);
            toggleMirror();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    /**
     * True once an application has been confirmed. While set, the mic entry opens the applicants
     * dialog instead of the select panel. It is cleared on cancel, reject, channel close or this
     * user's own leave.
     */
    private boolean micApplied;
    /**
     * Gates the mic-connect menu entry. setPkLayout sets it to the opposite of PK visibility, a
     * join clears it, channel close sets it, and refreshAnchorInfo recomputes it from the mix
     * info.
     */
    private boolean canApplyMic;
    /**
     * Records the choice made in the select dialog. A later self-join uses it to decide whether
     * mirroring becomes available, and onAnchorLeft uses it to pick a video or audio view.
     */
    private boolean videoMicSelected;

    /**
     * Routes typed socket events to the VideoPkMessageListener methods of this fragment;
     * dispatchEvent tries it before the superclass.
     */
    private final VideoPkMessageListener.Dispatcher messageHandler = new VideoPkMessageListener.Dispatcher(this);

    /**
     * 调整偏移量
     */
    private void adjustSurfaceOffset(int offset) {
        // Applies a vertical offset to the live surface, adding the status bar height only when
        // the window is not full screen. For example, an offset of 331 with a 72 px status bar
        // gives 403.
        if (liveActivity.getLiveInfoView() == null) {
            return;
        }
        // The stored height defaults to the screen height, so this branch runs only when a larger
        // value was saved. For example, a stored 2400 on a 2340 screen uses the raw offset.
        if (PrefsUtils.getInt("decover_view_height", ScreenUtils.getScreenHeight()) > ScreenUtils.getScreenHeight()) {
            liveActivity.getLiveInfoView().setSurfaceY(offset);
        } else {
            // Ends the activity instead of positioning when it is finishing or its info view has
            // gone.
            if (liveActivity == null || liveActivity.isFinishing() || liveActivity.getLiveInfoView() == null) {
                finishActivity();
                return;
            }
            if (ScreenUtils.isFullScreen(getContext())) {
                liveActivity.getLiveInfoView().setSurfaceY(offset);
            } else {
                liveActivity.getLiveInfoView().setSurfaceY(AppUtil.getStatusBarHeight(getContext()) + offset);
            }
        }
    }

    /**
     * Applies the mirror flag to the channel only while this viewer is linked with video. It is
     * called after a self-join so a saved preference takes effect immediately.
     */
    private void refreshMirror() {
        if (videoMicSelected && isAgoraChannelActive()) {
            agoraChannel.onVideoEnabled(mirrorOn);
        }
    }

    /**
     * 显示购物车弹窗
     */
    private void showShoppingCart() {
        // Shows only the first shopping item and does nothing when the list is empty.
        if (ValidateUtils.isEmptyList(getSessionInfo().getShoppinginfo())) {
            return;
        }
        final ShoppingInfo shoppingInfo = getSessionInfo().getShoppinginfo().get(0);
        View dialogView = LayoutInflater.from(liveActivity)
                .inflate(R.layout.el_alert_dialog_shopping_cart, null);
        // Any previous popup is dismissed before a new one replaces the field, so at most one is
        // on screen.
        if (shoppingDialog != null && shoppingDialog.isShowing()) {
            shoppingDialog.dismiss();
        }
        shoppingDialog = DialogHelper.createTranslucentDialog(liveActivity, dialogView);
        // 设置弹窗的位置和大小
        WindowManager.LayoutParams params = shoppingDialog.getWindow().getAttributes();
        // Anchors a 122 by 186 dp window to the bottom end corner.
        params.gravity = Gravity.END | Gravity.BOTTOM;
        params.width = DisplayUtil.dpToPx(122.0F);
        params.height = DisplayUtil.dpToPx(186.0F);
        shoppingDialog.onWindowAttributesChanged(params);
        // 点击关闭
        dialogView.findViewById(R.id.el_view_dialog_shopping_cart_close)
                .setOnClickListener(this::onShoppingCloseClick);
        // 加载商品图片
        ImageView imageView = dialogView.findViewById(R.id.el_view_dialog_shopping_cart_img);
        ELImageManager.loadRoundedImage(liveActivity, imageView, shoppingInfo.img, R.drawable.el_default_living_bg, 4, ".jpg");
        // 显示价格
        TextView textView = dialogView.findViewById(R.id.el_view_dialog_shopping_cart_price);
        // The price string is appended to the currency sign, so "99" displays as "￥99".
        textView.setText(String.format("￥%s", shoppingInfo.price));
        // 上报展示
        ELActionNodeReport.reportShow("直播房间页", "主播推荐商品",
                MapUtils.newHashMap(
                        MapUtils.Pair2.of("anchorid", getSessionInfo().getAnchorid()),
                        MapUtils.Pair2.of("goodsid", shoppingInfo.id)));

        dialogView.findViewById(R.id.el_view_dialog_shopping_card_view)
                .setOnClickListener(view -> onShoppingCardClick(shoppingInfo, view));
        shoppingDialog.show();
        // Closes the popup after three seconds. The timer is bound to the fragment lifecycle, so
        // it stops if the fragment goes away first.
        Observable.timer(3, TimeUnit.SECONDS)
                .compose(ApiTransformers.bindLifecycle(this))
                .doOnNext(this::dismissShoppingDialog)
                .subscribe();
    }

    /**
     * Close-button handler; it dismisses the current popup and tracks the click.
     */
    @SensorsDataInstrumented
    private void onShoppingCloseClick(View view) {
        shoppingDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onShoppingCardClick(ShoppingInfo shoppingInfo, View view) {
        SchemeRouter.handleUrl(liveActivity, shoppingInfo.taobaourl);
        ELActionNodeReport.reportClick("直播房间页", "主播推荐商品",
                MapUtils.newHashMap(
                        MapUtils.Pair2.of("anchorid", getSessionInfo().getAnchorid()),
                        MapUtils.Pair2.of("goodsid", shoppingInfo.id)));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Timer callback; it checks isShowing so a popup already closed by the user is left alone.
     */
    private void dismissShoppingDialog(Long tick) throws Exception {
        if (shoppingDialog != null && shoppingDialog.isShowing()) {
            shoppingDialog.dismiss();
        }
    }

    // 轮询：PK进行中且播放器在播放时启动PK全屏效果，随后停止轮询
    private void pollPkTick(Long tick) throws Exception {
        // Stops polling in every branch except one: controller present, PK running and player not
        // yet playing. Once playback starts, the overlay is drawn once with the current scores and
        // polling ends.
        if (pkController != null) {
            if (pkController.isPkRunning()) {
                if (LiveViewerActivity.getPlayer().isPlaying()) {
                    dispatchPkOverScreen(pkController.getSelfScore(), pkController.getOpponentScore());
                    disposableBag.dispose();
                }
            } else {
                disposableBag.dispose();
            }
        } else {
            disposableBag.dispose();
        }
    }

    /**
     * Flips the mirror flag, shows the matching toast and pushes it to an active channel.
     * buildMoreOptions must run again for the menu label to change.
     */
    private void toggleMirror() {
        mirrorOn = !mirrorOn;
        ToastUtils.showShortResource(mirrorOn ? R.string.el_viewer_lianmai_video_mirroring_on_toast
                : R.string.el_viewer_lianmai_video_mirroring_off_toast);
        if (isAgoraChannelActive()) {
            agoraChannel.onVideoEnabled(mirrorOn);
        }
    }

	/**
	 * Rewrites startMsg.userinfo as a two-entry list, target first and this side second. It first
	 * copies the message userid into pkuserinfo.
	 */
	private void buildMixInfo(PkStartMsg startMsg) {
		List<MCUser> userList = new ArrayList<>();
		// 将我的信息也加入到 userinfo 里
		if (startMsg.pkuserinfo != null) {
			startMsg.pkuserinfo.userid = startMsg.userid;
		}
		userList.add(startMsg.targetuserinfo);
		userList.add(startMsg.pkuserinfo);
		startMsg.userinfo = userList;
	}

    /**
     * Marks the room as mixed using the message's live type. For another user, type 1 shows that
     * user in the mic view and the menu is refreshed. For this user, choosing video unlocks
     * mirroring.
     */
    private void handleMultiVideoJoin(MLJoinChannelMessage msg) {
        setMixState(true, msg.livetype);

        if (msg != null) {
            if (msg.userid != UserSession.getCurrentUserInfo().getUserId()) {
                KTVLog.d(TAG, "userid:" + msg.userid);
                if (msg.livetype == 1) {
                    MCUser mcUser = new MCUser();
                    mcUser.nickname = msg.nickname;
                    mcUser.headphoto = msg.headphoto;
                    showMicUser(mcUser, false);
                }

                if (roomCallbackRef != null) {
                    roomCallbackRef.refreshMenu();
                }
            } else {
                // 自己连麦成功后
                if (videoMicSelected) {
                    mirrorAvailable = true;
                    // Rebuilds the menu so the mirror entry appears now that mirrorAvailable is
                    // true.
                    buildMoreOptions();
                    refreshMirror();
                }
            }
        }
    }

    /**
     * Clears the stored mix info and the remote video. If the leaver is this user, the application
     * flag is reset and onMultiLiveFailed(true) runs, which also withdraws mirroring. Mix state is
     * then turned off with type 1.
     */
    private void handleMultiVideoLeave(MLLeaveChannelMessage msg) {

        getSessionInfo().setMixinfo(new ArrayList<>());
        hideMixVideo();
        if (msg != null && msg.userid == UserSession.getCurrentUserInfo().getUserId()) {
            micApplied = false;
            onMultiLiveFailed(true);
        }
        if (msg != null) {
            KTVLog.d(TAG, "handleMultiVideoLeaveChannel userid:" + msg.userid);
        }

        setMixState(false, 1);
    }

	/**
	 * Starts a PK: it tags gift sending with the PK id, creates the controller if needed, and,
	 * when the info view exists, clears the old PK views, attaches the controller to the opponent
	 * and shows the PK layout.
	 */
	private void startPkSession(PkStartMsg startMsg) {
		if (giftManager != null) {
			giftManager.setPosition(startMsg.pkid);
		}
		if (this.quickGiftPresenter != null) {
			this.quickGiftPresenter.setSendSource(startMsg.pkid);
		}
		// 开启pk
		if (liveActivity == null) {
			return;
		}

		if (pkController == null) {
			// The score listener forwards every score change to the player overlay and ends the
			// overlay on pause. onReceivePkUpdateScoreMsg builds the same listener, so changes
			// must be made in both.
			pkController = new PkController(this, getSessionInfo());
			pkController.setScoreListener(new PkController.ScoreListener() {
				@Override
				public void onScoresChanged(float selfScore, float opponentScore) {
					dispatchPkOverScreen(selfScore, opponentScore);
				}

				@Override
				public void onPkPaused() {
					LiveViewerActivity.getPlayer().endPkOverScreen();
				}
			});
		}

		if (liveActivity.getLiveInfoView() != null) {
			Log.i("clm_gg", "restart PK");
            pkRootLayout.removeAllViews();
			liveActivity.getLiveInfoView().removeBars();
			pkController.attachPkView(pkRootLayout, startMsg.targetuserinfo);
			pkController.onPkStart(startMsg);
			// setPkLayout(true) also sets canApplyMic to false, which hides the mic entry on the
			// next menu build.
			setPkLayout(true);
			// Consumed once by onChangePublishAddr, which then tears the PK layout down.
			pkTransformPending = true;
		}
	}

    @Override
	public void onPageEnter() {
		super.onPageEnter();
		refreshViews();
	}

	/**
	 * Nulling the controller here means the next room's PK messages build a fresh one instead of
	 * reusing the released instance.
	 */
	@Override
	public void reInitView4NextRoom() {
		super.reInitView4NextRoom();
		if (pkController != null) {
            KTVLog.commonLog("wz_test", "触发recyclerPKView——LiveVideoViewerFragment中reInitView4NextRoom()");
			pkController.release();
			pkController = null;
		}
	}

	@Override
	protected void initViews(View contentView, Bundle savedInstanceState) {
		super.initViews(contentView, savedInstanceState);
		notifyAudienceChanged(0);
	}


    // pk停止通知
	@Override
	public void onReceiveVideoPkGiveUpMsg(PkGiveUpMsg msg) {
		// The controller is released but kept, so later score messages still reach the same
		// instance.
		if (pkController != null) {
			pkController.endPkPhase();
            KTVLog.commonLog("wz_test", "触发recyclerPKView——LiveVideoViewerFragment中onReceiveVideoPkGiveUpMsg()");
			pkController.release();
		}
		// The stage and the leaver choose the tip. At stage 3 only the leaver is named. Otherwise
		// the other side is also named as the winner. For example, if the anchor leaves at stage
		// 1, the tip is the anchor's name, then "离开了PK，", then the opponent's name, then "获得本场胜利".
		String giveUpTips;
		if (msg.stage == 3) {
			if (getSessionInfo().getAnchorid() == msg.giveupuserid) {
				giveUpTips = String.format("%s离开了本场PK", getSessionInfo().getAnchorinfo().nickName);
			} else {
				giveUpTips = String.format("%s离开了本场PK", targetNickname != null ? targetNickname : "对方");
			}
		} else {
			if (getSessionInfo().getAnchorid() == msg.giveupuserid) {
				giveUpTips = String.format("%s离开了PK，%s获得本场胜利", getSessionInfo().getAnchorinfo().nickName,
						targetNickname != null ? targetNickname : "对方");
			} else {
				giveUpTips = String.format("%s离开了PK，%s获得本场胜利", targetNickname != null ? targetNickname : "对方",
						getSessionInfo().getAnchorinfo().nickName);
			}
		}
		showSystemTip(giveUpTips);
	}

	// 使用pk道具
	@Override
	public void onReceiveVideoPkUseCompetePropMsg(PkUseCompetePropMsg msg) {
		if (pkController != null) {
			pkController.showPropEffect(msg.propinfo);
		}
	}

	// 重连
	@Override
	public void refreshAnchorInfo() {
		// Runs when the room's anchor info is reloaded. It resynchronises the shopping, PK, mix
		// and channel state with the refreshed session.
		super.refreshAnchorInfo();

        if (getSessionInfo() == null){
            return;
        }

		// Mic application is allowed by default and is withdrawn below if the session already has
		// a mixed user.
		canApplyMic = true;
		showShoppingCart();

        //重连
		if (getSessionInfo().getPkid() != 0 ) {
			// A non-zero PK id means a PK was in progress, so the server status is fetched to
			// rebuild the PK view.
			fetchPkStatus(getSessionInfo().getSessionid());
		}

        if (shoppingCartView != null) {
            shoppingCartView.setVisibility(ValidateUtils.isEmptyList(getSessionInfo().getShoppinginfo()) ? View.GONE : View.VISIBLE);
        }

		// Restores the mixed layout from the first mix entry, showing it in the mic view when its
		// type is 1.
		if (!ValidateUtils.isEmptyList(getSessionInfo().getMixinfo())) {
			MCUser mcUser = getSessionInfo().getMixinfo().get(0);
			if (mcUser != null) {
				KTVLog.d(TAG, "mixinfo type:" + mcUser.type);
				setMixState(true, mcUser.type);
				if (mcUser.type == 1) {
					showMicUser(mcUser, false);
				}

				canApplyMic = false;
			}
		}

        // The local channel is still open but the session no longer reports a mic mix, so a leave
        // for this user is synthesised to tear the channel state down.
        if (isAgoraChannelActive() && !getSessionInfo().isMixMic()) {
            logMessage("断网重连check...");
            MLLeaveChannelMessage msg = new MLLeaveChannelMessage();
			msg.userid = UserSession.getCurrentUserInfo().userId;
			handleMultiVideoLeave(msg);
        }

        // For sessions that are not of mic type, the anchor panel is collapsed and reloaded.
        if (!getSessionInfo().isMicSessionType()) {
            anchorInfoPresenter.setExpanded(false);
            anchorInfoPresenter.loadAnchorInfo(getSessionInfo().getAnchorid(), getSessionInfo().isMicSessionType());
        }

	}

    // 同步pk进度时间
    @Override
    public void onReceivePkAsyncPassTimeMsg(PKAsyncPassTimeMsg pkAsyncPassTimeMsg) {
        if (pkController != null) {
            pkController.onAsyncPassTime(pkAsyncPassTimeMsg);
        }
    }

    /**
     * Reads the saved mirror preference, defaulting to off.
     */
    @SuppressLint("InflateParams")
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mirrorOn = PrefsUtils.getBoolean("VIEWER_MIRROR", false);
    }

    /**
     * super's entries are discarded by clear(), and the extra list is emptied so that
     * addPresetSoundOption adds its item once per build. The add order below is the menu order.
     */
    @Override
    protected void buildMoreOptions() {
        // The superclass call runs first, but its entries are cleared straight away, so only the
        // items added here are used.
        super.buildMoreOptions();
        moreOptItems.clear();
        moreOptItemsExtra.clear();

        moreOptItems.add(new ELRoomMoreOptItem.Builder().setImgResourceId(R.drawable.el_viewer_room_more_opt_share)
                .setTextResourceId(R.string.el_share).setListenerWrapper(shareClickListener).build());

        // The mic entry needs mixing support and canApplyMic. Its icon switches to the in-call
        // variant while a channel is active.
        if (getSessionInfo().isSupportMix() && canApplyMic) {

            moreOptItems.add(new ELRoomMoreOptItem.Builder().setImgResourceId(isAgoraChannelActive() ? R.drawable.el_viewer_room_more_opt_micing : R.drawable.el_viewer_room_more_opt_not_micing)
                    .setTextResourceId(R.string.el_opt_mic_connect).setListenerWrapper(micConnectOpt).build());
        }

        if (isScreenRecordSupported()) {
            moreOptItems.add(new ELRoomMoreOptItem.Builder().setImgResourceId(R.drawable.el_viewer_more_opt_record)
                    .setTextResourceId(R.string.el_live_room_opt_screen_record).setListenerWrapper(recordClickListener).build());
        }

        if (isRoomAdmin(UserSession.getCurrentUserInfo().userId)) {
            moreOptItems.add(new ELRoomMoreOptItem.Builder().setImgResourceId(R.drawable.el_live_room_opt_admin)
                    .setTextResourceId(R.string.el_live_room_opt_admin).setListenerWrapper(manageClickListener).build());
        }

        moreOptItems.add(new ELRoomMoreOptItem.Builder().setImgResourceId(R.drawable.el_viewer_more_opt_report)
                .setTextResourceId(R.string.el_report_opt).setListenerWrapper(rankClickListener).build());
        moreOptItems.add(new ELRoomMoreOptItem.Builder().setImgResourceId(R.drawable.el_viewer_more_opt_relationship)
                .setTextResourceId(R.string.el_live_room_opt_relationship).setListenerWrapper(anchorClickListener).build());

        // The mirror label reflects the current flag, so the menu must be rebuilt after
        // toggleMirror for the text to update.
        if (mirrorAvailable) {
            moreOptItems.add(new ELRoomMoreOptItem.Builder().setImgResourceId(R.drawable.el_viewer_more_opt_mirror)
                    .setTextResourceId(mirrorOn ? R.string.el_live_room_opt_video_mirroring_on : R.string.el_live_room_opt_video_mirroring_off)
                    .setListenerWrapper(mirrorOpt).build());
        }
        addPresetSoundOption();
        // The lyrics switch icon reads a per-user preference keyed by user id and defaults to
        // open.
        moreOptItems.add(new ELRoomMoreOptItem.Builder().setImgResourceId(PreferenceHelper.getInstance().getBoolean("viewer_song_lrc_switch_open" + UserSession.getUserInfo().userId, true) ? R.drawable.el_viewer_song_lrc_open : R.drawable.el_viewer_song_lrc_close)
                .setTextResourceId(R.string.el_live_room_opt_lrc_switch).setListenerWrapper(lrcClickListener).build());
    }

	/**
	 * Asks the server for the session's PK state and rebuilds the PK view from it. Request errors
	 * are shown as toasts, and the subscription is bound to the fragment lifecycle.
	 */
	private void fetchPkStatus(int sessionid) {
		Observable observable = ApiFactory.getInstance().getPKStatusService().fetchPkStatus(sessionid);
		observable = observable.compose(ApiTransformers.bindLifecycle(this));
		ResultObserver<PKStatusInfo> observer = new ResultObserver<PKStatusInfo>() {
			@Override
			public void onSuccess(PKStatusInfo pkStatusInfo) {
				if (pkStatusInfo != null && pkStatusInfo.data != null) {
					PkStartMsg pkStartMsg = pkStatusInfo.data;
					// Acts only at stage 2 or 3 and only when no controller exists, so a running
					// PK is never restarted by a status refresh.
					if ((pkStartMsg.stage == 2 || pkStartMsg.stage == 3) && pkController == null) {
						// The user not matching this room's anchor becomes the opponent and
						// supplies targetNickname. The anchor's entry sets the message userid.
						for (MCUser user : pkStartMsg.userinfo) {
							if (user.userid != getAnchorId()) {
								pkStatusInfo.data.targetuserinfo = user;
								targetNickname = user.nickname_blob;
							} else {
								pkStatusInfo.data.userid = user.userid;
							}
						}
						startPkSession(pkStatusInfo.data);
					}
				}
			}
		};
		observer.setShowErrorToast(true);
		observable.subscribe(observer);
	}

    /**
     * The scores are truncated to int, so 12.9 and 3.2 reach the player as 12 and 3.
     */
    private void dispatchPkOverScreen(float selfScore, float opponentScore) {
        LiveViewerActivity.getPlayer().startPkOverScreen((int) selfScore, (int) opponentScore);
    }

	/**
	 * Does nothing if the fragment is detached, no anchor view is given, or the viewer is already
	 * in a channel.
	 */
	private void showLianmaiSelect(View view) {
		if (!isAdded() || view == null) {
			return;
		}
		if (isAgoraChannelActive()) {
			return;
		}
        if (ActivityChecker.isValid(liveActivity)) {
            // The select dialog is built once and reused. onLiveFinished nulls it so a
            // later room builds a new one.
            if (lianmaiDialog == null) {
                lianmaiDialog = new LianmaiSelectDialog(liveActivity,
                        getSessionInfo(),
                        new LianmaiSelectListener() {
                            @Override
                            public void onSelected(boolean video) {
                                // Only the audio or video choice is stored; the join flow reads it
                                // later.
                                videoMicSelected = video;
                            }
                        },
                        this);
            }
            lianmaiDialog.showAt(view);
        }

	}

	/**
	 * After an application is confirmed, a new applicants dialog is shown each time. Otherwise the
	 * select panel opens.
	 */
	private void showLianmaiEntry(SessionInfo sessionInfo, final View view) {
		if (micApplied) {
			applicantsDialog = new LianMaiApplicantsDialog(liveActivity, sessionInfo, this);
			applicantsDialog.show();
		} else {
			openLianmaiPanel(view);
		}
	}

	protected void openLianmaiPanel(View view) {
		showLianmaiSelect(view);
	}

	/**
	 * Destroys the room callback and clears the remote video container. Each step is skipped when
	 * its object is missing.
	 */
	protected void hideMixVideo() {
		if (getSessionInfo() != null) {
			if (roomCallbackRef != null) {
				roomCallbackRef.destroy();
			}
		}
        if (agoraChannel != null) {
		    agoraChannel.clearRemoteContainer();
        }
	}

	/**
	 * Ignores a state equal to the last one. The toast appears only on the change to true, and
	 * every change is forwarded to the controller.
	 */
	@Override
	protected void onLiveSeiStateChanged(boolean blackId) {
		if (pkMuted == blackId){
			return;
		}
		pkMuted = blackId;
		if (blackId){
			ToastUtils.showShortMessage(getString(R.string.el_video_pk_mute_closed_for_mine));
		}
		if (pkController != null) {
			pkController.updateMuteState(blackId);
		}
	}

	/**
	 * Reverses what startPkSession set up: the PK phase ends, the PK layout is removed and the
	 * surface view is restored.
	 */
	@Override
	public void onChangePublishAddr(ChangePublishAddrModel changePublishAddrModel) {
		if (pkTransformPending){
			if (pkController != null) {
				pkController.endPkPhase();
			}
			setPkLayout(false);
			liveActivity.getLiveInfoView().restoreSurfaceView();
			pkTransformPending = false;
		}
	}

	@Override
	public void onLiveAuthPassed(View view, int cameraStatus) {
        showLianmaiSelect(view);
    }

	/**
	 * Shows or removes the PK bars. Mic application, sticker visibility and the surface offset
	 * follow the same flag.
	 */
	protected void setPkLayout(boolean isPkVisible) {
		canApplyMic = !isPkVisible;
		// Integer math with the multiplication first. For example, if getPkHeightSmall() returned
		// 360 on a 1080 px wide screen, 115 * 1080 / 360 = 345, and the status bar height is then
		// added.
		int barHeight = 115 * ScreenUtils.getScreenWidth() / PkLayoutSizes.getPkHeightSmall() + AppUtil.getStatusBarHeight(getContext());
		liveActivity.getLiveInfoView().showPkBars(isPkVisible ? barHeight : 0);
        newStickerGlobalView.setVisibility(isPkVisible ? View.GONE : View.VISIBLE);

		// Hiding also resets the session's PK id to 0. Later reconnect checks therefore skip the
		// PK status fetch, and the multi-window handler uses a zero offset.
		if (!isPkVisible) {
			liveActivity.getSessionInfo().setPkid(0);

			liveActivity.getLiveInfoView().removeBars();
			liveActivity.getLiveInfoView().setSurfaceY(0);
			if (pkController != null) {
                KTVLog.commonLog("wz_test", "触发recyclerPKView——LiveVideoViewerFragment中handlePK()");
				pkController.release();
				pkController.setInteractionEnabled(false);
			}
            pkRootLayout.removeAllViews();

		} else {
			if (pkController != null) {
				pkController.setInteractionEnabled(true);
			}
			// isInMultiWindowMode exists from API 24, so older devices always get a zero offset.
			// In multi-window mode the offset is the bar height without the status bar.
			if (Build.VERSION.SDK_INT >= 24) {
				adjustSurfaceOffset(liveActivity.isInMultiWindowMode() ? 115 * ScreenUtils.getScreenWidth() / PkLayoutSizes.getPkHeightSmall() : 0);
			} else {
                adjustSurfaceOffset(0);
			}
		}
	}


	/**
	 * Shows the first-blood result on the PK view, posts it to chat and plays the first-blood
	 * sound.
	 */
	@Override
	public void onReceivePkFirstBloodMsg(PKFirstBloodMsg pkFirstBloodMsg) {
		if (pkController != null) {
			// The last argument is true when the scoring anchor is this room's anchor.
			pkController.showPkResultText(pkFirstBloodMsg.userinfo.headphoto,
					String.valueOf(pkFirstBloodMsg.addition),
					pkFirstBloodMsg.anchorid == getSessionInfo().getAnchorid());
		}
		if (chatMessageHandler != null) {
			chatMessageHandler.onPkFirstBloodMessage(pkFirstBloodMsg);
		}
		SoundPlayer.playSound(getContext(), "pk/el_first_blood.mp3");
	}

	// pk开始通知
	@Override
	public void onReceiveVideoPkStartMsg(PkStartMsg pkStartMsg) {
		// buildMixInfo must run before startPkSession so that the message carries the two-user
		// list. The PK id is stored and the opponent name recorded for later tips.
		if (ValidateUtils.isNotNull(pkStartMsg)) {
			buildMixInfo(pkStartMsg);
			startPkSession(pkStartMsg);
			liveActivity.getSessionInfo().setPkid(pkStartMsg.pkid);
			targetNickname = pkStartMsg.targetuserinfo.nickname_blob;
            pkController.scheduleNicknameTips(pkRootLayout, String.format("与%s的PK开始了", pkStartMsg.targetuserinfo.nickname_blob));
		}
	}

    /**
     * Returns the controller as the toolbar's PK state source; it is null before any PK message.
     */
    @Override
    protected PKStateCallback getToolbarConfig() {
        return pkController;
    }

	@Override
	public void onReceivePkUpdateScoreMsg(PkUpdateScoreMsg pkUpdateScoreMsg) {
		// A score update can arrive before any start message. In that case a controller is created
		// without a view so that the scores are still tracked.
		if (pkController == null) {
			pkController = new PkController(this, getSessionInfo());
			pkController.setScoreListener(new PkController.ScoreListener() {
				@Override
				public void onScoresChanged(float selfScore, float opponentScore) {
					dispatchPkOverScreen(selfScore, opponentScore);
				}

				@Override
				public void onPkPaused() {
					LiveViewerActivity.getPlayer().endPkOverScreen();
				}
			});
		}
		pkController.onScoreUpdated(pkUpdateScoreMsg);
	}

	/**
	 * Ends the running phase first, then lets the controller show the result on the PK layout.
	 */
	@Override
	public void onReceivePkEndMsg(PkEndMsg pkEndMsg) {
		if (pkController != null) {
			pkController.endPkPhase();
			pkController.onPkEnd(pkRootLayout, pkEndMsg);
		}
	}

	/**
	 * Mix video is removed before the superclass exit steps run.
	 */
	@Override
	public void onPreExit() {
		hideMixVideo();
		super.onPreExit();
	}

    /**
     * Checks run in order: login, network, session, activity, then both RECORD_AUDIO and CAMERA
     * permissions. The first failing check stops the flow.
     */
    protected void onLianmaiClick(View v) {
        AnalyticsHelper.onEvent(liveActivity, "lianmai_click", "连麦_点击");

        if (!UserSession.isLogin()) {
            showLogin();
            return;
        }
        if (!NetworkMonitor.isConnected()) { // 没有网络连接
            ToastUtils.showLongResource(R.string.el_net_error);
            return;
        }
        SessionInfo sessionInfo = getSessionInfo();
        if (sessionInfo == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // Only when both permissions are granted does the entry open. Otherwise a permission
        // request is made and the user must tap again.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            showLianmaiEntry(sessionInfo, v);
        } else {
            requestUserPermission(true);
        }
    }

	/**
	 * Withdraws the mirror option after a failed or ended multi-live session.
	 */
	@Override
	protected void onMultiLiveFailed(boolean synergy) {
		super.onMultiLiveFailed(synergy);
        mirrorAvailable = false;
	}

    /**
     * The popup is created once and reused. Each call shows the received props for the current PK
     * id with the message's expiry.
     */
    public void showPunishPopup(PKPunishPropMsg msg) {
        if (this.punishPopup == null) {
            this.punishPopup = new PkPunishPropPopup(liveActivity, this.rootView);
        }
        punishPopup.showPunishProps(getSessionInfo().getPkid(), msg.proplist, msg.expire);
    }

    /**
     * Handles a channel join. A null message stops after the superclass call.
     */
    @Override
    public void onJoinChannel(MLJoinChannelMessage msg) {
        super.onJoinChannel(msg);
        KTVLog.d(TAG, "onReceiveMLJoinChannel");

        if (msg == null){
            return;
        }
        KTVLog.d(TAG, "userid:" + msg.userid);

        // Mic application is closed while anyone is in the channel; onCloseChannel reopens it.
        canApplyMic = false;
        handleMultiVideoJoin(msg);

        // The stored mix info is replaced with a single entry that holds only the joiner's id and
        // nickname.
        List<MCUser> mixinfo = new ArrayList<>();

        MCUser mcUser = new MCUser();
        mcUser.userid = msg.userid;
        mcUser.nickname = msg.nickname;

        mixinfo.add(mcUser);
        getSessionInfo().setMixinfo(mixinfo);
    }

    /**
     * Restarts the PK poll. Any earlier bag is disposed first, so only one poller runs. The first
     * tick fires after 500 ms.
     */
    @Override public void onLinkReady() {
        super.onLinkReady();
        if (this.disposableBag != null) {
            this.disposableBag.dispose();
        }

        this.disposableBag = new DisposableBag();
        disposableBag.add(Observable.interval(500, 500, TimeUnit.MILLISECONDS)
                .compose(ApiTransformers.bindLifecycle(this))
                .subscribe(this::pollPkTick));
    }

    /**
     * An application was submitted. Setting the flag and rebuilding the menu make the mic entry
     * open the applicants dialog.
     */
    @Override
    public void onConfirm() {
		micApplied = true;
		buildMoreOptions();
    }

    /**
     * A rejected application lets the viewer apply again.
     */
    @Override
    public void onRejectConnect(MLRejectConnectMessage msg) {
        super.onRejectConnect(msg);
        micApplied = false;
    }

    /**
     * After the link closes, a non-zero PK id triggers a status fetch so the PK view can be
     * rebuilt.
     */
    @Override public void onLinkClosed() {
        if (getSessionInfo().getPkid() != 0){
            fetchPkStatus(getSessionInfo().getSessionid());
        }
    }

    /**
     * Resizes the list for the mix state. When mixing ends, the multi-user layout is also hidden.
     */
    protected void setMixState(boolean isMix, int liveType) {
        resizeRecycler(isMix, liveType);

        if (!isMix) {
            LiveInfoView liveInfoView = liveActivity.getLiveInfoView();
            if (liveInfoView != null) {
                liveInfoView.hideMultiUserLayout();
            }
        }

    }

    /**
     * The channel is gone: the mix info, layout and video are cleared, and both flags are reset so
     * the viewer can apply again.
     */
    @Override
    public void onCloseChannel(MLCloseChannelMessage msg) {
        getSessionInfo().setMixinfo(new ArrayList<>());
        setMixState(false, 1);
        hideMixVideo();

        canApplyMic = true;
        micApplied = false;
    }

	@Override
	protected void onLinkDisconnected() {
		super.onLinkDisconnected();
	}

	/**
	 * The || short-circuits, so the superclass sees an event only when the PK dispatcher does not
	 * handle it.
	 */
	@Override public <T> boolean dispatchEvent(int type, T data) {
        return messageHandler.handleMessage(type, data) || super.dispatchEvent(type, data);
    }

	/**
	 * The punishment popup is shown only when the message targets the current user.
	 */
	@Override
	public void onPkPunish(PKPunishPropMsg pkPunishPropMsg) {
		if (ValidateUtils.isNotNull(pkPunishPropMsg) && UserSession.isCurrentUserId(pkPunishPropMsg.userid)) {
			showPunishPopup(pkPunishPropMsg);
		}
	}

	@Override
	public void onReceiveCompetePropInfo(PkCompetePropInfo pkCompetePropInfo) {
		if (pkController != null) {
			pkController.onCompetePropUpdate(pkCompetePropInfo);
		}
	}

	/**
	 * The cart button is shown only when the session lists shopping items. refreshAnchorInfo
	 * updates this again after a reload.
	 */
	@Override
	protected void initBottomLayout() {
		super.initBottomLayout();
		shoppingCartView = rootView.findViewById(R.id.live_viewer_opt_shopping_cart);
		shoppingCartView.setOnClickListener(this);
		shoppingCartView.setVisibility(ValidateUtils.isEmptyList(getSessionInfo().getShoppinginfo()) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onReceiveCompetePropScore(PkCompetePropInfo pkCompetePropInfo) {
		if (pkController != null) {
			pkController.updateScores(pkCompetePropInfo.pkCompetePropScore);
		}
	}

	@Override
	public void onFinishMic(FinishMicModel msg) {
        hideMixVideo();
        super.onFinishMic(msg);
    }

    @Override
	public void onCancel() {
		micApplied = false;
		buildMoreOptions();
	}

    /**
     * For the cart button, it builds a JSON object holding the anchor id, URL-encodes it and
     * appends it as "&params=" to the configured shop address before routing there. A failure in
     * any of these steps is only printed.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.live_viewer_opt_shopping_cart) {
            try {
                HashMap<String, Object> dataMap = new HashMap<>();
                dataMap.put("anchorid", getSessionInfo().getAnchorid());
                String param = HttpJsonHelper.toJsonString(dataMap);
                param = URLEncoder.encode(param, "utf-8");
                String number = ServerConfigManager.getInstance().getServerConfig().getWeexResource().elThirdShop +
                        "&params=" + param;
                SchemeRouter.handleUrl(getActivity(), number);
                ELActionNodeReport.reportClick("直播房间页", "购物车", dataMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Closes the punishment popup and stops the PK poll when the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (punishPopup!=null){
			punishPopup.dismiss();
		}
        if (disposableBag != null) {
            disposableBag.dispose();
        }
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (pkController != null) {
            KTVLog.commonLog("wz_test", "触发recyclerPKView——LiveVideoViewerFragment中onDestroyView()");
			pkController.release();
		}
		// Persists the mirror flag for initData to read in the next fragment.
		PrefsUtils.putBooleanDirect("VIEWER_MIRROR", mirrorOn);
	}

	@Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
		super.onMultiWindowModeChanged(isInMultiWindowMode);
		int pkid = liveActivity.getSessionInfo().getPkid();
		if (pkid != 0) {
			// This offset divides by a fixed 375 where setPkLayout uses
			// PkLayoutSizes.getPkHeightSmall(). On a 1080-pixel-wide screen, 1080 * 115 / 375f =
			// 331.2, which the cast truncates to 331.
			adjustSurfaceOffset(isInMultiWindowMode ? (int) (ScreenUtils.getScreenWidth() * 115 / 375f) : 0);
		} else {
            adjustSurfaceOffset(0);
		}
	}

	/**
	 * Restarts the PK poll on resume when a PK is running. This goes through onLinkReady, which
	 * also repeats the superclass link-ready work.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (pkController != null && pkController.isPkRunning()) {
			onLinkReady();
		}
	}

	/**
	 * Releases the PK controller and closes both mic dialogs. The select dialog is also nulled so
	 * the next room builds its own.
	 */
	@Override
	public void onLiveFinished() {
        super.onLiveFinished();
		if (pkController != null) {
            KTVLog.commonLog("wz_test", "触发recyclerPKView——LiveVideoViewerFragment中onLiveFinished()");
			pkController.release();
		}

        if (lianmaiDialog != null) {
            lianmaiDialog.dismiss();
            lianmaiDialog = null;
        }
        if (applicantsDialog!=null){
        	applicantsDialog.dismiss();
		}
	}

	@Override
	public void onPKLevelup(PKLevelupMsg pkLevelupMsg) {
		// The level-up is announced only while enablepkranktime is not a future time. A value of 0
		// or a past timestamp lets it through.
		long enablePkRankTime = ServerConfigManager.getInstance().getServerConfig().enablepkranktime;
		boolean enablePkRank =
				enablePkRankTime > 0
						&& new Date(enablePkRankTime).after(new Date(System.currentTimeMillis()));
		// Posts a red chat line with content type -2, then forwards the event to the animation
		// presenter and the controller when they exist.
		if (ValidateUtils.isNotNull(pkLevelupMsg) && !enablePkRank) {
			LiveMessage message = new LiveMessage();
			message.setMsgbody(String.format(getString(R.string.el_pk_level_up),
					pkLevelupMsg.nickname,
					pkLevelupMsg.pklevel.getTitle()));
			message.setColor("#ff4c4c");
            message.setContentType(-2);
			chatMessageHandler.onLiveMessage(message);

			if (liveAnimationPresenter != null) {
				liveAnimationPresenter.showPkLevelup(pkLevelupMsg);
			}

			if (pkController != null) {
				pkController.onLevelUp(pkLevelupMsg);
			}
		}
	}

    /**
     * The controller's visibility is set to the negation of the flag.
     */
    @Override protected void onKeyboardStateChanged(boolean hide) {
        super.onKeyboardStateChanged(hide);
        if (pkController != null) {
            pkController.setPkVisible(!hide);
        }
    }

	/**
	 * A running PK phase is ended after the superclass mute request.
	 */
	@Override
	public void requestMuteMulti() {
		super.requestMuteMulti();
		if (pkController != null && pkController.isPkRunning()) {
			pkController.endPkPhase();
		}
	}

    @Override
	public void onLeaveChannel(MLLeaveChannelMessage msg) {
		super.onLeaveChannel(msg);
        KTVLog.d(TAG, "onReceiveMLLeaveChannel");
        handleMultiVideoLeave(msg);
	}

    @Override
    protected void onMicUpDone() {
        super.onMicUpDone();
    }

    @Override
    protected void dismissAllPopups() {
		super.dismissAllPopups();
		if (shoppingDialog != null && shoppingDialog.isShowing()) {
			shoppingDialog.dismiss();
		}
	}

    /**
     * If video was chosen, the agora view is restored. Otherwise this user is shown in the mic
     * view as a type 1 user with the flag set to true.
     */
    protected void onAnchorLeft(LiveInfoView liveInfoView) {
        liveInfoView.hideMultiUserLayout();
        if (videoMicSelected) {
            liveInfoView.showAgoraView();
        } else {
            MCUser mcUser = new MCUser();
            mcUser.nickname = UserSession.getCurrentUserInfo().getNickName();
            mcUser.headphoto = UserSession.getCurrentUserInfo().getHeadPhoto();
            mcUser.type = 1;
            showMicUser(mcUser, true);
        }

    }

    /**
     * The controller is released but not nulled, so a later start message reuses this instance.
     */
    @Override
    public void onReceiveVideoPkCancelRestartMsg(PkCancelRestartMsg msg) {
        if (pkController != null) {
            KTVLog.commonLog("wz_test", "触发recyclerPKView——LiveVideoViewerFragment中onReceiveVideoPkCancelRestartMsg()");
            pkController.release();
        }
    }

	/**
	 * This message type, like the three after it, is accepted from the dispatcher and ignored
	 * here.
	 */
	@Override
	public void onReceiveVideoPkMuteMsg(ELVideoPKMuteMsg msg) {

	}

	@Override
	public void onReceivePkPrepareMsg(PkPrepareMsg msg) {

	}

	@Override
	public void onReceivePkInvitationUpdateMsg(PKInvitationUpdateMsg msg) {

	}

	@Override
	public void onReceivePkEndPunishMsg(PkEndPunishMsg msg) {

	}

}
