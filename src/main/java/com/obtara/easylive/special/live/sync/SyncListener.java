/*
 * A room-message sink for the float layer. The interface adds onLotteryAward to
 * LiveMessageListener, and its nested Delegate turns a numeric socket type plus a payload into one
 * typed callback. dispatchEvent casts the payload to the class its code expects and returns true
 * once that callback has run. It returns false for any code it does not list, without making a
 * call. The codes are neither contiguous nor sorted, so search the switch for a code before adding
 * it.
 */
package com.obtara.easylive.special.live.sync;

import com.obtara.easylive.live.message.LiveMessageListener;
import com.obtara.easylive.live.headlinesnotice.ELHeadlinesNoticeMsg;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.websocket.model.AdminList;
import com.obtara.easylive.live.websocket.model.ArriveModel;
import com.obtara.easylive.live.websocket.model.AudienceListModel;
import com.obtara.easylive.live.websocket.model.BuyNobleMsg;
import com.obtara.easylive.live.websocket.model.ContendHeadlineModel;
import com.obtara.easylive.live.websocket.model.ELBgChangeMessage;
import com.obtara.easylive.live.websocket.model.ELComboGiftModel;
import com.obtara.easylive.live.websocket.model.ELFanClubTaskMsg;
import com.obtara.easylive.live.websocket.model.ELMysteryBoxMsg;
import com.obtara.easylive.live.websocket.model.ELNewStickerMsg;
import com.obtara.easylive.live.websocket.model.ELPlayGiftAnimMsg;
import com.obtara.easylive.live.websocket.model.ELRankSwitchModel;
import com.obtara.easylive.live.websocket.model.ELUniformNotice;
import com.obtara.easylive.live.websocket.model.ElEventPanelMsg;
import com.obtara.easylive.live.websocket.model.FanClubNoticeModel;
import com.obtara.easylive.live.websocket.model.FinishMicModel;
import com.obtara.easylive.live.websocket.model.GeneralAnimationMessage;
import com.obtara.easylive.live.websocket.model.HourRankTopModel;
import com.obtara.easylive.live.websocket.model.LevelRelatedMessage;
import com.obtara.easylive.live.websocket.model.LotterySmallAwardMsg;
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
import com.obtara.easylive.model.EasyLiveMessageGift;
import com.obtara.easylive.model.LiveMessage;
import com.obtara.easylive.model.LuckyEggGift;

/**
 * The float layer's room messages plus the lottery award; Delegate hands each socket message
 * to its method by type code.
 */
public interface SyncListener extends LiveMessageListener {
    /**
     * Called from dispatchEvent only under type code 85; the other callbacks come from
     * LiveMessageListener.
     */
    void onLotteryAward(LotterySmallAwardMsg message);

    /**
     * Holds one listener for its whole life and keeps no other state, so one Delegate can dispatch
     * every message for that listener.
     */
    class Delegate {
        private final SyncListener listener;

        public Delegate(SyncListener listener) {
            this.listener = listener;
        }

