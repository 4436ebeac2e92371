/*
 * Turns each LiveMessage in the audio room's chat list into one row. onBindViewHolder picks a
 * builder by content type; the builder returns the styled message text and, for some types, a
 * sender line built through appendUserInfo that is shown in the level view. Before the text is
 * built, showGuideHint resets and then sets the guide button beside the message, and bindBubble
 * sets the row background, loading a nine-patch bubble asynchronously for chat messages.
 * bindContent then fills the avatar, level and name views and sets the message text. The shared
 * joinText field carries the last arrival body across binds, so the order rows are bound in
 * affects what later arrival rows show.
 */
package com.obtara.easylive.live.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.util.ChatSpanHelper;
import com.obtara.easylive.live.util.DrawableTintUtils;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.model.EasyLiveMessageGift;
import com.obtara.easylive.model.LiveMessage;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.ParseUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ValidateUtils;

/**
 * 音频直播间聊天列表Adapter
 */
public class AudioLiveRoomChatAdapter extends ELLiveRoomBaseChatAdapter {

    public AudioLiveRoomChatAdapter(ChatActionListener chatActionListener, Context context) {
        super(chatActionListener, context);
    }

    /**
     * Returns an empty string for a null message or a blank sender name, so the level view is
     * cleared; otherwise appendUserInfo from the base adapter fills a new builder, and it receives
     * the level TextView it will be shown in.
     */
    private CharSequence buildSenderName(LiveMessage item, TextView textView) {
        if (item == null) return "";
        if (ValidateUtils.isBlank(item.getSenderName())) return "";
        SpannableStringBuilder name = new SpannableStringBuilder();
        appendUserInfo(name, item, textView);
        return name;
    }

