/*
 * Turns the live-room socket's JSON text into typed models for one registered SocketHandler, and
 * builds the outgoing room commands that go to the socket. A batch from the server enters
 * handleMessages, which splits its "result" array into single objects. dispatchMessage reads each
 * object's "type", parses it with Gson (or by hand for public chat), and passes it to the handler
 * under a numeric what code. The singleton keeps two pieces of shared state: the handler, which
 * setHandler must install before anything is delivered, and a lazily made guest UUID that stands
 * in for the user id and token when nobody is logged in. Outgoing sends, pings and connects are
 * handed to the WebSocketManager singleton.
 */
package com.obtara.easylive.live.overlay;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tortavio.songstudio.util.DesEncode;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obtara.easylive.live.headlinesnotice.ELHeadlinesNoticeMsg;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.dispatch.SocketHandler;
import com.obtara.easylive.live.dispatch.WebSocketManager;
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
import com.obtara.easylive.live.websocket.model.ContendHeadlineModel;
import com.obtara.easylive.live.websocket.model.ControlMicMsg;
import com.obtara.easylive.live.websocket.model.DisableMsgModel;
import com.obtara.easylive.live.websocket.model.ELAudioPKInvitationUpdateMsg;
import com.obtara.easylive.live.websocket.model.ELBgChangeMessage;
import com.obtara.easylive.live.websocket.model.ELComboGiftModel;
import com.obtara.easylive.live.websocket.model.ELFanClubTaskMsg;
import com.obtara.easylive.live.websocket.model.ELMustReceiveEggMissionAward;
import com.obtara.easylive.live.websocket.model.ELMysteryBoxMsg;
import com.obtara.easylive.live.websocket.model.ELNewStickerMsg;
import com.obtara.easylive.live.websocket.model.ELPKEndModel;
import com.obtara.easylive.live.websocket.model.ELPKStartModel;
import com.obtara.easylive.live.websocket.model.ELPlayGiftAnimMsg;
import com.obtara.easylive.live.websocket.model.ELRankSwitchModel;
import com.obtara.easylive.live.websocket.model.ELUniformNotice;
import com.obtara.easylive.live.websocket.model.ELVideoPKMuteMsg;
import com.obtara.easylive.live.websocket.model.ElEventPanelMsg;
import com.obtara.easylive.live.websocket.model.ErrorModel;
import com.obtara.easylive.live.websocket.model.FanClubNoticeModel;
import com.obtara.easylive.live.websocket.model.FinishMicModel;
import com.obtara.easylive.live.websocket.model.FinishMyMic;
import com.obtara.easylive.live.websocket.model.GeneralAnimationMessage;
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
import com.obtara.easylive.model.EasyLiveMessageDrawGift;
import com.obtara.easylive.model.EasyLiveMessageGift;
import com.obtara.easylive.model.LiveGift;
import com.obtara.easylive.model.LiveMessage;
import com.obtara.easylive.model.LuckyEggGift;
import com.obtara.easylive.net.okhttp.HttpJsonHelper;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.ParseUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One eagerly created instance serves the whole process, so the handler and guest UUID it holds
 * are shared by every caller.
 */
public class LiveMessageDispatcher {
    public static final String TAG = "q0";
    private static LiveMessageDispatcher instance = new LiveMessageDispatcher();
    /**
     * Target of every parsed inbound message; while it is null, dispatchMessage drops each message
     * before parsing it.
     */
    private SocketHandler messageHandler;
    /**
     * Guest identity, created on first use and kept until reconnect(true) sets it back to null, so
     * the guest uid, token and encoded URL params all use the same value.
     */
    private String uuid;

    private LiveMessageDispatcher() {
    }

    public static LiveMessageDispatcher getInstance() {
        return instance;
    }