        /**
         * T only lets callers pass any payload without casting it first. A payload that does not
         * match its code's class throws ClassCastException, and a null payload reaches the
         * callback as null. For example, dispatchEvent(35, arriveModel) calls onArrive and returns
         * true, while dispatchEvent(2, x) returns false and calls nothing.
         */
        public <T> boolean dispatchEvent(int type, T data) {
            switch (type) {
                case 1:
                    listener.onLiveMessage((LiveMessage) data);
                    break;
                // Codes 38, 39 and 34 all carry WSBaseUserInfo; only the code separates
                // onUserEnter, onUserRoleChanged and onUserInfoUpdate.
                case 38:
                    listener.onUserEnter((WSBaseUserInfo) data);
                    break;
                case 39:
                    listener.onUserRoleChanged((WSBaseUserInfo) data);
                    break;
                case 34:
                    listener.onUserInfoUpdate((WSBaseUserInfo) data);
                    break;
                case 35:
                    listener.onArrive((ArriveModel) data);
                    break;
                case 79:
                    listener.onBuyNoble((BuyNobleMsg) data);
                    break;
                case 41:
                    listener.onPunish((PunishMessage) data);
                    break;
                case 15:
                    // Gifts under code 15 always pass true as onGiftReceived's second argument.
                    listener.onGiftReceived((EasyLiveMessageGift) data, true);
                    break;
                // The 5xx codes are spread through the switch: 511 here, 510 next, and 512, 515
                // and 516 further down. 513 and 514 are not handled and return false.
                case 511:
                    listener.onRoomIntro((RoomIntroMsgModel) data);
                    break;
                case 510:
                    listener.onComboGift((ELComboGiftModel) data);
                    break;
                case 16:
                    listener.onSendBarrage((SendBarrageModel) data);
                    break;
                // Codes 401, 402 and 403 share PayPickSongModel; they split into onPayPickSong,
                // onPayPickSongStart and onPayPickSongFinish.
                case 401:
                    listener.onPayPickSong((PayPickSongModel) data);
                    break;
                case 402:
                    listener.onPayPickSongStart((PayPickSongModel) data);
                    break;
                case 403:
                    listener.onPayPickSongFinish((PayPickSongModel) data);
                    break;
                case 80:
                    listener.onGeneralAnimation((GeneralAnimationMessage) data);
                    break;
                case 40:
                    listener.onAdminList((AdminList) data);
                    break;
                case 3:
                    listener.onSystemMessage((SystemMessageModel) data);
                    break;
                case 29:
                    listener.onAudienceList((AudienceListModel) data);
                    break;
                case 314:
                    listener.onPKLevelup((PKLevelupMsg) data);
                    break;
                case 313:
                    listener.onUsePKPunishProp((UsePKPunishPropMsg) data);
                    break;
                case 67:
                    listener.onLevelRelated((LevelRelatedMessage) data);
                    break;
                case 100:
                    listener.onHourRankTop((HourRankTopModel) data);
                    break;
                case 76:
                    listener.onWorldMessage((WorldWildMessage) data);
                    break;
                case 52:
                    listener.onRelationshipLevelup((RelationshipLevelup) data);
                    break;
                case 54:
                    listener.onVideoToy((VideoToy) data);
                    break;
                case 31:
                    listener.onFinishMic((FinishMicModel) data);
                    break;
                case 22:
                    listener.onLuckyEgg((LuckyEggGift) data);
                    break;
                // Code 78 and code 90 further down both call onRedPacket with a RedPacketMsg, so a
                // change to one of them should be made to the other as well.
                case 78:
                    listener.onRedPacket((RedPacketMsg) data);
                    break;
                case 512:
                    listener.onHeadlinesNotice((ELHeadlinesNoticeMsg) data);
                    break;
                case 515:
                    listener.onPlayGiftAnim((ELPlayGiftAnimMsg) data);
                    break;
                case 516:
                    listener.onUniformNotice((ELUniformNotice) data);
                    break;
                case 102:
                    listener.onFanClubNotice((FanClubNoticeModel) data);
                    break;
                case 105:
                    listener.onUpdateAngelKing((UpdateAngelKingMsg) data);
                    break;
                case 104:
                    listener.onBgChange((ELBgChangeMessage) data);
                    break;
                case 106:
                    listener.onNewSticker((ELNewStickerMsg) data);
                    break;
                case 107:
                    listener.onMysteryBox((ELMysteryBoxMsg) data);
                    break;
                case 113:
                    listener.onEventPanel((ElEventPanelMsg) data);
                    break;
                case 89:
                    listener.onTreasureBox((TreasureBoxMessage) data);
                    break;
                case 108:
                    listener.onFanClubTask((ELFanClubTaskMsg) data);
                    break;
                case 103:
                    listener.onRankSwitch((ELRankSwitchModel) data);
                    break;
                // Here 101 is a socket message type, separate from the request code 101 that the
                // sign-in platforms pass to their listeners.
                case 101:
                    listener.onContendHeadline((ContendHeadlineModel) data);
                    break;
                // The second red packet code; it is handled exactly like 78.
                case 90:
                    listener.onRedPacket((RedPacketMsg) data);
                    break;
                // The only case whose callback is declared by this interface itself.
                case 85:
                    listener.onLotteryAward((LotterySmallAwardMsg) data);
                    break;
                // Unlisted codes, 0 and negative values included, return false with no callback.
                default:
                    return false;
            }
            // Reached after exactly one callback. If a callback throws, this return is skipped and
            // the exception goes to the caller.
            return true;
        }
    }
}
