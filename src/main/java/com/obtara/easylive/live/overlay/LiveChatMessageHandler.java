/*
 * Collects live-room chat events, mostly websocket models, turns each into a LiveMessage tagged
 * with a content-type code, and appends it to a list capped at 150 that feeds a chat adapter
 * picked by room type. Every handler ends in appendMessage, which drops input once the list is
 * released and pushes to the adapter and scrolls only while the view sits at the bottom;
 * refreshMessages catches up later. The adapter reports clicks back through the ChatActionListener
 * methods. These use the isAnchor and isAdmin state, kept by setAnchorState, updateAdminList and
 * refreshRoomAdmin, to send a public chat, call a Callback hook, follow the anchor or open a
 * profile.
 */
package com.obtara.easylive.live.overlay;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.controller.LiveSocketManager;
import com.obtara.easylive.live.adapter.AudioLiveRoomChatAdapter;
import com.obtara.easylive.live.adapter.ELLiveRoomBaseChatAdapter;
import com.obtara.easylive.live.adapter.VideoLiveRoomChatAdapter;
import com.obtara.easylive.live.publisher.activity.LivePublishActivity;
import com.obtara.easylive.live.receiver.activity.LiveMicActivity;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.websocket.model.AdminList;
import com.obtara.easylive.live.websocket.model.ArriveModel;
import com.obtara.easylive.live.websocket.model.BeckoningCleanUpMessage;
import com.obtara.easylive.live.websocket.model.BeckoningMessage;
import com.obtara.easylive.live.websocket.model.LevelRelatedMessage;
import com.obtara.easylive.live.websocket.model.PKFirstBloodMsg;
import com.obtara.easylive.live.websocket.model.RedPacketMsg;
import com.obtara.easylive.live.websocket.model.RelationshipLevelup;
import com.obtara.easylive.live.websocket.model.RoomIntroMsgModel;
import com.obtara.easylive.live.websocket.model.SystemMessageModel;
import com.obtara.easylive.live.websocket.model.WSBaseUserInfo;
import com.obtara.easylive.model.EasyLiveMessageGift;
import com.obtara.easylive.model.ElShowProfileSheetEvent;
import com.obtara.easylive.model.LiveMessage;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.live2.ActionReporter;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.AppUtils2;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ParseUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * <p> 聊天消息相关
 */
public class LiveChatMessageHandler extends LiveActivityPresenter implements ELLiveRoomBaseChatAdapter.ChatActionListener {
    /**
     * Used only by the log line in setData.
     */
    private static final String TAG = LiveChatMessageHandler.class.getSimpleName();
    /**
     * Backing list for the chat screen, passed by reference to the adapter in setMessages and
     * exposed by getMessages; trimmed to 150 entries after each append and set to null by
     * onDestroy.
     */
    private LinkedList<LiveMessage> messages = new LinkedList<>();

    static {
        new LiveChatMessageHandler();
    }

    /**
     * Gates the follow-button show report in reportPublicFollowShow; setReportEnabled also uses
     * the same value to toggle timestamps in the adapter.
     */
    protected boolean reportEnabled = true;
    /**
     * Pre-incremented per report, so after setReportIndex(0) the first reported value is 1.
     */
    protected int reportIndex = 0;

