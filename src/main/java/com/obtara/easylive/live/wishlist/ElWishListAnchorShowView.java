/*
 * Shows a wish list for the anchor: a title built from the anchor's nickname, up to three wish
 * gifts and five rank slots, plus a modify button. bindData stores the session and the model, then
 * updateViews fills in the texts. It then hands the task list to the three gift views and the
 * section list to the five rank views, matching each entry to a view by its list index. The child
 * views are found, positioned and sized once in initViews, so bindData can be called again to
 * rebind. A click on the modify button goes to a StateMonitorListener that the caller supplies.
 */
package com.obtara.easylive.live.wishlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.utils.EmptyUtils;

public class ElWishListAnchorShowView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Static hook read by every PatchProxy.proxy guard in this class. When the guard reports the
     * call as supported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView titleTv;
    private TextView titleDescTv;
    private TextView modifyBtnTv;
    private ElWishListAnchorGiftView leftGiftView;
    private ElWishListAnchorGiftView midGiftView;
    private ElWishListAnchorGiftView rightGiftView;

    private ElWishListRankView firstRankView;
    private ElWishListRankView secondRankView;
    private ElWishListRankView thirdRankView;
    private ElWishListRankView fourthRankView;
    private ElWishListRankView fifthRankView;

    /**
     * Both are set only by bindData and are then read by the update methods without null checks,
     * so none of those methods may run before the first bindData.
     */
    private SessionInfo sessionInfo;
    private ElWishListModel wishListModel;

    /**
     * Optional. While it is null, a modify click is only passed to the click tracker.
     */
    private StateMonitorListener stateMonitorListener;

    public ElWishListAnchorShowView(Context context) {
        this(context, null);
    }

    public ElWishListAnchorShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so initViews runs once per instance, whether the
     * view is built in code or from XML.
     */
    public ElWishListAnchorShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void setGiftViewWidth(ElWishListAnchorGiftView giftView) {
        if (PatchProxy.proxy(new Object[]{giftView}, this, changeQuickRedirect, false, 16120, new Class[]{ElWishListAnchorGiftView.class}, Void.TYPE).isSupported) {
            return;
        }

        // three gift views share the screen width minus side margins and the gaps between them
        int width = (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(16.0F) * 2 - DensityUtils.dpToPx(8.0F) * 2) / 3;
        // On a 1080 px wide screen at density 3, 16 dp and 8 dp become 48 and 24 px, so each gift
        // view gets (1080 - 96 - 48) / 3 = 312 px. Integer division drops any remainder.
        ViewGroup.LayoutParams layoutParams = giftView.getLayoutParams();
        layoutParams.width = width;
        giftView.setLayoutParams(layoutParams);
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16114, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The layout is inflated into this view itself, so the findViewById calls below search
        // this view's own children.
        inflate(getContext(), R.layout.el_view_wish_list_anchor_show, this);
        titleTv = findViewById(R.id.el_wish_list_anchor_show_title_tv);
        titleDescTv = findViewById(R.id.el_wish_list_anchor_show_title_desc_tv);

        modifyBtnTv = findViewById(R.id.el_wish_list_anchor_show_modify_btn_tv);
        modifyBtnTv.setOnClickListener(this);

        leftGiftView = findViewById(R.id.el_wish_list_anchor_show_gift_left_view);
        // Delete is hidden on all three gift views. Positions 0, 1 and 2 match the task list
        // indexes that updateGiftViews binds to left, mid and right.
        leftGiftView.setDeleteVisible(false);
        leftGiftView.setPosition(0);

        midGiftView = findViewById(R.id.el_wish_list_anchor_show_gift_mid_view);
        midGiftView.setDeleteVisible(false);
        midGiftView.setPosition(1);

        rightGiftView = findViewById(R.id.el_wish_list_anchor_show_gift_right_view);
        rightGiftView.setDeleteVisible(false);
        rightGiftView.setPosition(2);

        // The rank slots get positions 0 to 4, which ElWishListRankView uses to choose the score
        // badge background. All five share one source label, which is sent with their avatar click
        // reports.
        firstRankView = findViewById(R.id.el_wish_list_anchor_show_rank_first_view);
        firstRankView.setPosition(0);
        firstRankView.setSource("主播");

        secondRankView = findViewById(R.id.el_wish_list_anchor_show_rank_second_view);
        secondRankView.setPosition(1);
        secondRankView.setSource("主播");

        thirdRankView = findViewById(R.id.el_wish_list_anchor_show_rank_third_view);
        thirdRankView.setPosition(2);
        thirdRankView.setSource("主播");

        fourthRankView = findViewById(R.id.el_wish_list_anchor_show_rank_fourth_view);
        fourthRankView.setPosition(3);
        fourthRankView.setSource("主播");

        fifthRankView = findViewById(R.id.el_wish_list_anchor_show_rank_fifth_view);
        fifthRankView.setPosition(4);
        fifthRankView.setSource("主播");

        // Runs after all three gift views are found, giving each a third of the space left once
        // the margins and gaps are taken out.
        setGiftViewWidth(leftGiftView);
        setGiftViewWidth(midGiftView);
        setGiftViewWidth(rightGiftView);
    }

    private void updateGiftViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16117, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The left view is reset to INVISIBLE rather than GONE, so its space is kept even when the
        // task list is empty. The mid and right views collapse fully until a gift is bound to
        // them.
        leftGiftView.setVisibility(View.INVISIBLE);
        midGiftView.setVisibility(View.GONE);
        rightGiftView.setVisibility(View.GONE);

        // The task list must not be null. indexOf returns the first equal element, and
        // ElWishListGiftModel does not override equals, so the index is found by identity; if one
        // object appears twice, both passes bind it to the same view. Items after the third match
        // no case and are not shown. For example, two gifts show left and mid while right stays
        // GONE.
        for (ElWishListGiftModel giftModel : wishListModel.getTaskList()) {
            int position = wishListModel.getTaskList().indexOf(giftModel);
            switch (position) {
                case 0:
                    leftGiftView.bindData(sessionInfo, giftModel);
                    leftGiftView.setVisibility(VISIBLE);
                    break;
                case 1:
                    midGiftView.bindData(sessionInfo, giftModel);
                    midGiftView.setVisibility(VISIBLE);
                    break;
                case 2:
                    rightGiftView.bindData(sessionInfo, giftModel);
                    rightGiftView.setVisibility(VISIBLE);
                    break;
            }
        }
    }

    private void updateRankViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16118, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // All slots are reset first: the first keeps its space as INVISIBLE and the other four
        // collapse to GONE.
        firstRankView.setVisibility(View.INVISIBLE);
        secondRankView.setVisibility(View.GONE);
        thirdRankView.setVisibility(View.GONE);
        fourthRankView.setVisibility(View.GONE);
        fifthRankView.setVisibility(View.GONE);

        // With no ranking entries, only the first slot is shown. It is bound to null, so it
        // displays its empty placeholder.
        if (EmptyUtils.isListEmpty(wishListModel.getSection())) {
            firstRankView.bindRank(null);
            firstRankView.setVisibility(VISIBLE);
        } else {
            // Every slot is cleared to null first, so slots past the end of the list show the
            // placeholder. For example, two entries fill the first and second slots and leave
            // three placeholders.
            firstRankView.bindRank(null);
            secondRankView.bindRank(null);
            thirdRankView.bindRank(null);
            fourthRankView.bindRank(null);
            fifthRankView.bindRank(null);

            // As with the gifts, indexOf picks the slot by identity, and entries after the fifth
            // are ignored.
            for (ElWishListRankModel rankModel : wishListModel.getSection()) {
                int position = wishListModel.getSection().indexOf(rankModel);
                switch (position) {
                    case 0:
                        firstRankView.bindRank(rankModel);
                        break;
                    case 1:
                        secondRankView.bindRank(rankModel);
                        break;
                    case 2:
                        thirdRankView.bindRank(rankModel);
                        break;
                    case 3:
                        fourthRankView.bindRank(rankModel);
                        break;
                    case 4:
                        fifthRankView.bindRank(rankModel);
                        break;
                }
            }

            // In this branch all five slots become visible, however many entries the list has.
            firstRankView.setVisibility(VISIBLE);
            secondRankView.setVisibility(VISIBLE);
            thirdRankView.setVisibility(VISIBLE);
            fourthRankView.setVisibility(VISIBLE);
            fifthRankView.setVisibility(VISIBLE);
        }
    }

    private void updateViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16116, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The anchor's nickname is formatted into the title string resource. This requires
        // sessionInfo to be non-null.
        titleTv.setText(getContext().getString(R.string.el_wish_list_anchor_show_title, sessionInfo.getAnchorinfo().getNickName()));
        titleDescTv.setText(R.string.el_wish_list_anchor_show_title_desc);
        modifyBtnTv.setText(R.string.el_wish_list_anchor_show_modify_btn);

        // Gifts and ranks are refreshed independently, and each reads wishListModel directly.
        updateGiftViews();
        updateRankViews();
    }

    /**
     * Public entry point. It replaces any earlier data and redraws everything. The model is kept
     * by reference, so later changes to it appear only after another bindData.
     */
    public void bindData(SessionInfo sessionInfo, ElWishListModel wishListModel) {
        if (PatchProxy.proxy(new Object[]{sessionInfo, wishListModel}, this, changeQuickRedirect, false, 16115, new Class[]{SessionInfo.class, ElWishListModel.class}, Void.TYPE).isSupported) {
            return;
        }

        this.sessionInfo = sessionInfo;
        this.wishListModel = wishListModel;

        updateViews();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Even when the guard takes over, the click is still passed to the tracker before
        // returning, just as it is at the end of the normal path.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16119, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Only the modify button has this view as its listener, so this is the one id handled.
        if (v.getId() == R.id.el_wish_list_anchor_show_modify_btn_tv) {
            if (stateMonitorListener != null)
                stateMonitorListener.onModify();
        }
        // Every click, whether it matched or not, ends with this tracker call.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Replaces any earlier listener. Passing null stops modify notifications.
     */
    public void setStateMonitorListener(StateMonitorListener listener) {
        this.stateMonitorListener = listener;
    }

    /**
     * The view only reports that the modify button was tapped; the listener decides what happens
     * next.
     */
    public interface StateMonitorListener {
        void onModify();
    }
}