    /**
     * Builds the DES-encoded query parameter appended to the socket URL.
     */
    private String buildEncodedParams(int ownerId, int sessionId, String resource) {
        // Uses the same identity rules as the JSON commands: for a logged-in user uid and token
        // come from the session, and for a guest they become "uid:" plus the UUID and the bare
        // UUID.
        String params = "uid=" + currentUserId();
        params = params + "&owner=" + ownerId;
        params = params + "&token=" + currentToken();
        params = params + "&version=" + AppUtil.getVersionName();
        params = params + "&session=" + sessionId;
        // With ownerId 42 and sessionId 7 the plain text reads
        // uid=…&owner=42&token=…&version=…&session=7&source=1 before encoding.
        params = params + "&source=1";

        try {
            // Any exception from the encoder is logged and turned into a null return, so callers
            // get null rather than an exception.
            return DesEncode.encodeUrl("DES_KEY_PLACEHOLDER", params);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private String currentToken() {
        // Prefixing "" turns the session token into a String, whatever its declared type.
        return UserSession.isLoggedIn() ? "" + UserSession.getCurrentUser().getToken() : this.getOrCreateUuid();
    }

    private String currentUserId() {
        // The "uid:" prefix sets a guest's id apart from a logged-in numeric id, while
        // currentToken returns the same UUID without the prefix.
        return UserSession.isLoggedIn() ? "" + UserSession.getCurrentUser().getUserId() : "uid:" + this.getOrCreateUuid();
    }

    private String getOrCreateUuid() {
        // TextUtils.isEmpty treats both null and "" as unset, so a cleared uuid is regenerated on
        // the next call.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    /**
     * Routes one already-split server object. The raw string is passed along so Gson can parse it
     * straight into the target model, and the JSONObject is used only to read the type.
     */
    private void dispatchMessage(String message, JSONObject jsonObject) {
        // Without a handler no message is parsed or logged. This check also lets the cases below
        // call messageHandler.obtainMessage without a null check of their own.
        if (messageHandler == null) {
            return;
        }
        // optString gives "" when "type" is missing, and that falls through to the default case,
        // so untyped objects are ignored.
        String type = jsonObject.optString("type");
        // Audience list and public chat updates are left out of the debug log, and every other
        // type is logged in full.
        if (!TextUtils.equals(type, "audiencelist") && !TextUtils.equals(type, "publicchat")) {
            KTVLog.d(TAG, "onReceiveMessage --- > = " + message);
        }
        // Each case maps a wire type to a model class and a what code. Several types share one
        // class and differ only by code (for example paypicksong/startsing/endsing with
        // 401/402/403, and follow/unifymsg/share with 38/39/34), so the handler must tell them
        // apart by what, not by the class of obj.
        switch (type) {
            // Gift and drawgift both use what 15, so the handler tells them apart by the class of
            // msg.obj.
            case "gift": {
                Message msg = messageHandler.obtainMessage(15);
                EasyLiveMessageGift es = parseJson(message, EasyLiveMessageGift.class);
                if (!ValidateUtils.isNull(es)) {
                    // Content type -1 is written onto the parsed gift before delivery. The what 15
                    // consumer receives the model with this value already set.
                    es.setContentType(-1);
                    msg.obj = es;
                    sendMessage(msg);
                }
                break;
            }
            case "drawgift": {
                Message msg = messageHandler.obtainMessage(15);
                EasyLiveMessageDrawGift es = parseJson(message, EasyLiveMessageDrawGift.class);
                if (!ValidateUtils.isNull(es)) {
                    es.setContentType(-1);
                    msg.obj = es;
                    sendMessage(msg);
                }
                break;
            }
            case "systemmessage": {
                sendToHandler(SystemMessageModel.class, 3, message);
                break;
            }
            case "adminlist": {
                sendToHandler(AdminList.class, 40, message);
                break;
            }
            case "sendbarrage": {
                sendToHandler(SendBarrageModel.class, 16, message);
                break;
            }
            case "errormessage": {
                sendToHandler(ErrorModel.class, 18, message);
                break;
            }

            case "updatepushconfig": {
                sendToHandler(UpdatePushConfigModel.class, 21, message);
                break;
            }
            case "changepubaddr": {
                sendToHandler(ChangePublishAddrModel.class, 20, message);
                break;
            }
            case "luckyegggift": {
                sendToHandler(LuckyEggGift.class, 22, message);
                break;
            }
            case "paypicksong": {
                sendToHandler(PayPickSongModel.class, 401, message);
                break;
            }
            case "startsing": {
                sendToHandler(PayPickSongModel.class, 402, message);
                break;
            }
            case "endsing": {
                sendToHandler(PayPickSongModel.class, 403, message);
                break;
            }
            case "audiencelist": {
                sendToHandler(AudienceListModel.class, 29, message);
                break;
            }
            case "hostlist": {
                sendToHandler(HostListMessage.class, 93, message);
                break;
            }
            case "publicchat": {
                // Public chat does not go through Gson. parseLiveMessage builds the model field by
                // field and returns null for a malformed object, and in that case nothing is sent.
                Message msg = messageHandler.obtainMessage(1);
                LiveMessage es = parseLiveMessage(message);
                if (es != null) {
                    msg.obj = es;
                    sendMessage(msg);
                }
                break;
            }
            case "hiderank": {
                sendToHandler(ELRankSwitchModel.class, 103, message);
                break;
            }
            case "backgroundimagechangemsg": {
                sendToHandler(ELBgChangeMessage.class, 104, message);
                break;
            }
            case "angelkingmsg": {
                sendToHandler(UpdateAngelKingMsg.class, 105, message);
                break;
            }
            case "toutiao": {
                sendToHandler(ContendHeadlineModel.class, 101, message);
                break;
            }
            case "hourranktop10": {
                sendToHandler(HourRankTopModel.class, 100, message);
                break;
            }
            case "fansClubNotice": {
                sendToHandler(FanClubNoticeModel.class, 102, message);
                break;
            }
            case "punish": {
                Message msg = messageHandler.obtainMessage(41);
                PunishMessage punishMessage = parseJson(message, PunishMessage.class);
                // A punish notice is delivered only when its userid equals the logged-in user's
                // id, so penalties aimed at other people in the room are dropped here.
                if (punishMessage != null && punishMessage.userid == UserSession.getCurrentUser().getUserId()) {
                    msg.obj = punishMessage;
                    sendMessage(msg);
                }
                break;
            }
            case "controlmic": {
                sendToHandler(ControlMicMsg.class, 43, message);
                break;
            }
            case "changemic": {
                sendToHandler(ChangeMicMsg.class, 42, message);
                break;
            }
            case "alertmsg": {
                sendToHandler(AlertMsg.class, 50, message);
                break;
            }
            case "micinfolist": {
                sendToHandler(MicInfoListModel.class, 48, message);
                break;
            }
            case "finishmymic": {
                sendToHandler(FinishMyMic.class, 49, message);
                break;
            }
            case "follow": {
                sendToHandler(WSBaseUserInfo.class, 38, message);
                break;
            }
            case "unifymsg": {
                sendToHandler(WSBaseUserInfo.class, 39, message);
                break;
            }
            case "pause": {
                sendToHandler(PauseModel.class, 32, message);
                break;
            }
            case "disablemsg": {
                sendToHandler(DisableMsgModel.class, 30, message);
                break;
            }
            case "audiopkinvitationupdate": {
                sendToHandler(ELAudioPKInvitationUpdateMsg.class, 112, message);
                break;
            }
            case "pkinvitationupdate": {
                sendToHandler(PKInvitationUpdateMsg.class, 308, message);
                break;
            }
            // The same PkCompetePropInfo model is used here with what 311 and for
            // pkendcompetepropmsg with 315.
            case "pkupdatecompetepropscoremsg": {
                sendToHandler(PkCompetePropInfo.class, 311, message);
                break;
            }
            case "pksyncpasstimemsg": {
                sendToHandler(PKAsyncPassTimeMsg.class, 309, message);
                break;
            }
            case "pkfirstbloodmsg": {
                sendToHandler(PKFirstBloodMsg.class, 310, message);
                break;
            }
            case "usepkpunishpropmsg": {
                sendToHandler(UsePKPunishPropMsg.class, 313, message);
                break;
            }
            case "pkpunishpropmsg": {
                sendToHandler(PKPunishPropMsg.class, 312, message);
                break;
            }
            case "pklevelupmsg": {
                sendToHandler(PKLevelupMsg.class, 314, message);
                break;
            }
            case "pkendcompetepropmsg": {
                sendToHandler(PkCompetePropInfo.class, 315, message);
                break;
            }
            case "pkusecompetepropmsg": {
                sendToHandler(PkUseCompetePropMsg.class, 316, message);
                break;
            }
            case "pkpreparemsg": {
                sendToHandler(PkPrepareMsg.class, 301, message);
                break;
            }
            case "pkstartmsg": {
                sendToHandler(PkStartMsg.class, 302, message);
                break;
            }
            case "pkupdatescoremsg": {
                sendToHandler(PkUpdateScoreMsg.class, 303, message);
                break;
            }
            case "pkendmsg": {
                sendToHandler(PkEndMsg.class, 304, message);
                break;
            }

            case "pkendpunishmsg": {
                sendToHandler(PkEndPunishMsg.class, 306, message);
                break;
            }
            case "pkgiveupmsg": {
                sendToHandler(PkGiveUpMsg.class, 305, message);
                break;
            }
            case "pkcancelrestartmsg": {
                sendToHandler(PkCancelRestartMsg.class, 307, message);
                break;
            }
            case "beckoningincrmsg": {
                sendToHandler(BeckoningMessage.class, 84, message);
                break;
            }
            case "roomintroduce": {
                sendToHandler(RoomIntroMsgModel.class, 511, message);
                break;
            }
            case "lotterysmallawardmessage": {
                sendToHandler(LotterySmallAwardMsg.class, 85, message);
                break;
            }
            case "beckoningcleanupmsg": {
                sendToHandler(BeckoningCleanUpMessage.class, 83, message);
                break;
            }
            case "treasureboxmsg": {
                sendToHandler(TreasureBoxMessage.class, 89, message);
                break;
            }
            // Both red packet types parse into RedPacketMsg, and only the what code (90 here, 78
            // for redpacketmsgnew) tells them apart.
            case "cbredpacketmsg": {
                sendToHandler(RedPacketMsg.class, 90, message);
                break;
            }
            case "redpacketmsgnew": {
                sendToHandler(RedPacketMsg.class, 78, message);
                break;
            }
            // Disable and enable share MLBaseMessage, with what 82 for disable and 81 for enable.
            case "mldisablemessage": {
                sendToHandler(MLBaseMessage.class, 82, message);
                break;
            }
            case "mlenablemessage": {
                sendToHandler(MLBaseMessage.class, 81, message);
                break;
            }
            case "mlclosechannel": {
                sendToHandler(MLCloseChannelMessage.class, 59, message);
                break;
            }
            case "mlleavechannel": {
                sendToHandler(MLLeaveChannelMessage.class, 58, message);
                break;
            }
            case "mljoinchannel": {
                sendToHandler(MLJoinChannelMessage.class, 57, message);
                break;
            }
            case "mlreadyconnect": {
                sendToHandler(MLReadyConnectMessage.class, 56, message);
                break;
            }
            case "mllistupdate": {
                sendToHandler(MLRequestListUpdateMessage.class, 55, message);
                break;
            }
            case "mlrejectconnect": {
                sendToHandler(MLRejectConnectMessage.class, 60, message);
                break;
            }
            case "mlpausechannel": {
                sendToHandler(MLPauseChannelMessage.class, 61, message);
                break;
            }
            case "mlresumechannel": {
                sendToHandler(MLResumeChannelMessage.class, 62, message);
                break;
            }
            case "mlmuteliver": {
                sendToHandler(MLMuteMessage.class, 65, message);
                break;
            }
            case "share": {
                sendToHandler(WSBaseUserInfo.class, 34, message);
                break;
            }
            case "arrive":{
                sendToHandler(ArriveModel.class, 35, message);
                break;
            }
            case "generalanimationmsg":{
                sendToHandler(GeneralAnimationMessage.class, 80, message);
                break;
            }
            case "wwsystemmsg":{
                sendToHandler(WorldWildMessage.class, 76, message);
                break;
            }
            case "luckyeggdrawcastlemsg":{
                sendToHandler(ELMustReceiveEggMissionAward.class, 95, message);
                break;
            }
            case "fansclubtask":{
                sendToHandler(ELFanClubTaskMsg.class, 108, message);
                break;
            }
            case "blindbox":{
                sendToHandler(ELMysteryBoxMsg.class, 107, message);
                break;
            }
            case "buyvipmsg":{
                sendToHandler(BuyNobleMsg.class, 79, message);
                break;
            }
            case "sendvideotoynew":{
                sendToHandler(ELNewStickerMsg.class, 106, message);
                break;
            }
            case "sendvideotoy":{
                sendToHandler(VideoToy.class, 54, message);
                break;
            }
            case "eventpanelmsg":{
                sendToHandler(ElEventPanelMsg.class, 113, message);
                break;
            }
            case "pkstart":{
                sendToHandler(ELPKStartModel.class, 109, message);
                break;
            }
            case "videopkmutemsg":{
                sendToHandler(ELVideoPKMuteMsg.class, 517, message);
                break;
            }
            case "pkflushscoremsg":{
                sendToHandler(PKFlushScoreMsg.class, 110, message);
                break;
            }
            case "pkend":{
                sendToHandler(ELPKEndModel.class, 111, message);
                break;
            }
            case "uniformNotice":{
                sendToHandler(ELUniformNotice.class, 516, message);
                break;
            }
            case "playgiftanimationmsg":{
                sendToHandler(ELPlayGiftAnimMsg.class, 515, message);
                break;
            }
            case "giftcombo":{
                sendToHandler(ELComboGiftModel.class, 510, message);
                break;
            }
            case "headlinesnoticemsg":{
                sendToHandler(ELHeadlinesNoticeMsg.class, 512, message);
                break;
            }
            case "resume": {
                sendToHandler(ResumeModel.class, 33, message);
                break;
            }
            case "reset": {
                sendToHandler(Reset.class, 37, message);
                break;
            }

            case "bitrateinfo": {
                sendToHandler(Bitrateinfo.class, 53, message);
                break;
            }
            case "finishmic": {
                sendToHandler(FinishMicModel.class, 31, message);
                break;
            }
            case "levelrelatedmsg": {
                sendToHandler(LevelRelatedMessage.class, 67, message);
                break;
            }

            case "relationshiplevelup": {
                sendToHandler(RelationshipLevelup.class, 52, message);
                break;
            }
            // Unknown types, including the "" produced when "type" is absent, are dropped without
            // logging beyond the debug line above.
            default:
                break;
        }
    }

    /**
     * Shared path for most cases: obtain a Message with the given what, parse the raw string into
     * clazz, and deliver it only when parsing produced a non-null model.
     */
    private <T> void sendToHandler(Class<T> clazz, int msgType, String message) {
        // This dereference needs a non-null handler, which the early return in dispatchMessage
        // ensures for every call made from there.
        Message msg = messageHandler.obtainMessage(msgType);
        T m = parseJson(message, clazz);
        if (!ValidateUtils.isNull(m)) {
            msg.obj = m;
            sendMessage(msg);
        }
    }

    /**
     * Builds a LiveMessage from a publicchat object. Every key except userid and nickname is
     * optional and is copied only when present.
     */
    private LiveMessage parseLiveMessage(String message) {
        try {
            JSONObject msg = new JSONObject(message);
            LiveMessage liveMessage = new LiveMessage();
            if (msg.has("msg_type")) {
                liveMessage.setContentType(msg.getInt("msg_type"));
            }
            // userid and nickname are required: if either is absent, getString throws
            // JSONException, the catch below runs and null is returned, so the chat line is not
            // shown.
            liveMessage.setSenderId(msg.getString("userid"));
            liveMessage.setSenderName(msg.getString("nickname"));
            if (msg.has("headphoto")) {
                liveMessage.setSenderHeadPhoto(msg.getString("headphoto"));
            }
            if (msg.has("target_userid")) {
                liveMessage.setTargetId(msg.getString("target_userid"));
            }
            if (msg.has("msg")) {
                liveMessage.setMsg(msg.getString("msg"));
            }
            if (msg.has("msgbody")) {
                liveMessage.setMsgbody(msg.getString("msgbody"));
            }
            // angellevel is read with optInt, so a value that is not a number becomes 0. For the
            // other integer keys a bad value throws and the whole message is discarded.
            if (msg.has("angellevel")) {
                liveMessage.setAngellevel(msg.optInt("angellevel"));
            }
            if (msg.has("relationshiplevel")) {
                liveMessage.setRelationshiplevel(msg.getInt("relationshiplevel"));
            }
            if (msg.has("color")) {
                liveMessage.setColor(msg.getString("color"));
            }
            if (msg.has("userlevel")) {
                liveMessage.setUserlevel(msg.getInt("userlevel"));
            }
            if (msg.has("mentionname")) {
                liveMessage.setTargetName(msg.getString("mentionname"));
            }
            if (msg.has("vipid")) {
                liveMessage.setVipid(msg.getInt("vipid"));
            }
            if (msg.has("label_upstar")) {
                liveMessage.setUpStarLabel(msg.getString("label_upstar"));
            }
            if (msg.has("label")) {
                liveMessage.setLabel(msg.getString("label"));
            }
            if (msg.has("fansName")) {
                liveMessage.setFansName(msg.getString("fansName"));
            }
            if (msg.has("fansLevel")) {
                liveMessage.setFansLevel(msg.getInt("fansLevel"));
            }
            if (msg.has("fansbackground")) {
                liveMessage.setFansBackground(msg.getInt("fansbackground"));
            }
            if (msg.has("bubble")) {
                liveMessage.setBubble(msg.getInt("bubble"));
            }
            if (msg.has("isShowFansMedal")) {
                liveMessage.setIsShowFansMedal(msg.getInt("isShowFansMedal"));
            }
            if (msg.has("anchorid")) {
                // anchorid and label_newuser are read as strings first and then converted with
                // ParseUtils.parseInt, so they can arrive as text on the wire.
                liveMessage.setAnchorid(ParseUtils.parseInt(msg.getString("anchorid")));
            }
            if (msg.has("label_newuser")) {
                liveMessage.setLabelNewUser(ParseUtils.parseInt(msg.getString("label_newuser")));
            }
            // Only a JSONException is caught here. Other exceptions from the setters pass up to
            // handleMessages.
            return liveMessage;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * jsonToObj
     */
    private <T> T parseJson(String json, Class<T> clazz) {
        // A new Gson is built for each call. Any exception, such as a syntax or type mismatch, is
        // logged and turns into a null return, which every caller treats as "do not deliver".
        try {
            Gson gson = new Gson();
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only reconnect(true) calls this. Afterwards inbound messages are dropped until setHandler is
     * called again.
     */
    private void clearHandler() {
        this.messageHandler = null;
    }

    /**
     * Resets the shared WebSocketManager. Used only on the reconnect path that also discards the
     * guest identity.
     */
    private void closeSocket() {
        WebSocketManager.getInstance().reset();
    }

    /**
     * Calls handleMessage directly, so the model is handled on the current thread, inside this
     * call, not queued on the handler's Looper.
     */
    private void sendMessage(Message msg) {
        if (messageHandler != null) {
            messageHandler.handleMessage(msg);
        }
    }

    /**
     * 分享房间
     */
    public void sendShareMessage() {
        // The share notice carries only its type and no user or session fields.
        JsonObject json = new JsonObject();
        json.addProperty("type", "share");
        WebSocketManager.getInstance().sendTextMessage(json.toString());
    }

    /**
     * A heartbeat is just sendCommand with command 15.
     */
    public void sendHeartbeat() {
        sendCommand(15);
    }

    /**
     * Stops any running ping first so that only one ping loop runs, then starts a new one carrying
     * the given command.
     */
    public void sendCommand(int command) {
        disconnect();
        WebSocketManager.getInstance().startPing(command);
    }

    /**
     * With emptyId true, the guest UUID, the registered handler and the socket are all discarded,
     * so the next connect and join build a new guest identity and setHandler must be called again.
     */
    public void reconnect(boolean emptyId) {
        if (emptyId) {
            uuid = null;
            clearHandler();
            closeSocket();
        }
        // Whichever branch runs, the ping is stopped and the socket is closed. This method does
        // not open a new connection; loadUrlWithParams has to be called for that.
        disconnect();
        WebSocketManager.getInstance().close();
    }

    /**
     * Stops only the ping loop. The socket connection is left open.
     */
    public void disconnect() {
        WebSocketManager.getInstance().stopPing();
    }

    /**
     * Builds the encoded parameters on the calling thread, then posts the connect to the main
     * thread.
     */
    public void loadUrlWithParams(boolean reLoad, final String url, int ownerId, int sessionId, String resource) {
        final String encodedParams = buildEncodedParams(ownerId, sessionId, resource);
        // The connect runs on the main Looper, whichever thread calls this method.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The URL becomes url?param=<encoded>. An exception from connect is logged
                    // inside the posted Runnable and never reaches the caller.
                    WebSocketManager.getInstance().connect(url + "?param=" + encodedParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 发送退出房间
     *
     * @param sessionId
     */
    public void sendExitRoom(int sessionId) {
        // Sent through WebSocketManager.sendExitRoom instead of sendTextMessage, so its delivery
        // follows that method's path.
        JsonObject json = new JsonObject();
        json.addProperty("type", "exitroom");
        json.addProperty("sessionid", sessionId);
        WebSocketManager.getInstance().sendExitRoom(json.toString());
    }

    public void sendDisableMsg(String targetUserId) {
        // A blank or null target id sends nothing.
        if (StringUtils.isBlank(targetUserId)) {
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("targetuserid", targetUserId);
        json.addProperty("type", "disablemsg");
        // The token follows the same logged-in or guest rule as the URL parameters, so a guest
        // sends its UUID.
        json.addProperty("token", currentToken());
        WebSocketManager.getInstance().sendTextMessage(json.toString());
    }

    /**
     * Builds the joinroom command. The user id and token follow the guest rules, and the device
     * brand, OS release and app version code are added from the platform.
     */
    public void sendJoinRoom(boolean reconnet, int sessionId, String fromRoomID, String resource, String resourceId) {
        JsonObject json = new JsonObject();
        json.addProperty("sessionid", sessionId);
        json.addProperty("userid", currentUserId());
        // The nickname is always read from UserSession.getCurrentUser(), even for a guest, unlike
        // userid and token, which switch to the UUID.
        json.addProperty("nickname", UserSession.getCurrentUser().getNickName());
        json.addProperty("type", "joinroom");
        json.addProperty("token", currentToken());
        json.addProperty("brand", Build.BRAND);
        json.addProperty("sysversion", Build.VERSION.RELEASE);
        json.addProperty("appversion", AppUtil.getVersionCode());
        json.addProperty("resource", resource);
        // The fromRoomID argument is sent under the key "source", and resourceId is sent under
        // "resourceParam".
        json.addProperty("source", fromRoomID);
        json.addProperty("resourceParam", resourceId);
        WebSocketManager.getInstance().sendTextMessage(json.toString());


    }

    /**
     * Entry point for raw socket text. It expects an object whose "result" array holds individual
     * typed messages, for example {"result":[{"type":"gift",…},{"type":"publicchat",…}]} leads to
     * two dispatchMessage calls.
     */
    public void handleMessages(String message) {
        try {
            JSONObject mes = new JSONObject(message);
            // getJSONArray throws when "result" is missing or is not an array. The catch below
            // then drops the whole batch.
            JSONArray result = mes.getJSONArray("result");
            int count = result.length();
            for (int i = 0; i < count; i++) {
                // The try wraps the whole loop, so an exception thrown while dispatching one
                // element also skips every later element in the same batch.
                dispatchMessage(result.getJSONObject(i).toString(), result.getJSONObject(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sendPause and sendResume send the same shape and differ only in the type string, so a resume
     * should carry the same pauseid as the pause it ends.
     */
    public void sendPause(int pauseid) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "pause");
        json.addProperty("pauseid", pauseid);
        WebSocketManager.getInstance().sendTextMessage(json.toString());
    }

    public void sendResume(int pauseid) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "resume");
        json.addProperty("pauseid", pauseid);
        WebSocketManager.getInstance().sendTextMessage(json.toString());
    }

    /**
     * Sends a drawn gift as a list of points. Each inner list is one point, and the outer list's
     * size is sent as the amount.
     */
    public void sendDrawGift(LiveGift gift, List<List<Float>> coordinate, float aspectRatio, int giftId, int target) {
        try {
            JSONObject json = new JSONObject();
            // The coordinates are turned into a JSON string by HttpJsonHelper and then back into a
            // JSONArray, so they are embedded as a nested array, not as a quoted string.
            json.put("coordinate", new JSONArray(HttpJsonHelper.toJson(coordinate)));
            json.put("aspectratio", aspectRatio);
            json.put("gift_image", gift.getPaintImgurl());
            json.put("showtype", 1006);
            json.put("target_userid", target);
            // The giftId argument goes out under the key "sessionid".
            json.put("sessionid", giftId);
            // amount counts points: a coordinate list of 3 pairs sends amount 3.
            json.put("amount", coordinate.size());
            json.put("type", "drawgift");
            WebSocketManager.getInstance().sendTextMessage(json.toString());
        } catch (JSONException e1) {
            // If building the object fails, the error is logged and nothing is sent.
            e1.printStackTrace();
        }
    }

    /**
     * Shortcut that sends category, chattype and targetuserid as 0.
     */
    public void sendChatMessage(String mentionName, String msgbody, String type, String subtype) {
        sendChatMessageWithOptions(mentionName, msgbody, type, subtype, 0, 0, 0);
    }

    public void sendChatMessageWithOptions(String mentionName, String msgbody, String type, String subType, int category, int chattype, int targetId) {
        JsonObject json = new JsonObject();
        json.addProperty("msgbody", msgbody);
        json.addProperty("type", type);
        json.addProperty("subtype", subType);
        // mentionname is added only when it is non-blank, while category, chattype and
        // targetuserid are always sent.
        if (StringUtils.isNotBlank(mentionName)) {
            json.addProperty("mentionname", mentionName);
        }
        json.addProperty("category", category);
        json.addProperty("chattype", chattype);
        json.addProperty("targetuserid", targetId);
        WebSocketManager.getInstance().sendTextMessage(json.toString());
    }

    /**
     * Must be called before messages arrive, and again after reconnect(true), because otherwise
     * dispatchMessage drops everything.
     */
    public void setHandler(SocketHandler handler) {
        this.messageHandler = handler;
    }

    /**
     * Hands the listener straight to WebSocketManager. This class keeps no reference to it.
     */
    public void setListener(WebSocketManager.SocketListener listener) {
        WebSocketManager.getInstance().setListener(listener);
    }

}
