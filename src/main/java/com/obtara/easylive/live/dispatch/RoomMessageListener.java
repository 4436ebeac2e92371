/*
 * Gathers fifty-three room message callbacks into one listener and provides RoomMessageDispatcher
 * to route WebSocket messages to it by integer code. dispatch switches on the code, casts the
 * generic message to the class that code is bound to, invokes the single matching callback and
 * returns true; every code without a case returns false and the listener is not called. The
 * dispatcher keeps only its final listener reference, so the whole mapping from code to callback
 * lives in the switch.
 */
package com.obtara.easylive.live.dispatch;

import androidx.annotation.NonNull;

import com.obtara.easylive.live.headline.ELHeadLineResultMsg;
import com.obtara.easylive.live.headlinesnotice.ELHeadlinesNoticeMsg;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.websocket.model.AdminList;
import com.obtara.easylive.live.websocket.model.ArriveModel;
import com.obtara.easylive.live.websocket.model.AudienceListModel;
import com.obtara.easylive.live.websocket.model.BuyNobleMsg;
import com.obtara.easylive.live.websocket.model.ChangePublishAddrModel;
import com.obtara.easylive.live.websocket.model.ELBgChangeMessage;
import com.obtara.easylive.live.websocket.model.ELComboGiftModel;
import com.obtara.easylive.live.websocket.model.ELFanClubTaskMsg;
import com.obtara.easylive.live.websocket.model.ELMysteryBoxMsg;
import com.obtara.easylive.live.websocket.model.ELNewStickerMsg;
import com.obtara.easylive.live.websocket.model.ELPlayGiftAnimMsg;
import com.obtara.easylive.live.websocket.model.ELRankSwitchModel;
import com.obtara.easylive.live.websocket.model.ELUniformNotice;
import com.obtara.easylive.live.websocket.model.ElViewerTaskToastMsg;
import com.obtara.easylive.live.websocket.model.ElWindowsAlertModel;
import com.obtara.easylive.live.websocket.model.ElWishListOpenTreasureBoxMsg;
import com.obtara.easylive.live.websocket.model.ElWishListTreasureBoxMsg;
import com.obtara.easylive.live.websocket.model.FanClubNoticeModel;
import com.obtara.easylive.live.websocket.model.FinishMicModel;
import com.obtara.easylive.live.websocket.model.GeneralAnimationMessage;
import com.obtara.easylive.live.websocket.model.HourRankTopModel;
import com.obtara.easylive.live.websocket.model.LevelRelatedMessage;
import com.obtara.easylive.live.websocket.model.PKLevelupMsg;
import com.obtara.easylive.live.websocket.model.PunishMessage;
import com.obtara.easylive.live.websocket.model.RedPacketMsg;
import com.obtara.easylive.live.websocket.model.RelationshipLevelup;
import com.obtara.easylive.live.websocket.model.RoomIntroMsgModel;
import com.obtara.easylive.live.websocket.model.SendBarrageModel;
import com.obtara.easylive.live.websocket.model.SystemMessageModel;
import com.obtara.easylive.live.websocket.model.TreasureBoxMessage;
import com.obtara.easylive.live.websocket.model.UpdateAngelKingMsg;
import com.obtara.easylive.live.websocket.model.UsePKPunishPropMsg;
import com.obtara.easylive.live.websocket.model.VideoToy;
import com.obtara.easylive.live.websocket.model.WSBaseUserInfo;
import com.obtara.easylive.live.websocket.model.WorldWildMessage;
import com.obtara.easylive.live.websocket.model.anchortask.ELAnchorTaskPushMsg;
import com.obtara.easylive.live.websocket.model.anchortask.ELAnchorTaskUpdateMsg;
import com.obtara.easylive.live.wishlist.ELHotNumMsg;
import com.obtara.easylive.live.wishlist.ELWishListUpdateMsg;
import com.obtara.easylive.model.EasyLiveMessageGift;
import com.obtara.easylive.model.ElEventPanelMsg;
import com.obtara.easylive.model.LiveMessage;
import com.obtara.easylive.model.LuckyEggGift;
import com.obtara.easylive.model.live.ELHotRecommendMsg;
import com.obtara.easylive.model.live.ELViewerTaskInfo;
import com.obtara.easylive.special.live.affinity.ELAffinityEffectMsg;

