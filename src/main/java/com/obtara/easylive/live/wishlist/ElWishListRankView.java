/*
 * Shows one slot of the wish list ranking: either an avatar with a score badge, or an empty
 * placeholder when no entry is bound. The owner sets the slot's position and a source label once,
 * then calls bindRank with an entry or with null. updateViews hides all three children and then
 * shows the ones that apply. Tapping the avatar reports the click with the source label and posts
 * an RxBus event carrying that user's id.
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
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.model.ElShowProfileSheetEvent;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.StringUtils;

public class ElWishListRankView extends ConstraintLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These are public, so the owner can reach the children directly. Each is assigned once in
     * initViews.
     */
    public ELCommonHeadView avatarView;
    public TextView valueTv;
    public View emptyView;
    private ElWishListRankModel rankModel;
    /**
     * Zero-based. Only 0, 1 and 2 get their own badge background, and it defaults to 0 if
     * setPosition is never called.
     */
    private int position;//头像所在位次
    private String source;

    public ElWishListRankView(Context context) {
        this(context, null);
    }

    public ElWishListRankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElWishListRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16125, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        ViewGroup.inflate(getContext(), R.layout.el_view_wish_list_rank, this);
        avatarView = findViewById(R.id.el_wish_list_rank_avatar_view);
        // Only the avatar listens for clicks, so onClick handles that one id.
        avatarView.setOnClickListener(this);
        valueTv = findViewById(R.id.el_wish_list_rank_value_tv);

        emptyView = findViewById(R.id.el_wish_list_rank_empty_view);
    }

    private void updateViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16127, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // All three are hidden first, so rebinding from a filled slot to an empty one, or back,
        // leaves no stale child showing.
        avatarView.setVisibility(GONE);
        valueTv.setVisibility(GONE);
        emptyView.setVisibility(GONE);

        // A null entry shows only the placeholder. The avatar and score keep their old content,
        // but hidden.
        if (EmptyUtils.isNull(rankModel)) {
            emptyView.setVisibility(VISIBLE);
        } else {
            avatarView.setHeadPhotoWithBorder(rankModel.getHeadPhoto(), rankModel.getHeadPhotoBorder(), "_200_200.jpg");
            valueTv.setText(StringUtils.formatWanCount(String.valueOf(rankModel.getScore())));
            // Positions 0, 1 and 2 each get their own badge. Any other value, including 3 and 4
            // from the anchor view, uses the shared background.
            switch (position) {
                case 0:
                    valueTv.setBackgroundResource(R.drawable.el_wish_list_rank_first_bg);
                    break;
                case 1:
                    valueTv.setBackgroundResource(R.drawable.el_wish_list_rank_second_bg);
                    break;
                case 2:
                    valueTv.setBackgroundResource(R.drawable.el_wish_list_rank_third_bg);
                    break;
                default:
                    valueTv.setBackgroundResource(R.drawable.el_wish_list_rank_other_bg);
                    break;
            }
            // The avatar and badge are made visible only after their content and background have
            // been set.
            avatarView.setVisibility(VISIBLE);
            valueTv.setVisibility(VISIBLE);
        }
    }

    /**
     * Stores the entry by reference and redraws. Null is allowed and means an empty slot.
     */
    public void bindRank(ElWishListRankModel rankModel) {
        if (PatchProxy.proxy(new Object[]{rankModel}, this, changeQuickRedirect, false, 16126, new Class[]{ElWishListRankModel.class}, Void.TYPE).isSupported) {
            return;
        }

        this.rankModel = rankModel;

        updateViews();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16128, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // The avatar is GONE whenever rankModel is null, and a GONE view receives no touches, so a
        // tap that arrives here has an entry to read.
        if (v.getId() == R.id.el_wish_list_rank_avatar_view) {
            // The report carries the source label set by the owner. It is null if setSource was
            // never called.
            ELActionNodeReport.reportClick("心愿单展示页", "用户头像", MapUtils.singletonMap("source", source));
            // This view only posts the user id on RxBus; showing the profile sheet is left to
            // whatever subscribes to the event.
            RxBus.getInstance().post(new ElShowProfileSheetEvent(rankModel.getUserid()));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The badge is chosen in updateViews, so a new position takes effect only at the next
     * bindRank.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Read only when the avatar is clicked, so it can be set at any point before the first tap.
     */
    public void setSource(String source) {
        this.source = source;
    }
}
