/*
 * Shows a horizontal gift strip whose adapter positions map to gifts by position modulo the gift
 * count, plus a second strip listing the pool of the selected gift. setData stores the gifts,
 * scrolls to a huge position that maps back to the chosen gift and marks it pending; the next
 * scroll callback then selects it. Every selection, whether a tap through the adapter, the snap
 * after a user scroll, or selectGift, runs onGiftClick, which centers the item, refreshes both
 * strips and notifies the ItemClickListener.
 */
package com.obtara.easylive.live.receiver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.obtara.easylive.live.receiver.adapter.ElGameGiftAdapter;
import com.obtara.easylive.live.receiver.adapter.ElGameGiftPoolAdapter;
import com.obtara.easylive.live.sendgift.GiftSendState;
import com.obtara.easylive.live.view.refresh.VerticalDividerItemDecoration;
import com.obtara.easylive.model.LiveGift;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.DisplayUtil;

import java.util.List;

/**
 * 游戏礼物
 * 1、支持无限滚动功能
 * 2、居中显示
 */
public class ELGameplayGiftView extends ConstraintLayout implements ElGameGiftAdapter.OnGiftClickListener {
    private final Context context;
    private RecyclerView giftRecyclerView;
    private ItemClickListener itemClickListener;
    private ElGameGiftAdapter giftAdapter;
    private ElGameGiftPoolAdapter poolAdapter;
    private DecelerateInterpolator interpolator = new DecelerateInterpolator();
    private List<LiveGift> gifts;
    /**
     * Horizontal center of the strip in px; only centerItem sets it and the snap logic reads it,
     * so it stays 0 until some item has been centered.
     */
    private int centerX;
    /**
     * Adapter position set by setData and consumed by the next onScrolled; 0 means nothing is
     * pending.
     */
    private int pendingPosition;
    /**
     * Index into gifts of the pending selection, used together with pendingPosition.
     */
    private int targetOffset = 0;
    /**
     * Set by any touch on the strip, so only user-driven scrolls, not programmatic ones, trigger a
     * snap when scrolling stops.
     */
    private boolean touched = false;

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returns false so the RecyclerView still receives and handles the touch itself.
            touched = true;
            return false;
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Only the two items after the first fully visible one are candidates for the
                // center.
                int position = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (touched) {
                    touched = false;
                    int centerPosition = 0;
                    int minDistance = 0;
                    // i takes position+1 and position+2; the one nearer to centerX wins, and a tie
                    // keeps position+1. With centerX 540 and item centers 500 and 600, the
                    // distances are 40 and 60, so position+1 is chosen.
                    for (int i = position + 1; i < position + 3; i++) {
                        View view = recyclerView.getLayoutManager().findViewByPosition(i);
                        int viewCenterX = view.getLeft() + view.getWidth() / 2;
                        int distence = Math.abs(centerX - viewCenterX);

                        if (i == position + 1) {
                            centerPosition = i;
                            minDistance = distence;
                        }
                        if (minDistance > distence) {
                            centerPosition = i;
                            minDistance = distence;
                        }
                    }
                    // The adapter position is reduced modulo the gift count to find the gift, then
                    // handled like a tap, which also scrolls it exactly to the center.
                    onGiftClick(centerPosition, gifts.get(centerPosition % gifts.size()));
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Runs on the scroll callback produced by setData's scrollToPosition and selects the
            // gift setData was given; resetting both fields makes it happen once.
            if (pendingPosition > 0) {
                onGiftClick(pendingPosition, gifts.get(targetOffset));
                pendingPosition = 0;
                targetOffset = 0;
            }
        }

    };

    public ELGameplayGiftView(Context context) {
        this(context, null);
    }

    public ELGameplayGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View root = ViewGroup.inflate(getContext(), R.layout.el_gameplay_type_gift_view, this);
        giftRecyclerView = root.findViewById(R.id.gift_game_rcv);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                // Lays out 300 extra px beyond the visible area, so neighbouring items exist for
                // findViewByPosition during snapping and centering.
                return 300;
            }
        };
        giftRecyclerView.setLayoutManager(mLayoutManager);
        float giftWidth = DisplayUtil.getDimenPx(context, R.dimen.el_game_gift_item_width);
        // The gap is chosen so about 4.2 items fill the screen width: for a 1080 px screen and 200
        // px items, (1080 - 840) / 4 = 60 px.
        int padding = (int) ((AppUtil.getScreenWidth(context) - giftWidth * 4.2f) / 4.f);
        giftRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(getContext()).color(getResources().getColor(R.color.el_transparent)).size(padding).build());
        giftAdapter = new ElGameGiftAdapter();
        giftAdapter.setOnGiftClickListener(this);
        giftRecyclerView.setOnTouchListener(touchListener);
        giftRecyclerView.addOnScrollListener(scrollListener);
        giftRecyclerView.setAdapter(giftAdapter);
        // Large caches keep many offscreen gift views instead of rebinding them while scrolling;
        // setData applies the same limits again.
        giftRecyclerView.setItemViewCacheSize(300);
        giftRecyclerView.getRecycledViewPool().setMaxRecycledViews(101, 300);

        RecyclerView poolRecyclerView = root.findViewById(R.id.gift_game_pool_rcv);
        poolRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        poolAdapter = new ElGameGiftPoolAdapter();
        // The pool strip gets a 15 dp gap after every item, including the last.
        poolRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(getContext()).color(getResources().getColor(R.color.el_transparent)).size(DisplayUtil.dpToPx(15.0F)).showLastDivider().build());
        poolRecyclerView.setAdapter(poolAdapter);
    }

    private void centerItem(int scrollerPos) {
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) giftRecyclerView.getLayoutManager();
        View child = mLayoutManager.findViewByPosition(scrollerPos);
        // If the target is not laid out yet, the strip only scrolls 260 px right, and the item is
        // not centered in that case.
        if (child == null) {
            giftRecyclerView.smoothScrollBy(260, 0, interpolator);
            return;
        }
        int childViewWidth = child.getWidth();
        int childViewHalfWidth = childViewWidth / 2;
        centerX = giftRecyclerView.getWidth() / 2;
        int childLeft;
        childLeft = child.getLeft();
        int childX = childLeft + childViewHalfWidth;
        // A positive distance scrolls right: with a 1000 px strip (center 500) and a child at left
        // 600 with width 200, its center is 700, so the strip scrolls by 200.
        int distence = childX - centerX;
        giftRecyclerView.smoothScrollBy(distence, 0, interpolator);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Shared path for taps, snaps, pending selections and selectGift: center the item, rebind the
     * strip, show this gift's pool in the lower strip, then notify the listener.
     */
    @Override
    public void onGiftClick(int position, LiveGift gift) {
        centerItem(position);
        giftAdapter.notifyDataSetChanged();
        poolAdapter.setGifts(gift.getPool());
        if (itemClickListener != null) {
            itemClickListener.onItemClick(gift);
        }
    }

    public List<LiveGift> getLiveGifts() {
        return gifts;
    }

    public void selectGift(LiveGift gift) {
        // Nothing happens if this gift, matched by id, is already the one held by GiftSendState.
        if (GiftSendState.getInstance().getGift() != null && GiftSendState.getInstance().getGift().getId() == gift.getId()) {
            return;
        }
        // Gifts are matched by id; if none matches, nothing changes.
        for (LiveGift g : gifts) {
            if (g.getId() != gift.getId()) {
                continue;
            }
            // setData with the match's index makes pendingPosition the adapter position of that
            // gift, and onGiftClick then centers it.
            setData(gifts, gifts.indexOf(g));
            onGiftClick(pendingPosition, g);
            poolAdapter.setGifts(g.getPool());
            break;
        }
    }

    /**
     * gifts must be non-empty, because its size is used as a divisor below; position is the index
     * of the gift to select.
     */
    public void setData(final List<LiveGift> gifts, int position) {
        this.gifts = gifts;
        giftAdapter.setGifts(gifts);
        // Starting near the middle of the int range lets the strip scroll a long way in both
        // directions.
        int middle = 1073741823;
        int mod = middle % gifts.size();
        int startPosition = middle;
        // Rounds down to a multiple of the gift count, so startPosition + position maps back to
        // position modulo the size: for 5 gifts, 1073741823 % 5 = 3, giving 1073741820, and
        // position 2 yields 1073741822.
        if (middle % gifts.size() != 0) {
            startPosition = middle - mod;
        }
        startPosition = startPosition + position;
        pendingPosition = startPosition;
        targetOffset = position;
        // Jumps to two items before the target; the pending selection then centers the target on
        // the next onScrolled.
        giftRecyclerView.scrollToPosition(startPosition - 2);
        giftAdapter.notifyDataSetChanged();
        giftRecyclerView.setItemViewCacheSize(300);
        giftRecyclerView.getRecycledViewPool().setMaxRecycledViews(101, 300);
    }
}
