/*
 * Collects live-room events (plain chat, arrivals, follows, gifts, red packets and system notices)
 * into one bounded message list and hands that list to a chat adapter for display. Each on…
 * handler turns its socket model into a LiveMessage and passes it to dispatchMessage.
 * dispatchMessage appends it, possibly replacing a trailing arrival entry, trims the list to 150
 * and, while the listener is alive, pushes the list to the adapter and asks the listener to
 * refresh. The shared state is the message list, the isAnchor and isSelfAdmin role flags and the
 * admin id set; onArrive and onRoomIntro set the anchor flag, and setAdminList followed by
 * refreshSelfAdmin sets the admin flag. Taps on rows come back through the ChatActionListener
 * callbacks, which use those flags to either show resource cards through the listener or send chat
 * through LiveSocketManager.
 */
package com.obtara.easylive.live.controller;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.adapter.AudioLiveRoomChatAdapter;
import com.obtara.easylive.live.adapter.ELLiveRoomBaseChatAdapter;
import com.obtara.easylive.live.adapter.VideoLiveRoomChatAdapter;
import com.obtara.easylive.live.publisher.activity.LivePublishActivity;
import com.obtara.easylive.live.receiver.activity.LiveMicActivity;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.util.ResourceHelper;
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
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.controller.LiveMessageReporter;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.AppContextHolder;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.NumberUtils;
import com.obtara.easylive.utils.ToastUtils;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 负责接收聊天消息，通知刷新列表
 */