    /**
     * Runs when the avatar of an arrival message (content type -7) is clicked. A positive category
     * 1 to 4 picks a branch: if the sender is the current user and the message has a nonzero
     * anchor id, the callback sends with resourceSinger true; otherwise the viewer's role decides.
     * Other positive categories do nothing. Without a resource param, or with category zero or
     * below, the welcome path at the bottom runs instead.
     */
    private void handleResourceMessage(LiveMessage msg) {
        if (ValidateUtils.isNotNull(msg.getResourceParam()) && msg.getResourceParam().getCategory() > 0) {
            if (1 == msg.getResourceParam().getCategory()) {
                if (UserSession.isCurrentUserId(ParseUtils.parseInt(msg.getSenderId())) && 0 != msg.getAnchorid()) {
                    if (callback != null)
                        callback.sendGiftMessage(0, "", msg.getResourceParam().getCategory(), false, true);
                } else {
                    // Category 1 never goes through the callback for other senders; only anchors
                    // and admins answer with a public chat naming the sender, asMute 1 and the
                    // sender's id.
                    if (isAnchor || isAdmin) {
                        sendPublicChatDetailed(msg.getSenderName(), "", msg.getResourceParam().getCategory(), 1, ParseUtils.parseInt(msg.getSenderId()));
                    }
                }
            } else if (2 == msg.getResourceParam().getCategory()) {
                if (UserSession.isCurrentUserId(ParseUtils.parseInt(msg.getSenderId())) && 0 != msg.getAnchorid()) {
                    if (callback != null)
                        callback.sendGiftMessage(0, msg.getResourceParam().getArtist(), msg.getResourceParam().getCategory(), false, true);
                } else {
                    // Categories 2 and 4 split by role: the anchor sends through the callback with
                    // resourceAnchor true, an admin answers with a public chat, and anyone else
                    // gets nothing.
                    if (isAnchor) {
                        if (callback != null) {
                            callback.sendGiftMessage(0, msg.getResourceParam().getArtist(), msg.getResourceParam().getCategory(), true, false);
                        }
                    } else if (isAdmin) {
                        sendPublicChatDetailed(msg.getSenderName(), "", msg.getResourceParam().getCategory(), 1, ParseUtils.parseInt(msg.getSenderId()));
                    }
                }
            } else if (3 == msg.getResourceParam().getCategory()) {
                // Category 3 is the only branch that forwards the resource's song id; the other
                // categories pass 0.
                if (UserSession.isCurrentUserId(ParseUtils.parseInt(msg.getSenderId())) && 0 != msg.getAnchorid()) {
                    if (callback != null)
                        callback.sendGiftMessage(msg.getResourceParam().getSongId(), "", msg.getResourceParam().getCategory(), false, true);
                } else {
                    if (isAnchor) {
                        if (callback != null) {
                            callback.sendGiftMessage(msg.getResourceParam().getSongId(), "", msg.getResourceParam().getCategory(), true, false);
                        }
                    } else if (isAdmin) {
                        sendPublicChatDetailed(msg.getSenderName(), "", msg.getResourceParam().getCategory(), 1, ParseUtils.parseInt(msg.getSenderId()));
                    }else{
                        if (callback != null) {
                            callback.sendGiftMessage(0, "", msg.getResourceParam().getCategory(), false, false);
                        }
                    }
                }
            } else if (4 == msg.getResourceParam().getCategory()) {
                if (UserSession.isCurrentUserId(ParseUtils.parseInt(msg.getSenderId())) && 0 != msg.getAnchorid()) {
                    if (callback != null)
                        callback.sendGiftMessage(0, "", msg.getResourceParam().getCategory(), false, true);
                } else {
                    if (isAnchor) {
                        if (callback != null) {
                            callback.sendGiftMessage(0, "", msg.getResourceParam().getCategory(), true, false);
                        }
                    } else if (isAdmin) {
                        sendPublicChatDetailed(msg.getSenderName(), "", msg.getResourceParam().getCategory(), 1, ParseUtils.parseInt(msg.getSenderId()));
                    }
                }
            }
        } else {
            // Clicking your own arrival message logs an event and opens the song picker; an admin
            // or anchor clicking someone else's sends a fixed greeting that names the sender.
            if (UserSession.isCurrentUserId(Integer.valueOf(msg.getSenderId()))) {
                AnalyticsHelper.onEvent(activity, "welcome_choosesong_click");
                callback.openSongPicker();
            } else if (isAdmin || isAnchor) {
                AnalyticsHelper.onEvent(activity, "welcome_click");
                sendPublicChat(msg.getSenderName(), "欢迎");
            }
        }
    }

    // 裁剪消息列表
    private void trimMessageList() {
        if (messages != null) {
            // Example: a size of 153 gives excessive 3, so the three oldest entries are removed
            // from the head; a single append normally removes at most one.
            int excessive = messages.size() - 150;
            if (excessive > 0) {
                for (int i = 0; i < excessive; i++) {
                    messages.remove(0);
                }
            }
        }
    }

