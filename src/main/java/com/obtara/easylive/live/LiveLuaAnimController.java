/*
 * Drives a Cocos2d-x Lua surface that plays the live room's overlay animations: gifts, combos,
 * lucky eggs, arrival effects, barrages and top ads. The constructor creates the Cocos view and
 * adds its GL surface to the caller's layout. When Cocos reports init, onCocosInit resets the GL
 * view, loads the Lua script (which sets cocosReady), applies the stored screen mode and replays
 * queued arrivals. Most show methods return early unless isCocosReady holds, meaning the script is
 * loaded and the surface is showing. Animations that carry images go through ImagePreloader, which
 * fills the texture cache under keys that the Lua module looks up, before the module is started.
 */
package com.obtara.easylive.live;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tortavio.R;
import com.tortavio.lua.controller.TortavioLuaCocos2dx;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.obtara.easylive.lifecycle.ActivityStack;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.global.GiftHotUpdateManager;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.util.ChatSpanHelper;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.websocket.model.ArriveModel;
import com.obtara.easylive.live.websocket.model.GeneralAnimationMessage;
import com.obtara.easylive.live.websocket.model.SendBarrageModel;
import com.obtara.easylive.live.websocket.model.WorldWildMessage;
import com.obtara.easylive.model.EasyLiveMessageDrawGift;
import com.obtara.easylive.model.EasyLiveMessageGift;
import com.obtara.easylive.model.LiveMessage;
import com.obtara.easylive.model.LuckyEggGift;
import com.obtara.easylive.net.downloader.base.DownloadListenerAdapter;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.net.okhttp.HttpJsonHelper;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.AppUtils2;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.FileUtils;
import com.obtara.easylive.utils.ImageUtils;
import com.obtara.easylive.utils.PathUtils;
import com.obtara.easylive.utils.PrefsUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ThreadIoUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.cocos2dx.lib.ResizeLayout;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 直播间Lua动画控制器
 */

public class LiveLuaAnimController {
	private static final String TAG = LiveLuaAnimController.class.getSimpleName();
	/**
	 * Set to null by destroy, so methods that use it check it first or rely on isCocosReady, which
	 * is false once it is null.
	 */
	private TortavioLuaCocos2dx cocosView;
	/**
	 * Arrivals that come in before initialized is true. Created lazily by showArrival, replayed in
	 * onCocosInit and cleared in destroy.
	 */
	Queue<ArriveModel> pendingArrivals;
	private Handler handler;
	/**
	 * Last focus value written by setFocusResumed. resumeGlView passes it to the view's onResume.
	 */
	private boolean hasFocus = false;
	private Activity activity;
	/**
	 * Set to true only by resetGlView. Until then, showArrival queues its input instead of playing
	 * it.
	 */
	private boolean initialized;
	/**
	 * Set by loadScript once a script has been handed to the view. Together with the surface being
	 * visible, it makes up isCocosReady.
	 */
	private boolean cocosReady;
	/**
	 * Kept as a field so the weak wrapper stays reachable for as long as the controller is alive.
	 * Cleared in destroy.
	 */
	private WeakCocosInitCallback cocosInitCallback;
	/**
	 * Static, so it counts pause() calls across every controller instance. showGift resumes the GL
	 * view once after any pause and resets it.
	 */
	private static int pauseCount = 0;
	/**
	 * Read from the activity's interaction flag. When true, showCombo drops gifts aimed at anyone
	 * other than the current mic anchor.
	 */
	private boolean restrictToTarget;
	/**
	 * Selects the barrage mode argument (1 for audio, 2 otherwise) and the chat margin used in
	 * updateViewport.
	 */
	private boolean isAudioChat;

	/**
	 * Remembered so onCocosInit can apply it once the script is ready, because applyScreenMode
	 * does nothing before that.
	 */
	private int screenMode;
	/**
	 * Audio top offset from the float layer fragment, added to the bottom band height in
	 * updateViewport.
	 */
	private int bottomOffset;

