/*
 * Shows a grid page of gifts and reports taps to an OnGiftClickListener, along with the grid row
 * and column the caller set and the cell's one-based position. Each GiftViewHolder binds either a
 * bag gift or a regular gift, filling in the image, name, price or count, corner badge, combo
 * icon, selection pulse and lock state. For a type 0 gift while GiftSendManager's getMarsCount is
 * 0, the bound holder becomes currentHolder and a GiftCountdownHandler ticks once a second. Each
 * tick redraws only that holder's count text from the ComboViewCallback's combo value. setGifts
 * must be called with isFreeGift true before startCountdown or stopCountdown, because both use the
 * handler unchecked.
 */
package com.obtara.easylive.live.receiver.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.live.receiver.view.ComboViewCallback;
import com.obtara.easylive.live.sendgift.GiftSendManager;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.LiveGift;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.AppContextHolder;
import com.obtara.easylive.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class VideoRoomGift3Adapter extends RefreshAdapter {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Source of the countdown value; getCombo is divided by 1000 before display, and getScale and
	 * isReady decide when bindGift resets the combo.
	 */
	private ComboViewCallback countdownController;
	private OnGiftClickListener giftClickListener;
	private List<? extends LiveGift> gifts;

	/**
	 * gridColumn and gridRow play no part in layout here; they are only passed back through
	 * onGiftClick.
	 */
	private int gridColumn;
	private int gridRow;
	/**
	 * Created the first time setGifts is called with isFreeGift true; startCountdown and
	 * stopCountdown assume it exists.
	 */
	private GiftCountdownHandler countdownHandler;
	/**
	 * The last holder bound to a type 0 gift while no free gifts are left, until it is bound
	 * again; the countdown ticks redraw only this holder.
	 */
	private GiftViewHolder currentHolder;
	private static final int itemSpacing = DensityUtils.dpToPx(16.0F);

	public static class GiftCountdownHandler extends Handler {
		public static ChangeQuickRedirect changeQuickRedirect;
		/**
		 * Held weakly so queued ticks do not keep the adapter alive; once it is collected, the
		 * next tick returns without re-posting and the loop ends.
		 */
		WeakReference<VideoRoomGift3Adapter> adapterRef;

		public GiftCountdownHandler(VideoRoomGift3Adapter adapter) {
			this.adapterRef = new WeakReference<>(adapter);
		}

		@Override
		public void handleMessage(Message msg) {
			if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12774, new Class[]{Message.class}, Void.TYPE).isSupported) {
				return;
			}
			if (adapterRef == null) {
				return;
			}

			VideoRoomGift3Adapter adapter = adapterRef.get();
			if (adapter == null) {
				return;
			}

			ComboViewCallback controller = adapter.countdownController;
			// With no controller there is no value to show and no tick is re-posted, so the loop
			// stops here as well.
			if (controller == null) {
				return;
			}

			switch (msg.what) {
				case 4096:
					// Dropping pending ticks before re-posting keeps a single tick queued, even
					// when bindGift or startCountdown sent extra ones.
					removeMessages(4096);
					adapter.updateCountdownText(controller.getCombo());
					Message newMsg = obtainMessage();
					newMsg.what = 4096;
					// Re-posts itself every 1000 ms, so the loop runs until stopCountdown clears
					// the queue or one of the checks above returns.
					sendMessageDelayed(newMsg, 1000);
					break;
			}
			super.handleMessage(msg);
		}
	}

	public VideoRoomGift3Adapter(Context context) {
		super(context);
	}

	/**
	 * Redraws only currentHolder's count label. A positive countdown with getMarsCount at or below
	 * 0 shows countdown / 1000 seconds, so 4500 shows as 4. A count from 1 to 999 is shown as the
	 * number, and anything above that as the max-count string. A countdown at or below 0 goes
	 * through the same choices but shows 0 seconds.
	 */
	private void updateCountdownText(int countdown) {
		if (PatchProxy.proxy(new Object[]{new Integer(countdown)}, this, changeQuickRedirect, false, 12765, new Class[]{int.class}, Void.TYPE).isSupported) {
			return;
		}
		// No holder is drawn when the countdown holder was rebound to another gift or none was
		// ever set.
		if (currentHolder == null) {
			return;
		}

		final String countString = (countdown > 0
				? GiftSendManager.getInstance().getMarsCount() <= 0
				? context.getString(R.string.el_free_gift_countdown, countdown / 1000)
				: GiftSendManager.getInstance().getMarsCount() <= 999
				? String.valueOf(GiftSendManager.getInstance().getMarsCount())
				: currentHolder.countText.getResources().getString(R.string.el_live_gift_small_mars_max_count)
				: GiftSendManager.getInstance().getMarsCount() <= 0
				? context.getString(R.string.el_free_gift_countdown, 0)
				: GiftSendManager.getInstance().getMarsCount() <= 999
				? String.valueOf(GiftSendManager.getInstance().getMarsCount())
				: currentHolder.countText.getResources().getString(R.string.el_live_gift_small_mars_max_count));
		currentHolder.countText.setText(countString);
	}


	/**
	 * Produces the same seconds text as the positive branch of updateCountdownText; it reads
	 * countdownController unchecked, and bindGift only calls it after checking.
	 */
	private String getFreeCountdownText() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12766, new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		return context.getString(R.string.el_free_gift_countdown, countdownController.getCombo() / 1000);
	}

	/**
	 * Replaces the list without copying it. Calling this again with isFreeGift reuses the
	 * existing handler, so ticks already queued on it keep running.
	 */
	public void setGifts(List<? extends LiveGift> list, boolean isFreeGift) {
		if (PatchProxy.proxy(new Object[]{list, new Byte(isFreeGift ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12759, new Class[]{List.class, boolean.class}, Void.TYPE).isSupported) {
			return;
		}
		this.gifts = list;
		// The handler is created only here, so it stays null until some call passes isFreeGift
		// true.
		if (isFreeGift && countdownHandler == null) {
			countdownHandler = new GiftCountdownHandler(this);
		}
		notifyDataSetChanged();
	}

	public VideoRoomGift3Adapter setCountdownController(ComboViewCallback controller) {
		this.countdownController = controller;
		return this;
	}

	public VideoRoomGift3Adapter setOnGiftClickListener(OnGiftClickListener l) {
		this.giftClickListener = l;
		return this;
	}

	public VideoRoomGift3Adapter setGridColumn(int gridColumn) {
		this.gridColumn = gridColumn;
		return this;
	}

	public VideoRoomGift3Adapter setGridRow(int gridRow) {
		this.gridRow = gridRow;
		return this;
	}

	public void startCountdown() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12760, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Sends one immediate tick; the handler then keeps re-posting it every second.
		countdownHandler.sendEmptyMessage(4096);
	}

	public void stopCountdown() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12761, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Clears every message on the handler, which ends the tick loop.
		countdownHandler.removeCallbacksAndMessages(null);
	}


	@Override
	public int getDataCount() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12764, new Class[0], int.class);
		if (result.isSupported) {
			return (Integer) result.result;
		}
		// gifts is null until setGifts runs, so setGifts must come before the adapter is asked for
		// its count.
		return gifts.size();
	}

	@Override
	public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 12763, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE).isSupported) {
			return;
		}
		VideoRoomGift3Adapter.GiftViewHolder gifHolder = (VideoRoomGift3Adapter.GiftViewHolder) holder;
		LiveGift gift = gifts.get(position);
		// A recycled holder loses its countdown role before rebinding, and bindGift gives it back
		// only if the new gift still qualifies. Without this, ticks would redraw a cell now
		// showing a different gift.
		if (currentHolder == gifHolder) {
			currentHolder = null;
		}
		// Stored one-based, so the first cell reports position 1 to onGiftClick.
		gifHolder.setPosition(position + 1);
		// Both binds reset the corner badge, combo icon, background, time text, selection icon and
		// lock. That way no state carries over from the gift the recycled holder showed before.
		if (gift.isBagLiveGift()) {
			((GiftViewHolder) holder).bindBagGift(gift);
		} else {
			((GiftViewHolder) holder).bindGift(gift);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 12762, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
		if (result.isSupported) {
			return (RecyclerView.ViewHolder) result.result;
		}
		if (viewType != 2) {
			// View types other than 2 are left to the RefreshAdapter base.
			return super.onCreateViewHolder(parent, viewType);
		}

		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View itemView = inflater.inflate(R.layout.el_gift_item_layout, null);
		return new VideoRoomGift3Adapter.GiftViewHolder(itemView);
	}

	public interface OnGiftClickListener {
		/**
		 * Receives this adapter, the tapped view, the bound gift, the grid row and column set on
		 * the adapter, and the one-based position.
		 */
		void onGiftClick(RefreshAdapter adapter, View view, LiveGift gift, int gridRow, int gridColumn, int position);
	}

	private class GiftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public static ChangeQuickRedirect changeQuickRedirect;
		public final ImageView tipImage;
		public final ImageView comboImage;
		public final TextView giftTypeText;
		public final TextView countText;
		public final ImageView cornerIconBg;
		public final TextView cornerText;
		/**
		 * One-based; onBindDataViewHolder sets it before each bind.
		 */
		private int position;
		private final ImageView selectedIcon;
		private LiveGift gift;
		private View itemRoot;
		private TextView timeText;
		private ImageView lockIcon;

		public GiftViewHolder(View itemView) {
			super(itemView);
			tipImage = (ImageView) itemView.findViewById(R.id.image_tip);
			comboImage = (ImageView) itemView.findViewById(R.id.iscombo);
			cornerIconBg = (ImageView) itemView.findViewById(R.id.el_gift_item_corner_icon_bg_iv);
			cornerText = (TextView) itemView.findViewById(R.id.el_gift_item_corner_icon_text_tv);
			giftTypeText = (TextView) itemView.findViewById(R.id.gifttype);
			countText = (TextView) itemView.findViewById(R.id.count);
			selectedIcon = (ImageView) itemView.findViewById(R.id.el_live_gift_item_new_selected_iv);
			itemRoot = itemView;
			timeText = (TextView) itemView.findViewById(R.id.gift_time);
			lockIcon = (ImageView) itemView.findViewById(R.id.el_gift_item_lock_icon);
			itemView.setOnClickListener(this);
		}

		private void setLocked(boolean isLocked) {
			if (PatchProxy.proxy(new Object[]{new Byte(isLocked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12771, new Class[]{boolean.class}, Void.TYPE).isSupported) {
				return;
			}
			// A locked cell shows the lock icon and is drawn at half opacity; unlocking restores
			// full opacity on a recycled cell.
			lockIcon.setVisibility(isLocked ? View.VISIBLE : View.GONE);
			itemRoot.setAlpha(isLocked ? 0.5f : 1.0f);
		}

		void bindBagGift(LiveGift gift) {
			if (PatchProxy.proxy(new Object[]{gift}, this, changeQuickRedirect, false, 12770, new Class[]{LiveGift.class}, Void.TYPE).isSupported) {
				return;
			}
			this.gift = gift;
			// Stops any pulse left on the recycled image; playClickAnimation restarts it only when
			// this gift is clicked.
			tipImage.clearAnimation();
			ELImageManager.loadImage(AppContextHolder.getAppContext(), tipImage, gift.getOrigin_imgUrl());
			// A bag gift shows its name with the gift count, and the count line carries the expiry
			// date instead of a price.
			giftTypeText.setText(giftTypeText.getResources().getString(R.string.el_live_dialog_gift_name_count, gift.getName(), gift.getGiftNum()));
			countText.setText(gift.getExpireDate());
			cornerIconBg.setVisibility(View.GONE);
			cornerText.setVisibility(View.GONE);
			// The corner badge appears only when both its image URL and its text are non-blank.
			if (StringUtils.isNotBlank(gift.getCorner_imgUrl()) && StringUtils.isNotBlank(gift.getCorner_text())) {
				cornerText.setText(gift.getCorner_text());
				ELImageManager.loadRoundedImage(cornerIconBg.getContext(),
						cornerIconBg,
						gift.getCorner_imgUrl(),
						0,
						DensityUtils.dpToPx(8.0F),
						".jpg");


				cornerIconBg.setVisibility(View.VISIBLE);
				cornerText.setVisibility(View.VISIBLE);
			} else {
				cornerIconBg.setVisibility(View.GONE);
				cornerText.setVisibility(View.GONE);
			}
			if (gift.getIscombo() == 1) {
				comboImage.setImageResource(R.drawable.el_live_gift_comb_icon);
				comboImage.setVisibility(View.VISIBLE);
			} else {
				comboImage.setVisibility(View.GONE);
			}

			// Clicked gifts get the selected background; 0 removes any background left from a
			// previous bind.
			itemRoot.setBackgroundResource(gift.isClicked() ? R.drawable.el_gift_item_selected_bg : 0);
			playClickAnimation(this.gift, this.tipImage);
			timeText.setVisibility(View.GONE);
			selectedIcon.setVisibility(View.GONE);
			setLocked(gift.isLocked());
		}

		public void bindGift(LiveGift gift) {
			if (PatchProxy.proxy(new Object[]{gift}, this, changeQuickRedirect, false, 12769, new Class[]{LiveGift.class}, Void.TYPE).isSupported) {
				return;
			}
			this.gift = gift;
			tipImage.clearAnimation();
			ELImageManager.loadImage(AppContextHolder.getAppContext(), tipImage, gift.getOrigin_imgUrl());
			giftTypeText.setText(gift.getName());
			// The price is the default label; the type 0 branch below may replace it with the
			// countdown or the remaining count.
			String countString = tipImage.getContext().getString(R.string.el_gift_price, gift.getCoins());
			if (gift.getType() == 0) {
				if (GiftSendManager.getInstance().getMarsCount() == 0) {
					// The combo is reset only while the controller's scale is 0 or it reports
					// ready.
					if (countdownController != null && (countdownController.getScale() == 0.0f || countdownController.isReady())) {
						countdownController.resetCombo();
					}
					// With both handler and controller present, the label starts as the seconds
					// left and a tick is sent at once. The handler's own removeMessages keeps
					// repeated binds from stacking loops.
					if (countdownHandler != null && countdownController != null) {
						countString = getFreeCountdownText();
						Message message = new Message();
						message.what = 4096;
						countdownHandler.sendMessage(message);
					}
					// Set even when there is no handler, so a later startCountdown still redraws
					// this holder.
					currentHolder = this;
				} else {
					// With a nonzero getMarsCount, the ticks stop and the label shows the count,
					// so 12 shows as 12 and 1500 as the max-count string.
					if (countdownHandler != null) {
						countdownHandler.removeMessages(4096);
					}
					countString = GiftSendManager.getInstance().getMarsCount() <= 999
							? String.valueOf(GiftSendManager.getInstance().getMarsCount())
							: countText.getResources().getString(R.string.el_live_gift_small_mars_max_count);
				}
			}
			countText.setText(countString);
			comboImage.setImageResource(R.drawable.el_live_gift_comb_icon);
			comboImage.setVisibility(gift.getIscombo() == 1 ? View.VISIBLE : View.GONE);
			cornerIconBg.setVisibility(View.GONE);
			cornerText.setVisibility(View.GONE);

			if (StringUtils.isNotBlank(gift.getCorner_imgUrl()) && StringUtils.isNotBlank(gift.getCorner_text())) {
				cornerText.setText(gift.getCorner_text());
				ELImageManager.loadRoundedImage(cornerIconBg.getContext(),
						cornerIconBg,
						gift.getCorner_imgUrl(),
						0,
						DensityUtils.dpToPx(8.0F),
						".jpg");

				cornerText.setVisibility(View.VISIBLE);
				cornerIconBg.setVisibility(View.VISIBLE);
			} else {
				cornerIconBg.setVisibility(View.GONE);
				cornerText.setVisibility(View.GONE);
			}

			itemRoot.setBackgroundResource(gift.isClicked() ? R.drawable.el_gift_item_selected_bg : 0);
			playClickAnimation(this.gift, this.tipImage);
			// The accessibility description uses the gift name and coin count even when a category
			// branch below shows other text.
			itemView.setContentDescription(String.format("礼物%s, 钻石%s", gift.getName(), gift.getCoins()));
			timeText.setVisibility(View.GONE);
			selectedIcon.setVisibility(View.GONE);
			// Blind categories are handled last, so their image and texts replace those set above;
			// any other category keeps the regular layout.
			if (gift.getBlindCategory() == 5) {
				giftTypeText.setText(giftTypeText.getResources().getString(R.string.el_live_dialog_gift_name_count, gift.getName(), gift.getGiftNum()));
				countText.setText(gift.getExpireDate());

			} else if (gift.getBlindCategory() == 101) {
				// Categories 101 and 103 load getUrl and show the selection icon by isWear; 102
				// loads getImg_url and uses IsActive. All three show getRemainShow on the count
				// line.
				ELImageManager.loadImage(AppContextHolder.getAppContext(), tipImage, gift.getUrl());
				if (gift.isWear()) {
					selectedIcon.setVisibility(View.VISIBLE);
				} else {
					selectedIcon.setVisibility(View.GONE);
				}
				countText.setText(gift.getRemainShow());
			} else if (gift.getBlindCategory() == 102) {
				ELImageManager.loadImage(AppContextHolder.getAppContext(), tipImage, gift.getImg_url());
				if (gift.IsActive()) {
					selectedIcon.setVisibility(View.VISIBLE);
				} else {
					selectedIcon.setVisibility(View.GONE);
				}
				countText.setText(gift.getRemainShow());
			} else if (gift.getBlindCategory() == 103) {
				ELImageManager.loadImage(AppContextHolder.getAppContext(), tipImage, gift.getUrl());
				if (gift.isWear()) {
					selectedIcon.setVisibility(View.VISIBLE);
				} else {
					selectedIcon.setVisibility(View.GONE);
				}
				countText.setText(gift.getRemainShow());
			} else if (gift.getBlindCategory() == 104) {
				// Category 104 swaps in getGiftImgUrl and shows getNum through the gift-count
				// format.
				ELImageManager.loadImage(AppContextHolder.getAppContext(), tipImage, gift.getGiftImgUrl());
				giftTypeText.setText(gift.getName());
				countText.setText(giftTypeText.getResources().getString(R.string.el_live_dialog_gift_count, gift.getNum()));
			}
			setLocked(gift.isLocked());
		}

		void playClickAnimation(LiveGift gift, ImageView imageView) {
			if (PatchProxy.proxy(new Object[]{gift, imageView}, this, changeQuickRedirect, false, 12773, new Class[]{LiveGift.class, ImageView.class}, Void.TYPE).isSupported) {
				return;
			}
			if (gift.isClicked()) {
				// Pulses between 100% and 110% around the image centre, 500 ms growing and 500 ms
				// shrinking, repeating until clearAnimation runs on the next bind.
				Animation animation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setDuration(500);
				animation.setRepeatCount(Animation.INFINITE);
				animation.setRepeatMode(Animation.REVERSE);
				animation.setFillAfter(false);
				animation.setInterpolator(new AccelerateDecelerateInterpolator());
				imageView.startAnimation(animation);
			}
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12772, new Class[]{View.class}, Void.TYPE).isSupported) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			// Without a listener the tap is only tracked.
			if (giftClickListener != null) {
				giftClickListener.onGiftClick(VideoRoomGift3Adapter.this, v, gift, gridRow, gridColumn, position);
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	}


}
