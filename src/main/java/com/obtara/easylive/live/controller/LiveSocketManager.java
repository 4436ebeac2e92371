/*
 * Bridges the live-room WebSocket and the room screen. Outgoing calls build small JSON commands
 * and hand them to the WebSocketManager singleton. Incoming text enters through
 * dispatchMessageArray, is split into single JSON objects and is routed by each object's "type"
 * field to a model class and a numeric what code. Parsed models travel as android.os.Message
 * objects to the one SocketHandler set through setHandler, and nothing is delivered while it is
 * unset. A session normally runs connectWebSocket, then sendJoinRoom, which marks the socket ready
 * and starts pinging; pauseConnection and restartWithSession stop and restart pinging, and close
 * ends the link.
 */
package com.obtara.easylive.live.controller;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tortavio.framework.logan.KibanaReport;
import com.tortavio.songstudio.util.DesEncode;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.dispatch.SocketHandler;
import com.obtara.easylive.live.dispatch.WebSocketManager;
import com.obtara.easylive.live.headline.ELHeadLineResultMsg;
import com.obtara.easylive.live.headlinesnotice.ELHeadlinesNoticeMsg;
import com.obtara.easylive.live.multiuserlive.model.ELMultiUserLiveAgreeApplyMsg;
import com.obtara.easylive.live.multiuserlive.model.ELMultiUserLiveApplyMsg;
import com.obtara.easylive.live.multiuserlive.model.ELMultiUserLiveCloseInfo;
import com.obtara.easylive.live.multiuserlive.model.ELMultiUserLiveInviteMsg;
import com.obtara.easylive.live.multiuserlive.model.ELMultiUserLiveJoinMsg;
import com.obtara.easylive.live.multiuserlive.model.ELMultiUserLiveUpdateMsg;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.websocket.model.AdminList;
import com.obtara.easylive.live.websocket.model.AlertMsg;
import com.obtara.easylive.live.websocket.model.ArriveModel;
import com.obtara.easylive.live.websocket.model.AudienceListModel;
import com.obtara.easylive.live.websocket.model.BeckoningCleanUpMessage;
import com.obtara.easylive.live.websocket.model.BeckoningMessage;
import com.obtara.easylive.live.websocket.model.Bitrateinfo;
import com.obtara.easylive.live.websocket.model.BuyNobleMsg;
import com.obtara.easylive.live.websocket.model.ChangeMicMsg;
import com.obtara.easylive.live.websocket.model.ChangePublishAddrModel;
import com.obtara.easylive.live.websocket.model.ControlMicMsg;
import com.obtara.easylive.live.websocket.model.DisableMsgModel;
import com.obtara.easylive.live.websocket.model.ELAudioPKInvitationUpdateMsg;
import com.obtara.easylive.live.websocket.model.ELBgChangeMessage;
import com.obtara.easylive.live.websocket.model.ELComboGiftModel;
import com.obtara.easylive.live.websocket.model.ELErrorMsg;
import com.obtara.easylive.live.websocket.model.ELFanClubTaskMsg;
import com.obtara.easylive.live.websocket.model.ELMustReceiveEggMissionAward;
import com.obtara.easylive.live.websocket.model.ELMysteryBoxMsg;
import com.obtara.easylive.live.websocket.model.ELNewStickerMsg;
import com.obtara.easylive.live.websocket.model.ELPlayGiftAnimMsg;
import com.obtara.easylive.live.websocket.model.ELRankSwitchModel;
import com.obtara.easylive.live.websocket.model.ELUniformNotice;
import com.obtara.easylive.live.websocket.model.ELVideoPKMuteMsg;
import com.obtara.easylive.live.websocket.model.ElViewerTaskToastMsg;
import com.obtara.easylive.live.websocket.model.ElWindowsAlertModel;
import com.obtara.easylive.live.websocket.model.ElWishListOpenTreasureBoxMsg;
import com.obtara.easylive.live.websocket.model.ElWishListTreasureBoxMsg;
import com.obtara.easylive.live.websocket.model.ErrorModel;
import com.obtara.easylive.live.websocket.model.FanClubNoticeModel;
import com.obtara.easylive.live.websocket.model.FinishMicModel;
import com.obtara.easylive.live.websocket.model.FinishMyMic;
import com.obtara.easylive.live.websocket.model.GeneralAnimationMessage;
import com.obtara.easylive.live.websocket.model.ChangeSongMessage;
import com.obtara.easylive.live.websocket.model.HostListMessage;
import com.obtara.easylive.live.websocket.model.HourRankTopModel;
import com.obtara.easylive.live.websocket.model.LevelRelatedMessage;
import com.obtara.easylive.live.websocket.model.LotterySmallAwardMsg;
import com.obtara.easylive.live.websocket.model.MLBaseMessage;
import com.obtara.easylive.live.websocket.model.MLCloseChannelMessage;
import com.obtara.easylive.live.websocket.model.MLJoinChannelMessage;
import com.obtara.easylive.live.websocket.model.MLLeaveChannelMessage;
import com.obtara.easylive.live.websocket.model.MLMuteMessage;
import com.obtara.easylive.live.websocket.model.MLPauseChannelMessage;
import com.obtara.easylive.live.websocket.model.MLReadyConnectMessage;
import com.obtara.easylive.live.websocket.model.MLRejectConnectMessage;
import com.obtara.easylive.live.websocket.model.MLRequestListUpdateMessage;
import com.obtara.easylive.live.websocket.model.MLResumeChannelMessage;
import com.obtara.easylive.live.websocket.model.MicInfoListModel;
import com.obtara.easylive.live.websocket.model.PKAsyncPassTimeMsg;
import com.obtara.easylive.live.websocket.model.PKFirstBloodMsg;
import com.obtara.easylive.live.websocket.model.PKFlushScoreMsg;
import com.obtara.easylive.live.websocket.model.PKInvitationUpdateMsg;
import com.obtara.easylive.live.websocket.model.PKLevelupMsg;
import com.obtara.easylive.live.websocket.model.PKPunishPropMsg;
import com.obtara.easylive.live.websocket.model.PauseModel;
import com.obtara.easylive.live.websocket.model.PkCancelRestartMsg;
import com.obtara.easylive.live.websocket.model.PkCompetePropInfo;
import com.obtara.easylive.live.websocket.model.PkEndMsg;
import com.obtara.easylive.live.websocket.model.PkEndPunishMsg;
import com.obtara.easylive.live.websocket.model.PkGiveUpMsg;
import com.obtara.easylive.live.websocket.model.PkPrepareMsg;
import com.obtara.easylive.live.websocket.model.PkStartMsg;
import com.obtara.easylive.live.websocket.model.PkUpdateScoreMsg;
import com.obtara.easylive.live.websocket.model.PkUseCompetePropMsg;
import com.obtara.easylive.live.websocket.model.PunishMessage;
import com.obtara.easylive.live.websocket.model.RedPacketMsg;
import com.obtara.easylive.live.websocket.model.RelationshipLevelup;
import com.obtara.easylive.live.websocket.model.Reset;
import com.obtara.easylive.live.websocket.model.ResumeModel;
import com.obtara.easylive.live.websocket.model.RoomIntroMsgModel;
import com.obtara.easylive.live.websocket.model.SendBarrageModel;
import com.obtara.easylive.live.websocket.model.SystemMessageModel;
import com.obtara.easylive.live.websocket.model.TreasureBoxMessage;
import com.obtara.easylive.live.websocket.model.UpdateAngelKingMsg;
import com.obtara.easylive.live.websocket.model.UpdatePushConfigModel;
import com.obtara.easylive.live.websocket.model.UsePKPunishPropMsg;
import com.obtara.easylive.live.websocket.model.VideoToy;
import com.obtara.easylive.live.websocket.model.WSBaseUserInfo;
import com.obtara.easylive.live.websocket.model.WorldWildMessage;
import com.obtara.easylive.live.websocket.model.anchortask.ELAnchorTaskPushMsg;
import com.obtara.easylive.live.websocket.model.anchortask.ELAnchorTaskUpdateMsg;
import com.obtara.easylive.live.websocket.model.audiopk.ELAudioPKEndMsg;
import com.obtara.easylive.live.websocket.model.audiopk.ELAudioPKPrepareMsg;
import com.obtara.easylive.live.websocket.model.ELPKStartModel;
import com.obtara.easylive.live.websocket.model.ELPKEndModel;
import com.obtara.easylive.live.wishlist.ELHotNumMsg;
import com.obtara.easylive.live.wishlist.ELWishListUpdateMsg;
import com.obtara.easylive.model.EasyLiveMessageDrawGift;
import com.obtara.easylive.model.EasyLiveMessageGift;
import com.obtara.easylive.live.websocket.model.ElEventPanelMsg;
import com.obtara.easylive.model.LiveGift;
import com.obtara.easylive.model.LiveMessage;
import com.obtara.easylive.model.LuckyEggGift;
import com.obtara.easylive.model.live.ELHotRecommendMsg;
import com.obtara.easylive.model.live.ELViewerTaskInfo;
import com.obtara.easylive.net.okhttp.HttpJsonHelper;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.tracking.LiveStatTracker;
import com.obtara.easylive.utils.DeviceInfoUtils;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.NumberUtils;
import com.obtara.easylive.utils.StringUtils;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most methods open with the same Robust guard. PatchProxy.proxy receives the arguments, this
 * instance, the static changeQuickRedirect and a per-method id, and when isSupported is true the
 * patched result is returned instead of running the body below it. setHandler, clearHandler and
 * getInstance have no guard, so they always run their own body.
 */