    /**
     * Builds the text of an arrival message. With a resource category above zero, the text comes
     * from a string resource chosen by category and by the viewer's role. Without one, it is the
     * message body. Both paths fall back to joinText, and the whole result is white.
     */
    private CharSequence buildResourceText(LiveMessage item) {
        String result;
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        // Categories 1 to 4 each have their own strings. Any other positive category keeps the
        // joinText value assigned just below.
        if (ValidateUtils.isNotNull(item.getResourceParam()) && item.getResourceParam().getCategory() > 0) {
            result = joinText;
            if (1 == item.getResourceParam().getCategory()) {
                // The roles are checked in a fixed order, and the first match wins. The sender is
                // the current user and the message carries a nonzero anchor id; then
                // getAllowAutoScroll; then getNobleMode; then everyone else.
                if (UserSession.isCurrentUserId(ParseUtils.parseInt(item.getSenderId())) && item.getAnchorid() != 0) {// 自己是副房间主播
                    result = String.format(context.getString(R.string.el_chat_guide_category_one_curbuser),
                            item.getResourceParam().getSongName());
                } else if (getAllowAutoScroll()) {// 如果自己是主房间主播
                    result = String.format(context.getString(R.string.el_chat_guide_category_one_anchor),
                            item.getResourceParam().getSongName());
                } else if (getNobleMode()) {// 如果是管理员和贵族
                    result = String.format(context.getString(R.string.el_chat_guide_category_one_admin),
                            item.getResourceParam().getSongName());
                } else {// 其他人
                    result = String.format(context.getString(R.string.el_chat_guide_category_one_other),
                            item.getResourceParam().getSongName());
                }
            } else if (2 == item.getResourceParam().getCategory()) {

                // In category 2 the first two roles format the artist into the string, while the
                // last two format the song name.
                if (UserSession.isCurrentUserId(ParseUtils.parseInt(item.getSenderId())) && item.getAnchorid() != 0) {// 自己是副房间主播
                    result = String.format(context.getString(R.string.el_chat_guide_category_two_curbuser),
                            item.getResourceParam().getArtist());
                } else if (getAllowAutoScroll()) {// 如果自己是主房间主播
                    result = String.format(context.getString(R.string.el_chat_guide_category_two_anchor),
                            item.getResourceParam().getArtist());
                } else if (getNobleMode()) {// 管理员和贵族
                    result = String.format(context.getString(R.string.el_chat_guide_category_two_admin),
                            item.getResourceParam().getSongName());
                } else {// 其他人
                    result = String.format(context.getString(R.string.el_chat_guide_category_two_other),
                            item.getResourceParam().getSongName());
                }
            } else if (3 == item.getResourceParam().getCategory()) {

                if (UserSession.isCurrentUserId(ParseUtils.parseInt(item.getSenderId())) && item.getAnchorid() != 0) {// 自己是副房间主播
                    result = String.format(context.getString(R.string.el_chat_guide_category_three_curbuser),
                            item.getResourceParam().getSongName());

                } else if (getAllowAutoScroll()) {// 如果自己是主房间主播
                    result = String.format(context.getString(R.string.el_chat_guide_category_three_anchor),
                            item.getResourceParam().getSongName());
                } else if (getNobleMode()) {// 管理员
                    result = String.format(context.getString(R.string.el_chat_guide_category_three_admin),
                            item.getResourceParam().getSongName());
                } else {// 其他人
                    result = String.format(context.getString(R.string.el_chat_guide_category_three_other),
                            item.getResourceParam().getSongName());
                }
            } else if (4 == item.getResourceParam().getCategory()) {
                // Category 4 strings take no format argument, so the resource parameters are not
                // read here.
                if (UserSession.isCurrentUserId(ParseUtils.parseInt(item.getSenderId())) && item.getAnchorid() != 0) {// 自己是副房间主播
                    result = context.getString(R.string.el_chat_guide_category_four_curbuser);

                } else if (getAllowAutoScroll()) {// 如果自己是主房间主播
                    result = context.getString(R.string.el_chat_guide_category_four_anchor);
                } else if (getNobleMode()) {// 管理员
                    result = context.getString(R.string.el_chat_guide_category_four_admin);
                } else {// 其他人
                    result = context.getString(R.string.el_chat_guide_category_four_other);
                }
            } else {
                // Reached only for positive categories other than 1 to 4.
                result = joinText;
            }


            ssb.append(result);
            // ssb holds only result, so the span runs from 0 to the end. A 12-character result
            // gets white on [0,12).
            ssb.setSpan(colorSpans.get(R.color.el_white), ssb.length() - result.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            // A non-empty body is also stored in joinText. A later arrival with no body, or with
            // an unknown category, then shows this last body instead of nothing.
            if (!TextUtils.isEmpty(item.getMsgbody())) {
                result = item.getMsgbody();
                joinText = result;
            } else {
                result = joinText;
            }

            ssb.append(result);
            ssb.setSpan(colorSpans.get(R.color.el_white), ssb.length() - result.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ssb;
    }

    /**
     * Prefixes the body with an @ label when a target name is present. The @ label gets the
     * el_chat_at color, and the body gets the message color.
     */
    private CharSequence buildAtMessage(LiveMessage item) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String at = null;
        if (StringUtils.isNotBlank(item.getTargetName())) {
            at = context.getString(R.string.el_live_chat_at, item.getTargetName());
            ssb.append(at);
        }

        // The span below is measured from body's own length, so it stays aligned with what was
        // actually appended even if the raw body was null.
        String body = nonEmptyOrBlank(item.getMsgbody());
        ssb.append(body);
        // A blank color, or one that cannot be parsed, is white.
        ssb.setSpan(new ForegroundColorSpan(parseMessageColor(item)),
                ssb.length() - body.length(), ssb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Offsets are counted back from the end. With a 5-character @ label and a 3-character
        // body, the body span is [5,8) and the @ span is [0,5).
        if (StringUtils.isNotBlank(at)) {
            ssb.setSpan(colorSpans.get(R.color.el_chat_at), ssb.length() - body.length() - at.length(),
                    ssb.length() - body.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /**
     * Produces sender name, spacer, then body, and colors only the body.
     */
    private CharSequence buildSenderBodyMessage(LiveMessage item) {
        String body = item.getMsgbody();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(nonEmptyOrBlank(item.getSenderName()));
        ssb.append(createSpacer());
        ssb.append(nonEmptyOrBlank(body));
        // For a blank body the start equals the end, so the span is empty and nothing is colored.
        // A 4-character body in a 10-character builder gets [6,10).
        ssb.setSpan(new ForegroundColorSpan(parseMessageColor(item)),
                ssb.length() - (ValidateUtils.isBlank(body) ? 0 : body.length()), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Returns an empty string unless the message is an EasyLiveMessageGift.
     */
    private CharSequence buildGiftMessage(LiveMessage item) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        EasyLiveMessageGift gift = item instanceof EasyLiveMessageGift ? (EasyLiveMessageGift) item : null;
        if (gift == null) return "";
        // The default white span is as long as the amount's decimal digits. An amount of 520 gives
        // 3, and a negative amount counts its minus sign.
        int spanLen = String.valueOf(gift.getAmount()).length();
        int spanColor =  sendText.length();
        String text;

        // Show type 27 builds an opening line from the anchor nickname and the gift name instead
        // of a sent amount.
        if (item.getShowtype() == 27){
            text = openText + gift.getAnchornickname() + ofText + gift.getGiftname();
            spanColor = openText.length();
            if(!TextUtils.isEmpty(gift.getTargetName())){
                spanLen = gift.getTargetName().length();
            }
        }else{
            text = sendText + gift.getAmount() + (StringUtils.isBlank(gift.getQuanlifier()) ? unitText : gift.getQuanlifier()) + gift.getGiftname();

        }
        ssb.append(text);
        int pos = text.length();
        int cur = ssb.length();

        // For show type 27 a single gift color covers the whole text.
        if (item.getShowtype() == 27){
            ssb.setSpan(colorSpans.get(R.color.el_new_gift_msg_color), cur - pos, cur, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            // The span bounds are cur - pos, which is 0 because ssb holds only text. The first
            // spanColor characters, which are sendText, get the new gift color. The amount digits
            // (spanLen) are white, and the quantifier plus gift name get the gift color. Example:
            // a sendText of length 2 and amount 520 give [0,2), [2,5) and [5,end).
            ssb.setSpan(colorSpans.get(R.color.el_new_gift_msg_color), cur - pos, cur - pos + spanColor, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(colorSpans.get(R.color.el_white), cur - pos + spanColor, cur - pos + spanColor + spanLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(colorSpans.get(R.color.el_gift_msg_color), cur - pos + spanColor + spanLen, cur, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /**
     * Formats a gift won from a lucky bag as fixed words, the bag name, the amount, and the
     * quantifier plus gift name. Non-gift messages yield an empty string.
     */
    private CharSequence buildLuckyBagMessage(LiveMessage item) {
        EasyLiveMessageGift gift = item instanceof EasyLiveMessageGift ? (EasyLiveMessageGift) item : null;
        if (gift == null) return "";
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String luckName;
        String nickName;
        // nickName and luckName always hold the same value. The fixed default is used when the
        // parent lucky name is blank.
        if (StringUtils.isBlank(gift.getParentLuckyName())) {
            nickName = luckName = "幸运彩蛋";
        } else {
            nickName = luckName = gift.getParentLuckyName();
        }
        // A blank quantifier falls back to unitText from the base adapter, as in buildGiftMessage.
        String reward = (StringUtils.isBlank(gift.getQuanlifier()) ? unitText : gift.getQuanlifier()) + gift.getGiftname();
        StringBuffer buffer = new StringBuffer();
        buffer.append("通过");
        buffer.append(luckName);
        buffer.append("开出");
        buffer.append(String.valueOf(gift.getAmount()));
        buffer.append(reward);
        ssb.append(buffer);

        int pos = buffer.length();
        int cur = ssb.length();

        // The +2 offsets match the two-character literals appended before the name and before the
        // amount. With a 4-character name and amount 100, the spans are [0,2), [2,6), [6,8),
        // [8,11) and [11,end).
        ssb.setSpan(colorSpans.get(R.color.el_gift_msg_color), cur - pos, cur - pos + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(colorSpans.get(R.color.el_white), cur - pos + 2, cur - pos + 2 + nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(colorSpans.get(R.color.el_gift_msg_color_1), cur - pos + 2 + nickName.length(), cur - pos + 2 + nickName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(colorSpans.get(R.color.el_white_1), cur - pos + 2 + nickName.length() + 2, cur - pos + 2 + nickName.length() + 2 + String.valueOf(gift.getAmount()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(colorSpans.get(R.color.el_gift_msg_color_2), cur - pos + 2 + nickName.length() + 2 + String.valueOf(gift.getAmount()).length(), cur, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Builds sender, badgeText, target, ofText and the relationship level name. One gift-color
     * span covers everything after the sender name.
     */
    private CharSequence buildRelationMessage(LiveMessage item) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(nonEmptyOrBlank(item.getSenderName()));
        ssb.append(badgeText);
        ssb.append(nonEmptyOrBlank(item.getTargetName()));
        ssb.append(ofText);
        ssb.append(LevelIconHelper.getRelationshipLevelName(context, item.getRelationshiplevel()));
        // The start is the total length minus every part but the sender name, which equals the
        // sender name's length. The level name is looked up again here, so both lookups must
        // return the same text.
        ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.el_gift_msg_color)),
                ssb.length() - (badgeText.length() + nonEmptyOrBlank(item.getTargetName()).length() + LevelIconHelper.getRelationshipLevelName(context,
                        item.getRelationshiplevel()).length() + ofText.length()), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Returns an empty string when the body is null. Otherwise the room intro label is followed by
     * the body.
     */
    private CharSequence buildIntroMessage(LiveMessage item) {
        if (item == null) return "";
        if (item.getMsgbody() == null) return "";
        SpannableStringBuilder intro = new SpannableStringBuilder();
        intro.append(roomIntroLabel);
        intro.setSpan(colorSpans.get(R.color.el_room_intro), 0, intro.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        intro.append(item.getMsgbody());
        // The body span starts at the label's length because the label is the first thing
        // appended.
        intro.setSpan(colorSpans.get(R.color.el_white), roomIntroLabel.length(), intro.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Only when getAllowAutoScroll is true, a 14-unit icon span and the separator are appended
        // after the text, uncolored.
        if (getAllowAutoScroll()) {
            intro.append(ChatSpanHelper.createDrawableSpan(context, 14.0F, R.drawable.el_room_intro_icon,
                    "el_room_intro_icon")).append(separator);
        }
        return intro;
    }

    /**
     * Produces sender name, spacer, then shareText, and colors only shareText with the message
     * color.
     */
    private CharSequence buildSenderSimpleMessage(LiveMessage item) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(nonEmptyOrBlank(item.getSenderName()));
        ssb.append(createSpacer());
        ssb.append(shareText);
        ssb.setSpan(new ForegroundColorSpan(parseMessageColor(item)), ssb.length() - shareText.length(), ssb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * The whole body gets the message color. A null body yields an empty string.
     */
    private CharSequence buildPlainMessage(LiveMessage item) {
        if (item == null) return "";
        if (item.getMsgbody() == null) return "";
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(item.getMsgbody());
        ssb.setSpan(new ForegroundColorSpan(parseMessageColor(item)), 0, item.getMsgbody().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Same layout as buildSenderBodyMessage: sender, spacer, body, with only a non-blank body
     * colored.
     */
    private CharSequence buildSenderColorMessage(LiveMessage item) {
        String body = item.getMsgbody();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(nonEmptyOrBlank(item.getSenderName()));
        ssb.append(createSpacer());
        ssb.append(nonEmptyOrBlank(body));
        ssb.setSpan(new ForegroundColorSpan(parseMessageColor(item)), ssb.length() - (ValidateUtils.isBlank(body) ? 0 : body.length()),
                ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Runs only for arrival messages after showGuideHint has reset the button. A branch that calls
     * nothing leaves the button hidden. Each visible guide reserves 63dp of right padding on the
     * message.
     */
    private void showResourceGuide(LiveMessage item, TextView btn, TextView msg) {
        if (ValidateUtils.isNotNull(item.getResourceParam()) && item.getResourceParam().getCategory() > 0) {//包含资源相关的显示
            if (1 == item.getResourceParam().getCategory()) {
                // The role order matches buildResourceText: the sender with an anchor id, then
                // getAllowAutoScroll, then getNobleMode.
                if (UserSession.isCurrentUserId(ParseUtils.parseInt(item.getSenderId())) && item.getAnchorid() != 0) {// 自己是副房间主播
                    setGuideText(btn, msg, context.getString(R.string.el_chat_guide_select_song_for_viewer), DisplayUtil.dpToPx(63.0F), true);
                } else if (getAllowAutoScroll() || getNobleMode()) {// 如果自己是主房间主播 或管理员或贵族
                    setGuideText(btn, msg, context.getString(R.string.el_chat_guide_welcome), DisplayUtil.dpToPx(63.0F), true);
                }
            } else if (2 == item.getResourceParam().getCategory()) {
                if (UserSession.isCurrentUserId(ParseUtils.parseInt(item.getSenderId())) && item.getAnchorid() != 0) {// 自己是副房间主播
                    setGuideText(btn, msg, context.getString(R.string.el_chat_guide_select_song_for_viewer), DisplayUtil.dpToPx(63.0F), true);
                } else if (getAllowAutoScroll()) {// 如果自己是主房间主播
                    setGuideText(btn, msg, context.getString(R.string.el_chat_guide_select_song_for_anchor), DisplayUtil.dpToPx(63.0F), true);
                } else if (getNobleMode()) {// 管理员和贵族
                    setGuideText(btn, msg, context.getString(R.string.el_chat_guide_welcome), DisplayUtil.dpToPx(63.0F), true);
                }
            } else if (3 == item.getResourceParam().getCategory()) {
                if (UserSession.isCurrentUserId(ParseUtils.parseInt(item.getSenderId())) && item.getAnchorid() != 0) {// 自己是副房间主播
                    setGuideText(btn, msg, context.getString(R.string.el_chat_guide_select_song_for_viewer), DisplayUtil.dpToPx(63.0F), true);
                } else if (getAllowAutoScroll()) {// 如果自己是主房间主播
                    setGuideText(btn, msg, context.getString(R.string.el_chat_guide_sing_for_he), DisplayUtil.dpToPx(63.0F), true);
                } else if (getNobleMode()) {// 管理员和贵族
                    setGuideText(btn, msg, context.getString(R.string.el_chat_guide_welcome), DisplayUtil.dpToPx(63.0F), true);
                } else {// 其他人
                    // Category 3 is the only one that also shows a guide to viewers with no role.
                    setGuideText(btn, msg, context.getString(R.string.el_chat_guide_select_song_for_other_user), DisplayUtil.dpToPx(63.0F), true);
                }
            } else if (4 == item.getResourceParam().getCategory()) {
                if (UserSession.isCurrentUserId(ParseUtils.parseInt(item.getSenderId())) && item.getAnchorid() != 0) {// 自己是副房间主播
                    setGuideText(btn, msg, context.getString(R.string.el_chat_guide_select_song_for_viewer), DisplayUtil.dpToPx(63.0F), true);

                } else if (getAllowAutoScroll()) {// 如果自己是主房间主播
                    setGuideText(btn, msg, context.getString(R.string.el_chat_guide_sing_for_he), DisplayUtil.dpToPx(63.0F), true);
                } else if (getNobleMode()) {// 管理员和贵族
                    setGuideText(btn, msg, context.getString(R.string.el_chat_guide_welcome), DisplayUtil.dpToPx(63.0F), true);
                }
            }
        } else {//其他普通聊天类型
            // Arrivals without a resource category show the send-song guide to the sender with an
            // anchor id, and welcome to noble or autoscroll viewers.
            if (UserSession.isCurrentUserId(ParseUtils.parseInt(item.getSenderId())) && item.getAnchorid() != 0) {// 自己是副房间主播
                setGuideText(btn, msg, context.getString(R.string.el_chat_guide_send_song), DisplayUtil.dpToPx(63.0F), true);
            } else if (getNobleMode() || getAllowAutoScroll()) {
                setGuideText(btn, msg, context.getString(R.string.el_chat_guide_welcome), DisplayUtil.dpToPx(63.0F), true);
            }
        }
    }

    /**
     * Decides which guide button, if any, sits beside the message. It does nothing when the chat
     * guide is disabled.
     */
    private void showGuideHint(LiveMessage message, TextView btn, TextView msg) {
        if (!isChatGuideEnabled()) {
            return;
        }
        // Rows are recycled, so the button is first hidden with zero padding, white text and a red
        // background. A guide from the previous item cannot carry over, and the branches below
        // only turn it back on.
        setGuideText(btn, msg, "", 0, false);
        btn.setTextColor(btn.getResources().getColor(R.color.el_white));
        btn.setBackgroundResource(R.drawable.el_corner_10_red);


        switch (message.getContentType()) {
            case LiveMessage.CONTENT_TYPE_EASYLIVE_FOLLOW:// 关注引导
                // Shown to viewers other than the sender who are not in autoscroll mode, have not
                // followed, and have showTime set. The cast requires the adapter's context to be a
                // LiveBaseActivity; otherwise it throws ClassCastException. This guide swaps to
                // red text on a white background.
                if (!UserSession.isCurrentUserId(ParseUtils.parseInt(message.getSenderId())) && !getAllowAutoScroll() && !((LiveBaseActivity) context).isFollowed() && showTime) {
                    setGuideText(btn, msg, context.getString(R.string.el_chat_guide_follow), DisplayUtil.dpToPx(63.0F), true);
                    btn.setTextColor(btn.getResources().getColor(R.color.el_base_red_text_color));
                    btn.setBackgroundResource(R.drawable.el_corner_10_white);
                }

                break;
            case LiveMessage.CONTENT_TYPE_EASYLIVE_ARRIVE:
                showResourceGuide(message, btn, msg);
                break;
            case LiveMessage.CONTENT_TYPE_CHAT:
                // A chat of type 1 aimed at the current user gets the hello guide. That check
                // comes before the quickchat subtype check, so it wins when both hold.
                if (message.getChatType() == 1
                        && UserSession.isCurrentUserId(ParseUtils.parseInt(message.getTargetUserId()))) {//接收到文本的消息进行回应
                    setGuideText(btn, msg, context.getString(R.string.el_chat_guide_hello), DisplayUtil.dpToPx(63.0F), true);
                } else if ("quickchat".equals(message.getSubtype())) {
                    // The quick chat guide reserves only 33dp instead of 63dp.
                    setGuideText(btn, msg, context.getString(R.string.el_chat_guide_quick_chat), DisplayUtil.dpToPx(33.0F), true);

                }
                break;
        }

    }

    /**
     * These five types show the sender's avatar, level and name. Other non-intro types get the
     * horn icon instead.
     */
    private boolean isTextContentType(LiveMessage item) {
        return item.getContentType() == LiveMessage.CONTENT_TYPE_EASYLIVE_ARRIVE || item.getContentType() == LiveMessage.CONTENT_TYPE_CHAT || item.getContentType() == LiveMessage.CONTENT_TYPE_GIFT || item.getContentType() == LiveMessage.CONTENT_TYPE_GIFT_FROM_LUCKEY || item.getContentType() == LiveMessage.CONTENT_TYPE_EASYLIVE_RELATIONSHIP_LEVELUP;
    }

    /**
     * Tints the horn icon with the message color, centers it inside the head view on the option
     * background, and hides the name and level views.
     */
    private void bindHornIcon(AudioLiveRoomChatViewHolder viewHolder, LiveMessage item) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.el_audio_liveroom_chat_item_horn);
        viewHolder.headIcon.getInnerHeadIv().setImageDrawable(DrawableTintUtils.tintDrawable(drawable, parseMessageColor(item)));
        viewHolder.headIcon.getInnerHeadIv().setBackground(context.getResources().getDrawable(R.drawable.el_ic_live_room_opt_bg));
        viewHolder.headIcon.getInnerHeadIv().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        viewHolder.name.setVisibility(View.GONE);
        viewHolder.level.setVisibility(View.GONE);
    }

    /**
     * Chooses the head area by content type, then sets the built message text on msg.
     */
    private void bindContent(AudioLiveRoomChatViewHolder viewHolder, CharSequence toppingShow, LiveMessage item, CharSequence name) {
        if (item.getContentType() == LiveMessage.CONTENT_TYPE_ROOM_INTRO) {
            bindIntroIcon(viewHolder);
        } else {
            if (isTextContentType(item)) {
                bindTextContent(viewHolder, toppingShow, item);
            } else {
                bindHornIcon(viewHolder, item);
            }
            viewHolder.msg.setContentDescription("聊天内容:" + name);
        }

        // Runs for every type, so intro rows also get their text and description here.
        viewHolder.msg.setText(name);
        viewHolder.msg.setContentDescription("聊天内容:" + name);
    }

    /**
     * The level view shows the sender line from buildSenderName, which is empty for messages
     * without a sender name.
     */
    private void bindTextContent(AudioLiveRoomChatViewHolder holder, CharSequence topping, LiveMessage item) {
        holder.level.setText(topping);
        holder.level.setVisibility(View.VISIBLE);
        holder.name.setText(item.getSenderName());
        holder.name.setVisibility(View.VISIBLE);
        // Passes the fixed suffix string along with the sender's head photo to the head view.
        holder.headIcon.setHeadPhotoWithoutDecor(item.getSenderHeadPhoto(), "_100_100.jpg");
    }

    /**
     * Replaces the head image with the intro icon. Its background and scale type are not reset
     * here, unlike bindHornIcon.
     */
    private void bindIntroIcon(AudioLiveRoomChatViewHolder viewHolder) {
        //显示简介图标，隐藏等级和昵称
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.el_room_intro_msg_icon);
        viewHolder.headIcon.getInnerHeadIv().setImageDrawable(drawable);
        viewHolder.name.setVisibility(View.GONE);
        viewHolder.level.setVisibility(View.GONE);
    }

    /**
     * The padding argument is in pixels and is the message view's right padding, keeping the text
     * clear of the button. The flag shows the button or removes it from layout.
     */
    private void setGuideText(TextView btn, TextView msg, String guide, int dpToPx, boolean b) {
        btn.setText(guide);
        btn.setVisibility(b ? View.VISIBLE : View.GONE);
        msg.setPadding(0, 0, dpToPx, 0);
    }

    @SuppressLint("InflateParams")
    @Override
    public AudioLiveRoomChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent discards the root's layout_ attributes, and RecyclerView
        // supplies layout params when it attaches the row.
        return new AudioLiveRoomChatViewHolder(inflater.inflate(R.layout.el_audio_live_room_chat_item, null, false));
    }


    /**
     * Sets the row's chat bubble. Non-chat messages and chat messages without a bubble URL get the
     * default rounded background.
     */
    public void bindBubble(View rl, final LiveMessage item) {
        // The message is stored as the view's tag before any async load starts, so the callbacks
        // below can tell whether the view still shows this message.
        rl.setTag(R.id.audio_live_room_chat_item_rl, item);
        if (item.getContentType() == LiveMessage.CONTENT_TYPE_CHAT) {
            String bubbleUrl = getBubbleUrl(item.getBubble());
            if (StringUtils.isBlank(bubbleUrl)) {
                rl.setBackgroundResource(R.drawable.el_corner_audio_room_chat_bg);
                // These padding values are raw pixels, not dp, and the same four values recur in
                // every fallback.
                rl.setPadding(25, 20, 30, 20);
            } else {
                ELImageManager.loadNinePatch(rl.getContext(), bubbleUrl, new ELImageManager.NinePatchCallback() {
                    @Override
                    public void onNinePatchReady(NinePatchDrawable ninePatchDrawable) {
                        // When the row has been recycled for another message before the image
                        // arrives, the tag differs, and the result is dropped instead of
                        // overwriting the new row's background.
                        if (rl.getTag(R.id.audio_live_room_chat_item_rl) != item) return;
                        if (ninePatchDrawable == null) {
                            rl.setBackgroundResource(R.drawable.el_corner_audio_room_chat_bg);
                            rl.setPadding(25, 20, 30, 20);
                        } else {
                            rl.setBackgroundDrawable(ninePatchDrawable);
                            String bubbleConfig = getBubbleConfig(item.getBubble());
                            if (StringUtils.isBlank(bubbleConfig)) {
                                rl.setPadding(25, 20, 30, 20);
                            } else {
                                // The bubble config is read as extra right padding in dp. A config
                                // of "12" at density 2 gives 30 + 24 = 54 pixels.
                                rl.setPadding(25, 20, 30 + DisplayUtil.dpToPx(ParseUtils.parseFloat(bubbleConfig)), 20);
                            }
                        }
                    }

                    @Override
                    public void onNinePatchFailed() {
                        if (rl.getTag(R.id.audio_live_room_chat_item_rl) != item) return;
                        rl.setBackgroundResource(R.drawable.el_corner_audio_room_chat_bg);
                        rl.setPadding(25, 20, 30, 20);
                    }
                });
            }
        } else {
            // Non-chat rows always take the default background, which also replaces a bubble left
            // from a recycled chat row.
            rl.setBackgroundResource(R.drawable.el_corner_audio_room_chat_bg);
            rl.setPadding(25, 20, 30, 20);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Returns early on an out-of-range position or a null entry, leaving the holder's previous
        // content in place.
        if (position > messages.size()) return;
        LiveMessage item = messages.get(position);
        if (item == null) return;
        AudioLiveRoomChatViewHolder viewHolder = (AudioLiveRoomChatViewHolder) holder;
        // The guide button carries the message as its tag, and avatarClickListener is attached to
        // this button.
        viewHolder.btn.setTag(item);
        // The guide runs before the content is bound. It only touches the button and the message
        // padding, so the order relative to the text builders does not matter for the views they
        // fill.
        showGuideHint(item, viewHolder.btn, viewHolder.msg);
        bindBubble(viewHolder.getRl(), item);
        CharSequence toppingShow = "";
        CharSequence name = "";
        // Only chat, gift, lucky bag, relationship and arrival messages get a sender line.
        // Unlisted types leave both texts empty.
        switch (item.getContentType()) {
            case LiveMessage.CONTENT_TYPE_CHAT:
                toppingShow = buildSenderName(item, viewHolder.level);
                name = buildAtMessage(item);
                break;
            case LiveMessage.CONTENT_TYPE_SYSTEMMESSAGE:
                name = buildPlainMessage(item);
                break;
            case LiveMessage.CONTENT_TYPE_GIFT_FROM_LUCKEY:
                toppingShow = buildSenderName(item, viewHolder.level);
                name = buildLuckyBagMessage(item);
                break;
            case LiveMessage.CONTENT_TYPE_GIFT:
                toppingShow = buildSenderName(item, viewHolder.level);
                name = buildGiftMessage(item);
                break;
            case LiveMessage.CONTENT_TYPE_EASYLIVE_RELATIONSHIP_LEVELUP://关系
                toppingShow = buildSenderName(item, viewHolder.level);
                name = buildRelationMessage(item);
                break;
            case LiveMessage.CONTENT_TYPE_ROOM_INTRO:
                name = buildIntroMessage(item);
                break;
            case LiveMessage.CONTENT_TYPE_EASYLIVE_SHARE:
                name = buildSenderSimpleMessage(item);
                break;
            case LiveMessage.CONTENT_TYPE_EASYLIVE_UNIFYMSG:
                name = buildSenderColorMessage(item);
                break;
            case LiveMessage.CONTENT_TYPE_EASYLIVE_FOLLOW:
                name = buildSenderBodyMessage(item);
                break;
            case LiveMessage.CONTENT_TYPE_EASYLIVE_ARRIVE:
                toppingShow = buildSenderName(item, viewHolder.level);
                name = buildResourceText(item);
                break;
        }

        // The layout's tag is null for messages with noble invisibility on, and the message
        // otherwise. The click and long-click listeners are attached to this layout.
        if (item.isOpenNobleInvisible()) {
            viewHolder.layout.setTag(null);
        } else {
            viewHolder.layout.setTag(item);
        }

        // Runs last, after both texts are built, because it is what writes them into the views.
        bindContent(viewHolder, toppingShow, item, name);
    }

    /**
     * Holds the row's views, looked up once per inflated row.
     */
    public class AudioLiveRoomChatViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public ELCommonHeadView headIcon;
        public TextView level;
        public TextView name;
        public TextView msg;
        public TextView btn;
        public View rl;

        public AudioLiveRoomChatViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.audio_live_room_chat_item_layout);
            headIcon = (ELCommonHeadView) itemView.findViewById(R.id.audio_live_room_chat_item_headicon);
            level = (TextView) itemView.findViewById(R.id.audio_live_room_chat_item_level);
            name = (TextView) itemView.findViewById(R.id.audio_live_room_chat_item_name);
            msg = (TextView) itemView.findViewById(R.id.audio_live_room_chat_item_msg);
            // Level and name are forced left-to-right whatever the text's own direction.
            level.setTextDirection(View.TEXT_DIRECTION_LTR);
            name.setTextDirection(View.TEXT_DIRECTION_LTR);
            // The listeners come from the base adapter and are shared by every row.
            layout.setOnClickListener(clickListener);
            layout.setOnLongClickListener(longClickListener);
            rl = itemView.findViewById(R.id.audio_live_room_chat_item_rl);
            btn = (TextView) itemView.findViewById(R.id.audio_live_room_chat_item_btn);
            btn.setOnClickListener(avatarClickListener);
        }

        /**
         * Returns the bubble container that bindBubble tags and styles.
         */
        public View getRl() {
            return rl;
        }
    }
}
