/*
 * Renders live-room chat rows in a RecyclerView: each bind picks a row background, sets up an
 * action button, and builds one styled CharSequence for the message's content type, which becomes
 * the text of the username view. Most builders share one pattern: append sender info and name, a
 * spacer, then fixed and message text, and color the tail by computing span offsets back from the
 * builder's end. Button and background are set on every bind because rows are recycled, and the
 * asynchronous bubble load checks a view tag so a late image never lands on a row that now shows
 * another message. The class's one field, defaultMessage, carries text from one bind to a later
 * one.
 */
package com.obtara.easylive.live.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.NinePatchDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.util.ChatSpanHelper;
import com.obtara.easylive.model.EasyLiveMessageGift;
import com.obtara.easylive.model.LiveMessage;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.ParseUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ValidateUtils;

public class VideoLiveRoomChatAdapter extends ELLiveRoomBaseChatAdapter {

	/**
	 * Holds the last non-empty body seen on buildResourceMessage's no-category path; it starts
	 * empty, and a later such message with an empty body, or one with a category above 4, shows
	 * this text again.
	 */
	private String defaultMessage = "";

	public VideoLiveRoomChatAdapter(ChatActionListener listener, Context context, int h) {
		super(listener, context);
	}

	@SuppressLint("InflateParams")
	@Override
	public ChatItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with a null parent, so the view is not attached here; RecyclerView attaches it
		// when the holder is laid out.
		View v = inflater.inflate(R.layout.el_live_room_chat_item, null, false);
		return new ChatItemViewHolder(v);
	}

	/**
	 * Looks up the row's three views once and attaches the shared click and long-click listeners,
	 * so binding only has to swap tags, text, padding and visibility.
	 */
	class ChatItemViewHolder extends RecyclerView.ViewHolder {

		TextView usernameView;
		View rowLayout;
		TextView actionButton;

		ChatItemViewHolder(View rowView) {
			super(rowView);

			usernameView = rowView.findViewById(R.id.live_room_pubic_chat_item_username);
			rowLayout = rowView.findViewById(R.id.live_room_pubic_chat_item_rl);
			actionButton = rowView.findViewById(R.id.live_room_pubic_chat_item_btn);
			actionButton.setOnClickListener(avatarClickListener);
			// Forces left-to-right text direction so the built line keeps its order even in a
			// right-to-left locale.
			usernameView.setTextDirection(View.TEXT_DIRECTION_LTR);
			rowLayout.setOnClickListener(clickListener);
			usernameView.setOnClickListener(clickListener);
			usernameView.setOnLongClickListener(longClickListener);
		}
	}

	/**
	 * Builds the song-request line for content type -7. With a resource category above zero, the
	 * tip string is chosen by category (1 to 4) and then by viewer role, checked in this order:
	 * sender is the current user with a nonzero anchor id, then getAllowAutoScroll(), then
	 * getNobleMode(), then anyone else; otherwise the message body is shown.
	 */
	private CharSequence buildResourceMessage(LiveMessage message, TextView textView) {
		if (message == null) {
			return "";
		}
		// A blank sender name yields empty text rather than a line with no name; the same guard
		// opens every other builder that shows a sender.
		if (ValidateUtils.isBlank(message.getSenderName())) {
			return "";
		}
		SpannableStringBuilder resource = new SpannableStringBuilder();
		appendUserInfo(resource, message, textView);

		resource.append(nonEmptyOrBlank(message.getSenderName()));
		resource.append(createSpacer());

		if (ValidateUtils.isNotNull(message.getResourceParam()) &&
				message.getResourceParam().getCategory() > 0) {
			// A positive category above 4 matches no branch below and keeps this fallback text.
			String tips = defaultMessage;
			if (1 == message.getResourceParam().getCategory()) {
				// The role test parses the sender id and also needs a nonzero anchor id, so a
				// sender matching the current user with anchor id 0 falls through to the flag
				// checks.
				if (UserSession.isCurrentUserId(
						ParseUtils.parseInt(message.getSenderId()))
						&& message.getAnchorid() != 0) {
					// Categories 1 to 3 format one value from the resource into the chosen string;
					// the category 4 strings take none.
					tips = String.format(context.getString(R.string.el_chat_guide_category_one_curbuser),
							message.getResourceParam().getSongName());
				} else if (getAllowAutoScroll()) {
					tips = String.format(context.getString(R.string.el_chat_guide_category_one_anchor),
							message.getResourceParam().getSongName());
				} else if (getNobleMode()) {
					tips = String.format(context.getString(R.string.el_chat_guide_category_one_admin),
							message.getResourceParam().getSongName());
				} else {
					tips = String.format(context.getString(R.string.el_chat_guide_category_one_other),
							message.getResourceParam().getSongName());
				}
			} else if (2 == message.getResourceParam().getCategory()) {
				if (UserSession.isCurrentUserId(
						ParseUtils.parseInt(message.getSenderId()))
						&& message.getAnchorid() != 0) {
					tips = String.format(context.getString(R.string.el_chat_guide_category_two_curbuser),
							message.getResourceParam().getArtist());
				} else if (getAllowAutoScroll()) {
					tips = String.format(context.getString(R.string.el_chat_guide_category_two_anchor),
							message.getResourceParam().getArtist());
				} else if (getNobleMode()) {
					tips = String.format(context.getString(R.string.el_chat_guide_category_two_admin),
							message.getResourceParam().getSongName());
				} else {
					tips = String.format(context.getString(R.string.el_chat_guide_category_two_other),
							message.getResourceParam().getSongName());
				}
			} else if (3 == message.getResourceParam().getCategory()) {
				if (UserSession.isCurrentUserId(
						ParseUtils.parseInt(message.getSenderId()))
						&& message.getAnchorid() != 0) {
					tips = String.format(context.getString(R.string.el_chat_guide_category_three_curbuser),
							message.getResourceParam().getSongName());
				} else if (getAllowAutoScroll()) {
					tips = String.format(context.getString(R.string.el_chat_guide_category_three_anchor),
							message.getResourceParam().getSongName());
				} else if (getNobleMode()) {
					tips = String.format(context.getString(R.string.el_chat_guide_category_three_admin),
							message.getResourceParam().getSongName());
				} else {
					tips = String.format(context.getString(R.string.el_chat_guide_category_three_other),
							message.getResourceParam().getSongName());
				}
			} else if (4 == message.getResourceParam().getCategory()) {
				if (UserSession.isCurrentUserId(
						ParseUtils.parseInt(message.getSenderId()))
						&& message.getAnchorid() != 0) {
					tips = context.getString(R.string.el_chat_guide_category_four_curbuser);
				} else if (getAllowAutoScroll()) {
					tips = context.getString(R.string.el_chat_guide_category_four_anchor);
				} else if (getNobleMode()) {
					tips = context.getString(R.string.el_chat_guide_category_four_admin);
				} else {
					tips = context.getString(R.string.el_chat_guide_category_four_other);
				}
			}
			resource.append(tips);
			// The white span covers exactly the last tips.length() characters, the text just
			// appended; for example a 25-character builder ending in a 9-character tip is colored
			// from 16 to 25.
			resource.setSpan(colorSpans.get(R.color.el_white), resource.length() - tips.length(),
					resource.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			// An empty body keeps the previous defaultMessage instead of clearing it.
			if (!TextUtils.isEmpty(message.getMsgbody())) {
				defaultMessage = message.getMsgbody();
			}
			resource.append(defaultMessage);
			resource.setSpan(colorSpans.get(R.color.el_white), resource.length() - defaultMessage.length(),
					resource.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return resource;
	}

	/**
	 * Builds a plain chat line (type 0): sender, an optional mention of the target, then the body
	 * in the message's own color.
	 */
	private CharSequence buildTextMessage(LiveMessage message, TextView textView) {
		if (message == null) {
			return "";
		}
		if (ValidateUtils.isBlank(message.getSenderName())) {
			return "";
		}
		SpannableStringBuilder resource = new SpannableStringBuilder();
		appendUserInfo(resource, message, textView);

		resource.append(nonEmptyOrBlank(message.getSenderName()));
		resource.append(createSpacer());

		String atText = null;
		if (StringUtils.isNotBlank(message.getTargetName())) {
			// The mention is only built when a target name exists; atText stays null otherwise,
			// which is why the mention span below is guarded.
			atText = context.getString(R.string.el_live_chat_at, message.getTargetName());
			resource.append(atText);
		}
		// The length of the value returned here, not of the raw body, sets where both spans below
		// start.
		CharSequence body = nonEmptyOrBlank(message.getMsgbody());
		resource.append(body);

		// A blank color, or one Color.parseColor cannot parse, such as one missing its leading
		// '#', is white (parseMessageColor).
		resource.setSpan(new ForegroundColorSpan(parseMessageColor(message)),
				resource.length() - body.length(), resource.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (StringUtils.isNotBlank(atText)) {
			// The mention span sits right before the body: in a 20-character builder with a
			// 4-character body and a 5-character mention it runs from 11 to 16, while the body
			// span runs from 16 to 20.
			resource.setSpan(colorSpans.get(R.color.el_chat_at),
					resource.length() - body.length() - atText.length(),
					resource.length() - body.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return resource;
	}

	/**
	 * Builds a gift line (type -1) from an EasyLiveMessageGift; any other LiveMessage gives empty
	 * text. Show type 27 describes a gift to an anchor in one color, while every other show type
	 * reads as send text, amount, unit and gift name in three colors.
	 */
	private CharSequence buildGiftMessage(LiveMessage message, TextView textView) {
		if (message == null) {
			return "";
		}
		if (ValidateUtils.isBlank(message.getSenderName())) {
			return "";
		}
		EasyLiveMessageGift gift = null;
		if (message instanceof EasyLiveMessageGift) {
			gift = (EasyLiveMessageGift) message;
		}
		if (gift == null) {
			return "";
		}
		SpannableStringBuilder resource = new SpannableStringBuilder();
		appendUserInfo(resource, message, textView);

		resource.append(nonEmptyOrBlank(message.getSenderName()));
		resource.append(createSpacer());

		// The digit count of the amount, e.g. 2 for an amount of 12, sets the length of the white
		// span after the prefix.
		int highlightLength = String.valueOf(gift.getAmount()).length();
		giveText.length();
		int prefixLength = sendText.length();
		String giftText;
		if (message.getShowtype() == 27) {
			giftText = giveText + gift.getAnchornickname() + ofText + gift.getGiftname();
			prefixLength = giveText.length();
			if (!TextUtils.isEmpty(gift.getTargetName())) {
				highlightLength = gift.getTargetName().length();
			}
		} else {
			giftText = new StringBuilder().append(sendText).append(gift.getAmount())
					.append(StringUtils.isBlank(gift.getQuanlifier()) ? unitText : gift.getQuanlifier())
					.append(gift.getGiftname()).toString();
		}
		resource.append(giftText);

		int giftTextLength = giftText.length();
		int end = resource.length();
		if (message.getShowtype() == 27) {
			resource.setSpan(colorSpans.get(R.color.el_new_gift_msg_color), end - giftTextLength,
					end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			Object prefixSpan = colorSpans.get(R.color.el_new_gift_msg_color);
			int start = end - giftTextLength;
			// Offsets trace back from the end: with an 8-character giftText ending at 30, a
			// 2-character sendText and amount 12, the prefix spans 22 to 24, the amount 24 to 26
			// in white, and the unit and gift name 26 to 30.
			int prefixEnd = prefixLength + start;
			resource.setSpan(prefixSpan, start, prefixEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			Object highlightSpan = colorSpans.get(R.color.el_white);
			int highlightEnd = highlightLength + prefixEnd;
			resource.setSpan(highlightSpan, prefixEnd, highlightEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			resource.setSpan(colorSpans.get(R.color.el_gift_msg_color), highlightEnd, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return resource;
	}

	/**
	 * Builds a lucky-gift line (type 1): sender, then two fixed words around the lucky source
	 * name, followed by the amount and the unit with the gift name, each piece in its own color.
	 */
	private CharSequence buildLuckyGiftMessage(LiveMessage message, TextView textView) {
		if (message == null) {
			return "";
		}
		if (ValidateUtils.isBlank(message.getSenderName())) {
			return "";
		}
		EasyLiveMessageGift gift = null;
		if (message instanceof EasyLiveMessageGift) {
			gift = (EasyLiveMessageGift) message;
		}
		if (gift == null) {
			return "";
		}
		SpannableStringBuilder resource = new SpannableStringBuilder();
		appendUserInfo(resource, message, textView);

		// The name is appended as is; the blank guard above means it is not blank here.
		resource.append(message.getSenderName());
		resource.append(createSpacer());

		String luckyName;
		if (StringUtils.isBlank(gift.getParentLuckyName())) {
			// A blank parent lucky name falls back to a fixed four-character name; the span
			// offsets below use luckyName's real length, so either value lines up.
			luckyName = "\u5e78\u8fd0\u5f69\u86cb";
		} else {
			luckyName = gift.getParentLuckyName();
		}
		String amountText = String.valueOf(gift.getAmount());
		String giftText = new StringBuilder()
				.append(StringUtils.isBlank(gift.getQuanlifier()) ? unitText : gift.getQuanlifier())
				.append(gift.getGiftname()).toString();

		// The append order must match the span order below, since each span starts where the
		// previous one ends.
		StringBuffer buffer = new StringBuffer();
		buffer.append("\u901a\u8fc7");
		buffer.append(luckyName);
		buffer.append("\u5f00\u51fa");
		buffer.append(amountText);
		buffer.append(giftText);
		resource.append(buffer);

		// the two fixed words each take two characters
		int start = resource.length() - buffer.length();
		// Example: a 4-character lucky name, amount 5 and a 3-character gift text make a
		// 12-character buffer; ending at 30 it starts at 18, and the spans run 18-20, 20-24,
		// 24-26, 26-27 and 27-30, the last one ending exactly at the builder's end.
		int viaEnd = start + 2;
		resource.setSpan(colorSpans.get(R.color.el_gift_msg_color), start, viaEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		int luckyNameEnd = luckyName.length() + viaEnd;
		resource.setSpan(colorSpans.get(R.color.el_white), viaEnd, luckyNameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		int openEnd = luckyNameEnd + 2;
		resource.setSpan(colorSpans.get(R.color.el_gift_msg_color_1), luckyNameEnd, openEnd,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		int amountEnd = amountText.length() + openEnd;
		resource.setSpan(colorSpans.get(R.color.el_white_1), openEnd, amountEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		int giftEnd = giftText.length() + amountEnd;
		resource.setSpan(colorSpans.get(R.color.el_gift_msg_color_2), amountEnd, giftEnd,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return resource;
	}

	/**
	 * Builds a relationship line (type -10): sender, badge text, target name, ofText and the
	 * relationship level name.
	 */
	private CharSequence buildRelationMessage(LiveMessage message, TextView textView) {
		if (message == null) {
			return "";
		}
		if (ValidateUtils.isBlank(message.getSenderName())) {
			return "";
		}
		SpannableStringBuilder resource = new SpannableStringBuilder();
		appendUserInfo(resource, message, textView);

		resource.append(nonEmptyOrBlank(message.getSenderName()));
		resource.append(createSpacer());

		resource.append(badgeText);
		resource.append(nonEmptyOrBlank(message.getTargetName()));

		resource.append(ofText);
		resource.append(LevelIconHelper.getRelationshipLevelName(context, message.getRelationshiplevel()));

		// One span colors everything after the spacer; its start subtracts the four appended
		// lengths, whose sum does not depend on append order, and it needs the target text and the
		// level name to have the same lengths when computed again here.
		resource.setSpan(new ForegroundColorSpan(
						context.getResources().getColor(R.color.el_gift_msg_color)),
				resource.length() - (badgeText.length() + nonEmptyOrBlank(message.getTargetName()).length()
						+ LevelIconHelper.getRelationshipLevelName(context, message.getRelationshiplevel()).length() + ofText.length()),
				resource.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return resource;
	}

	/**
	 * Builds the room introduction (type 28) with no sender part; a null body gives empty text,
	 * while an empty body still shows the label.
	 */
	private CharSequence buildIntroMessage(LiveMessage message) {
		if (message == null) {
			return "";
		}
		if (message.getMsgbody() == null) {
			return "";
		}

		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(roomIntroLabel);
		// Exclusive-exclusive flags keep this label span from growing when the body is appended
		// right after it, so label and body keep separate colors.
		ssb.setSpan(colorSpans.get(R.color.el_room_intro), 0, ssb.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		ssb.append(message.getMsgbody());
		ssb.setSpan(colorSpans.get(R.color.el_white), roomIntroLabel.length(), ssb.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// When getAllowAutoScroll() is true, an icon span and a separator follow the body, outside
		// both color spans.
		if (getAllowAutoScroll()) {
			ssb.append(ChatSpanHelper.createDrawableSpan(context, 14,
					R.drawable.el_room_intro_icon, "el_room_intro_icon")).append(separator);
		}
		return ssb;
	}

	/**
	 * Builds a notice line (type -6): sender followed by shareText, with only shareText in the
	 * message's color.
	 */
	private CharSequence buildNoticeMessage(LiveMessage message, TextView textView) {
		if (message == null) {
			return "";
		}
		if (ValidateUtils.isBlank(message.getSenderName())) {
			return "";
		}
		SpannableStringBuilder resource = new SpannableStringBuilder();
		appendUserInfo(resource, message, textView);

		resource.append(nonEmptyOrBlank(message.getSenderName()));

		resource.append(createSpacer());

		resource.append(shareText);

		resource.setSpan(
				new ForegroundColorSpan(parseMessageColor(message)),
				resource.length() - shareText.length(),
				resource.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return resource;
	}

	/**
	 * Builds a bare body line (type -2) with no sender part, colored over the body's whole length;
	 * a null body gives empty text.
	 */
	private CharSequence buildSimpleMessage(LiveMessage message) {
		if (message == null) {
			return "";
		}
		if (message.getMsgbody() == null) {
			return "";
		}
		SpannableStringBuilder resource = new SpannableStringBuilder();
		resource.append(nonEmptyOrBlank(message.getMsgbody()));

		resource.setSpan(new ForegroundColorSpan(parseMessageColor(message)), 0,
				message.getMsgbody().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return resource;
	}

	/**
	 * Builds a sender line followed by the body in the message's color, used for types -8 and -9.
	 */
	private CharSequence buildColoredBodyMessage(LiveMessage message, TextView textView) {
		if (message == null) {
			return "";
		}
		if (ValidateUtils.isBlank(message.getSenderName())) {
			return "";
		}
		String tips = message.getMsgbody();
		SpannableStringBuilder resource = new SpannableStringBuilder();
		appendUserInfo(resource, message, textView);
		resource.append(nonEmptyOrBlank(message.getSenderName()));

		resource.append(createSpacer());

		resource.append(nonEmptyOrBlank(message.getMsgbody()));

		// A blank body makes the span start equal its end, an empty span, so no text is recolored.
		resource.setSpan(new ForegroundColorSpan(parseMessageColor(message)),
				resource.length() - (ValidateUtils.isBlank(tips) ? 0 : tips.length()),
				resource.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return resource;
	}

	/**
	 * 根据权限限制显示点歌引导
	 */
	private void showResourceGuide(LiveMessage message, TextView holder, TextView usernameView) {
		// Chooses the button label for arrive messages. In each category from 1 to 4, a sender who
		// is the current user with a nonzero anchor id gets the first label; otherwise
		// getAllowAutoScroll() is checked before getNobleMode(). Branches that choose nothing,
		// including any category above 4, leave the button hidden, as showGuide reset it.
		if (ValidateUtils.isNotNull(message.getResourceParam()) &&
				message.getResourceParam().getCategory() > 0) {
			if (1 == message.getResourceParam().getCategory()) {
				if (UserSession.isCurrentUserId(
						ParseUtils.parseInt(message.getSenderId()))
						&& message.getAnchorid() != 0) {

					applyGuide(holder, usernameView, context.getString(R.string.el_chat_guide_select_song_for_viewer), DisplayUtil.dpToPx(63), true);
				} else {
					if (getAllowAutoScroll()) {
						applyGuide(holder, usernameView, context.getString(R.string.el_chat_guide_welcome), DisplayUtil.dpToPx(63), true);
					} else if (getNobleMode()) {
						applyGuide(holder, usernameView, context.getString(R.string.el_chat_guide_welcome), DisplayUtil.dpToPx(63), true);
					}
				}

			} else if (2 == message.getResourceParam().getCategory()) {
				if (UserSession.isCurrentUserId(
						ParseUtils.parseInt(message.getSenderId()))
						&& message.getAnchorid() != 0) {

					applyGuide(holder, usernameView, context.getString(R.string.el_chat_guide_select_song_for_viewer), DisplayUtil.dpToPx(63), true);
				} else {
					if (getAllowAutoScroll()) {
						applyGuide(holder, usernameView, context.getString(R.string.el_chat_guide_select_song_for_anchor), DisplayUtil.dpToPx(63), true);
					} else if (getNobleMode()) {
						applyGuide(holder, usernameView, context.getString(R.string.el_chat_guide_welcome), DisplayUtil.dpToPx(63), true);
					}
				}

			} else if (3 == message.getResourceParam().getCategory()) {
				if (UserSession.isCurrentUserId(
						ParseUtils.parseInt(message.getSenderId()))
						&& message.getAnchorid() != 0) {

					applyGuide(holder, usernameView, context.getString(R.string.el_chat_guide_select_song_for_viewer), DisplayUtil.dpToPx(63), true);
				} else {
					if (getAllowAutoScroll()) {
						applyGuide(holder, usernameView, context.getString(R.string.el_chat_guide_sing_for_he), DisplayUtil.dpToPx(63), true);
					} else if (getNobleMode()) {
						applyGuide(holder, usernameView, context.getString(R.string.el_chat_guide_welcome), DisplayUtil.dpToPx(63), true);
					} else {
						// Category 3 is the only one that also shows a button to every other
						// viewer.
						applyGuide(holder, usernameView, context.getString(R.string.el_chat_guide_select_song_for_other_user), DisplayUtil.dpToPx(63), true);
					}
				}

			} else if (4 == message.getResourceParam().getCategory()) {
				if (UserSession.isCurrentUserId(
						ParseUtils.parseInt(message.getSenderId()))
						&& message.getAnchorid() != 0) {

					applyGuide(holder, usernameView, context.getString(R.string.el_chat_guide_select_song_for_viewer), DisplayUtil.dpToPx(63), true);
				} else if (getAllowAutoScroll()) {
					applyGuide(holder, usernameView, context.getString(R.string.el_chat_guide_sing_for_he), DisplayUtil.dpToPx(63), true);
				} else if (getNobleMode()) {
					applyGuide(holder, usernameView, context.getString(R.string.el_chat_guide_welcome), DisplayUtil.dpToPx(63), true);
				}
			}
		} else {

			if (UserSession.isCurrentUserId(
					ParseUtils.parseInt(message.getSenderId()))
					&& message.getAnchorid() != 0) {

				applyGuide(holder, usernameView, context.getString(R.string.el_chat_guide_send_song), DisplayUtil.dpToPx(63), true);
			} else {
				// Without a category, either flag gives the same welcome label.
				if (getNobleMode() || getAllowAutoScroll()) {
					applyGuide(holder, usernameView, context.getString(R.string.el_chat_guide_welcome), DisplayUtil.dpToPx(63), true);
				}
			}
		}
	}

	/**
	 * Sets the row's action button for one message; nothing happens when the chat guide is
	 * disabled, and then the reset below is skipped as well.
	 */
	private void showGuide(LiveMessage message, TextView holder, TextView usernameView) {

		if (!isChatGuideEnabled()) {
			return;
		}
		// Rows are recycled, so the button is first hidden and emptied and given its white-on-red
		// look before any case below shows it again.
		applyGuide(holder, usernameView, "", 0, false);
		holder.setTextColor(holder.getResources().getColor(R.color.el_white));
		holder.setBackgroundResource(R.drawable.el_corner_10_red);
		switch (message.getContentType()) {
			case LiveMessage.CONTENT_TYPE_CHAT:
				// 若是发给当前用户的聊天则显示打招呼按钮
				if (message.getChatType() == 1 &&
						UserSession
								.isCurrentUserId(ParseUtils.parseInt(message.getTargetUserId()))) {
					applyGuide(holder, usernameView, context.getString(R.string.el_chat_guide_hello), DisplayUtil.dpToPx(63), true);
				} else if ("quickchat".equals(message.getSubtype())) {
					// A quick-chat message gets the button with a 33 dp right padding instead of
					// 63 dp.
					applyGuide(holder, usernameView, context.getString(R.string.el_chat_guide_quick_chat), DisplayUtil.dpToPx(33), true);
				}

				break;
			case LiveMessage.CONTENT_TYPE_EASYLIVE_ARRIVE:
				showResourceGuide(message, holder, usernameView);
				break;
			case LiveMessage.CONTENT_TYPE_EASYLIVE_FOLLOW:
				// 非自己 并且 没有关注当前主播 - 显示关注
				if (!UserSession.isCurrentUserId(
						ParseUtils.parseInt(message.getSenderId()))
						&& !getAllowAutoScroll()
						&& !((LiveBaseActivity) context).isFollowed() && showTime) {

					// This case casts the context to LiveBaseActivity, so that must be its type,
					// and it also needs showTime set; after applyGuide it swaps to a red-on-white
					// style.
					applyGuide(holder, usernameView, context.getString(R.string.el_chat_guide_follow), DisplayUtil.dpToPx(63), true);
					holder.setTextColor(holder.getResources().getColor(R.color.el_base_red_text_color));
					holder.setBackgroundResource(R.drawable.el_corner_10_white);
				}

				break;
		}

	}

	// Shows or hides the guide button and adjusts the right padding of the text next to it
	private void applyGuide(TextView holder, TextView usernameView, String text, int padding, boolean vislible) {
		// The right padding of usernameView reserves room for the visible button, 63 dp for most
		// labels; when hidden it goes back to 8 dp, the same as the left padding.
		holder.setText(text);
		if (vislible) {
			holder.setVisibility(View.VISIBLE);
			usernameView.setPadding(DisplayUtil.dpToPx(8), DisplayUtil.dpToPx(5), padding, DisplayUtil.dpToPx(5));
		} else {
			holder.setVisibility(View.GONE);
			usernameView.setPadding(DisplayUtil.dpToPx(8), DisplayUtil.dpToPx(5), DisplayUtil.dpToPx(8), DisplayUtil.dpToPx(5));
		}
	}

	/**
	 * Tags the row with its message and picks its background: only chat messages with a bubble URL
	 * get a nine-patch loaded asynchronously, every other message gets the default rounded
	 * background with zero padding.
	 */
	public void bindBubble(final View rowView, final LiveMessage message) {
		rowView.setTag(R.id.live_room_pubic_chat_item_rl, message);
		if (message.getContentType() == LiveMessage.CONTENT_TYPE_CHAT) {
			final String key = getBubbleUrl(message.getBubble());
			if (StringUtils.isBlank(key)) {
				rowView.setBackgroundResource(R.drawable.el_corner_liveroom_chat_bg);
				rowView.setPadding(0, 0, 0, 0);
			} else {
				ELImageManager.loadNinePatch(rowView.getContext(), key, new ELImageManager.NinePatchCallback() {
					@Override
					public void onNinePatchReady(NinePatchDrawable ninePatchDrawable) {
						// The callback can arrive after the row was rebound; this identity check
						// against the tag drops results for a message the row no longer shows.
						if (rowView.getTag(R.id.live_room_pubic_chat_item_rl) != message) {
							return;
						}
						// A null drawable is handled like a failed load.
						if (ninePatchDrawable == null) {
							rowView.setBackgroundResource(R.drawable.el_corner_liveroom_chat_bg);
							rowView.setPadding(0, 0, 0, 0);
						} else {
							rowView.setBackgroundDrawable(ninePatchDrawable);
							String bubble = getBubbleConfig(message.getBubble());
							if (StringUtils.isBlank(bubble)) {
								rowView.setPadding(0, 0, 0, 0);
							} else {
								// The bubble config is parsed as a number and passed through
								// DisplayUtil.dpToPx to become the right padding, e.g. a config of
								// 20 gives dpToPx(20).
								rowView.setPadding(0, 0,
										DisplayUtil.dpToPx(ParseUtils.parseFloat(bubble)), 0);
							}
						}
					}

					@Override
					public void onNinePatchFailed() {
						if (rowView.getTag(R.id.live_room_pubic_chat_item_rl) != message) {
							return;
						}
						rowView.setBackgroundResource(R.drawable.el_corner_liveroom_chat_bg);
						rowView.setPadding(0, 0, 0, 0);
					}
				});
			}
		} else {
			rowView.setBackgroundResource(R.drawable.el_corner_liveroom_chat_bg);
			rowView.setPadding(0, 0, 0, 0);
		}

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (position > messages.size()) {
			return;
		}
		final LiveMessage message = messages.get(position);
		if (message == null) {
			return;
		}

		// The cast relies on onCreateViewHolder creating only ChatItemViewHolder instances.
		final ChatItemViewHolder itemViewHolder = (ChatItemViewHolder) holder;

		// Runs for every content type so a recycled row loses any bubble left from its earlier
		// message.
		bindBubble(itemViewHolder.rowLayout, message);

		final int type = message.getContentType();
		CharSequence content = "";
		// With noble invisibility on, the name view's tag is cleared, so its click and long-click
		// listeners get no message from it; the action button's tag is always set.
		if (message.isOpenNobleInvisible()) {
			itemViewHolder.usernameView.setTag(null);
		} else {
			itemViewHolder.usernameView.setTag(message);
		}
		itemViewHolder.actionButton.setTag(message);
		showGuide(message, itemViewHolder.actionButton, itemViewHolder.usernameView);

		// Types -8 and -9 share one builder; any type without a case keeps content empty, which
		// still clears the recycled text view below.
		switch (type) {
			case -1:
				// 礼物
				content = buildGiftMessage(message, itemViewHolder.usernameView);
				break;
			case -10:
				content = buildRelationMessage(message, itemViewHolder.usernameView);
				break;
			case -8:
			case -9:
				content = buildColoredBodyMessage(message, itemViewHolder.usernameView);
				break;
			case -7:
				// 点歌操作
				content = buildResourceMessage(message, itemViewHolder.usernameView);
				break;
			case -6:
				content = buildNoticeMessage(message, itemViewHolder.usernameView);
				break;
			case -2:
				content = buildSimpleMessage(message);
				break;
			case 1:
				// 幸运礼物
				content = buildLuckyGiftMessage(message, itemViewHolder.usernameView);
				break;
			case 0:
				// 聊天消息
				content = buildTextMessage(message, itemViewHolder.usernameView);
				break;
			case 28:
				// 房间介绍
				content = buildIntroMessage(message);
				break;
		}

		itemViewHolder.usernameView.setText(content);
	}
}