public class LiveSocketManager {
	/**
	 * Static slot read by PatchProxy.proxy in every guarded method of this class.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Log tag for KTVLog, and the prefix of the connect-failure report sent through KibanaReport.
	 */
	public static final String TAG = "l0";

	/**
	 * Eagerly created single instance. The private constructor leaves getInstance as the only way
	 * in, so every caller shares handler and deviceId.
	 */
	private static LiveSocketManager instance = new LiveSocketManager();
	/**
	 * The one receiver of parsed socket messages. While it is null, dispatchMessage returns at
	 * once and incoming frames are dropped. setHandler sets it and close(true) clears it.
	 */
	private SocketHandler handler;
	/**
	 * Identity for a user who is not logged in. getDeviceId creates it lazily and close(true)
	 * resets it to null.
	 */
	private String deviceId;

	private LiveSocketManager() {}

	public static LiveSocketManager getInstance() {
		return instance;
	}

	/**
	 * Builds the query text that the socket URL carries and encrypts it with DesEncode.encodeUrl.
	 * Example for logged-in user 42 joining anchor 7 in session 3: uid=42&owner=7&token=<user
	 * token>&version=<version name>&session=3&source=1. For a guest, uid becomes uid: followed by
	 * the cached UUID, and token is that same UUID. If encoding throws, the stack trace is printed
	 * and null is returned.
	 */
	private String buildEncodedParams(int anchorId, int sessionId, String enSessionId) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(anchorId), new Integer(sessionId), enSessionId}, this, changeQuickRedirect, false, 9106, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("uid=").append(getUid()).append(
			"&owner=").append(anchorId)
			  .append("&token=")
			  .append(getToken2())
			  .append("&version=")
			  .append(DeviceInfoUtils.getVersionName())
			  .append("&session=")
			  .append(sessionId)
			  .append(
				  "&source=1");
		String result = null;
		try {
			result = DesEncode.encodeUrl("YOUR_DES_KEY", sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Token used in the connect parameters, joinroom and disablemsg. It is the logged-in user's
	 * token, or else the guest UUID from getDeviceId. The empty-string prefix turns whatever
	 * getToken returns into a String.
	 */
	private String getToken2() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9130, new Class[0], String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		if (CurrentUser.isLogin()) {
			return "" + CurrentUser.getUserInfo().getToken();
		} else {
			return getDeviceId();
		}
	}

	/**
	 * User id as text. A logged-in user gets the numeric id, and a guest gets uid: plus the cached
	 * UUID, so a guest id always starts with uid:.
	 */
	private String getUid() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9129, new Class[0], String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		if (CurrentUser.isLogin()) {
			return "" + CurrentUser.getUserInfo().getUserId();
		} else {
			return "uid:" + getDeviceId();
		}
	}

	/**
	 * Returns the cached guest UUID, generating one on first use or after close(true) has cleared
	 * it. getUid and getToken2 both read through here, so they carry the same UUID until the next
	 * clear.
	 */
	private String getDeviceId() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9128, new Class[0], String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = UUID.randomUUID().toString();
		}
		return deviceId;
	}

	/**
	 * After this, dispatchMessage ignores every frame until setHandler is called again.
	 */
	private void clearHandler() {
		handler = null;
	}

	/**
	 * Asks WebSocketManager to reset its own state; in this class only close(true) calls it.
	 */
	private void resetSocket() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9103, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		WebSocketManager.getInstance().reset();
	}

	/**
	 * Delivers synchronously by calling handleMessage directly rather than queuing through
	 * sendMessage. The handler therefore runs on whichever thread dispatched the frame. The null
	 * check turns delivery into a no-op once the handler has been cleared.
	 */
	private void postToHandler(Message msg) {
		if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 9110, new Class[]{Message.class}, Void.TYPE).isSupported) {
			return;
		}
		if (handler != null) {
			handler.handleMessage(msg);
		}
	}

	/**
	 * Tells the server the user shared the room; the frame carries only the type field.
	 */
	public void sendShareMessage() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9120, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		JsonObject jo = new JsonObject();
		jo.addProperty("type", "share");
		WebSocketManager.getInstance().sendTextMessage(jo.toString());
	}

	/**
	 * Restarts pinging with 15, the same value sendJoinRoom passes to startPing.
	 */
	public void restartDefault() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9125, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		restartWithSession(15);
	}

	/**
	 * Calls stopPing before startPing, so the new ping loop with sessionId always begins from a
	 * stopped state.
	 */
	public void restartWithSession(int sessionId) {
		if (PatchProxy.proxy(new Object[]{new Integer(sessionId)}, this, changeQuickRedirect, false, 9126, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		pauseConnection();
		WebSocketManager.getInstance().startPing(sessionId);
	}

	/**
	 * Always stops pinging and closes the socket. With isFinish true it first forgets the guest
	 * UUID, so the next connection generates a new one. It also detaches the handler, so frames
	 * dispatched afterwards are dropped, and it resets WebSocketManager before the close.
	 */
	public void close(boolean isFinish) {
		if (PatchProxy.proxy(new Object[]{new Byte(isFinish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9105, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		if (isFinish) {
			deviceId = null;
			clearHandler();
			resetSocket();
		}
		pauseConnection();
		WebSocketManager.getInstance().close();
	}

	/**
	 * Only stops the ping loop. The socket stays open, so restartWithSession can start pinging
	 * again without calling connect.
	 */
	public void pauseConnection() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9127, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		WebSocketManager.getInstance().stopPing();
	}

	/**
	 * Appends the encrypted parameters to webSocketUrl after ?param=, then posts the connect to
	 * the main thread's Looper. The connect therefore runs on the main thread whatever thread
	 * calls this method, and only after this method has returned.
	 */
	public void connectWebSocket(boolean isFirst, String webSocketUrl, int anchorId, int sessionId, String enSessionId) {
		if (PatchProxy.proxy(new Object[]{new Byte(isFirst ? (byte) 1 : (byte) 0), webSocketUrl, new Integer(anchorId), new Integer(sessionId), enSessionId}, this, changeQuickRedirect, false, 9104, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
			return;
		}
		String encodedParams = buildEncodedParams(anchorId, sessionId, enSessionId);
		final String url = webSocketUrl + "?param=" + encodedParams;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			// Patch slot of the anonymous Runnable, so its run method has its own guard.
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9131, new Class[0], Void.TYPE).isSupported) {
					return;
				}
				try {
					// The session id is stored on WebSocketManager before connect is called, so it
					// is already in place when connect runs.
					WebSocketManager.getInstance().sessionId = sessionId;
					WebSocketManager.getInstance().connect(url);
				} catch (Exception e) {
					KibanaReport.report(TAG + ":ws:connect error:msg=" + e.getMessage());
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sends exitroom through WebSocketManager.sendExitRoom rather than sendTextMessage. The userid
	 * here is the current user's cbanchorid, not the getUid value used when joining.
	 * CurrentUser.getUserInfo() is dereferenced, so it must be non-null.
	 */
	public void sendExitRoom(int sessionId) {
		if (PatchProxy.proxy(new Object[]{new Integer(sessionId)}, this, changeQuickRedirect, false, 9117, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		JsonObject jo = new JsonObject();
		jo.addProperty("type", "exitroom");
		jo.addProperty("sessionid", sessionId);
		jo.addProperty("userid", CurrentUser.getUserInfo().getCbanchorid());

		WebSocketManager.getInstance().sendExitRoom(jo.toString());
	}

	/**
	 * Asks the server to mute a user. A null or blank target id returns without sending anything.
	 * The frame carries the sender token from getToken2.
	 */
	public void sendDisableMsg(String targetUserId) {
		if (PatchProxy.proxy(new Object[]{targetUserId}, this, changeQuickRedirect, false, 9119, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		if (StringUtils.isBlank(targetUserId)) {
			return;
		}
		JsonObject jo = new JsonObject();
		jo.addProperty("targetuserid", targetUserId);
		jo.addProperty("type", "disablemsg");
		jo.addProperty("token", getToken2());
		WebSocketManager.getInstance().sendTextMessage(jo.toString());
	}

	/**
	 * Announces this client to the room, then marks WebSocketManager ready and starts pinging with
	 * 15, so pinging begins only after the joinroom frame has been handed over. The payload
	 * combines the identity from getUid and getToken2, the nickname from
	 * CurrentUser.getUserInfo(), and device data from Build and DeviceInfoUtils.
	 */
	public void sendJoinRoom(boolean isAnchor, int sessionId, String sessionIdStr, String version, String resource) {
		if (PatchProxy.proxy(new Object[]{new Byte(isAnchor ? (byte) 1 : (byte) 0), new Integer(sessionId), sessionIdStr, version, resource}, this, changeQuickRedirect, false, 9116, new Class[]{Boolean.TYPE, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		JsonObject jo = new JsonObject();
		jo.addProperty("sessionid", sessionId);
		jo.addProperty("userid", getUid());
		jo.addProperty("nickname", CurrentUser.getUserInfo().getNickName());
		jo.addProperty("type", "joinroom");
		jo.addProperty("token", getToken2());
		jo.addProperty("brand", Build.BRAND);
		jo.addProperty("sysversion", Build.VERSION.RELEASE);
		jo.addProperty("appversion", DeviceInfoUtils.getVersionCode());
		jo.addProperty("resource", version);
		jo.addProperty("source", sessionIdStr);
		jo.addProperty("resourceParam", resource);
		WebSocketManager.getInstance().sendTextMessage(jo.toString());
		WebSocketManager.getInstance().ready = true;
		WebSocketManager.getInstance().startPing(15);
	}

	/**
	 * Entry point for incoming text. It expects an object whose result member is an array of
	 * message objects, e.g. {"result":[{"type":"gift"},{"type":"arrive"}]}, and dispatches the
	 * elements in array order. Any failure, such as a missing result key or an element that is not
	 * an object, is printed and ends the loop. Earlier elements are then already delivered and
	 * later ones are skipped.
	 */
	public void dispatchMessageArray(String result) {
		if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 9107, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		try {
			JSONObject resultObject = new JSONObject(result);
			JSONArray array = resultObject.getJSONArray("result");
			for (int i = 0, len = array.length(); i < len; i++) {
				// Each element is passed twice: as text for Gson, and as a parsed object for
				// reading type.
				String msg = array.getJSONObject(i).toString();
				dispatchMessage(msg, array.getJSONObject(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Routes one message by its type. Most branches call sendToHandler with a model class and a
	 * what code. publicchat, punish, drawgift and gift build their Message here because they need
	 * custom parsing or a check. socketerror goes to WebSocketManager instead of the handler, and
	 * unknown types reach default and are ignored.
	 */
	private void dispatchMessage(String result, JSONObject msgObj) {
		if (PatchProxy.proxy(new Object[]{result, msgObj}, this, changeQuickRedirect, false, 9108, new Class[]{String.class, JSONObject.class}, Void.TYPE).isSupported) {
			return;
		}
		// Must come first, because sendToHandler and the inline branches call
		// handler.obtainMessage without their own check.
		if (handler == null) {
			return;
		}
		// optString returns an empty string when type is absent, so the switch never receives null
		// and such frames fall to default.
		String type = msgObj.optString("type");
		// audiencelist and publicchat frames are left out of the debug log; every other type is
		// logged in full.
		if (!TextUtils.equals(type, "audiencelist") && !TextUtils.equals(type, "publicchat")) {
			KTVLog.d(TAG, "onReceiveMessage --- > = " + result);
		}
		switch (type) {
			case "publicchat":
				// Chat is parsed by parseLiveMessage rather than Gson. A null result, for example
				// when userid or nickname is missing, means nothing is posted.
				Message publicMsg = handler.obtainMessage(1);
				LiveMessage publicMessage = parseLiveMessage(result);
				if (publicMessage != null) {
					publicMsg.obj = publicMessage;
					postToHandler(publicMsg);
				}
				break;
			case "systemmessage":
				sendToHandler(SystemMessageModel.class, 3, result);
				break;
			case "audiencelist":
				sendToHandler(AudienceListModel.class, 29, result);
				break;
			case "levelrelatedmsg":
				sendToHandler(LevelRelatedMessage.class, 67, result);
				break;
			case "disablemsg":
				sendToHandler(DisableMsgModel.class, 30, result);
				break;
			case "punish":
				Message punishMsg = handler.obtainMessage(41);
				PunishMessage punishMsgModel = parseJson(result, PunishMessage.class);
				// Posted only when the punished userid equals the current user's id; punishments
				// aimed at other users are dropped here.
				if (null != punishMsgModel && punishMsgModel.userid == CurrentUser.getUserInfo().getUserId()) {
					punishMsg.obj = punishMsgModel;
					postToHandler(punishMsg);
				}
				break;
			case "adminlist":
				sendToHandler(AdminList.class, 40, result);
				break;
			case "alertmsg":
				sendToHandler(AlertMsg.class, 50, result);
				break;
			case "finishmymic":
				sendToHandler(FinishMyMic.class, 49, result);
				break;
			case "finishmic":
				sendToHandler(FinishMicModel.class, 31, result);
				break;
			case "changepubaddr":
				sendToHandler(ChangePublishAddrModel.class, 20, result);
				break;
			case "micinfolist":
				sendToHandler(MicInfoListModel.class, 48, result);
				break;
			case "changemic":
				sendToHandler(ChangeMicMsg.class, 42, result);
				break;
			case "controlmic":
				sendToHandler(ControlMicMsg.class, 43, result);
				break;
			case "anchor_task_bag_push":
				sendToHandler(ELAnchorTaskPushMsg.class, 529, result);
				break;
			case "anchor_task_update":
				sendToHandler(ELAnchorTaskUpdateMsg.class, 528, result);
				break;
			case "resume":
				sendToHandler(ResumeModel.class, 33, result);
				break;
			case "pause":
				sendToHandler(PauseModel.class, 32, result);
				break;
			case "unifymsg":
				sendToHandler(WSBaseUserInfo.class, 39, result);
				break;
			case "follow":
				sendToHandler(WSBaseUserInfo.class, 38, result);
				break;
			case "h5generalmsg":
				// Object.class makes Gson build a generic tree of maps and lists, so the handler
				// receives the raw structure for what 525 rather than a typed model.
				sendToHandler(Object.class, 525, result);
				break;
			case "share":
				sendToHandler(WSBaseUserInfo.class, 34, result);
				break;
			case "reset":
				sendToHandler(Reset.class, 37, result);
				break;
			case "wwsystemmsg":
				sendToHandler(WorldWildMessage.class, 76, result);
				break;
			case "generalanimationmsg":
				sendToHandler(GeneralAnimationMessage.class, 80, result);
				break;
			case "mlenablemessage":
				// mlenablemessage and mldisablemessage share MLBaseMessage, so only the what code,
				// 81 or 82, tells the handler which one arrived.
				sendToHandler(MLBaseMessage.class, 81, result);
				break;
			case "mldisablemessage":
				sendToHandler(MLBaseMessage.class, 82, result);
				break;
			case "hostlist":
				sendToHandler(HostListMessage.class, 93, result);
				break;
			case "changesong":
				sendToHandler(ChangeSongMessage.class, 94, result);
				break;
			case "luckyeggdrawcastlemsg":
				sendToHandler(ELMustReceiveEggMissionAward.class, 95, result);
				break;
			case "blindbox":
				sendToHandler(ELMysteryBoxMsg.class, 107, result);
				break;
			case "sendvideotoynew":
				sendToHandler(ELNewStickerMsg.class, 106, result);
				break;
			case "angelkingmsg":
				sendToHandler(UpdateAngelKingMsg.class, 105, result);
				break;
			case "backgroundimagechangemsg":
				sendToHandler(ELBgChangeMessage.class, 104, result);
				break;
			case "fansclubtask":
				sendToHandler(ELFanClubTaskMsg.class, 108, result);
				break;
			case "giftcombo":
				sendToHandler(ELComboGiftModel.class, 510, result);
				break;
			case "playgiftanimationmsg":
				sendToHandler(ELPlayGiftAnimMsg.class, 515, result);
				break;
			case "beckoningincrmsg":
				sendToHandler(BeckoningMessage.class, 84, result);
				break;
			case "beckoningcleanupmsg":
				sendToHandler(BeckoningCleanUpMessage.class, 83, result);
				break;
			case "lotterysmallawardmessage":
				sendToHandler(LotterySmallAwardMsg.class, 85, result);
				break;
			case "fansClubNotice":
				sendToHandler(FanClubNoticeModel.class, 102, result);
				break;
			case "hiderank":
				sendToHandler(ELRankSwitchModel.class, 103, result);
				break;
			case "updatepushconfig":
				sendToHandler(UpdatePushConfigModel.class, 21, result);
				break;
			case "pkpreparemsg":
				sendToHandler(PkPrepareMsg.class, 301, result);
				break;
			case "pkstartmsg":
				sendToHandler(PkStartMsg.class, 302, result);
				break;
			case "pkupdatescoremsg":
				sendToHandler(PkUpdateScoreMsg.class, 303, result);
				break;
			case "pkendmsg":
				sendToHandler(PkEndMsg.class, 304, result);
				break;
			case "pkgiveupmsg":
				sendToHandler(PkGiveUpMsg.class, 305, result);
				break;
			case "pkendpunishmsg":
				sendToHandler(PkEndPunishMsg.class, 306, result);
				break;
			case "pkcancelrestartmsg":
				sendToHandler(PkCancelRestartMsg.class, 307, result);
				break;
			case "pkinvitationupdate":
				sendToHandler(PKInvitationUpdateMsg.class, 308, result);
				break;
			case "pksyncpasstimemsg":
				sendToHandler(PKAsyncPassTimeMsg.class, 309, result);
				break;
			case "pkfirstbloodmsg":
				sendToHandler(PKFirstBloodMsg.class, 310, result);
				break;
			case "pkupdatecompetepropscoremsg":
				// PkCompetePropInfo serves both pkupdatecompetepropscoremsg (311) and
				// pkendcompetepropmsg (315); the what code is the only difference.
				sendToHandler(PkCompetePropInfo.class, 311, result);
				break;
			case "pkusecompetepropmsg":
				sendToHandler(PkUseCompetePropMsg.class, 316, result);
				break;
			case "pkendcompetepropmsg":
				sendToHandler(PkCompetePropInfo.class, 315, result);
				break;
			case "pklevelupmsg":
				sendToHandler(PKLevelupMsg.class, 314, result);
				break;
			case "pkpunishpropmsg":
				sendToHandler(PKPunishPropMsg.class, 312, result);
				break;
			case "usepkpunishpropmsg":
				sendToHandler(UsePKPunishPropMsg.class, 313, result);
				break;
			case "toast1":
				sendToHandler(ElViewerTaskToastMsg.class, 115, result);
				break;
			case "eventpanelmsg":
				sendToHandler(ElEventPanelMsg.class, 113, result);
				break;
			case "windows_alert":
				sendToHandler(ElWindowsAlertModel.class, 114, result);
				break;
			case "pkflushscoremsg":
				sendToHandler(PKFlushScoreMsg.class, 110, result);
				break;
			case "relationshiplevelup":
				sendToHandler(RelationshipLevelup.class, 52, result);
				break;
			case "audiopkinvitationupdate":
				sendToHandler(ELAudioPKInvitationUpdateMsg.class, 112, result);
				break;
			case "audiopkstartmsg":
				sendToHandler(ELPKStartModel.class, 109, result);
				break;
			case "audiopkendmsg":
				sendToHandler(ELPKEndModel.class, 111, result);
				break;
			case "bitrateinfo":
				sendToHandler(Bitrateinfo.class, 53, result);
				break;
			case "videopkmutemsg":
				sendToHandler(ELVideoPKMuteMsg.class, 517, result);
				break;
			case "redpacketmsgnew":
				// RedPacketMsg is also used by cbredpacketmsg, which posts what 90 instead of 78.
				sendToHandler(RedPacketMsg.class, 78, result);
				break;
			case "headlinesnoticemsg":
				sendToHandler(ELHeadlinesNoticeMsg.class, 512, result);
				break;
			case "uniformNotice":
				sendToHandler(ELUniformNotice.class, 516, result);
				break;
			case "drawgift":
				// drawgift and gift both post what 15 and differ only in the class of obj. Each
				// sets content type -1 before posting.
				Message drawGiftMsg = handler.obtainMessage(15);
				EasyLiveMessageDrawGift draw = parseJson(result, EasyLiveMessageDrawGift.class);
				if (!EmptyUtils.isNull(draw)) {
					draw.setContentType(-1);
					drawGiftMsg.obj = draw;
					postToHandler(drawGiftMsg);
				}
				break;
			case "gift":
				Message giftMsg = handler.obtainMessage(15);
				EasyLiveMessageGift gift = parseJson(result, EasyLiveMessageGift.class);
				if (!EmptyUtils.isNull(gift)) {
					gift.setContentType(-1);
					giftMsg.obj = gift;
					postToHandler(giftMsg);
				}
				break;
			case "sendbarrage":
				sendToHandler(SendBarrageModel.class, 16, result);
				break;
			case "cbredpacketmsg":
				sendToHandler(RedPacketMsg.class, 90, result);
				break;
			case "mllistupdate":
				sendToHandler(MLRequestListUpdateMessage.class, 55, result);
				break;
			case "mlreadyconnect":
				sendToHandler(MLReadyConnectMessage.class, 56, result);
				break;
			case "mljoinchannel":
				sendToHandler(MLJoinChannelMessage.class, 57, result);
				break;
			case "mlleavechannel":
				sendToHandler(MLLeaveChannelMessage.class, 58, result);
				break;
			case "mlclosechannel":
				sendToHandler(MLCloseChannelMessage.class, 59, result);
				break;
			case "mlresumechannel":
				sendToHandler(MLResumeChannelMessage.class, 62, result);
				break;
			case "mlpausechannel":
				sendToHandler(MLPauseChannelMessage.class, 61, result);
				break;
			case "mlrejectconnect":
				sendToHandler(MLRejectConnectMessage.class, 60, result);
				break;
			case "mlmuteliver":
				sendToHandler(MLMuteMessage.class, 65, result);
				break;
			case "treasureboxmsg":
				sendToHandler(TreasureBoxMessage.class, 89, result);
				break;
			case "luckyegggift":
				sendToHandler(LuckyEggGift.class, 22, result);
				break;
			case "sendvideotoy":
				sendToHandler(VideoToy.class, 54, result);
				break;
			case "roomintroduce":
				sendToHandler(RoomIntroMsgModel.class, 511, result);
				break;
			case "hourranktop10":
				sendToHandler(HourRankTopModel.class, 100, result);
				break;
			case "buyvipmsg":
				sendToHandler(BuyNobleMsg.class, 79, result);
				break;
			case "startsing":
				// Three song events share PayPickSongModel and differ only in what: 401 for
				// paypicksong, 402 for startsing and 403 for endsing.
				sendToHandler(PayPickSongModel.class, 402, result);
				break;
			case "paypicksong":
				sendToHandler(PayPickSongModel.class, 401, result);
				break;
			case "endsing":
				sendToHandler(PayPickSongModel.class, 403, result);
				break;
			case "arrive":
				sendToHandler(ArriveModel.class, 35, result);
				break;
			case "hourrankpointupdate":
				sendToHandler(ELHotNumMsg.class, 524, result);
				break;
			case "toutiaoendmsg":
				sendToHandler(ELHeadLineResultMsg.class, 521, result);
				break;
			case "hot_card":
				sendToHandler(ELHotRecommendMsg.class, 520, result);
				break;
			case "wish_list":
				sendToHandler(ELWishListUpdateMsg.class, 519, result);
				break;
			case "wishboxopenmsg":
				sendToHandler(ElWishListOpenTreasureBoxMsg.class, 523, result);
				break;
			case "wishboxcomingmsg":
				sendToHandler(ElWishListTreasureBoxMsg.class, 522, result);
				break;
			case "interaction_apply":
				sendToHandler(ELMultiUserLiveApplyMsg.class, 534, result);
				break;
			case "interaction_invite":
				sendToHandler(ELMultiUserLiveInviteMsg.class, 532, result);
				break;
			case "interaction_agree_apply":
				// Agree and disagree share ELMultiUserLiveAgreeApplyMsg; 535 and 536 separate
				// them.
				sendToHandler(ELMultiUserLiveAgreeApplyMsg.class, 535, result);
				break;
			case "interaction_disagree_apply":
				sendToHandler(ELMultiUserLiveAgreeApplyMsg.class, 536, result);
				break;
			case "interaction_join":
				// interaction_join and interaction_leave both parse into ELMultiUserLiveJoinMsg
				// and are told apart by 533 and 539.
				sendToHandler(ELMultiUserLiveJoinMsg.class, 533, result);
				break;
			case "interaction_update":
				sendToHandler(ELMultiUserLiveUpdateMsg.class, 537, result);
				break;
			case "interaction_close":
				sendToHandler(ELMultiUserLiveCloseInfo.class, 538, result);
				break;
			case "interaction_leave":
				sendToHandler(ELMultiUserLiveJoinMsg.class, 539, result);
				break;
			case "audiopkmutemsg":
				sendToHandler(ELVideoPKMuteMsg.class, 527, result);
				break;
			case "audiopkpreparemsg":
				sendToHandler(ELAudioPKPrepareMsg.class, 526, result);
				break;
			case "audiopksyncmsg":
				sendToHandler(ELAudioPKEndMsg.class, 540, result);
				break;
			case "audiocancelrestartmsg":
				sendToHandler(Object.class, 530, result);
				break;
			case "user_task_finish":
				sendToHandler(ELViewerTaskInfo.ELViewSubTaskInfo.class, 531, result);
				break;
			case "errormessage":
				sendToHandler(ErrorModel.class, 18, result);
				break;
			case "socketerror":
				// Socket errors bypass the handler. parseJson returns null on any exception, so a
				// frame that fails to parse reaches handleError as null.
				WebSocketManager.getInstance().handleError(parseJson(result, ELErrorMsg.class));
				break;
			default:
				break;
		}
	}

	/**
	 * Shared path for typed messages. It obtains a Message with whatCode, parses result into
	 * msgClass through parseJson, and posts only when parsing produced an object. For example, an
	 * arrive frame becomes an ArriveModel posted as what 35. It calls obtainMessage on handler
	 * directly, so it relies on dispatchMessage having checked handler for null.
	 */
	private <T> void sendToHandler(Class<T> msgClass, int whatCode, String result) {
		if (PatchProxy.proxy(new Object[]{msgClass, new Integer(whatCode), result}, this, changeQuickRedirect, false, 9109, new Class[]{Class.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
			return;
		}
		Message msg = handler.obtainMessage(whatCode);
		T bean = parseJson(result, msgClass);
		if (!EmptyUtils.isNull(bean)) {
			msg.obj = bean;
			postToHandler(msg);
		}
	}

	/**
	 * Builds a LiveMessage field by field from a publicchat frame. userid and nickname are
	 * required: if either is missing, getString throws JSONException and the whole message becomes
	 * null. Other fields are copied only when present. A present field read with getInt that holds
	 * a non-numeric value also throws and discards the message.
	 */
	private LiveMessage parseLiveMessage(String info) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 9123, new Class[]{String.class}, LiveMessage.class);
		if (proxyResult.isSupported) {
			return (LiveMessage) proxyResult.result;
		}
		try {
			JSONObject jsonInfo = new JSONObject(info);
			LiveMessage message = new LiveMessage();
			if (jsonInfo.has("msg_type")) {
				message.setContentType(jsonInfo.getInt("msg_type"));
			}
			message.setSenderId(jsonInfo.getString("userid"));
			message.setSenderName(jsonInfo.getString("nickname"));

			// 获取头像
			if (jsonInfo.has("headphoto")) {
				message.setSenderHeadPhoto(jsonInfo.getString("headphoto"));
			}
			if (jsonInfo.has("target_userid")) {
				message.setTargetId(jsonInfo.getString("target_userid"));
			}
			if (jsonInfo.has("msg")) {
				message.setMsg(jsonInfo.getString("msg"));
			}
			if (jsonInfo.has("msgbody")) {
				message.setMsgbody(jsonInfo.getString("msgbody"));
			}
			if (jsonInfo.has("angellevel")) {
				// angellevel uses optInt, so a value that cannot be read as a number becomes 0
				// instead of failing the whole message.
				message.setAngellevel(jsonInfo.optInt("angellevel"));
			}
			if (jsonInfo.has("relationshiplevel")) {
				message.setRelationshiplevel(jsonInfo.getInt("relationshiplevel"));
			}
			if (jsonInfo.has("color")) {
				message.setColor(jsonInfo.getString("color"));
			}
			if (jsonInfo.has("userlevel")) {
				message.setUserlevel(jsonInfo.getInt("userlevel"));
			}
			if (jsonInfo.has("mentionname")) {
				message.setTargetName(jsonInfo.getString("mentionname"));
			}
			if (jsonInfo.has("vipid")) {
				message.setVipid(jsonInfo.getInt("vipid"));
			}
			if (jsonInfo.has("label_upstar")) {
				message.setUpStarLabel(jsonInfo.getString("label_upstar"));
			}

			if (jsonInfo.has("label")) {
				message.setLabel(jsonInfo.getString("label"));
			}
			if (jsonInfo.has("fansName")) {
				message.setFansName(jsonInfo.getString("fansName"));
			}
			if (jsonInfo.has("fansLevel")) {
				message.setFansLevel(jsonInfo.getInt("fansLevel"));
			}
			if (jsonInfo.has("fansbackground")) {
				message.setFansBackground(jsonInfo.getInt("fansbackground"));
			}
			if (jsonInfo.has("bubble")) {
				message.setBubble(jsonInfo.getInt("bubble"));
			}
			if (jsonInfo.has("isShowFansMedal")) {
				message.setIsShowFansMedal(jsonInfo.getInt("isShowFansMedal"));
			}
			if (jsonInfo.has("anchorid")) {
				// anchorid and label_newuser are read with getString, which coerces numbers to
				// text. They are then converted with NumberUtils.parseInt, so both quoted and bare
				// numbers are accepted.
				message.setAnchorid(NumberUtils.parseInt(jsonInfo.getString("anchorid")));
			}
			if (jsonInfo.has("label_newuser")) {
				message.setLabelNewUser(NumberUtils.parseInt(jsonInfo.getString("label_newuser")));
			}
			return message;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Gson conversion used by every typed branch, with a new Gson per call. Malformed JSON, or a
	 * field whose type does not match clazz, is printed and turns into null, which every caller in
	 * this class treats as a message to drop.
	 */
	private <T> T parseJson(String result, Class<T> clazz) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result, clazz}, this, changeQuickRedirect, false, 9122, new Class[]{String.class, Class.class}, Object.class);
		if (proxyResult.isSupported) {
			return (T) proxyResult.result;
		}
		T bean = null;
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(result, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * The session id goes out under the key pauseid. sendResume uses the same key, so a pause and
	 * its matching resume carry the same value.
	 */
	public void sendPause(int sessionId) {
		if (PatchProxy.proxy(new Object[]{new Integer(sessionId)}, this, changeQuickRedirect, false, 9114, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		JsonObject jo = new JsonObject();
		jo.addProperty("type", "pause");
		jo.addProperty("pauseid", sessionId);
		WebSocketManager.getInstance().sendTextMessage(jo.toString());
	}

	/**
	 * Counterpart of sendPause, with type resume.
	 */
	public void sendResume(int sessionId) {
		if (PatchProxy.proxy(new Object[]{new Integer(sessionId)}, this, changeQuickRedirect, false, 9115, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		JsonObject jo = new JsonObject();
		jo.addProperty("type", "resume");
		jo.addProperty("pauseid", sessionId);
		WebSocketManager.getInstance().sendTextMessage(jo.toString());
	}

	/**
	 * Sends a drawn gift. coordinate holds one inner list per drawn point, and amount is
	 * coordinate.size(), so a drawing of 12 points sends amount 12. The gift image comes from
	 * gift.getPaintImgurl(), so gift must be non-null.
	 */
	public void sendDrawGift(LiveGift gift, List<List<Float>> coordinate, float aspectratio, int sessionId, int target_userid) {
		if (PatchProxy.proxy(new Object[]{gift, coordinate, new Float(aspectratio), new Integer(sessionId), new Integer(target_userid)}, this, changeQuickRedirect, false, 9121, new Class[]{LiveGift.class, List.class, Float.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		try {
			JSONObject drawGiftObj = new JSONObject();
			// The list is serialized with HttpJsonHelper.toJson2 and reparsed into a JSONArray, so
			// it is embedded as a nested array rather than a quoted string.
			JSONArray coordinates = new JSONArray(HttpJsonHelper.toJson2(coordinate));
			drawGiftObj.put("coordinate", coordinates);
			// org.json rejects NaN and infinite numbers with JSONException, so such an aspectratio
			// ends in the catch below and nothing is sent.
			drawGiftObj.put("aspectratio", aspectratio);
			drawGiftObj.put("gift_image", gift.getPaintImgurl());
			drawGiftObj.put("showtype", EasyLiveMessageDrawGift.SHOW_TYPE_DRAW_GFIT);
			drawGiftObj.put("target_userid", target_userid);
			drawGiftObj.put("sessionid", sessionId);
			drawGiftObj.put("amount", coordinate.size());
			drawGiftObj.put("type", "drawgift");
			WebSocketManager.getInstance().sendTextMessage(drawGiftObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Short form that sends category, chatType and targetUserId as 0.
	 */
	public void sendChatMessage(LiveBaseActivity activity, String mentionName, String msgbody, String type, String subType) {
		if (PatchProxy.proxy(new Object[]{activity, mentionName, msgbody, type, subType}, this, changeQuickRedirect, false, 9111, new Class[]{LiveBaseActivity.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		sendChatMessageWithType(activity, mentionName, msgbody, type, subType, 0, 0, 0);
	}

	/**
	 * Builds a chat frame whose type and subtype come from the caller; mentionname is added only
	 * when mentionName is not blank. Before sending, the chat is reported to LiveStatTracker with
	 * activity.getSessionInfo(). activity must therefore be non-null even though it is not part of
	 * the payload.
	 */
	public void sendChatMessageWithType(LiveBaseActivity activity, String mentionName, String msgbody, String type, String subType, int category, int chatType, int targetUserId) {
		if (PatchProxy.proxy(new Object[]{activity, mentionName, msgbody, type, subType, new Integer(category), new Integer(chatType), new Integer(targetUserId)}, this, changeQuickRedirect, false, 9112, new Class[]{LiveBaseActivity.class, String.class, String.class, String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		JsonObject jo = new JsonObject();
		jo.addProperty("msgbody", msgbody);
		jo.addProperty("type", type);
		jo.addProperty("subtype", subType);
		if (StringUtils.isNotBlank(mentionName)) {
			jo.addProperty("mentionname", mentionName);
		}
		jo.addProperty("category", category);
		jo.addProperty("chattype", chatType);
		jo.addProperty("targetuserid", targetUserId);
		LiveStatTracker.reportBroadcastChat(activity.getSessionInfo(), "评论");
		WebSocketManager.getInstance().sendTextMessage(jo.toString());
	}

	/**
	 * The handler given here receives every parsed message until close(true) or another setHandler
	 * call replaces it.
	 */
	public void setHandler(SocketHandler handler) {
		this.handler = handler;
	}

	/**
	 * Passes the listener to WebSocketManager.setListener; this class keeps no reference to it.
	 */
	public void addListener(WebSocketManager.SocketListener listener) {
		if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 9102, new Class[]{WebSocketManager.SocketListener.class}, Void.TYPE).isSupported) {
			return;
		}
		WebSocketManager.getInstance().setListener(listener);
	}
}