    private void reportPublicFollowShow(LiveMessage msg) {
        // Only reports when the message's sender is not the current user, the viewer is not the
        // anchor, the room is not yet followed, and reporting is enabled.
        if (!UserSession.isCurrentUserId(ParseUtils.parseInt(msg.getSenderId())) && !isAnchor && !callback.getLiveActivity().isFollowed() && reportEnabled) {
            int index = ++reportIndex;

            ELActionNodeReport.reportShow("公屏关注按钮", "",
                    MapUtils.singletonMap("value", index));

        }
    }

    private void appendMessage(LiveMessage msg) {
        // After onDestroy the list is null, so late socket events are silently ignored here.
        if (this.callback == null || this.messages == null) return;
        // A message whose old room intro flag equals this value is discarded before it is stored;
        // onSystemMessage fills that flag from the model's subtype.
        if (msg.getOldRoomIntroFlag() == 20210805) return;
        messages.add(msg);
        trimMessageList();
        // When the user has scrolled up, the message is stored but the adapter is not refreshed,
        // so reading is not disturbed; refreshMessages pushes the list later.
        if (callback.isAtBottom()) {
            chatAdapter.setMessages(messages);
            callback.scrollToBottom();
        }
    }


    /**
     * Set only through setAnchorState; decides the click branches and the adapter's auto-scroll.
     */
    private boolean isAnchor;
    /**
     * Recomputed only by refreshRoomAdmin from adminIds, so it lags updateAdminList until that is
     * called.
     */
    private boolean isAdmin;
    private Callback callback;
    /**
     * User ids as strings, compared against String.valueOf of the current user id.
     */
    private Set<String> adminIds = new HashSet<>();
    private ELLiveRoomBaseChatAdapter chatAdapter;

    /**
     * Reads the current user's id and checks it against adminIds; admins also switch the adapter
     * into noble mode.
     */
    public void refreshRoomAdmin() {
        isAdmin = isAdminUser(String.valueOf(UserSession.getCurrentUserInfo().userId));
        if (chatAdapter != null) {
            String userId = String.valueOf(UserSession.getCurrentUserInfo().userId);
            chatAdapter.setNobleMode(isAdminUser(userId));
        }
    }

    public void clearMessages() {
        messages.clear();
        chatAdapter.clearMessages();
    }

    public RecyclerView.Adapter getAdapter() {
        return chatAdapter;
    }

    public LinkedList<LiveMessage> getMessages() {
        return messages;
    }

    /**
     * An empty set answers false without a lookup.
     */
    public boolean isAdminUser(String userId) {
        return ValidateUtils.isNotEmptyCollection(adminIds) ? adminIds.contains(userId) : false;
    }

    /**
     * Used only by the static initializer above; it leaves callback and chatAdapter unset.
     */
    private LiveChatMessageHandler(){
        super();
    }

    /**
     * Room type 2 selects the audio adapter; any other value selects the video adapter, which also
     * receives the type. Both get this object as their action listener, so clicks come back to the
     * overrides below.
     */
    public LiveChatMessageHandler(Callback callback, int roomType) {
        super(callback.getLiveActivity());
        this.callback = callback;
        if (roomType == 2) {
            chatAdapter = new AudioLiveRoomChatAdapter(this, this.callback.getLiveActivity());
        } else {
            chatAdapter = new VideoLiveRoomChatAdapter(this, this.callback.getLiveActivity(), roomType);
        }
    }

