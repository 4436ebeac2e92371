/*
 * Base RecyclerView adapter for a live room's chat list: it holds the message list and builds the
 * row of badges shown before a sender's name. appendUserInfo is the entry point. It either appends
 * a single invisible-noble icon or runs the badge chain, in which each appender adds an image or
 * text span followed by a transparent spacer character. The click, long-click and avatar listeners
 * read the LiveMessage stored as a view's tag and forward it to the ChatActionListener given at
 * construction. Color spans and angel-level labels live in static SparseArrays shared by every
 * instance, while bubble config and url are looked up in ServerConfigManager's activity configs on
 * each call.
 */
package com.obtara.easylive.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.util.ChatSpanHelper;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.model.ELBubbleInfo;
import com.obtara.easylive.model.LiveMessage;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.utils.AppUtils2;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class ELLiveRoomBaseChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Preset color spans keyed by color resource id, built once when the class loads, using the
     * application context. Several keys resolve to the same color: the three el_white keys all use
     * el_white, and the three el_gift_msg_color keys all use el_gift_msg_color.
     */
    protected static SparseArray<ForegroundColorSpan> colorSpans = new SparseArray<>();

    static {
        colorSpans.put(R.color.el_white, new ForegroundColorSpan(AppUtils2.getAppContext().getResources().getColor(R.color.el_white)));
        colorSpans.put(R.color.el_white_1, new ForegroundColorSpan(AppUtils2.getAppContext().getResources().getColor(R.color.el_white)));
        colorSpans.put(R.color.el_white_2, new ForegroundColorSpan(AppUtils2.getAppContext().getResources().getColor(R.color.el_white)));
        colorSpans.put(R.color.el_new_gift_msg_color, new ForegroundColorSpan(AppUtils2.getAppContext().getResources().getColor(R.color.el_new_gift_msg_color)));
        colorSpans.put(R.color.el_new_gift_msg_color_1, new ForegroundColorSpan(AppUtils2.getAppContext().getResources().getColor(R.color.el_new_gift_msg_color_1)));
        colorSpans.put(R.color.el_gift_msg_color_1, new ForegroundColorSpan(AppUtils2.getAppContext().getResources().getColor(R.color.el_gift_msg_color)));
        colorSpans.put(R.color.el_gift_msg_color_2, new ForegroundColorSpan(AppUtils2.getAppContext().getResources().getColor(R.color.el_gift_msg_color)));
        colorSpans.put(R.color.el_gift_msg_color, new ForegroundColorSpan(AppUtils2.getAppContext().getResources().getColor(R.color.el_gift_msg_color)));
        colorSpans.put(R.color.el_share_msg_color, new ForegroundColorSpan(AppUtils2.getAppContext().getResources().getColor(R.color.el_share_msg_color)));
        colorSpans.put(R.color.el_system_msg_color, new ForegroundColorSpan(AppUtils2.getAppContext().getResources().getColor(R.color.el_system_msg_color)));
        colorSpans.put(R.color.el_chat_at, new ForegroundColorSpan(AppUtils2.getAppContext().getResources().getColor(R.color.el_chat_at)));
        colorSpans.put(R.color.el_room_intro, new ForegroundColorSpan(AppUtils2.getAppContext().getResources().getColor(R.color.el_room_intro)));
    }

    /**
     * 按等级缓存天使等级的label
     */
    private static SparseArray<CharSequence> textCache = new SparseArray<>();

    /**
     * Sentence fragments and the showTime flag are protected instance fields, so subclasses can
     * read or replace them when assembling message text; separator is a single space.
     */
    protected boolean showTime = true;
    protected String separator = " ";
    protected String joinText = "来了";
    protected String shareText = "分享了本次直播";
    protected String giveText = "给";
    protected String sendText = "送了";
    protected String unitText = "个";
    protected String badgeText = "已成为";
    protected String openText = "开通了";
    protected String ofText = "的";
    protected String roomIntroLabel = "房间介绍：";

    /**
     * Final, so the list object never changes; only its contents are replaced through setMessages
     * and clearMessages, and getItemCount reports its size.
     */
    protected final List<LiveMessage> messages = new ArrayList<>();
    protected LayoutInflater inflater;
    protected Context context;

    /**
     * Fires only when the clicked view's tag is a LiveMessage, and passes that message on; the
     * tracking call runs on every click, including ones without such a tag.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (v != null && v.getTag() != null && v.getTag() instanceof LiveMessage) {
                listener.onMessageClick((LiveMessage) v.getTag());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    /**
     * Returns true, consuming the long press, only when a LiveMessage tag is found and its sender
     * name has been forwarded; otherwise it returns false so other handlers can react.
     */
    protected View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (v != null && v.getTag() != null && v.getTag() instanceof LiveMessage) {
                listener.onSenderLongClick(((LiveMessage) v.getTag()).getSenderName());
                return true;
            }
            return false;
        }
    };

    /**
     * Same tag check as clickListener, but routes the message to onAvatarClick instead.
     */
    protected View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (v != null && v.getTag() != null && v.getTag() instanceof LiveMessage) {
                listener.onAvatarClick((LiveMessage) v.getTag());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    /**
     * The listener is set only by the constructor and used by all three view listeners above.
     */
    private ChatActionListener listener;
    private Set<String> adminNames;
    /**
     * nobleMode and allowAutoScroll are only stored and returned in this class.
     */
    private boolean nobleMode;
    private boolean allowAutoScroll;

    protected ELLiveRoomBaseChatAdapter(ChatActionListener listener, Context context) {
        // The inflater comes from the application context rather than the context passed in, which
        // is kept separately for resources and spans.
        inflater = (LayoutInflater) AppUtils2.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * 解析消息字体颜色，默认白色
     */
    protected int parseMessageColor(LiveMessage message) {
        // Starts from white and is replaced only when the message's color string parses. For
        // example, "#FF0000" gives red, while "red1" throws IllegalArgumentException and leaves
        // the result white.
        int color = context.getResources().getColor(R.color.el_white);
        if (StringUtils.isNotBlank(message.getColor())) {
            try {
                color = Color.parseColor(message.getColor());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return color;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public void setMessages(List<LiveMessage> messages) {
        // Clears the internal list and then copies the given items into it, so later changes to
        // the caller's list do not reach the adapter; the whole list is then redrawn.
        this.messages.clear();
        this.messages.addAll(messages);
        this.notifyDataSetChanged();
    }

    public void setAdminNames(Set<String> adminNames) {
        this.adminNames = adminNames;
    }

    private void appendAdminIcon(SpannableStringBuilder sb, String senderId) {
        // Matches on sender id; nothing is appended when the admin set is null, empty, or lacks
        // that id.
        if (ValidateUtils.isNotEmptyCollection(adminNames) && adminNames.contains(senderId)) {
            final int resId = R.drawable.el_ic_admin_chat_height_14_icon;
            sb.append(ChatSpanHelper.createDrawableSpan(context, 14.0F, resId, "admin_chat_icon"));
            sb.append(createSpacer());
        }
    }

    private void appendUserLevel(SpannableStringBuilder sb, int level) {
        int resId = LevelIconHelper.getUserLevelIcon(level);
        AppResources.getResources().getDrawable(resId);
        sb.append(LevelIconHelper.buildUserLevelSpan(context, level));
        sb.append(createSpacer());
    }

    protected CharSequence createSpacer() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // A one-character string used as a fixed-width gap after each badge.
        sb.append("1");
        // The transparent color hides the "1", and the size of 12 in pixels (false means not dip)
        // keeps the gap the same width whatever the TextView's text size is.
        sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.el_transparent)), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new AbsoluteSizeSpan(12, false), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    private void appendLevelIcon(SpannableStringBuilder sb, int level) {
        // The icon resource is chosen from the vip id, and the level is appended to the tag
        // string, so each level gets a distinct tag.
        sb.append(ChatSpanHelper.createDrawableSpan(context, 14.0F, ChatSpanHelper.getNobleIcon(level),
                "level_chat_icon_" + level));
        sb.append(createSpacer());
    }

    private void appendAngelLevel(SpannableStringBuilder sb, int level) {
        // A level of zero or below appends neither a label nor a spacer.
        if (level > 0) {
            sb.append(getCachedSpan(level));
            sb.append(createSpacer());
        }
    }

    private CharSequence getCachedSpan(int level) {
        if (level <= 0) {
            return "";
        }

        // The label for each level is built once and then reused. The cache is static, so it is
        // shared by every adapter and built with the context of whichever instance first asks for
        // that level.
        CharSequence sequence = textCache.get(level);
        if (sequence == null) {
            sequence = LevelIconHelper.buildGuardTextSpan(context, level, 0);
            textCache.put(level, sequence);
        }

        return sequence;
    }

    private void appendFansMedal(SpannableStringBuilder sb, String medalName, int medalLevel) {
        // The medal bitmap is drawn at 16 and then wrapped in a span 14 high, matching the other
        // badges.
        BitmapDrawable medal = LevelIconHelper.createFanClubLevelBitmap(context, medalName, medalLevel, 16);

        sb.append(LevelIconHelper.buildDrawableSpan(context, 14.0F, medal));
        sb.append(createSpacer());
    }

    private void appendNewUserLabel(SpannableStringBuilder sb) {
        sb.append(ChatSpanHelper.createDrawableSpan(context, 14.0F, R.drawable.el_new_user_label_for_anchor_look, "el_chat_new_user_special"));
        sb.append(createSpacer());

    }

    private void appendPotentialLabel(SpannableStringBuilder sb) {
        sb.append(ChatSpanHelper.createDrawableSpan(context, 14.0F, R.drawable.el_chat_potential_user, "el_chat_potential_user"));
        sb.append(createSpacer());
    }

    //用户关系等级
    private void appendRelationIcon(SpannableStringBuilder sb, int level) {
        int relationlevel = level;
        // Levels below 2 add nothing, not even a spacer. For example, level 1 returns early, while
        // level 3 appends the relation icon and then a spacer.
        if (relationlevel < 2) {
            return;
        } else {
            sb.append(LevelIconHelper.buildRelationHeightSpan(context, relationlevel));
        }
        sb.append(createSpacer());
    }

    private void appendUpStarLabel(SpannableStringBuilder sb) {
        sb.append(ChatSpanHelper.createDrawableSpan(context, 14.0F, R.drawable.el_chat_up_star_user, "el_chat_up_star_user"));
        sb.append(createSpacer());
    }

    protected boolean isChatGuideEnabled() {
        return ServerConfigManager.getInstance().getServerConfig().enablechatguide();
    }

    /**
     * 根据配置id获取对应的bubble配置
     */
    protected String getBubbleConfig(int bubbleId) {
        // Each access goes back through ServerConfigManager. Returns the config of the first
        // bubble whose id matches, or "" when the activity configs, the static resources or the
        // bubble list are absent, or when no id matches.
        if (ServerConfigManager.getInstance().getActivityConfigs() != null &&
            ServerConfigManager.getInstance().getActivityConfigs().staticResources != null) {
            if (ServerConfigManager.getInstance().getActivityConfigs().staticResources.getChatBubble() != null) {
                List<ELBubbleInfo> bubbleList = ServerConfigManager.getInstance().getActivityConfigs().staticResources.getChatBubble();

                for (ELBubbleInfo item : bubbleList) {
                    if (bubbleId == item.getId()) {
                        return item.getConfig();
                    }
                }
            }

        }
        return "";
    }

    /**
     * 根据配置id获取对应的bubble url
     */
    protected String getBubbleUrl(int bubbleId) {
        // Same lookup as getBubbleConfig, but returns the matching bubble's url, with "" in the
        // same fallback cases.
        if (ServerConfigManager.getInstance().getActivityConfigs() != null &&
            ServerConfigManager.getInstance().getActivityConfigs().staticResources != null) {
            if (ServerConfigManager.getInstance().getActivityConfigs().staticResources.getChatBubble() != null) {
                List<ELBubbleInfo> bubbleList = ServerConfigManager.getInstance().getActivityConfigs().staticResources.getChatBubble();

                for (ELBubbleInfo item : bubbleList) {
                    if (bubbleId == item.getId()) {
                        return item.getUrl();
                    }
                }
            }

        }
        return "";
    }

    /**
     * 向文本后补加用户标识（隐身贵族，或管理员、等级、贵族、粉丝勋章等标识）
     */
    protected void appendUserInfo(SpannableStringBuilder sb, LiveMessage message, TextView textView) {
        // An invisible noble shows only the secretive icon, so none of the admin, level or medal
        // badges are added.
        if (message.isOpenNobleInvisible()) {
            appendNobleInvisibleIcon(sb);
        } else {
            appendUserBadges(sb, message, textView);
        }
    }

    protected String nonEmptyOrBlank(String content) {
        // Blank content becomes the empty string; anything else is returned unchanged.
        return StringUtils.isBlank(content) ? "" : content;
    }

    void appendNobleInvisibleIcon(SpannableStringBuilder sb) {
        sb.append(ChatSpanHelper.createDrawableSpan(context, 14.0F, R.drawable.el_secretive_noble_icon,
                "el_secretive_noble_icon"));
        sb.append(createSpacer());
    }

    private void appendUserBadges(SpannableStringBuilder sb,
                                  LiveMessage message,
                                  TextView textView) {
        // Badge order is fixed: admin, user level, vip, fans medal, angel level, relation,
        // up-star, then either the new-user or the potential label. The user level is always
        // appended; the others depend on their checks.
        appendAdminIcon(sb, message.getSenderId());
        appendUserLevel(sb, message.getUserlevel());
        if (message.getVipid() != 0) {
            appendLevelIcon(sb, message.getVipid());
        }
        // All four conditions must hold. For example, level 5 with the name "abc" and the show
        // flag 1 adds a medal; level 0, level 17, a blank name or a flag of 0 adds none.
        if (message.getFansLevel() >= 1 && message.getFansLevel() <= 16 && StringUtils.isNotBlank(message.getFansName())
            && message.getIsShowFansMedal() == 1) {
            appendFansMedal(sb, message.getFansName(), message.getFansLevel());
        }
        appendAngelLevel(sb, message.getAngellevel());
        appendRelationIcon(sb, message.getRelationshiplevel());

        // Comparing from the literal side means a null label simply fails the check.
        if ("2".equals(message.getUpStarLabel())) {
            appendUpStarLabel(sb);
        }
        // The new-user label appears only when the logged-in user is this room's anchor. Otherwise
        // a label of "1" gives the potential label instead, so the two are never shown together.
        if (message.getLabelNewUser() > 0 && UserSession.isCurrentUserId(message.getAnchorid())) {
            appendNewUserLabel(sb);
        } else if ("1".equals(message.getLabel())) {
            appendPotentialLabel(sb);
        }
    }

    public void clearMessages() {
        // Empties the list and redraws it; the admin set and the flags keep their values.
        messages.clear();
        notifyDataSetChanged();
    }

    public boolean getNobleMode() {
        return nobleMode;
    }

    public boolean getAllowAutoScroll() {
        return allowAutoScroll;
    }

    public void setShowTime(boolean isShowTime) {
        this.showTime = isShowTime;
    }

    public void setNobleMode(boolean isEnableNoble) {
        nobleMode = isEnableNoble;
    }

    public void setAllowAutoScroll(boolean allowAutoScroll) {
        this.allowAutoScroll = allowAutoScroll;
    }

    /**
     * Callbacks used by the three view listeners: one for a message tap, one for a long press on
     * the sender (given the sender name), and one for an avatar tap.
     */
    public interface ChatActionListener {
        void onMessageClick(LiveMessage message);

        void onSenderLongClick(String userName);

        void onAvatarClick(LiveMessage message);
    }
}