/**
 * 注释：处理WebSocket中的各种livemessage多态类
 */
public interface RoomMessageListener {
    void onSendBarrage(SendBarrageModel model);

    void onLevelRelated(LevelRelatedMessage msg);

    void onWishListTreasureBox(ElWishListTreasureBoxMsg message);

    /**
     * Reached by code 15; combo gifts arrive separately under 510 through onComboGift and
     * lucky-egg gifts under 22 through onLuckyEggGift, each with its own payload class.
     */
    void onGift(EasyLiveMessageGift giftMessage);

    void onFanClubNotice(FanClubNoticeModel model);

    void onPlayGiftAnim(ELPlayGiftAnimMsg message);

    void onAffinityEffect(ELAffinityEffectMsg message);

    void onSystemMessage(SystemMessageModel systemMessageModel);

    void onLuckyEggGift(LuckyEggGift msg);

    void onVideoToy(VideoToy msg);

    void onFinishMic(FinishMicModel msg);

    void onHourRankTop(HourRankTopModel msg);

    void onWorldWild(WorldWildMessage msg);

    /**
     * One of three callbacks taking PayPickSongModel: code 401 reaches this one, 402 reaches
     * onPayPickSongUpdate and 403 reaches onPayPickSongCancel, so the code, not the payload class,
     * tells them apart.
     */
    void onPayPickSong(PayPickSongModel model);

    void onPkLevelUp(PKLevelupMsg model);

    void onUsePkPunishProp(UsePKPunishPropMsg model);

    void onRedPacket2(RedPacketMsg msg);

    void onHeadlinesNotice(ELHeadlinesNoticeMsg message);

    void onAdminList(AdminList model);

    void onUniformNotice(ELUniformNotice message);

    void onHotRecommend(ELHotRecommendMsg message);

    void onViewerTaskToast(ElViewerTaskToastMsg message);

    void onRankSwitch(ELRankSwitchModel model);

    void onWindowsAlert(ElWindowsAlertModel message);

    void onBuyNoble(BuyNobleMsg msg);

    /**
     * Code 38 lands here, while codes 39 and 34 carry the same WSBaseUserInfo class to
     * onUserBaseInfoNotice and onUserBaseInfoUpdate, so the payload class alone cannot tell these
     * three apart.
     */
    void onUserBaseInfo(WSBaseUserInfo msg);

    void onWishListOpenTreasureBox(ElWishListOpenTreasureBoxMsg message);

    void onHeadLineResult(ELHeadLineResultMsg message);

    /**
     * Wish-list traffic is split over separate codes and classes: 519 reaches this callback, 522
     * onWishListTreasureBox and 523 onWishListOpenTreasureBox, while the unrelated onTreasureBox
     * is reached by code 89.
     */
    void onWishListUpdate(ELWishListUpdateMsg message);

    void onUserBaseInfoUpdate(WSBaseUserInfo msg);

    void onChangePublishAddr(ChangePublishAddrModel msg);

    void onTreasureBox(TreasureBoxMessage msg);

    void onFanClubTask(ELFanClubTaskMsg message);

    void onPayPickSongCancel(PayPickSongModel model);

    void onGeneralAnimation(GeneralAnimationMessage msg);

    void onNewSticker(ELNewStickerMsg message);

    void onRelationshipLevelUp(RelationshipLevelup msg);

    void onEventPanel(ElEventPanelMsg message);

    void onMysteryBox(ELMysteryBoxMsg message);

    void onPayPickSongUpdate(PayPickSongModel model);

    /**
     * The parameter is the nested ELViewerTaskInfo.ELViewSubTaskInfo class, and code 531 casts to
     * exactly that nested class, so an outer ELViewerTaskInfo payload would throw
     * ClassCastException.
     */
    void onViewerSubTask(ELViewerTaskInfo.ELViewSubTaskInfo message);

