/*
 * Builds the anchor's wish-list editing panel: a title with the anchor's nickname, a coin total,
 * up to three gift slots, an auto-open switch, and return and confirm buttons. bindData keeps the
 * model returned by deepClone, sums its coins and redraws. Later edits come through addGift and
 * the slots' onRemove callback, and each one recomputes totalCoins, resets the description and
 * rebinds the slots. User choices leave through SetStateListener: onAddWish gets the ids of gifts
 * still listed, onConfirm gets the edited model and the ids of removed gifts, and there are also
 * onReturn and onAutoOpenChanged. addGift and the slot callbacks dereference wishListModel, so
 * bindData must run before them.
 */
package com.obtara.easylive.live.wishlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.util.ResourceHelper;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.statistics.model.StatisticsReporter;
import com.obtara.easylive.ui.widget.ElUISwitchButton;
import com.obtara.easylive.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

public class ElWishListAnchorSetView extends ConstraintLayout implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private SessionInfo sessionInfo;

    private ElWishListModel wishListModel;

    private ImageView returnButton;

    private TextView titleText;

    private TextView descText;

    private TextView confirmButton;

    private ElWishListAnchorGiftView leftGiftView;

    private ElWishListAnchorGiftView midGiftView;

    private ElWishListAnchorGiftView rightGiftView;

    private ElUISwitchButton autoOpenSwitch;

    //合计的音币数量
    private int totalCoins;

    /**
     * Ids of gifts removed through onRemove, in removal order. It is only ever appended to and
     * handed to onConfirm, so it keeps growing across removals and across bindData calls.
     */
    private List<Integer> selectedGiftIds = new ArrayList<>();


    public ElWishListAnchorSetView(Context context) {
        this(context, null);
    }

    public ElWishListAnchorSetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElWishListAnchorSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    /**
     * Gives one gift slot a third of the screen width that remains after the two side margins and
     * the two gaps.
     */
    private void adjustGiftViewWidth(ElWishListAnchorGiftView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16108, new Class[]{ElWishListAnchorGiftView.class}, Void.TYPE).isSupported) {
            return;
        }
        int totalWidth = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(16.0F) * 2 - DensityUtils.dpToPx(8.0F) * 2; // 3个view：左右边距各16，2个间距各8
        // For example, on a 1080 px screen where dpToPx gives 48 for 16 dp and 24 for 8 dp, this
        // leaves 1080 - 96 - 48 = 936, so each slot gets 312 px. Integer division drops any
        // remainder.
        int giftViewWidth = totalWidth / 3;
        // The slot already has layout params from being inflated into this layout, which is why
        // this only runs after the findViewById calls in initViews.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = giftViewWidth;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Inflates the panel and wires the three slots with fixed positions 0, 1 and 2 and one shared
     * giftStateListener, so each slot's onRemove index matches its index in the task list. Delete
     * icons are enabled before any bindData, so they show on the first render.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16099, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        inflate(getContext(), R.layout.el_view_wish_list_anchor_set, this);
        returnButton = (ImageView) findViewById(R.id.el_wish_list_anchor_set_return_iv);
        returnButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.el_wish_list_anchor_set_title_tv);

        descText = (TextView) findViewById(R.id.el_wish_list_anchor_set_title_desc_tv);

        confirmButton = (TextView) findViewById(R.id.el_wish_list_anchor_set_confirm_btn_tv);
        confirmButton.setOnClickListener(this);

        leftGiftView = (ElWishListAnchorGiftView) findViewById(R.id.el_wish_list_anchor_set_gift_left_view);
        leftGiftView.setDeleteVisible(true);
        leftGiftView.setPosition(0);
        // giftStateListener is an instance field, and its initializer runs before the constructor
        // body calls initViews. So it is already non-null here, even though it is declared further
        // down.
        leftGiftView.setGiftStateMonitorListener(giftStateListener);

        midGiftView = (ElWishListAnchorGiftView) findViewById(R.id.el_wish_list_anchor_set_gift_mid_view);
        midGiftView.setDeleteVisible(true);
        midGiftView.setPosition(1);
        midGiftView.setGiftStateMonitorListener(giftStateListener);

        rightGiftView = (ElWishListAnchorGiftView) findViewById(R.id.el_wish_list_anchor_set_gift_right_view);
        rightGiftView.setDeleteVisible(true);
        rightGiftView.setPosition(2);
        rightGiftView.setGiftStateMonitorListener(giftStateListener);

        adjustGiftViewWidth(leftGiftView);
        adjustGiftViewWidth(midGiftView);
        adjustGiftViewWidth(rightGiftView);

        autoOpenSwitch = (ElUISwitchButton) findViewById(R.id.el_wish_list_anchor_set_switch_button);
        autoOpenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (PatchProxy.proxy(new Object[]{compoundButton, Byte.valueOf(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16113, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
                    return;
                }
                // The new state goes only to the listener. wishListModel's auto-open flag is not
                // updated here, and isAutoOpen reads the switch itself.
                if (stateListener != null) {
                    stateListener.onAutoOpenChanged(isChecked);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);


            }
        });
    }

    /**
     * The title reads the anchor's nickname through sessionInfo.getAnchorinfo() without null
     * checks, so both must be present.
     */
    private void refreshViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16103, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        titleText.setText(getContext().getString(R.string.el_wish_list_anchor_set_title, sessionInfo.getAnchorinfo().getNickName()));

        descText.setText(totalCoins > 0 ? ResourceHelper.getFormattedString(R.string.el_wish_list_anchor_set_title_desc, totalCoins) : ResourceHelper.getString(R.string.el_wish_list_anchor_no_gift_tips));

        // The return button shows only when the list is not the first one, has at least one gift
        // and has auto-open on. Every other combination hides it.
        if (wishListModel.isFirst()) {
            returnButton.setVisibility(View.GONE);
        } else {
            if (EmptyUtils.isListEmpty(wishListModel.getTaskList())) {
                returnButton.setVisibility(View.GONE);
            } else {
                if (wishListModel.isAutoOpenStatus()) {
                    returnButton.setVisibility(View.VISIBLE);
                } else {
                    returnButton.setVisibility(View.GONE);
                }
            }
        }

        bindGiftViews();

        autoOpenSwitch.setChecked(wishListModel.isAutoOpenStatus());
    }


    /**
     * Binds null into the slot right after the last gift so that slot shows the placeholder. With
     * 0 gifts that is the left slot, with 1 the middle and with 2 the right. With 3 or more gifts
     * no placeholder appears.
     */
    private void updateGiftSlots() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16105, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // 在已有礼物后面展示一个空位
        if (EmptyUtils.isListEmpty(wishListModel.getTaskList())) {
            leftGiftView.bindData(sessionInfo, null);
            leftGiftView.setVisibility(View.VISIBLE);
        } else {
            if (wishListModel.getTaskList().size() == 1) {
                midGiftView.bindData(sessionInfo, null);
                midGiftView.setVisibility(View.VISIBLE);
            } else if (wishListModel.getTaskList().size() == 2) {
                rightGiftView.bindData(sessionInfo, null);
                rightGiftView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Resets all three slots, binds gifts by their list index, then lets updateGiftSlots add the
     * placeholder.
     */
    private void bindGiftViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16104, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The left slot is set INVISIBLE rather than GONE so it keeps its layout space, while the
        // middle and right slots collapse until they are bound.
        leftGiftView.setVisibility(View.INVISIBLE);
        midGiftView.setVisibility(View.GONE);
        rightGiftView.setVisibility(View.GONE);

        if (EmptyUtils.isListNotEmpty(wishListModel.getTaskList())) {

            for (ElWishListGiftModel gift : wishListModel.getTaskList()) {
                // The slot is chosen by indexOf. Only indexes 0 to 2 are drawn, and a gift at
                // index 3 or beyond matches no case and is skipped.
                switch (wishListModel.getTaskList().indexOf(gift)) {
                    case 0:
                        leftGiftView.bindData(sessionInfo, gift);
                        leftGiftView.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        midGiftView.bindData(sessionInfo, gift);
                        midGiftView.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        rightGiftView.bindData(sessionInfo, gift);
                        rightGiftView.setVisibility(View.VISIBLE);
                        break;
                }

            }
        }

        updateGiftSlots();

    }

    /**
     * Example: a gift with coins 10 and num 3 plus one with coins 5 and num 2 gives 30 + 10 = 40.
     */
    private void computeTotalCoins() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16102, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        totalCoins = 0;
        if (EmptyUtils.isListNotEmpty(wishListModel.getTaskList())) {
            for (ElWishListGiftModel g : wishListModel.getTaskList()) {
                totalCoins = totalCoins + (g.getCoins() * g.getNum());
            }
        }
    }

    /**
     * Creates the task list on the first add, appends the gift, then refreshes the total, the
     * description and the slots. Here the description always uses the coin-total string.
     */
    public void addGift(ElWishListGiftModel gift) {
        if (PatchProxy.proxy(new Object[]{gift}, this, changeQuickRedirect, false, 16101, new Class[]{ElWishListGiftModel.class}, Void.TYPE).isSupported) {
            return;
        }

        if (wishListModel.getTaskList() == null) {
            wishListModel.setTaskList(new ArrayList<>());
        }

        wishListModel.getTaskList().add(gift);

        computeTotalCoins();

        descText.setText(getContext().getString(R.string.el_wish_list_anchor_set_title_desc, totalCoins));

        bindGiftViews();
    }

    /**
     * Reads the switch's current state rather than the model, so it reflects any toggles made
     * since bindData.
     */
    public boolean isAutoOpen() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16107, new Class[0], Boolean.TYPE);
        return proxyResult.isSupported ? (boolean) proxyResult.result : autoOpenSwitch.isChecked();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16106, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int id = view.getId();
        // Both buttons only notify the listener. With no listener set, a tap is tracked and
        // otherwise ignored.
        if (id == R.id.el_wish_list_anchor_set_return_iv) {
            if (stateListener != null) {
                stateListener.onReturn();
            }
        } else if (id == R.id.el_wish_list_anchor_set_confirm_btn_tv) {
            if (stateListener != null) {
                // Passes the panel's own edited model together with the running list of removed
                // ids.
                stateListener.onConfirm(wishListModel, selectedGiftIds);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Receives callbacks from all three slots and uses the position each reports as an index into
     * the task list.
     */
    private final ElWishListAnchorGiftView.GiftStateListener giftStateListener = new ElWishListAnchorGiftView.GiftStateListener() {

        @Override
        public void onRemove(int position) {
            if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16111, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            // Records the removed gift's id before deleting it, then recomputes the total. With
            // totalCoins at 0 the description falls back to the no-gift tip.
            if (wishListModel.getTaskList().size() > 0) {
                selectedGiftIds.add(wishListModel.getTaskList().get(position).getGiftId());
                wishListModel.getTaskList().remove(position);
            }

            computeTotalCoins();

            descText.setText(totalCoins > 0 ? ResourceHelper.getFormattedString(R.string.el_wish_list_anchor_set_title_desc, totalCoins) : ResourceHelper.getString(R.string.el_wish_list_anchor_no_gift_tips));

            bindGiftViews();
        }

        @Override
        public void onEmptyClick() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16112, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // This local list shadows the field of the same name. It collects the ids of the gifts
            // still listed, which go to onAddWish, and leaves the removed-ids field untouched.
            StatisticsReporter.reportClick("add_wish_click", "");
            ArrayList<Integer> selectedGiftIds = new ArrayList<>();
            if (EmptyUtils.isListNotEmpty(wishListModel.getTaskList())) {
                for (ElWishListGiftModel gift : wishListModel.getTaskList()) {
                    selectedGiftIds.add(gift.getGiftId());
                }
            }
            if (stateListener != null) {
                stateListener.onAddWish(sessionInfo, selectedGiftIds);
            }
        }
    };


    /**
     * Stores the session and the object returned by wishListModel.deepClone(), so later add and
     * remove edits change that object rather than the argument. A null model fails at the
     * deepClone call. The total is computed before refreshViews because the description reads it.
     */
    public void bindData(SessionInfo sessionInfo, ElWishListModel wishListModel) {
        if (PatchProxy.proxy(new Object[]{sessionInfo, wishListModel}, this, changeQuickRedirect, false, 16100, new Class[]{SessionInfo.class, ElWishListModel.class}, Void.TYPE).isSupported) {
            return;
        }

        this.sessionInfo = sessionInfo;
        this.wishListModel = wishListModel.deepClone();
        computeTotalCoins();

        refreshViews();

    }

    /**
     * Events the host handles: onReturn and onConfirm come from the buttons, onAutoOpenChanged
     * from the switch, and onAddWish from a tap on an empty slot.
     */
    public interface SetStateListener {

        void onReturn();

        void onAutoOpenChanged(boolean open);

        void onConfirm(ElWishListModel wishListModel, List<Integer> selectedIds);

        void onAddWish(SessionInfo sessionModel, ArrayList<Integer> selectedIds);
    }

    /**
     * Only one listener is kept. A null one turns every event into a no-op apart from click
     * tracking and the add-click report.
     */
    private SetStateListener stateListener;

    public void setStateMonitorListener(SetStateListener stateListener) {
        this.stateListener = stateListener;
    }
}