	/**
	 * Amounts that isLuckyEgg matches exactly against a normal egg gift's amount.
	 */
	private static final int[] LUCKY_EGG_AMOUNTS = {18,99,188,520,999,1314};

	/**
	 * If either argument is null, it returns before anything is built and leaves cocosView null,
	 * so every later call that checks the view does nothing.
	 */
	public LiveLuaAnimController(RxFragment fragmentContainer, ResizeLayout containerLayout, Handler handler) {
		if (fragmentContainer == null || containerLayout == null) {
			return;
		}
		this.initialized = false;
		this.handler = handler;
		this.activity = fragmentContainer.getActivity();

		if (activity instanceof LiveBaseActivity) {
			LiveBaseActivity liveBaseActivity = (LiveBaseActivity) activity;
			restrictToTarget = liveBaseActivity.isInteractionEnabled();
		}
		if(fragmentContainer instanceof IntermediaryFloatLayerFragment){
			IntermediaryFloatLayerFragment intermediaryFloatLayerFragment = (IntermediaryFloatLayerFragment) fragmentContainer;
			isAudioChat = intermediaryFloatLayerFragment.isAudioLiveType();
			bottomOffset = intermediaryFloatLayerFragment.getAudioTopOffset();
		}
		// The Cocos view gets only a weak wrapper, so holding the callback does not keep this
		// controller alive.
		cocosInitCallback = new WeakCocosInitCallback(this);
		// Built with the application context, not the activity.
		cocosView = new TortavioLuaCocos2dx(fragmentContainer.getActivity().getApplicationContext(), cocosInitCallback);

		if (initialized) {
			resetGlView();
		}
		containerLayout.addView(cocosView.getmGLSurfaceView());
	}

	/**
	 * Forwards initSuccess to onCocosInit only while the controller it wraps has not been
	 * collected.
	 */
	private static class WeakCocosInitCallback implements TortavioLuaCocos2dx.CocosInitCallback {

		private WeakReference<LiveLuaAnimController> callbackRef;

		public WeakCocosInitCallback(LiveLuaAnimController liveRoomFragment) {
			this.callbackRef = new WeakReference<>(liveRoomFragment);
		}

		@Override
		public void initSuccess() {
			if (callbackRef == null) {
				return;
			}
			LiveLuaAnimController ref = this.callbackRef.get();

			if (ref == null) {
				return;
			}
			ref.onCocosInit();
		}
	}


	/**
	 * True when a hot-updated Lua script exists on disk. loadScript then prefers it over the
	 * bundled asset.
	 */
	private boolean hasEasyliveScript() {
		return FileUtils.isPathExists(GiftHotUpdateManager.getInstance().getLuaPath());
	}

	/**
	 * resetGlView must run first: it sets initialized and cocosReady, and without them
	 * applyScreenMode and each replayed showArrival would return early or queue again.
	 */
	private void onCocosInit() {
		resetGlView();
		applyScreenMode(screenMode);
		if (pendingArrivals != null) {
			for (ArriveModel arriveModel : pendingArrivals) {
				showArrival(arriveModel);
			}
		}
	}

	/**
	 * Sends the 100x100 avatar variant and the noble level derived from vipid. The mode argument
	 * is 1 in audio chat and 2 otherwise.
	 */
	public void showBarrage(SendBarrageModel barrageModel) {
		if (activity == null || !isCocosReady()) {
			return;
		}
		String headUrl =ELImageManager.buildImageUrl(barrageModel.headphoto, "_100_100.jpg");
		cocosView.elShowBarrageAnimation(headUrl, barrageModel.userid, barrageModel.nickname, barrageModel.userlevel,
				barrageModel.msg_body, barrageModel.angellevel, 0, isAudioChat ? 1 : 2, ChatSpanHelper.getNobleLevel(barrageModel.vipid),"");
	}