public class LiveChatPresenter extends GiftSendController implements ELLiveRoomBaseChatAdapter.ChatActionListener {
    /**
     * Most methods pass this field to PatchProxy first, and when the result is supported they
     * return at once, so the rest of the method body does not run; isAdmin returns the proxied
     * boolean instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = LiveChatPresenter.class.getSimpleName();
    /**
     * Built with the private no-argument constructor, so its listener and chatAdapter are both
     * null.
     */
    private static LiveChatPresenter INSTANCE = new LiveChatPresenter();

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8799, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // After this, messages stays null, so dispatchMessage drops every later message and
        // trimMessages does nothing.
        if (null != messages) {
            messages.clear();
            messages = null;
        }
    }


    private ChatListener listener;

    private ELLiveRoomBaseChatAdapter chatAdapter;
    private boolean isAnchor;
    private boolean isSelfAdmin;
    /**
     * Holds the rows shown in the list, oldest at the head; dispatchMessage caps it at 150, and
     * the adapter receives this same reference through setMessages.
     */
    private LinkedList<LiveMessage> messages = new LinkedList<>();
    /**
     * Gates follow-button show reporting and is mirrored to the adapter's system-tip switch by
     * setPublicChatEnabled.
     */
    protected boolean publicChatEnabled = true;// 公聊
    /**
     * Incremented before each report, so the first reported value is 1; setReportCount can restore
     * it.
     */
    protected int followButtonShowCount = 0; // 公屏，关注按钮展示次数
    /**
     * Ids come from WSBaseUserInfo.userid in setAdminList and are matched as strings by isAdmin.
     */
    private Set<String> adminUserIds = new HashSet<>();

    /**
     * An audio liveRoomType selects the audio-room adapter. Every other value selects the video-room
     * adapter, which also receives the room type. The listener must be non-null, because its
     * activity is read before the field is assigned.
     */
    public LiveChatPresenter(ChatListener listener, int liveRoomType) {
        super(listener.getLiveActivity());
        this.listener = listener;
        //区分语音房，视频房
        if (liveRoomType == SessionInfo.LIVE_TYPE_AUDIO) {
            chatAdapter = new AudioLiveRoomChatAdapter(this, this.listener.getLiveActivity());
        } else {
            chatAdapter = new VideoLiveRoomChatAdapter(this, this.listener.getLiveActivity(), liveRoomType);
        }
    }

    private LiveChatPresenter() {
    }

    /**
     * Appends one message, first dropping the current last entry when it is an arrival that may be
     * replaced. Only the single last entry is checked, so at most one arrival is removed per call.
     */
    private void addMessage(LiveMessage chatMessage) {
        if (PatchProxy.proxy(new Object[]{chatMessage}, this, changeQuickRedirect, false, 8792, new Class[]{LiveMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // On an empty list there is nothing to replace, so the message is simply added.
        if (EmptyUtils.isListEmpty(messages)) {
            messages.add(chatMessage);
            return;
        }
        LiveMessage lastMessage = messages.getLast();
        // True only when the last message has a resource param whose category is 4; the
        // greater-than-zero check is already implied by that.
        boolean showFirst = EmptyUtils.isNotNull(lastMessage.getResourceParam()) && lastMessage.getResourceParam().getCategory() > 0 && lastMessage.getResourceParam().getCategory() == 4;
        // An arrival with no resource param at all also counts as replaceable.
        boolean hitReplaceRule = EmptyUtils.isNull(lastMessage.getResourceParam());
        // Example: with [chat, arrival(no resource)], a new chat gives [chat, chat]; with [chat,
        // arrival(category 1)], it gives [chat, arrival, chat], because category 1 matches neither
        // rule.
        if (lastMessage.getContentType() == LiveMessage.CONTENT_TYPE_EASYLIVE_ARRIVE && (showFirst || hitReplaceRule)) {
            // 上一条进场消息被新消息替换
            messages.remove(lastMessage);
        }
        messages.add(chatMessage);
    }

    /**
     * Keeps at most 150 entries by dropping the oldest ones from the head.
     */
    private void trimMessages() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8794, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null != messages) {
            // 最多保留150条消息
            int redundant = messages.size() - 150;
            if (redundant > 0) {
                for (int i = 0; i < redundant; i++) {
                    messages.remove(0);
                }
            }
        }
    }

    /**
     * Reports one show of the public-screen follow button per follow message, but only for a
     * viewer who did not send it, is not the anchor, does not already follow, and has public chat
     * enabled.
     */
    private void reportFollowButtonShow(LiveMessage chatMessage) {
        if (PatchProxy.proxy(new Object[]{chatMessage}, this, changeQuickRedirect, false, 8812, new Class[]{LiveMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // The sender id string is parsed to an int before it is compared with the current user id.
        if (!CurrentUser.isCurrentUserId(NumberUtils.parseInt(chatMessage.getSenderId())) && !isAnchor && !listener.getLiveActivity().isFollowed() && publicChatEnabled) {
            // The pre-increment means the value sent is the running count including this show,
            // e.g. 1, 2, 3 across successive follow messages.
            ELActionNodeReport.reportShow("公屏关注按钮", "", MapUtils.singletonMap("value", ++followButtonShowCount));
        }
    }

    public void setPublicChatEnabled(boolean publicChatEnabled) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf((byte) (publicChatEnabled ? 1 : 0))}, this, changeQuickRedirect, false, 8777, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.publicChatEnabled = publicChatEnabled;
        // The adapter is null only for the singleton built by the private constructor, so the flag
        // is still stored there but not forwarded.
        if (null != chatAdapter) {
            chatAdapter.setShowSystemTip(publicChatEnabled);
        }
    }

    /**
     * The single entry point that every handler uses to put a message on screen.
     */
    private void dispatchMessage(LiveMessage chatMessage) {
        if (PatchProxy.proxy(new Object[]{chatMessage}, this, changeQuickRedirect, false, 8791, new Class[]{LiveMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // Dropped when there is no listener, after onDestroy has nulled the list, or when the
        // message's old-room-intro flag equals the fixed value checked here (onSystemMessage
        // copies the subtype into that flag).
        if (null != listener && messages != null && chatMessage.getOldRoomIntroFlag() != 20210805) {
            addMessage(chatMessage);
            // Trimming right after each add keeps the list at 150 or fewer.
            trimMessages();
            // When the listener is not alive, the message is still stored and trimmed, and a later
            // refreshData or dispatch pushes it to the adapter.
            if (listener.isAlive()) {
                // The whole list is handed over each time, not just the new row, and refreshList
                // then lets the listener redraw.
                chatAdapter.setMessages(messages);
                listener.refreshList();
            }
        }
    }

    /**
     * Returns the adapter chosen in the constructor; it is null for the singleton instance.
     */
    public RecyclerView.Adapter getAdapter() {
        return chatAdapter;
    }

    public void onPlainMessage(LiveMessage chatMessage) {
        if (PatchProxy.proxy(new Object[]{chatMessage}, this, changeQuickRedirect, false, 8778, new Class[]{LiveMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        dispatchMessage(chatMessage);
        // The greeting report runs after dispatch whether or not dispatchMessage accepted the
        // message.
        LiveMessageReporter.getInstance().reportGreetingShow(chatMessage);
    }


    public void onGift(EasyLiveMessageGift msgGift) {
        if (PatchProxy.proxy(new Object[]{msgGift}, this, changeQuickRedirect, false, 8789, new Class[]{EasyLiveMessageGift.class}, Void.TYPE).isSupported) {
            return;
        }
        // EasyLiveMessageGift is passed where a LiveMessage is expected, so gifts share the same
        // list, trimming and arrival-replacement rules.
        dispatchMessage(msgGift);
    }

    public LinkedList<LiveMessage> getMessages() {
        // Returns the live list itself, so a caller's changes are seen by the presenter and by the
        // adapter that holds the same reference.
        return messages;
    }

    /**
     * Recomputes whether the current user is an admin from the set filled by setAdminList, so
     * setAdminList must run first for a correct result.
     */
    public void refreshSelfAdmin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8811, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The numeric user id is concatenated with an empty string to match the string ids kept in
        // adminUserIds.
        isSelfAdmin = isAdmin(CurrentUser.getSelfUserInfo().userId + "");
        if (chatAdapter != null) {
            // Admins get time display in the adapter; this repeats the same isAdmin check that set
            // isSelfAdmin.
            chatAdapter.setShowTime(isAdmin(CurrentUser.getSelfUserInfo().userId + ""));
        }
    }


    public void onUserEnter(WSBaseUserInfo wsBaseUserInfo) {
        if (PatchProxy.proxy(new Object[]{wsBaseUserInfo}, this, changeQuickRedirect, false, 8779, new Class[]{WSBaseUserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Builds an entry-notice row with the SHARE content type, copying the user's levels,
        // labels and fan-medal fields but no message body.
        LiveMessage chatMessage = new LiveMessage();
        chatMessage.setContentType(LiveMessage.CONTENT_TYPE_EASYLIVE_SHARE);
        chatMessage.setSenderId(wsBaseUserInfo.userid);
        chatMessage.setSenderName(wsBaseUserInfo.nickname);
        chatMessage.setUserlevel(wsBaseUserInfo.userlevel);
        chatMessage.setAngellevel(wsBaseUserInfo.angellevel);
        chatMessage.setRelationshiplevel(wsBaseUserInfo.relationshiplevel);
        chatMessage.setColor(wsBaseUserInfo.color);
        chatMessage.setUpStarLabel(wsBaseUserInfo.upStarLabel);
        chatMessage.setLabel(wsBaseUserInfo.label);
        chatMessage.setFansName(wsBaseUserInfo.fansName);
        chatMessage.setFansLevel(wsBaseUserInfo.fansLevel);
        chatMessage.setFansBackground(wsBaseUserInfo.fansBackground);
        chatMessage.setIsShowFansMedal(wsBaseUserInfo.isShowFansMedal);
        chatMessage.setAnchorid(wsBaseUserInfo.anchorid);
        chatMessage.setLabelNewUser(wsBaseUserInfo.labelNewUser);
        dispatchMessage(chatMessage);
    }

    public void onUserBadgeEnter(WSBaseUserInfo wsBaseUserInfo) {
        if (PatchProxy.proxy(new Object[]{wsBaseUserInfo}, this, changeQuickRedirect, false, 8781, new Class[]{WSBaseUserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike onUserEnter, this row uses the unified-message content type and carries the
        // server's msgbody and color, but not anchorid or the new-user label.
        LiveMessage chatMessage = new LiveMessage();
        chatMessage.setContentType(LiveMessage.CONTENT_TYPE_EASYLIVE_UNIFYMSG);
        chatMessage.setSenderId(wsBaseUserInfo.userid);
        chatMessage.setColor(wsBaseUserInfo.color);
        chatMessage.setMsgbody(wsBaseUserInfo.msgbody);
        chatMessage.setSenderName(wsBaseUserInfo.nickname);
        chatMessage.setUserlevel(wsBaseUserInfo.userlevel);
        chatMessage.setAngellevel(wsBaseUserInfo.angellevel);
        chatMessage.setRelationshiplevel(wsBaseUserInfo.relationshiplevel);
        chatMessage.setUpStarLabel(wsBaseUserInfo.upStarLabel);
        chatMessage.setLabel(wsBaseUserInfo.label);
        chatMessage.setFansName(wsBaseUserInfo.fansName);
        chatMessage.setFansLevel(wsBaseUserInfo.fansLevel);
        chatMessage.setFansBackground(wsBaseUserInfo.fansBackground);
        chatMessage.setIsShowFansMedal(wsBaseUserInfo.isShowFansMedal);
        dispatchMessage(chatMessage);
    }

    public void onRelationshipLevelUp(RelationshipLevelup relationshipLevelup) {
        if (PatchProxy.proxy(new Object[]{relationshipLevelup}, this, changeQuickRedirect, false, 8783, new Class[]{RelationshipLevelup.class}, Void.TYPE).isSupported) {
            return;
        }
        // The level-up row also carries the anchor's nickname as the target name and the user's
        // head photo.
        LiveMessage chatMessage = new LiveMessage();
        chatMessage.setContentType(LiveMessage.CONTENT_TYPE_EASYLIVE_RELATIONSHIP_LEVELUP);
        chatMessage.setSenderId(relationshipLevelup.userid);
        chatMessage.setUserlevel(relationshipLevelup.userlevel);
        chatMessage.setSenderName(relationshipLevelup.nickname);
        chatMessage.setTargetName(relationshipLevelup.anchornickname);
        chatMessage.setRelationshiplevel(relationshipLevelup.relationshiplevel);
        chatMessage.setAngellevel(relationshipLevelup.angellevel);
        chatMessage.setColor(relationshipLevelup.color);
        chatMessage.setSenderHeadPhoto(relationshipLevelup.headphoto);
        chatMessage.setUpStarLabel(relationshipLevelup.upStarLabel);
        chatMessage.setLabel(relationshipLevelup.label);
        chatMessage.setFansName(relationshipLevelup.fansName);
        chatMessage.setFansLevel(relationshipLevelup.fansLevel);
        chatMessage.setFansBackground(relationshipLevelup.fansBackground);
        chatMessage.setIsShowFansMedal(relationshipLevelup.isShowFansMedal);
        dispatchMessage(chatMessage);
    }


    public void onUserFollowMessage(WSBaseUserInfo wsBaseUserInfo) {
        if (PatchProxy.proxy(new Object[]{wsBaseUserInfo}, this, changeQuickRedirect, false, 8780, new Class[]{WSBaseUserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Builds the follow row that onAvatarClick later treats as the follow button.
        LiveMessage chatMessage = new LiveMessage();
        chatMessage.setContentType(LiveMessage.CONTENT_TYPE_EASYLIVE_FOLLOW);
        chatMessage.setSenderId(wsBaseUserInfo.userid);
        chatMessage.setColor(wsBaseUserInfo.color);
        chatMessage.setMsgbody(wsBaseUserInfo.msgbody);
        chatMessage.setSenderName(wsBaseUserInfo.nickname);
        chatMessage.setUserlevel(wsBaseUserInfo.userlevel);
        chatMessage.setAngellevel(wsBaseUserInfo.angellevel);
        chatMessage.setUpStarLabel(wsBaseUserInfo.upStarLabel);
        chatMessage.setLabel(wsBaseUserInfo.label);
        chatMessage.setFansName(wsBaseUserInfo.fansName);
        chatMessage.setFansLevel(wsBaseUserInfo.fansLevel);
        chatMessage.setFansBackground(wsBaseUserInfo.fansBackground);
        chatMessage.setIsShowFansMedal(wsBaseUserInfo.isShowFansMedal);
        chatMessage.setAnchorid(wsBaseUserInfo.anchorid);
        chatMessage.setLabelNewUser(wsBaseUserInfo.labelNewUser);
        dispatchMessage(chatMessage);
        // Reporting runs after dispatch, so its conditions see the follow state at the time this
        // message arrives.
        reportFollowButtonShow(chatMessage);
    }

    public void onArrive(ArriveModel arriveModel) {
        if (PatchProxy.proxy(new Object[]{arriveModel}, this, changeQuickRedirect, false, 8785, new Class[]{ArriveModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // The role flags are refreshed before the row is built, so the reportMessageShow call
        // below sees the current anchor and admin values.
        setAnchor(arriveModel.isAnchor());
        refreshSelfAdmin();
        LiveMessage chatMessage = new LiveMessage();
        chatMessage.setContentType(LiveMessage.CONTENT_TYPE_EASYLIVE_ARRIVE);
        chatMessage.setSenderId(arriveModel.userid);
        chatMessage.setUserlevel(arriveModel.userlevel);
        chatMessage.setSenderName(arriveModel.nickname);
        chatMessage.setRelationshiplevel(arriveModel.relationshiplevel);
        chatMessage.setAngellevel(arriveModel.angellevel);
        chatMessage.setVipid(arriveModel.vipid);
        chatMessage.setSenderHeadPhoto(arriveModel.headphoto);
        chatMessage.setUpStarLabel(arriveModel.upStarLabel);
        chatMessage.setLabel(arriveModel.label);
        chatMessage.setFansName(arriveModel.fansName);
        chatMessage.setFansLevel(arriveModel.fansLevel);
        chatMessage.setFansBackground(arriveModel.fansBackground);
        chatMessage.setAnchorid(arriveModel.anchorid);
        chatMessage.setMsgbody(arriveModel.msgbody);
        chatMessage.setIsShowFansMedal(arriveModel.isShowFansMedal);
        // The resource param carried here is what addMessage checks for replacement and what
        // handleResourceMessage uses when the row is tapped.
        chatMessage.setResourceParam(arriveModel.resourceParam);
        chatMessage.setVipEffectTypeV2(arriveModel.vipEffectTypeV2);
        chatMessage.setLabelNewUser(arriveModel.labelNewUser);
        dispatchMessage(chatMessage);
        LiveMessageReporter.getInstance().reportMessageShow(chatMessage, isSelfAdmin, isAnchor);
    }

    public void onLevelRelated(LevelRelatedMessage levelRelatedMessage) {
        if (PatchProxy.proxy(new Object[]{levelRelatedMessage}, this, changeQuickRedirect, false, 8786, new Class[]{LevelRelatedMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        LiveMessage chatMessage = new LiveMessage();
        chatMessage.setContentType(LiveMessage.CONTENT_TYPE_SYSTEMMESSAGE);
        chatMessage.setSenderId(levelRelatedMessage.userid);
        chatMessage.setUserlevel(levelRelatedMessage.curlevel);
        chatMessage.setSenderName(levelRelatedMessage.nickname);
        // uniformessage is read without a null check, so it must be present in the level message.
        chatMessage.setColor(levelRelatedMessage.uniformessage.getColor());
        chatMessage.setMsgbody(levelRelatedMessage.uniformessage.getMsgbody());
        chatMessage.setUpStarLabel(levelRelatedMessage.upStarLabel);
        chatMessage.setLabel(levelRelatedMessage.label);
        chatMessage.setFansName(levelRelatedMessage.fansName);
        chatMessage.setFansLevel(levelRelatedMessage.fansLevel);
        chatMessage.setFansBackground(levelRelatedMessage.fansBackground);
        chatMessage.setIsShowFansMedal(levelRelatedMessage.isShowFansMedal);
        dispatchMessage(chatMessage);
    }

    public void onMessage(LiveMessage liveMessage) {
        if (PatchProxy.proxy(new Object[]{liveMessage}, this, changeQuickRedirect, false, 8787, new Class[]{LiveMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        dispatchMessage(liveMessage);
    }

    public void onSystemMessage(SystemMessageModel systemMessage) {
        if (PatchProxy.proxy(new Object[]{systemMessage}, this, changeQuickRedirect, false, 8788, new Class[]{SystemMessageModel.class}, Void.TYPE).isSupported) {
            return;
        }
        LiveMessage liveMessage = new LiveMessage();
        // Both msg and msgbody are copied from the system model, unlike the other system rows,
        // which set only msgbody and color.
        liveMessage.setMsg(systemMessage.msg);
        liveMessage.setMsgbody(systemMessage.msgbody);
        liveMessage.setColor(systemMessage.color);
        liveMessage.setAngellevel(systemMessage.angellevel);
        liveMessage.setContentType(LiveMessage.CONTENT_TYPE_SYSTEMMESSAGE);
        // Storing the subtype as the old-room-intro flag lets dispatchMessage filter out one
        // specific subtype.
        liveMessage.setOldRoomIntroFlag(systemMessage.subtype);
        dispatchMessage(liveMessage);
    }

    public void onRoomIntro(RoomIntroMsgModel roomIntroMsgModel) {
        if (PatchProxy.proxy(new Object[]{roomIntroMsgModel}, this, changeQuickRedirect, false, 8790, new Class[]{RoomIntroMsgModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Sets the anchor flag, which onMessageClick uses to decide whether tapping this intro row
        // refreshes it.
        setAnchor(roomIntroMsgModel.isAnchor());
        LiveMessage liveMessage = new LiveMessage();
        liveMessage.setMsgbody(roomIntroMsgModel.msgBody);
        liveMessage.setContentType(LiveMessage.CONTENT_TYPE_ROOM_INTRO);
        dispatchMessage(liveMessage);
    }


    public void onPkFirstBlood(PKFirstBloodMsg pkFirstBloodMsg) {
        if (PatchProxy.proxy(new Object[]{pkFirstBloodMsg}, this, changeQuickRedirect, false, 8808, new Class[]{PKFirstBloodMsg.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only color and body are set, so the row has no sender id, and onMessageClick skips
        // opening a profile for it.
        LiveMessage liveMessage = new LiveMessage();
        liveMessage.setContentType(LiveMessage.CONTENT_TYPE_SYSTEMMESSAGE);
        liveMessage.setColor(pkFirstBloodMsg.color);
        liveMessage.setMsgbody(pkFirstBloodMsg.msgbody);
        dispatchMessage(liveMessage);
    }

    public void onSystemNotice(String msgBody) {
        if (PatchProxy.proxy(new Object[]{msgBody}, this, changeQuickRedirect, false, 8807, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        LiveMessage liveMessage = new LiveMessage();
        liveMessage.setContentType(LiveMessage.CONTENT_TYPE_SYSTEMMESSAGE);
        // A fixed color string is used for every notice sent through this method.
        liveMessage.setColor("#FF5046");
        liveMessage.setMsgbody(msgBody);
        dispatchMessage(liveMessage);
    }

    public void onSongPicked(PayPickSongModel pickSongModel) {
        if (PatchProxy.proxy(new Object[]{pickSongModel}, this, changeQuickRedirect, false, 8806, new Class[]{PayPickSongModel.class}, Void.TYPE).isSupported) {
            return;
        }
        LiveMessage liveMessage = new LiveMessage();
        liveMessage.setContentType(LiveMessage.CONTENT_TYPE_SYSTEMMESSAGE);
        // Format arguments go in order: picker nickname, coins paid, song name; getUserInfo and
        // getSongInfo must both be non-null.
        liveMessage.setMsgbody(AppContextHolder.getAppContext().getString(R.string.el_web_socket_song_pay_pick,
                pickSongModel.getUserInfo().getNickName(), pickSongModel.getCoins(), pickSongModel.getSongInfo().getName()));
        liveMessage.setColor("#FF5046");
        dispatchMessage(liveMessage);
    }

    public void onBeckoning(BeckoningMessage beckoningMessage) {
        if (PatchProxy.proxy(new Object[]{beckoningMessage}, this, changeQuickRedirect, false, 8805, new Class[]{BeckoningMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the server's body and color are copied, with no sender fields.
        LiveMessage chatMessage = new LiveMessage();
        chatMessage.setContentType(LiveMessage.CONTENT_TYPE_SYSTEMMESSAGE);
        chatMessage.setMsgbody(beckoningMessage.msgbody);
        chatMessage.setColor(beckoningMessage.color);
        dispatchMessage(chatMessage);
    }

    public void onBeckoningCleanUp(BeckoningCleanUpMessage beckoningCleanUpMessage) {
        if (PatchProxy.proxy(new Object[]{beckoningCleanUpMessage}, this, changeQuickRedirect, false, 8804, new Class[]{BeckoningCleanUpMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // Built the same way as onBeckoning, but it reads the msgBody field of the clean-up model.
        LiveMessage chatMessage = new LiveMessage();
        chatMessage.setContentType(LiveMessage.CONTENT_TYPE_SYSTEMMESSAGE);
        chatMessage.setMsgbody(beckoningCleanUpMessage.msgBody);
        chatMessage.setColor(beckoningCleanUpMessage.color);
        dispatchMessage(chatMessage);
    }

    public void onRedPacket(RedPacketMsg redPacketMsg) {
        if (PatchProxy.proxy(new Object[]{redPacketMsg}, this, changeQuickRedirect, false, 8809, new Class[]{RedPacketMsg.class}, Void.TYPE).isSupported) {
            return;
        }
        // Turns a red-packet event into a gift-class row with amount 1, so it flows through the
        // same list as gifts.
        EasyLiveMessageGift easyLiveMessageGift = new EasyLiveMessageGift();
        easyLiveMessageGift.setUserlevel(redPacketMsg.userlevel);
        easyLiveMessageGift.setSenderId(String.valueOf(redPacketMsg.userid));
        easyLiveMessageGift.setSenderName(redPacketMsg.nickname);
        // Only these two type strings set a gift name; any other type leaves it unset.
        if ("redpacketmsgnew".equals(redPacketMsg.type)) {
            easyLiveMessageGift.setGiftname(ResourceHelper.getString(R.string.el_live_send_one_red_packet));
        } else if ("cbredpacketmsg".equals(redPacketMsg.type)) {
            easyLiveMessageGift.setGiftname(ResourceHelper.getFormattedString(R.string.el_live_send_one_red_packet_cb, redPacketMsg.coins));
        }
        easyLiveMessageGift.setAmount(1);
        easyLiveMessageGift.setSenderHeadPhoto(redPacketMsg.headphoto);
        // subtype is dereferenced directly, so it must be non-null here.
        if (redPacketMsg.subtype.equals("send")) {
            // A sent packet is shown as a gift row; a received one becomes a chat row whose body
            // holds the received text.
            easyLiveMessageGift.setContentType(LiveMessage.CONTENT_TYPE_GIFT);
        } else if (redPacketMsg.subtype.equals("receive")) {
            // Any subtype other than send or receive leaves the content type at its default.
            easyLiveMessageGift.setContentType(LiveMessage.CONTENT_TYPE_CHAT);
            StringBuilder giftNameAndAmountString = new StringBuilder();
            // The body is the received-packet prefix followed by a coin text whose format depends
            // on the packet type; for other types only the prefix remains.
            giftNameAndAmountString.append(ResourceHelper.getString(R.string.el_live_get_packet));
            if ("redpacketmsgnew".equals(redPacketMsg.type)) {
                giftNameAndAmountString.append(ResourceHelper.getFormattedString(R.string.el_live_coin_p, redPacketMsg.coins));
            } else if ("cbredpacketmsg".equals(redPacketMsg.type)) {
                giftNameAndAmountString.append(ResourceHelper.getFormattedString(R.string.el_live_receive_red_packet_cb_coin, redPacketMsg.coins));
            }
            easyLiveMessageGift.setMsgbody(giftNameAndAmountString.toString());
        }
        dispatchMessage(easyLiveMessageGift);
    }

    @Override
    public void onAvatarClick(LiveMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 8802, new Class[]{LiveMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        LiveMessageReporter.getInstance().reportClickByType(message, isSelfAdmin, isAnchor);
        switch (message.getContentType()) {
            case LiveMessage.CONTENT_TYPE_EASYLIVE_FOLLOW:
                // An already-followed anchor gets a toast, and nothing is sent or reported.
                if (listener != null && listener.getLiveActivity().isFollowed()) {
                    ToastUtils.showShort("你已经关注了主播");
                    return;
                }
                if (null != listener) {
                    // The source string and the two click reports tie this follow back to the
                    // public-screen button.
                    listener.follow(false, "直播间-公聊");
                    ELActionNodeReport.reportClick("公屏关注按钮", "我也关注");
                    ELActionNodeReport.reportClick("直播房间页", "关注", MapUtils.singletonMap("source", "公屏关注按钮"));
                }
                break;
            case LiveMessage.CONTENT_TYPE_CHAT:
                // A chat of chatType 1 aimed at the current user is answered with a chatType 2
                // message that keeps the original category and has empty names and text.
                if (1 == message.getChatType() && CurrentUser.isCurrentUserId(NumberUtils.parseInt(message.getTargetUserId()))) {
                    sendChat("", "", message.getCategory(), 2, 0);
                } else if ("quickchat".equals(message.getSubtype())) {
                    sendPublicChat("", message.getMsgbody());
                }
                break;
            case LiveMessage.CONTENT_TYPE_EASYLIVE_ARRIVE:
                handleResourceMessage(message);
                break;
        }
    }

    /**
     * Chooses the reaction to a tapped arrival row from the resource category (1 to 4) and the
     * viewer's role; categories above 4 do nothing. In each category, a row sent by the current
     * user with a non-zero anchorid shows that user's own card (isSelf true).
     */
    private void handleResourceMessage(LiveMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 8803, new Class[]{LiveMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        if (EmptyUtils.isNotNull(message.getResourceParam()) && message.getResourceParam().getCategory() > 0) {
            // Category 1 has no anchor-only branch: the anchor and admins both answer with a
            // chatType 1 chat aimed at the sender.
            if (1 == message.getResourceParam().getCategory()) {
                if (CurrentUser.isCurrentUserId(NumberUtils.parseInt(message.getSenderId())) && message.getAnchorid() != 0) {
                    if (null != listener) {
                        listener.showResourceCard(0, "", message.getResourceParam().getCategory(), false, true);
                    }
                } else if (isAnchor || isSelfAdmin) {
                    sendChat(message.getSenderName(), "", message.getResourceParam().getCategory(), 1, NumberUtils.parseInt(message.getSenderId()));
                }
            } else if (2 == message.getResourceParam().getCategory()) {
                if (CurrentUser.isCurrentUserId(NumberUtils.parseInt(message.getSenderId())) && message.getAnchorid() != 0) {
                    if (null != listener) {
                        listener.showResourceCard(0, message.getResourceParam().getArtist(), message.getResourceParam().getCategory(), false, true);
                    }
                } else if (isAnchor) {
                    if (null != listener) {
                        // Category 2 passes the artist from the resource param and a source id of
                        // 0.
                        listener.showResourceCard(0, message.getResourceParam().getArtist(), message.getResourceParam().getCategory(), true, false);
                    }
                } else if (isSelfAdmin) {
                    sendChat(message.getSenderName(), "", message.getResourceParam().getCategory(), 1, NumberUtils.parseInt(message.getSenderId()));
                }
            } else if (3 == message.getResourceParam().getCategory()) {
                if (CurrentUser.isCurrentUserId(NumberUtils.parseInt(message.getSenderId())) && message.getAnchorid() != 0) {
                    if (null != listener) {
                        // Category 3 is the only one that passes the song id as the source id.
                        listener.showResourceCard(message.getResourceParam().getSongId(), "", message.getResourceParam().getCategory(), false, true);
                    }
                } else if (isAnchor) {
                    if (null != listener) {
                        listener.showResourceCard(message.getResourceParam().getSongId(), "", message.getResourceParam().getCategory(), true, false);
                    }
                } else if (isSelfAdmin) {
                    sendChat(message.getSenderName(), "", message.getResourceParam().getCategory(), 1, NumberUtils.parseInt(message.getSenderId()));
                } else {
                    if (null != listener) {
                        listener.showResourceCard(0, "", message.getResourceParam().getCategory(), false, false);
                    }
                }
            } else if (4 == message.getResourceParam().getCategory()) {
                // Category 4 follows category 2, but with no artist.
                if (CurrentUser.isCurrentUserId(NumberUtils.parseInt(message.getSenderId())) && message.getAnchorid() != 0) {
                    if (null != listener) {
                        listener.showResourceCard(0, "", message.getResourceParam().getCategory(), false, true);
                    }
                } else if (isAnchor) {
                    if (null != listener) {
                        listener.showResourceCard(0, "", message.getResourceParam().getCategory(), true, false);
                    }
                } else if (isSelfAdmin) {
                    sendChat(message.getSenderName(), "", message.getResourceParam().getCategory(), 1, NumberUtils.parseInt(message.getSenderId()));
                }
            }
        } else {
            // Without a resource param, or when its category is 0 or less, the sender id is
            // converted with Integer.valueOf, which throws NumberFormatException on text that is
            // not a number.
            if (CurrentUser.isCurrentUserId(Integer.valueOf(message.getSenderId()))) {
                // The current user tapping their own arrival row gets the listener's welcome
                // callback.
                listener.notifyWelcome();
            } else if (isSelfAdmin || isAnchor) {
                // The anchor or an admin sends a fixed public text aimed at the sender's name.
                sendPublicChat(message.getSenderName(), "\u6B22\u8FCE");
            }
        }

    }

    @Override
    public void onAtUser(String atUserName) {
        if (PatchProxy.proxy(new Object[]{atUserName}, this, changeQuickRedirect, false, 8801, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The tapped name is passed unchanged as the argument to openUserProfile.
        listener.openUserProfile(atUserName);
    }

    @Override
    public void onMessageClick(LiveMessage chatMessage) {
        if (PatchProxy.proxy(new Object[]{chatMessage}, this, changeQuickRedirect, false, 8800, new Class[]{LiveMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the anchor can refresh the intro by tapping it; for everyone else, and for every
        // other row, the sender's profile is opened.
        if (chatMessage.getContentType() == LiveMessage.CONTENT_TYPE_ROOM_INTRO && isAnchor) {
            listener.refreshRoomIntro();
        } else {
            String userId = chatMessage.getSenderId();
            // Rows with no sender id, such as the system notices built above, open nothing.
            if (!TextUtils.isEmpty(userId)) {
                if (listener.getLiveActivity() == null) {
                    return;
                }
                if (listener.getLiveActivity() instanceof LiveMicActivity) {
                } else if (listener.getLiveActivity() instanceof LivePublishActivity) {
                }
                // The profile sheet is requested by posting an event on RxBus with the parsed
                // sender id, not by calling the listener.
                RxBus.getInstance().post(new ElShowProfileSheetEvent(NumberUtils.parseInt(userId)));
            }
        }
    }

    /**
     * Replaces the stored messages with a copy of the given list's elements and hands them to the
     * adapter; it does not call refreshList or trim to 150.
     */
    public void setData(List<LiveMessage> messages) {
        if (PatchProxy.proxy(new Object[]{messages}, this, changeQuickRedirect, false, 8775, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.commonLog(TAG, "setData");
        // An empty input list is ignored and the current messages are kept, so this cannot be used
        // to clear the list; clearMessages does that.
        if (EmptyUtils.isListEmpty(messages)) {
            return;
        }

        this.messages.clear();
        this.messages.addAll(messages);
        chatAdapter.setMessages(this.messages);
    }

    public void setAnchor(boolean anchor) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf((byte) (anchor ? 1 : 0))}, this, changeQuickRedirect, false, 8810, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        isAnchor = anchor;
        if (null != chatAdapter) {
            // The anchor flag is also the adapter's level-display switch.
            chatAdapter.setShowLevel(anchor);
        }
    }

    /**
     * Pushes the stored list to the adapter without asking the listener to refresh, and only while
     * the listener is alive.
     */
    public void refreshData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8793, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (listener.isAlive()) {
            chatAdapter.setMessages(messages);
        }
    }

    public boolean isAdmin(String targetUserId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{targetUserId}, this, changeQuickRedirect, false, 8784, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // An empty set, or an id not in it, gives false; matching is by exact string.
        if (EmptyUtils.isCollectionNotEmpty(adminUserIds) && adminUserIds.contains(targetUserId)) {
            return true;
        }
        return false;
    }

    public void setAdminList(AdminList adminList) {
        if (PatchProxy.proxy(new Object[]{adminList}, this, changeQuickRedirect, false, 8782, new Class[]{AdminList.class}, Void.TYPE).isSupported) {
            return;
        }
        // The set is cleared first, so a null admin list or one with no entries leaves no admins.
        // isSelfAdmin is not recomputed here; refreshSelfAdmin must be called afterwards.
        adminUserIds.clear();
        if (EmptyUtils.isNotNull(adminList) && EmptyUtils.isListNotEmpty(adminList.adminuserids)) {
            for (WSBaseUserInfo wsBaseUserInfo : adminList.adminuserids) {
                adminUserIds.add(wsBaseUserInfo.userid);
            }
        }
        // notifyDataSetChanged redraws every row so the admin markers update, but only while the
        // listener is alive.
        if (listener.isAlive()) {
            chatAdapter.setAdminNames(adminUserIds);
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends through LiveSocketManager on the public chat channel with a normal priority string,
     * adding category, chatType and target id; the tap handlers use chatType 1 to address an
     * arriving user and 2 to reply.
     */
    public void sendChat(String tagetUserName, String chatMessage, int category, int chatType, int targetUserId) {
        if (PatchProxy.proxy(new Object[]{tagetUserName, chatMessage, Integer.valueOf(category), Integer.valueOf(chatType), Integer.valueOf(targetUserId)}, this, changeQuickRedirect, false, 8798, new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LiveSocketManager.getInstance().sendChatMessageWithType(listener.getLiveActivity(), tagetUserName, chatMessage, "publicchat", "normal", category, chatType, targetUserId);
    }

    public void setReportCount(int count) {
        // Stores the count with no PatchProxy check; the next follow-button report sends count +
        // 1.
        this.followButtonShowCount = count;
    }

    public void sendPublicChat(String target, String msg) {
        if (PatchProxy.proxy(new Object[]{target, msg}, this, changeQuickRedirect, false, 8796, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The plain send variant, with no category, chat type or target id.
        LiveSocketManager.getInstance().sendChatMessage(listener.getLiveActivity(), target, msg, "publicchat", "normal");
    }

    public void clearMessages() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8776, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clears both the presenter's list and the adapter's own rows, so neither keeps showing
        // old messages.
        messages.clear();
        chatAdapter.clearMessages();
    }

    /**
     * 关注主播 监听
     */
    public interface ChatListener {
        /**
         * Called by onAvatarClick on a follow row, with false and the public-chat source string.
         */
        void follow(boolean relationFromUserInfo, String source);

        /**
         * Callers pass showSort true only on the anchor branch and isSelf true only when the
         * current user sent the row; sourceId is a song id for category 3 and 0 otherwise.
         */
        void showResourceCard(int sourceId, String artist, int category, boolean showSort, boolean isSelf);

        void refreshList();

        void refreshRoomIntro();

        /**
         * Read in the constructor and by the follow checks, the message click handler and both
         * send methods.
         */
        LiveBaseActivity getLiveActivity();

        void openUserProfile(String userId);

        void notifyWelcome();

        /**
         * Gates every adapter update in dispatchMessage, refreshData and setAdminList.
         */
        boolean isAlive();

    }

}