    void onRoomIntro(RoomIntroMsgModel message);

    void onComboGift(ELComboGiftModel message);

    void onBackgroundChange(ELBgChangeMessage message);

    void onHotNum(ELHotNumMsg messag);

    void onArrive(ArriveModel msg);

    /**
     * Bound to code 1 and typed as LiveMessage; any subtype of LiveMessage also passes the cast,
     * so an implementation may receive a subclass instance.
     */
    void onLiveMessage(LiveMessage msg);

    void onUserBaseInfoNotice(WSBaseUserInfo msg);

    void onAnchorTaskUpdate(ELAnchorTaskUpdateMsg msg);

    void onPunish(PunishMessage msg);

    void onAudienceList(AudienceListModel msg);

    void onAnchorTaskPush(ELAnchorTaskPushMsg msg);

    void onAngelKingUpdate(UpdateAngelKingMsg message);

    /**
     * Needs no registration or lifecycle calls: once constructed it can be handed any code, and
     * whether it returns true depends only on that code.
     */
    class RoomMessageDispatcher implements MessageHandler {
        private final RoomMessageListener listener;

        public RoomMessageDispatcher(@NonNull RoomMessageListener listener) {
            this.listener = listener;
        }

        @Override
        public <T> boolean dispatch(int code, T message) {
            // The fifty-three cases map one to one onto the fifty-three callbacks, each called
            // from exactly one code; labels are not in numeric order, and their order does not
            // matter since the switch jumps straight to the matching label.
            switch (code) {
                case 1:
                    // Casts are checked against the runtime class because T is erased: a payload
                    // of the wrong class throws ClassCastException out of dispatch instead of
                    // yielding false, and a null payload reaches the callback as null.
                    listener.onLiveMessage((LiveMessage) message);
                    break;
                case 38:
                    listener.onUserBaseInfo((WSBaseUserInfo) message);
                    break;
                case 39:
                    listener.onUserBaseInfoNotice((WSBaseUserInfo) message);
                    break;
                case 34:
                    listener.onUserBaseInfoUpdate((WSBaseUserInfo) message);
                    break;
                case 35:
                    listener.onArrive((ArriveModel) message);
                    break;
                case 79:
                    listener.onBuyNoble((BuyNobleMsg) message);
                    break;
                case 41:
                    listener.onPunish((PunishMessage) message);
                    break;
                case 15:
                    listener.onGift((EasyLiveMessageGift) message);
                    break;
                case 511:
                    listener.onRoomIntro((RoomIntroMsgModel) message);
                    break;
                case 510:
                    listener.onComboGift((ELComboGiftModel) message);
                    break;
                case 16:
                    listener.onSendBarrage((SendBarrageModel) message);
                    break;
                case 401:
                    listener.onPayPickSong((PayPickSongModel) message);
                    break;
                case 402:
                    listener.onPayPickSongUpdate((PayPickSongModel) message);
                    break;
                case 403:
                    listener.onPayPickSongCancel((PayPickSongModel) message);
                    break;
                case 80:
                    listener.onGeneralAnimation((GeneralAnimationMessage) message);
                    break;
                case 40:
                    listener.onAdminList((AdminList) message);
                    break;
                case 3:
                    listener.onSystemMessage((SystemMessageModel) message);
                    break;
                case 20:
                    listener.onChangePublishAddr((ChangePublishAddrModel) message);
                    break;
                case 29:
                    listener.onAudienceList((AudienceListModel) message);
                    break;
                // Codes 314 and 313 sit in the range PkDispatcher uses, but PkDispatcher has no
                // case for either, so this switch is the one that calls the listener for them.
                case 314:
                    listener.onPkLevelUp((PKLevelupMsg) message);
                    break;
                case 313:
                    listener.onUsePkPunishProp((UsePKPunishPropMsg) message);
                    break;
                case 67:
                    listener.onLevelRelated((LevelRelatedMessage) message);
                    break;
                case 100:
                    listener.onHourRankTop((HourRankTopModel) message);
                    break;
                case 76:
                    listener.onWorldWild((WorldWildMessage) message);
                    break;
                case 52:
                    listener.onRelationshipLevelUp((RelationshipLevelup) message);
                    break;
                case 54:
                    listener.onVideoToy((VideoToy) message);
                    break;
                case 31:
                    listener.onFinishMic((FinishMicModel) message);
                    break;
                case 22:
                    listener.onLuckyEggGift((LuckyEggGift) message);
                    break;
                case 78:
                    listener.onRedPacket2((RedPacketMsg) message);
                    break;
                // In the 510 to 531 range this dispatcher owns 510 to 512, 515, 516, 518 to 524,
                // 528, 529 and 531, interleaving with PkDispatcher's 517 and PkMessageDispatcher's
                // 526, 527 and 530.
                case 512:
                    listener.onHeadlinesNotice((ELHeadlinesNoticeMsg) message);
                    break;
                case 518:
                    listener.onAffinityEffect((ELAffinityEffectMsg) message);
                    break;
                case 515:
                    listener.onPlayGiftAnim((ELPlayGiftAnimMsg) message);
                    break;
                case 516:
                    listener.onUniformNotice((ELUniformNotice) message);
                    break;
                case 520:
                    listener.onHotRecommend((ELHotRecommendMsg) message);
                    break;
                case 519:
                    listener.onWishListUpdate((ELWishListUpdateMsg) message);
                    break;
                case 521:
                    listener.onHeadLineResult((ELHeadLineResultMsg) message);
                    break;
                case 522:
                    listener.onWishListTreasureBox((ElWishListTreasureBoxMsg) message);
                    break;
                case 523:
                    listener.onWishListOpenTreasureBox((ElWishListOpenTreasureBoxMsg) message);
                    break;
                case 524:
                    listener.onHotNum((ELHotNumMsg) message);
                    break;
                case 102:
                    listener.onFanClubNotice((FanClubNoticeModel) message);
                    break;
                case 528:
                    listener.onAnchorTaskUpdate((ELAnchorTaskUpdateMsg) message);
                    break;
                case 529:
                    listener.onAnchorTaskPush((ELAnchorTaskPushMsg) message);
                    break;
                // Codes 102 to 108 and 113 to 115 belong to this dispatcher, while 109 to 112,
                // which fall between them, are handled by PkMessageDispatcher.
                case 114:
                    listener.onWindowsAlert((ElWindowsAlertModel) message);
                    break;
                case 105:
                    listener.onAngelKingUpdate((UpdateAngelKingMsg) message);
                    break;
                case 104:
                    listener.onBackgroundChange((ELBgChangeMessage) message);
                    break;
                case 531:
                    listener.onViewerSubTask((ELViewerTaskInfo.ELViewSubTaskInfo) message);
                    break;
                case 106:
                    listener.onNewSticker((ELNewStickerMsg) message);
                    break;
                case 107:
                    listener.onMysteryBox((ELMysteryBoxMsg) message);
                    break;
                case 113:
                    listener.onEventPanel((ElEventPanelMsg) message);
                    break;
                case 89:
                    listener.onTreasureBox((TreasureBoxMessage) message);
                    break;
                case 108:
                    listener.onFanClubTask((ELFanClubTaskMsg) message);
                    break;
                case 115:
                    listener.onViewerTaskToast((ElViewerTaskToastMsg) message);
                    break;
                case 103:
                    listener.onRankSwitch((ELRankSwitchModel) message);
                    break;
                // No code listed in this switch is also a case in BeckoningDispatcher,
                // MicLinkDispatcher, MicDispatcher, PkDispatcher or PkMessageDispatcher, so each
                // of these codes has one handler; every other code ends here without calling the
                // listener and reports the message as not consumed.
                default:
                    return false;
            }
            // Reached only after one of the cases above has called the listener and broken out of
            // the switch; an exception thrown by that callback skips this return.
            return true;
        }
    }
}