	/**
	 * Plays the fixed module type 1005 with an image name formatted from the fans level.
	 */
	public void showHotCard(GeneralAnimationMessage generalAnimationMessage) {
		if (activity == null || !isCocosReady()) {
			return;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("showType", 1005);
			jsonObject.put("amount", 1);
			jsonObject.put("giftName", AppResources.getFormattedString(R.string.el_hot_card_png, generalAnimationMessage.fansLevel));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cocosView.showLuaAnim4El("EasyLiveModule", jsonObject.toString());
	}

	/**
	 * Null texts become empty strings, but advertUrl is passed as given. The delay is converted
	 * from milliseconds to seconds, so 1500 becomes 1.5f.
	 */
	public void showTopAd(String name, String advertName, String headPic, String advertUrl, long delay) {
		if (activity == null || !isCocosReady()) {
			return;
		}
		cocosView.elShowTopAdAnim(name == null ? "" : name, advertName == null ? "" : advertName,
				headPic == null ? "" : headPic, advertUrl, delay / 1000.0f);
	}

	/**
	 * Drops messages with an empty nickname, body or head photo. It uses the barrage call with
	 * angel level 0, flag 1 and a redirect URL that is empty when blank.
	 */
	public void showWorldWildMessage(WorldWildMessage worldWildModel) {
		if (activity == null || !isCocosReady()) {
			return;
		}

		if (TextUtils.isEmpty(worldWildModel.nickname) || TextUtils.isEmpty(worldWildModel.msgbody) || TextUtils.isEmpty(worldWildModel.headphoto)) {
			KTVLog.d(TAG, "onReceiveWorldWildMsg data error===");
			return;
		}
		String headUrl = ELImageManager.buildImageUrl(worldWildModel.headphoto, "_100_100.jpg");
		cocosView.elShowBarrageAnimation(headUrl, worldWildModel.userid + "", worldWildModel.nickname, worldWildModel.userlevel,
				worldWildModel.msgbody, 0, 1, isAudioChat ? 1 : 2, 0,StringUtils.isBlank(worldWildModel.redirecturl) ? "" :worldWildModel.redirecturl);
	}

	/**
	 * 恢复OpenGl
	 */
	public void resumeGlView() {
		if (cocosView == null || cocosView.getmGLSurfaceView() == null) {
			return;
		}
		cocosView.getmGLSurfaceView().queueEvent(new Runnable() {
			@Override
			public void run() {
				setFocusResumed(true);
				TortavioLuaCocos2dx view = cocosView;
				if (view != null) {
					view.onResume(hasFocus);
				}
			}
		});
	}

	/**
	 * Records the focus and passes it to the view, which resumes only when focus is true.
	 */
	public void setFocusResumed(boolean focus) {
		hasFocus = focus;
		TortavioLuaCocos2dx view = cocosView;
		if (view != null) {
			view.resumeIfHasFocus(focus);
		}
	}

	/**
	 * Download result for a gift whose resource was missing. Errors are always reported to
	 * analytics. The toast on error and the replay on success happen only when the logged-in user
	 * is the gift's target.
	 */
	private class GiftDownloadCallback extends DownloadListenerAdapter {
		private EasyLiveMessageGift gift;

		@Override
		public void onErrorResponse(int error) {
			super.onErrorResponse(error);
			AnalyticsHelper.onEvent(activity,"hot_gift_download_error",String.valueOf(error));
			if (String.valueOf(UserSession.getUserInfo().getUserId()).equals(gift.getTargetId())) {
				ThreadIoUtils.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showLong(AppResources.getFormattedString(R.string.el_live_gift_download_error_anchor,gift.getSenderName(), gift.getGiftname()));
					}
				});
			}
		}

		@Override
		public void onSuccessResponse(Object success) {
			super.onSuccessResponse(success);
			// Reloads the script before playing, so the view picks up the newly downloaded
			// resources.
			loadScript();
			if (String.valueOf(UserSession.getUserInfo().getUserId()).equals(gift.getTargetId())) {
				ThreadIoUtils.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						showGiftAnim(gift);
					}
				});
			}
		}

		private GiftDownloadCallback(EasyLiveMessageGift gift) {
			this.gift = gift;
		}
	}

	private void applyScreenMode(int mode) {
		if (activity == null || !isCocosReady()) {
			return;
		}
		cocosView.setScreenMode(mode);
	}

	/**
	 * Sizes the GL view to the screen width and to the stored "decover_view_height" preference,
	 * falling back to the screen height. It then loads the script and sets the viewport bands.
	 */
	private void resetGlView() {
		if (cocosView == null) {
			return;
		}
		initialized = true;
		int screenWidth = ScreenUtils.getScreenWidth();

		cocosView.resetGLView(screenWidth, PrefsUtils.getInt("decover_view_height", ScreenUtils.getScreenHeight()));
		loadScript();
		updateViewport();
	}

	/**
	 * Computes the fractions of screen height kept free at the bottom and top. If a dimension
	 * lookup throws, the defaults of 0.35 and 0.2 are passed instead.
	 */
	private void updateViewport() {
		float bottomHeight = 0.35f;
		float topHeight = 0.2f;
		try {
			int screenHeight = ScreenUtils.getScreenHeight();
			Context context = AppUtils2.getAppContext();
			float margin = isAudioChat ? DisplayUtil.getDimenPx(context, R.dimen.el_audio_chat_listview_height) - DisplayUtil.dpToPx(48.0f) :
					DisplayUtil.getDimenPx(context, R.dimen.el_chat_listview_height);
			// Example: dimensions summing to 600 px plus a bottomOffset of 100 on a 2000 px screen
			// give 700 / 2000 = 0.35.
			bottomHeight = 1f * (DisplayUtil.getDimenPx(context, R.dimen.el_runway_base_height_diff) +
					DisplayUtil.getDimenPx(context, R.dimen.el_bottom_op_height)
					+ margin + bottomOffset) / screenHeight;
			// Adds any excess of the stored height over the screen height plus the status bar,
			// floored at 0. For example, 375 px, a stored height of 2100, a screen of 2000 and a
			// status bar of 60 give (375 + 40) / 2000 = 0.2075.
			topHeight = 1f * (DisplayUtil.dpToPx(125.0f) + Math.max(PrefsUtils.getInt("decover_view_height", screenHeight) - screenHeight - AppUtil.getStatusBarHeight(activity), 0)) / ScreenUtils.getScreenHeight();

		} catch (Exception e) {
			e.printStackTrace();
		}
		if(cocosView != null)
			cocosView.setInitTortavio(false, bottomHeight, topHeight);
	}

	/**
	 * headName is the MD5 of the avatar URL, which matches the key that playLuaAnimation's image
	 * callback stores the texture under. Nicknames are cut to their first five characters.
	 */
	private void showAngelAnim(String headPhoto, String senderName, int angelLevel) {
		String headUrl =ELImageManager.buildImageUrl(headPhoto, "_100_100.jpg");
		if (!isCocosReady()) {
			return;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("amount", 1);
			jsonObject.put("showType", 1003);
			jsonObject.put("angelLevel", angelLevel);
			jsonObject.put("nickName", senderName.length() > 5 ? senderName.substring(0, 5) : senderName);
			jsonObject.put("headName", PathUtils.md5Hex(headUrl));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String images[] = new String[1];
		images[0] = headUrl;
		playLuaAnimation("EasyLiveModule", jsonObject.toString(), null, images);
	}

	public void setCocosCallback(TortavioLuaCocos2dx.CocosCallback callback) {
		if (cocosView == null) {
			return;
		}
		cocosView.setCocosCallback(callback);
	}

	/**
	 * Stores the mode before applying it, so a call made before Cocos is ready still takes effect
	 * in onCocosInit.
	 */
	public void setScreenModeAndApply(int mode) {
		screenMode = mode;
		applyScreenMode(mode);
	}

	/**
	 * 显示连击
	 */
	public void showCombo(EasyLiveMessageGift gift) {
		if (cocosView == null) {
			return;
		}
		if (gift == null) {
			return;
		}
		if (gift.getShowtype() == 27) {
			return;
		}
		if (TextUtils.equals(String.valueOf(4), gift.getGiftid())) {
			return;
		}
		if (restrictToTarget && !TextUtils.equals(String.valueOf(LiveMicController.getInstance().getCurLiveAnchorId()), gift.getTargetId())) {
			return;
		}

		String senderId = gift.getSenderId();
		String giftUrl = gift.getGift_image();
		String avatarUrl = ELImageManager.buildImageUrl(gift.getSenderHeadPhoto(), "_100_100.jpg");
		String senderName = gift.getSenderName();
		String qualifier = (gift.getQuanlifier() == null ? "" : gift.getQuanlifier());
		int amount = gift.getAmount();
		int comboAmount = gift.getNewcomboamount();
		int iscombo = 0;
		if (gift.newcomboamount != 0) {
			iscombo = 1;
		}
		gift.iscombo = iscombo;
		int useSkin = gift.getAngellevel();
		int grade = gift.getRelationshiplevel();
		if (!TextUtils.isEmpty(senderName) && senderName.length() >= 5) {
			senderName = senderName.substring(0, 4) + "...";
		}
		String giftName = gift.getGiftname();
		if (!TextUtils.isEmpty(giftName) && giftName.length() >= 5) {
			giftName = giftName.substring(0, 4) + "...";
		}
		int level = gift.getUserlevel();
		cocosView.handleCombo(senderId, giftUrl, avatarUrl, senderName, giftName, level, amount, comboAmount,
				qualifier, useSkin, grade, iscombo);
	}

	/**
	 * 展示礼物
	 */
	public void showGift(EasyLiveMessageGift gift, boolean noWaiting) {
		if (pauseCount > 0) {
			pauseCount = 0;
			resumeGlView();
		}
		if (!isCocosReady()) {
			return;
		}

		if (gift.isShowAngel()) {
			showAngelAnim(gift.getSenderHeadPhoto(), gift.getSenderName(), gift.getAngellevel());
		}

		// Single showtype-1 gifts other than id "4" are dropped here, as are hidden gifts when
		// noWaiting is set.
		if (gift.getAmount() == 1 && !String.valueOf(4).equals(gift.getGiftid()) && gift.getShowtype() == 1) {
			return;
		}
		if (gift.getIsshow() == 0 && noWaiting) {
			return;
		}
		// For type 33, the anchor's avatar replaces the gift image and becomes the second image
		// URL in showGiftAnim.
		if (33 == gift.getShowtype() && !TextUtils.isEmpty(gift.getAnchorheadphoto())) {
			gift.setGift_image(ELImageManager.buildImageUrl(gift.getAnchorheadphoto(), "_100_100.jpg"));
		}
		// Prop and draw gifts get no animation here. A regular gift without downloaded resources
		// starts a download, and GiftDownloadCallback plays it later, for its target user only.
		if (!gift.isPropGift() && !gift.isdrawgift()) {
			if (!isGiftResourceReady(gift)) {
				enqueueGiftDownload(gift);
				return;
			}
			showGiftAnim(gift);
		}
	}

	private void enqueueGiftDownload(EasyLiveMessageGift gift) {
		GiftDownloadCallback callback = new GiftDownloadCallback(gift);
		GiftHotUpdateManager.getInstance().requestDownload(gift.getShowtype(), callback, false);
	}

	/**
	 * Builds the module JSON. Draw gifts add their aspect ratio and coordinates as a JSON array.
	 * Type 33 sends both avatars as image URLs and no gift images. Other types send the sender's
	 * avatar as the image URL and the gift image as the gift image.
	 */
	private void showGiftAnim(EasyLiveMessageGift liveGift) {
		String senderName = liveGift.getSenderName();
		String headUrl =ELImageManager.buildImageUrl(liveGift.getSenderHeadPhoto(), "_100_100.jpg");
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("amount", liveGift.getAmount());
			jsonObject.put("showType", liveGift.getShowtype());
			jsonObject.put("nickName", senderName);
			jsonObject.put("userLevel", liveGift.getUserlevel());
			jsonObject.put("angelLevel", liveGift.getAngellevel());
			jsonObject.put("giftName", liveGift.getGift_image());
			jsonObject.put("headName", PathUtils.md5Hex(headUrl));
			if (liveGift instanceof EasyLiveMessageDrawGift) {
				EasyLiveMessageDrawGift drawGift = (EasyLiveMessageDrawGift) liveGift;
				jsonObject.put("aspectratio", drawGift.aspectratio);
				String coordinateStr = HttpJsonHelper.toJson(drawGift.coordinate);
				jsonObject.put(
						"coordinate",
						new JSONArray(coordinateStr));
			}
			if (33 == liveGift.getShowtype()) {
				jsonObject.put("anchorHeadName", PathUtils.md5Hex(liveGift.getGift_image()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String[] imgUrls = new String[0];
		String[] giftImgUrls = null;
		if (33 == liveGift.getShowtype()) {
			imgUrls = new String[2];
			imgUrls[0] = headUrl;
			imgUrls[1] = liveGift.getGift_image();
		} else {
			if (headUrl != null){
				imgUrls = new String[1];
				imgUrls[0] = headUrl;
			}

			giftImgUrls = new String[1];
			giftImgUrls[0] = liveGift.getGift_image();
		}

		// Excluded show types play without a downloaded resource. Other gifts need their item
		// downloaded, and its local path is added to the Cocos search path before playing.
		if (isGiftLua(liveGift)) {
			playLuaAnimation("EasyLiveModule", jsonObject.toString(), giftImgUrls, imgUrls);
		} else if (isGiftResourceReady(liveGift)) {
			addSearchPath(getGiftSearchPath(liveGift));
			playLuaAnimation("EasyLiveModule", jsonObject.toString(), giftImgUrls, imgUrls);
		}
	}

	private String getSearchPath(int showType) {
		return GiftHotUpdateManager.getInstance().getLocalItemPath(showType);
	}

	private String getGiftSearchPath(EasyLiveMessageGift liveGift) {
		return GiftHotUpdateManager.getInstance().getLocalItemPath(liveGift.getShowtype());
	}

	/**
	 * Removes the first gift from the caller's list and treats it as the parent, with the rest
	 * tagged as its contents. A list of one item is emptied without anything being shown.
	 */
	public void showLuckyEgg(LuckyEggGift luckyEggGift) {
		List<EasyLiveMessageGift> luckyEggList = luckyEggGift.getGiftlist();
		if (luckyEggList == null || luckyEggList.size() <= 0) {
			return;
		}
		EasyLiveMessageGift firstEggGift = luckyEggList.remove(0);
		if (luckyEggList.size() > 0) {
			List<String> luckyEggNames = new ArrayList<>();
			String headUrl = "";

			for (EasyLiveMessageGift eggGift : luckyEggList) {
				eggGift.setParentLuckyName(firstEggGift.getGiftname());
				eggGift.setContentType(LiveMessage.CONTENT_TYPE_GIFT_FROM_LUCKEY);
				if (StringUtils.isBlank(headUrl)) {
					headUrl = ELImageManager.buildImageUrl(eggGift.getSenderHeadPhoto(), "_100_100.jpg");
				}
				luckyEggNames.add(eggGift.getGift_image());
			}
			firstEggGift.setContentType(LiveMessage.CONTENT_TYPE_GIFT);
			if (handler != null) {
				// Sends the parent immediately as message 132. The remaining list follows as
				// message 131 after 2000 ms.
				Message message = handler.obtainMessage(132, firstEggGift);
				handler.sendMessage(message);
			}
			// Egg gifts whose amounts match LUCKY_EGG_AMOUNTS are posted to the handler but not
			// animated here. The avatar used is from the first content gift with a non-blank URL.
			if (isCocosReady() && !isLuckyEgg(firstEggGift)) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("amount", firstEggGift.getAmount());
					int showType = firstEggGift.getShowtype();
					jsonObject.put("showType", showType);
					String searchPath = getSearchPath(showType);
					addSearchPath(searchPath);
					JSONArray jsonArray = new JSONArray();
					for (int i = 0; i < luckyEggNames.size(); i++) {
						jsonArray.put(luckyEggNames.get(i));
					}
					jsonObject.put("caiDanNames", jsonArray);
				} catch (Exception e) {
					e.printStackTrace();
				}

				playLuaAnimation("EasyLiveModule", jsonObject.toString(), luckyEggNames.toArray(new String[luckyEggNames.size()]), new String[]{headUrl});
			}
			if (handler != null) {
				Message message = handler.obtainMessage(131, luckyEggList);
				handler.sendMessageDelayed(message, 2000);
			}
		}
	}

	/**
	 * 清空跑道
	 */
	public void clearRunway() {
		if (cocosView != null) {
			cocosView.clearRunway();
		}
	}

	/**
	 * 页面销毁
	 */
	public void destroy() {
		pause();
		if (pendingArrivals != null) {
			pendingArrivals.clear();
		}
		GiftHotUpdateManager.getInstance().cancelCallback();
		cocosInitCallback = null;
		if (cocosView != null) {
			cocosView.onDestroy();
			cocosView.instance = null;
			cocosView = null;
		}
	}

	private boolean isCocosReady() {
		boolean isSufaceShowing = cocosView != null && cocosView.isSurfaceViewShowing();
		return cocosReady && isSufaceShowing;
	}

	/**
	 * cocosReady becomes true as soon as either script is handed to the view, whether it came from
	 * the hot-update directory or the bundled EasyLive.lua asset.
	 */
	public void loadScript() {
		if (cocosView == null || cocosView.getmGLSurfaceView() == null) {
			return;
		}
		if (cocosView == null) {
			AnalyticsHelper.onEvent(activity, "cocos_is_null");
		}
		if (hasEasyliveScript()) {
			cocosView.loadEasyliveScript(PathUtils.getLuaDir(), GiftHotUpdateManager.getInstance().getVersionDir());
		} else {
			cocosView.loadAssetScript("EasyLive.lua");
		}
		cocosReady = true;
	}

	/**
	 * pauseCount is static, so a pause on any instance makes the next showGift resume its view.
	 */
	public void pause() {
		pauseCount++;
		if (cocosView != null) {
			setFocusResumed(false);
			cocosView.onPause();
		}
	}

	/**
	 * 展示欢迎动画
	 *
	 * @param arriveModel 欢迎消息
	 */
	public void showArrival(ArriveModel arriveModel) {
		if (!initialized) {
			if (pendingArrivals == null) {
				pendingArrivals = new LinkedList<>();
			}
			pendingArrivals.add(arriveModel);
			return;
		}

		if (arriveModel.isOpenNobleInvisible()) {
			arriveModel.vipEffectTypeV2 = 1;
		}

		// Plays only while the app is in the foreground. An empty entry word falls back to a fixed
		// default.
		if (isCocosReady() && activity != null && ActivityStack.isAppForeground()) {
			String battleword = TextUtils.isEmpty(arriveModel.enterRoomWordV3) ? "来了" : arriveModel.enterRoomWordV3;
			// vipid is reduced modulo 2019000 and kept only in the range 1 to 5, otherwise 0. For
			// example, 2019003 becomes 3, and 2019007 becomes 7, which falls back to 0.
			int vipLevel = arriveModel.vipid % 2019000;
			vipLevel = (vipLevel <= 5 && vipLevel >= 1) ? vipLevel : 0;

			if(arriveModel.isOpenNobleInvisible() || arriveModel.vipEffectTypeV2 != 0 || arriveModel.isShowFansEffect() || isVipArrival(arriveModel)){
				String fansName = arriveModel.fansName;
				int fansLevel = arriveModel.fansLevel;
				// Fans info is blanked for invisible nobles and for users without the fans effect.
				if(arriveModel.isOpenNobleInvisible() || arriveModel.isShowFansEffect() == false){
					fansName = "";
					fansLevel = 0;
				}
				cocosView.handleUserComing(arriveModel.userid, arriveModel.nickname,
						battleword,
						arriveModel.picUrlV2 != null ? arriveModel.picUrlV2 : "",
						fansName, fansLevel, arriveModel.userlevel,
						arriveModel.vipEffectTypeV2, arriveModel.angellevel, vipLevel, arriveModel.isOpenNobleInvisible() ? 1 : 0);
			}
			// Angel level 3 adds the type 1002 module with the user's gender. A positive
			// seatShowType adds its own module, each using its local search path.
			if (arriveModel.angellevel==3) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("showType", 1002);
					jsonObject.put("gender", arriveModel.gender);
					jsonObject.put("amount", 1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String searchPath = getSearchPath(1002);
				addSearchPath(searchPath);
				cocosView.showLuaAnim4El("EasyLiveModule", jsonObject.toString());
			}
			if (arriveModel.seatShowType > 0) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("showType", arriveModel.seatShowType);
					jsonObject.put("amount", 1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String searchPath = getSearchPath(arriveModel.seatShowType);
				addSearchPath(searchPath);
				cocosView.showLuaAnim4El("EasyLiveModule", jsonObject.toString());
			}
		}
	}

	private boolean isLuckyEgg(EasyLiveMessageGift giftInfo) {
		if(giftInfo.isNormalEggGift()){
			for(int amount:LUCKY_EGG_AMOUNTS){
				if(amount == giftInfo.getAmount()){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Only unlabeled arrivals (label "1" with no effect type) are shown, and only to the anchor or
	 * to the arriving user themselves.
	 */
	private boolean isVipArrival(ArriveModel arriveModel) {
		return arriveModel.label.equals("1") && arriveModel.vipEffectTypeV2 == 0 && (UserSession.isCurrentUserId(arriveModel.anchorid) || UserSession.isCurrentUserId(Integer.parseInt(arriveModel.userid)));
	}

	private boolean isGiftResourceReady(EasyLiveMessageGift liveGift) {
		if (GiftHotUpdateManager.getInstance().isItemDownloaded(liveGift.getShowtype())) {
			return true;
		}
		return false;
	}

	private boolean isGiftLua(EasyLiveMessageGift liveGift) {
		return GiftHotUpdateManager.getInstance().isExcludedShowType(liveGift.getShowtype());
	}

	/**
	 * 添加lua动画
	 */
	private void playLuaAnimation(final String module, final String contentJson, final String[] giftImages, final String[] imgUrls) {
		if (ValidateUtils.isNull(giftImages) && ValidateUtils.isNull(imgUrls)) {
			cocosView.showLuaAnim4El(module, contentJson);
		} else {
			ImagePreloader.getInstance().preload(activity.getApplicationContext(),giftImages, imgUrls, new ImagePreloader.ImageLoadCallback() {
				@Override
				public void onImageLoaded(String url, Bitmap bitmap) {
					if (isCocosReady()) {
						cocosView.setTextureCache(PathUtils.md5Hex(url), ImageUtils.toPngBytes(bitmap));
					}
				}
			}, new org.reactivestreams.Subscriber() {
				@Override
				public void onSubscribe(org.reactivestreams.Subscription d) {

				}

				@Override
				public void onNext(Object o) {

				}

				@Override
				public void onError(Throwable e) {

				}

				@Override
				public void onComplete() {
					if (isCocosReady()) {
						if (ValidateUtils.isNotNull(giftImages)) {
							for (String url : giftImages) {
								String urlName = PathUtils.md5Hex(url);
								String luaImageDir = PathUtils.getGiftDir();
								cocosView.setTextureCache(url, ImageUtils.readFileBytes(luaImageDir + File.separator + urlName));
							}
						}
						cocosView.showLuaAnim4El(module, contentJson);
					}
				}
			});
		}
	}

	/**
	 * Blank paths are ignored.
	 */
	private void addSearchPath(String searchPath) {
		if (cocosView == null) {
			return;
		}
		if (StringUtils.isNotBlank(searchPath)) {
			cocosView.addCocos2dSearchPath(searchPath);
		}
	}

}