    /**
     * Clears first, so a null or empty list leaves no admins. The adapter's admin names are
     * updated only while the view is at the bottom.
     */
    public void updateAdminList(AdminList adminList) {
        adminIds.clear();
        if (ValidateUtils.isNotNull(adminList) && ValidateUtils.isNotEmptyList(adminList.adminuserids)) {
            for (WSBaseUserInfo baseUserInfo : adminList.adminuserids) {
                adminIds.add(baseUserInfo.userid);
            }
        }
        if (callback.isAtBottom()) {
            chatAdapter.setAdminNames(adminIds);
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 消息
     */
    public void onArriveMessage(ArriveModel msg) {
        // Role state is refreshed before the message is built so the resource-show report below
        // sees the current anchor and admin flags.
        setAnchorState(msg.isAnchor());
        refreshRoomAdmin();
        LiveMessage message = new LiveMessage();
        // Marks arrival messages; onAvatarClick routes this type to handleResourceMessage.
        message.setContentType(-7);
        message.setSenderId(msg.userid);
        message.setUserlevel(msg.userlevel);
        message.setSenderName(msg.nickname);
        message.setRelationshiplevel(msg.relationshiplevel);
        message.setAngellevel(msg.angellevel);
        message.setVipid(msg.vipid);
        message.setSenderHeadPhoto(msg.headphoto);
        message.setUpStarLabel(msg.upStarLabel);
        message.setLabel(msg.label);
        message.setFansName(msg.fansName);
        message.setFansLevel(msg.fansLevel);
        message.setFansBackground(msg.fansBackground);
        message.setAnchorid(msg.anchorid);
        message.setMsgbody(msg.msgbody);
        message.setIsShowFansMedal(msg.isShowFansMedal);
        message.setResourceParam(msg.resourceParam);
        message.setVipEffectTypeV2(msg.vipEffectTypeV2);
        message.setLabelNewUser(msg.labelNewUser);
        appendMessage(message);
        // Reported even when appendMessage dropped the message.
        ActionReporter.getInstance().reportResourceShow(message, this.isAdmin, this.isAnchor);
    }

    public void onBeckoningMessage(BeckoningMessage msg) {
        LiveMessage message = new LiveMessage();
        // Plain colored text line; the same code is used by the cleanup, level, PK, system-notice,
        // pay-pick and system-message handlers.
        message.setContentType(-2);
        message.setMsgbody(msg.msgbody);
        message.setColor(msg.color);
        appendMessage(message);
    }

    /**
     * 邀请
     */
    public void addLiveMessage(LiveMessage msg) {
        // Stored like any other message, then reported as an invite show.
        appendMessage(msg);
        ActionReporter.getInstance().reportInviteShow(msg);
    }

    public void onBeckoningCleanUp(BeckoningCleanUpMessage msg) {
        LiveMessage message = new LiveMessage();
        message.setContentType(-2);
        message.setMsgbody(msg.msgBody);
        message.setColor(msg.color);
        appendMessage(message);
    }

    /**
     * 关注引导
     */
    public void onFollowGuideMessage(WSBaseUserInfo msg) {
        LiveMessage message = new LiveMessage();
        // Follow-guide line; clicking its avatar runs the follow branch in onAvatarClick.
        message.setContentType(-8);
        message.setSenderId(msg.userid);
        message.setColor(msg.color);
        message.setMsgbody(msg.msgbody);

        message.setSenderName(msg.nickname);
        message.setUserlevel(msg.userlevel);
        message.setAngellevel(msg.angellevel);
        message.setUpStarLabel(msg.upStarLabel);
        message.setLabel(msg.label);
        message.setFansName(msg.fansName);
        message.setFansLevel(msg.fansLevel);
        message.setFansBackground(msg.fansBackground);
        message.setIsShowFansMedal(msg.isShowFansMedal);
        message.setAnchorid(msg.anchorid);
        message.setLabelNewUser(msg.labelNewUser);
        appendMessage(message);
        // Runs after the append, so the show report counts one line per guide message received.
        reportPublicFollowShow(message);
    }

    /**
     * 礼物
     */
    public void onGiftMessage(EasyLiveMessageGift msg) {
        // Gifts arrive already built as LiveMessage subclasses and are stored unchanged.
        appendMessage(msg);
    }

    /**
     * 等级相关消息
     */
    public void onLevelRelatedMessage(LevelRelatedMessage msg) {
        LiveMessage message = new LiveMessage();
        message.setContentType(-2);
        message.setSenderId(msg.userid);
        message.setUserlevel(msg.curlevel);
        message.setSenderName(msg.nickname);
        // Color and body come from the nested uniformessage object, which must be present.
        message.setColor(msg.uniformessage.getColor());
        message.setMsgbody(msg.uniformessage.getMsgbody());
        message.setUpStarLabel(msg.upStarLabel);
        message.setLabel(msg.label);
        message.setFansName(msg.fansName);
        message.setFansLevel(msg.fansLevel);
        message.setFansBackground(msg.fansBackground);
        message.setIsShowFansMedal(msg.isShowFansMedal);
        appendMessage(message);
    }

    /**
     * pk第一滴血
     */
    public void onPkFirstBloodMessage(PKFirstBloodMsg msg) {
        LiveMessage message = new LiveMessage();
        message.setContentType(-2);
        message.setColor(msg.color);
        message.setMsgbody(msg.msgbody);
        appendMessage(message);
    }

    /**
     * 系统消息
     */
    public void onSystemNotice(String msgbody) {
        LiveMessage message = new LiveMessage();
        message.setContentType(-2);
        // Same fixed color as the pay-pick song line.
        message.setColor("#FF5046");
        message.setMsgbody(msgbody);
        appendMessage(message);
    }

    /**
     * 红包
     */
    public void onRedPacketMessage(RedPacketMsg msg) {
        EasyLiveMessageGift message = new EasyLiveMessageGift();
        message.setUserlevel(msg.userlevel);
        message.setSenderId(String.valueOf(msg.userid));
        message.setSenderName(msg.nickname);
        // The type picks the gift name; any other type leaves the gift name unset.
        if ("redpacketmsgnew".equals(msg.type)) {
            message.setGiftname(AppResources.getString(R.string.el_live_send_one_red_packet));
        }
        else if ("cbredpacketmsg".equals(msg.type)) {
            message.setGiftname(AppResources.getFormattedString(R.string.el_live_send_one_red_packet_cb, msg.coins));
        }
        message.setAmount(1);
        message.setSenderHeadPhoto(msg.headphoto);
        // send gives content type -1; receive gives 0 plus a built body; other subtypes keep the
        // default content type and no body.
        if (msg.subtype.equals("send")) {
            message.setContentType(-1);
        } else if (msg.subtype.equals("receive")) {
            message.setContentType(0);
            // Body is a fixed prefix followed by a coin amount formatted by the red packet type.
            StringBuilder builder = new StringBuilder();
            builder.append(AppResources.getString(R.string.el_live_get_packet));
            if ("redpacketmsgnew".equals(msg.type)) {
                builder.append(AppResources.getFormattedString(R.string.el_live_coin_p, msg.coins));
            }
            else if ("cbredpacketmsg".equals(msg.type)) {
                builder.append(AppResources.getFormattedString(R.string.el_live_receive_red_packet_cb_coin, msg.coins));
            }
            message.setMsgbody(builder.toString());
        }

        appendMessage(message);
    }

    @Override
    public void onAvatarClick(LiveMessage msg) {
        // Every avatar click is reported first, whatever its content type.
        ActionReporter.getInstance().reportContentClick(msg, this.isAdmin, this.isAnchor);
        switch (msg.getContentType()) {
            case -7:
                handleResourceMessage(msg);
                break;
            case 0:
                // A type-0 message of chat type 1 aimed at the current user answers with a
                // detailed chat of asMute 2 and receiver 0; a quickchat message instead resends
                // its own body publicly.
                if (msg.getChatType() == 1 && UserSession.isCurrentUserId(ParseUtils.parseInt(msg.getTargetUserId()))) {
                    sendPublicChatDetailed("", "", msg.getCategory(), 2, 0);
                } else if ("quickchat".equals(msg.getSubtype())) {
                    AnalyticsHelper.onEvent(activity, "quicktalk_click");
                    sendPublicChat("", msg.getMsgbody());
                }
                break;
            case -8:
                AnalyticsHelper.onEvent(activity, "follow_click");
                // Already following: show a toast and stop, so no follow is toggled and no click
                // is reported.
                if (null != callback && callback.getLiveActivity().isFollowed()) {
                    ToastUtils.showShortText("你已经关注了主播");
                    return;
                }
                if (null != callback) {
                    // Hands the follow action to the host, then sends two click reports, one
                    // tagging the public-screen button as its source.
                    callback.onFollowToggled(false);
                    ELActionNodeReport.reportClick("公屏关注按钮", "我也关注");
                    ELActionNodeReport.reportClick("直播房间页", "关注", MapUtils.singletonMap("source", "公屏关注按钮"));
                }
                break;
        }
    }

    //关系等级提升的消息，
    public void onRelationshipLevelup(RelationshipLevelup msg) {
        LiveMessage message = new LiveMessage();
        // Relationship level-up line, the only type here that also carries the anchor's nickname
        // as target.
        message.setContentType(-10);
        message.setSenderId(msg.userid);
        message.setUserlevel(msg.userlevel);
        message.setSenderName(msg.nickname);
        message.setTargetName(msg.anchornickname);
        message.setRelationshiplevel(msg.relationshiplevel);
        message.setAngellevel(msg.angellevel);
        message.setColor(msg.color);
        message.setSenderHeadPhoto(msg.headphoto);
        message.setUpStarLabel(msg.upStarLabel);
        message.setLabel(msg.label);
        message.setFansName(msg.fansName);
        message.setFansLevel(msg.fansLevel);
        message.setFansBackground(msg.fansBackground);
        message.setIsShowFansMedal(msg.isShowFansMedal);
        appendMessage(message);
    }

    /**
     * 房间简介消息
     */
    public void onRoomIntroMessage(RoomIntroMsgModel msg) {
        // Room intro also updates the anchor flag, since the intro line's click behavior depends
        // on it.
        setAnchorState(msg.isAnchor());
        LiveMessage message = new LiveMessage();
        message.setMsgbody(msg.msgBody);
        // Content type 28 is what onMessageClick checks to open the room intro.
        message.setContentType(28);
        appendMessage(message);
    }

    public void onUserNoticeMessage(WSBaseUserInfo msg) {
        LiveMessage message = new LiveMessage();
        // Types -6 here and -9 below have no branch in onAvatarClick, so avatar clicks on them
        // only send the report.
        message.setContentType(-6);
        message.setSenderId(msg.userid);
        message.setSenderName(msg.nickname);
        message.setUserlevel(msg.userlevel);
        message.setAngellevel(msg.angellevel);
        message.setRelationshiplevel(msg.relationshiplevel);
        message.setColor(msg.color);
        message.setUpStarLabel(msg.upStarLabel);
        message.setLabel(msg.label);
        message.setFansName(msg.fansName);
        message.setFansLevel(msg.fansLevel);
        message.setFansBackground(msg.fansBackground);
        message.setIsShowFansMedal(msg.isShowFansMedal);
        message.setAnchorid(msg.anchorid);
        message.setLabelNewUser(msg.labelNewUser);
        appendMessage(message);
    }

    public void onPayPickSongMessage(PayPickSongModel msg) {
        LiveMessage message = new LiveMessage();
        message.setContentType(-2);
        // Formats the nickname, coin count and song name into one string; both nested user and
        // song info must be present.
        message.setMsgbody(AppUtils2.getAppContext().getString(R.string.el_web_socket_song_pay_pick, msg.getUserInfo().getNickName(), msg.getCoins(), msg.getSongInfo().getName()));
        message.setColor("#FF5046");
        appendMessage(message);
    }

    @Override
    public void onSenderLongClick(String senderName) {
        // A long press on a sender name opens the chat input with that name as its text.
        callback.onShowChatInput(senderName);
    }

    /**
     * 系统消息
     */
    public void onSystemMessage(SystemMessageModel msg) {
        LiveMessage message = new LiveMessage();
        message.setMsg(msg.msg);
        message.setMsgbody(msg.msgbody);
        message.setColor(msg.color);
        message.setAngellevel(msg.angellevel);
        message.setContentType(-2);
        // This copied subtype is the value appendMessage compares before storing.
        message.setOldRoomIntroFlag(msg.subtype);
        appendMessage(message);

    }

    /**
     * 公屏消息
     */
    public void onLiveMessage(LiveMessage msg) {
        appendMessage(msg);
    }

    public void onUserSpecialMessage(WSBaseUserInfo msg) {
        LiveMessage message = new LiveMessage();
        message.setContentType(-9);
        message.setSenderId(msg.userid);
        message.setColor(msg.color);
        message.setMsgbody(msg.msgbody);

        message.setSenderName(msg.nickname);
        message.setUserlevel(msg.userlevel);
        message.setAngellevel(msg.angellevel);
        message.setRelationshiplevel(msg.relationshiplevel);
        message.setUpStarLabel(msg.upStarLabel);
        message.setLabel(msg.label);
        message.setFansName(msg.fansName);
        message.setFansLevel(msg.fansLevel);
        message.setFansBackground(msg.fansBackground);
        message.setIsShowFansMedal(msg.isShowFansMedal);
        appendMessage(message);
    }


    // 直播公共消息通道
    public void sendPublicChat(String broadcastName, String msg) {
        // Goes out on the "publicchat" channel with "normal" type through the socket manager.
        LiveSocketManager.getInstance().sendChatMessage(callback.getLiveActivity(), broadcastName, msg, "publicchat", "normal");
    }

    public void sendPublicChatDetailed(String broadcastName, String msg, int category, int asMute, int recieveUserId) {
        // Same channel as sendPublicChat, with category, mute flag and receiver id added; resource
        // replies pass the sender's id, targeted replies pass 0.
        LiveSocketManager.getInstance().sendChatMessageWithType(callback.getLiveActivity(), broadcastName, msg, "publicchat", "normal", category, asMute, recieveUserId);
    }

    public void setReportIndex(int value) {
        this.reportIndex = value;
    }

    /**
     * One switch drives both the follow-show report and the adapter's timestamp display.
     */
    public void setReportEnabled(boolean value) {
        this.reportEnabled = value;
        if (chatAdapter != null) {
            chatAdapter.setShowTime(value);
        }
    }

    @Override
    public void onDestroy() {
        // Only the list is released; the adapter keeps whatever it last received.
        if (messages != null) {
            messages.clear();
            messages = null;
        }
    }

    public void setData(List<LiveMessage> messages) {
        KTVLog.commonLog(TAG, "setData");
        // Null or empty input keeps the current list; otherwise contents are replaced in place so
        // the instance shared with the adapter stays the same.
        if (ValidateUtils.isEmptyList(messages)) return;
        this.messages.clear();
        this.messages.addAll(messages);
        chatAdapter.setMessages(this.messages);
    }

    /**
     * Anchors get auto-scroll in the adapter; everyone else does not.
     */
    public void setAnchorState(boolean anchor) {
        isAnchor = anchor;
        if (chatAdapter != null) {
            chatAdapter.setAllowAutoScroll(isAnchor);
        }
    }

    public void refreshMessages() {
        // Pushes the list only while at the bottom, matching appendMessage's rule.
        if (callback.isAtBottom()) {
            chatAdapter.setMessages(messages);
        }
    }

    @Override
    public void onMessageClick(LiveMessage message) {
        // Anchors clicking the intro line open the room intro; for anyone else the intro line has
        // no sender id, so the check below returns.
        if ((message.getContentType() == 28) && isAnchor) {
            callback.showRoomIntro();
        } else {
            String id = message.getSenderId();
            // Lines without a sender, such as system notices, do nothing on click.
            if (TextUtils.isEmpty(id) || callback.getLiveActivity() == null) return;
            if (callback.getLiveActivity() instanceof LiveMicActivity) {
                AnalyticsHelper.onEvent(callback.getLiveActivity(), "live_chat_nickname", "用户端");
            } else if (callback.getLiveActivity() instanceof LivePublishActivity) {
                AnalyticsHelper.onEvent(callback.getLiveActivity(), "live_chat_nickname", "主播端");
            }
            // The profile sheet is opened by event rather than directly, with the sender id parsed
            // to an int.
            RxBus.getDefault().post(new ElShowProfileSheetEvent(ParseUtils.parseInt(id)));
        }
    }

    /**
     * Host hooks the handler needs: scrolling and bottom detection for appendMessage, the activity
     * for sockets and analytics, and actions for chat input, room intro, follow, gifts and song
     * picking.
     */
    public interface Callback {
        void scrollToBottom();

        LiveBaseActivity getLiveActivity();
        boolean isAtBottom();

        void onShowChatInput(String text);

        void showRoomIntro();

        void onFollowToggled(boolean follow);

        /**
         * Called from handleResourceMessage; resourceAnchor is true for the anchor's reply,
         * resourceSinger for the sender's own arrival message.
         */
        void sendGiftMessage(int songId, String artist, int category, boolean resourceAnchor, boolean resourceSinger);
        void openSongPicker();
    }



}
