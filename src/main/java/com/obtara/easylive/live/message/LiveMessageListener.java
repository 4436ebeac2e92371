/*
 * Declares one callback per kind of room message that the float layer reacts to, each taking the
 * already parsed socket model for that message. Unlike the PK, mic-connect and stream listeners in
 * this package family, it carries no nested class mapping socket codes to methods, so whoever
 * feeds it picks the method for each message. An implementer has to accept all of these callbacks,
 * even those it ignores, since every method is abstract.
 */
package com.obtara.easylive.live.message;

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
 * The room messages the float layer shows: chat, gifts, entries, notices and room effects.
 */
public interface LiveMessageListener {
    /**
     * The general chat line type; the more specific events below have their own models and
     * methods.
     */
    void onLiveMessage(LiveMessage message);

    /**
     * The same WSBaseUserInfo model arrives for entering, a role change and an info update, so the
     * method called, not the payload type, tells which of the three happened.
     */
    void onUserEnter(WSBaseUserInfo message);

    void onUserRoleChanged(WSBaseUserInfo message);

    void onUserInfoUpdate(WSBaseUserInfo message);

    void onArrive(ArriveModel message);

    void onBuyNoble(BuyNobleMsg message);

    void onPunish(PunishMessage message);

    /**
     * The playAnimation flag comes with the gift, so the caller decides per gift whether its
     * animation runs; an implementer should not infer it from the gift itself.
     */
    void onGiftReceived(EasyLiveMessageGift message, boolean playAnimation);

    void onRoomIntro(RoomIntroMsgModel message);

    void onComboGift(ELComboGiftModel message);

    void onSendBarrage(SendBarrageModel message);

    /**
     * The three pay-pick-song callbacks share one model and differ only in which stage of the song
     * they report: picked, started or finished.
     */
    void onPayPickSong(PayPickSongModel message);

    /**
     * Started and finished are separate calls, so a handler that tracks the queue sees each stage
     * on its own, in the order the messages arrive.
     */
    void onPayPickSongStart(PayPickSongModel message);

    void onPayPickSongFinish(PayPickSongModel message);

    void onGeneralAnimation(GeneralAnimationMessage message);

    void onAdminList(AdminList message);

    void onSystemMessage(SystemMessageModel message);

    void onAudienceList(AudienceListModel message);

    /**
     * PK level-up and punish-prop use arrive here as float-layer effects; the PK flow itself goes
     * through the PK listeners.
     */
    void onPKLevelup(PKLevelupMsg message);

    void onUsePKPunishProp(UsePKPunishPropMsg message);

    void onLevelRelated(LevelRelatedMessage message);

    void onHourRankTop(HourRankTopModel message);

    void onWorldMessage(WorldWildMessage message);

    void onRelationshipLevelup(RelationshipLevelup message);

    void onVideoToy(VideoToy message);

    void onFinishMic(FinishMicModel message);

    void onLuckyEgg(LuckyEggGift message);

    void onRedPacket(RedPacketMsg message);

    void onHeadlinesNotice(ELHeadlinesNoticeMsg message);

    /**
     * Separate from onGiftReceived: it carries only a request to play an animation, with its own
     * model, and no gift record.
     */
    void onPlayGiftAnim(ELPlayGiftAnimMsg message);

    void onUniformNotice(ELUniformNotice message);

    void onFanClubNotice(FanClubNoticeModel message);

    void onUpdateAngelKing(UpdateAngelKingMsg message);

    void onBgChange(ELBgChangeMessage message);

    void onNewSticker(ELNewStickerMsg message);

    void onMysteryBox(ELMysteryBoxMsg message);

    void onEventPanel(ElEventPanelMsg message);

    void onTreasureBox(TreasureBoxMessage message);

    void onFanClubTask(ELFanClubTaskMsg message);

    void onRankSwitch(ELRankSwitchModel message);

    /**
     * The last of the room effects; adding a message kind means adding a method here and
     * implementing it in every class that takes this interface.
     */
    void onContendHeadline(ContendHeadlineModel message);
}
