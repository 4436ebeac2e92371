/*
 * Holds the views of the viewer task detail dialog, a LinearLayout root with twenty-five children
 * found by id. The inflate overloads inflate the layout detached, attach it by hand when asked,
 * and end in bind. bind looks up each child and passes it to the private constructor, which stores
 * it in a final public field. No values are set here, so the dialog code fills text, images,
 * visibility and click handlers on these fields after binding. The holder shares no state and
 * needs no call order beyond creating it through inflate or bind.
 */
package com.tortavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.obtara.easylive.live.viewertask.ELViewerTaskCountDownView;
import com.tortavio.R;

public final class ElLiveDialogViewerTaskDetailDialogBinding implements ViewBinding {
    /**
     * This is the layout root that getRoot returns; bind casts the view it receives to this type.
     */
    @NonNull
    private final LinearLayout rootView;
    /**
     * bind finds this ImageView by id; callers attach any click handling to it.
     */
    @NonNull
    public final ImageView elLiveViewerTaskDetailContainerClose;
    @NonNull
    public final TextView elLiveViewerTaskDetailTitle1;
    @NonNull
    public final TextView elLiveViewerTaskDetailContainerSubtitle;
    /**
     * This ConstraintLayout sits with the two ImageViews that follow; bind fetches all three by
     * separate ids, so none depends on the tree nesting being as the names suggest.
     */
    @NonNull
    public final ConstraintLayout elLiveViewerTaskDetailUserinfo;
    @NonNull
    public final ImageView elLiveViewerTaskDetailUserinfoBgIv;
    @NonNull
    public final ImageView elLiveViewerTaskDetailUserinfoIv;
    /**
     * This FrameLayout is exposed as a container, and callers may add or swap child views inside
     * it.
     */
    @NonNull
    public final FrameLayout elLiveViewerTaskDetailContentFl;
    /**
     * A ConstraintLayout with its own ImageView and TextView; each of the three is looked up
     * independently by id.
     */
    @NonNull
    public final ConstraintLayout elLiveViewerTaskDetailContentBtnCl;
    @NonNull
    public final ImageView elLiveViewerTaskDetailContentBtnIv;
    @NonNull
    public final TextView elLiveViewerTaskDetailContentBtnTv;
    /**
     * A project view class; the assignment in bind casts to it, so the layout must declare this
     * class or a subclass at that id.
     */
    @NonNull
    public final ELViewerTaskCountDownView elLiveViewerTaskDetailCountdown;
    @NonNull
    public final TextView elLiveViewerTaskDetailCountdownFinishBtn;
    @NonNull
    public final TextView elLiveViewerTaskDetailShowBag;
    /**
     * Start of four identical slots, each a LinearLayout, an ImageView and a TextView whose ids
     * differ only by the trailing 1 to 4; callers index them by hand.
     */
    @NonNull
    public final LinearLayout elLiveViewerTaskDetailGiftGroup1;
    @NonNull
    public final ImageView elLiveViewerTaskDetailGiftIv1;
    @NonNull
    public final TextView elLiveViewerTaskDetailGiftTv1;
    @NonNull
    public final LinearLayout elLiveViewerTaskDetailGiftGroup2;
    @NonNull
    public final ImageView elLiveViewerTaskDetailGiftIv2;
    @NonNull
    public final TextView elLiveViewerTaskDetailGiftTv2;
    @NonNull
    public final LinearLayout elLiveViewerTaskDetailGiftGroup3;
    @NonNull
    public final ImageView elLiveViewerTaskDetailGiftIv3;
    @NonNull
    public final TextView elLiveViewerTaskDetailGiftTv3;
    @NonNull
    public final LinearLayout elLiveViewerTaskDetailGiftGroup4;
    @NonNull
    public final ImageView elLiveViewerTaskDetailGiftIv4;
    @NonNull
    public final TextView elLiveViewerTaskDetailGiftTv4;

    /**
     * Twenty-six positional arguments, many of the same type (for example every gift ImageView and
     * TextView). A swap in bind between, say, GiftIv2 and GiftIv3 still compiles but shows content
     * in the wrong slot, so the two argument lists must stay in step.
     */
    private ElLiveDialogViewerTaskDetailDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView elLiveViewerTaskDetailContainerClose, @NonNull TextView elLiveViewerTaskDetailTitle1, @NonNull TextView elLiveViewerTaskDetailContainerSubtitle, @NonNull ConstraintLayout elLiveViewerTaskDetailUserinfo, @NonNull ImageView elLiveViewerTaskDetailUserinfoBgIv, @NonNull ImageView elLiveViewerTaskDetailUserinfoIv, @NonNull FrameLayout elLiveViewerTaskDetailContentFl, @NonNull ConstraintLayout elLiveViewerTaskDetailContentBtnCl, @NonNull ImageView elLiveViewerTaskDetailContentBtnIv, @NonNull TextView elLiveViewerTaskDetailContentBtnTv, @NonNull ELViewerTaskCountDownView elLiveViewerTaskDetailCountdown, @NonNull TextView elLiveViewerTaskDetailCountdownFinishBtn, @NonNull TextView elLiveViewerTaskDetailShowBag, @NonNull LinearLayout elLiveViewerTaskDetailGiftGroup1, @NonNull ImageView elLiveViewerTaskDetailGiftIv1, @NonNull TextView elLiveViewerTaskDetailGiftTv1, @NonNull LinearLayout elLiveViewerTaskDetailGiftGroup2, @NonNull ImageView elLiveViewerTaskDetailGiftIv2, @NonNull TextView elLiveViewerTaskDetailGiftTv2, @NonNull LinearLayout elLiveViewerTaskDetailGiftGroup3, @NonNull ImageView elLiveViewerTaskDetailGiftIv3, @NonNull TextView elLiveViewerTaskDetailGiftTv3, @NonNull LinearLayout elLiveViewerTaskDetailGiftGroup4, @NonNull ImageView elLiveViewerTaskDetailGiftIv4, @NonNull TextView elLiveViewerTaskDetailGiftTv4) {
        this.rootView = rootView;
        this.elLiveViewerTaskDetailContainerClose = elLiveViewerTaskDetailContainerClose;
        this.elLiveViewerTaskDetailTitle1 = elLiveViewerTaskDetailTitle1;
        this.elLiveViewerTaskDetailContainerSubtitle = elLiveViewerTaskDetailContainerSubtitle;
        this.elLiveViewerTaskDetailUserinfo = elLiveViewerTaskDetailUserinfo;
        this.elLiveViewerTaskDetailUserinfoBgIv = elLiveViewerTaskDetailUserinfoBgIv;
        this.elLiveViewerTaskDetailUserinfoIv = elLiveViewerTaskDetailUserinfoIv;
        this.elLiveViewerTaskDetailContentFl = elLiveViewerTaskDetailContentFl;
        this.elLiveViewerTaskDetailContentBtnCl = elLiveViewerTaskDetailContentBtnCl;
        this.elLiveViewerTaskDetailContentBtnIv = elLiveViewerTaskDetailContentBtnIv;
        this.elLiveViewerTaskDetailContentBtnTv = elLiveViewerTaskDetailContentBtnTv;
        this.elLiveViewerTaskDetailCountdown = elLiveViewerTaskDetailCountdown;
        this.elLiveViewerTaskDetailCountdownFinishBtn = elLiveViewerTaskDetailCountdownFinishBtn;
        this.elLiveViewerTaskDetailShowBag = elLiveViewerTaskDetailShowBag;
        this.elLiveViewerTaskDetailGiftGroup1 = elLiveViewerTaskDetailGiftGroup1;
        this.elLiveViewerTaskDetailGiftIv1 = elLiveViewerTaskDetailGiftIv1;
        this.elLiveViewerTaskDetailGiftTv1 = elLiveViewerTaskDetailGiftTv1;
        this.elLiveViewerTaskDetailGiftGroup2 = elLiveViewerTaskDetailGiftGroup2;
        this.elLiveViewerTaskDetailGiftIv2 = elLiveViewerTaskDetailGiftIv2;
        this.elLiveViewerTaskDetailGiftTv2 = elLiveViewerTaskDetailGiftTv2;
        this.elLiveViewerTaskDetailGiftGroup3 = elLiveViewerTaskDetailGiftGroup3;
        this.elLiveViewerTaskDetailGiftIv3 = elLiveViewerTaskDetailGiftIv3;
        this.elLiveViewerTaskDetailGiftTv3 = elLiveViewerTaskDetailGiftTv3;
        this.elLiveViewerTaskDetailGiftGroup4 = elLiveViewerTaskDetailGiftGroup4;
        this.elLiveViewerTaskDetailGiftIv4 = elLiveViewerTaskDetailGiftIv4;
        this.elLiveViewerTaskDetailGiftTv4 = elLiveViewerTaskDetailGiftTv4;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // The covariant LinearLayout return type lets callers use LinearLayout methods on the root
        // without a cast.
        return rootView;
    }

    @NonNull
    public static ElLiveDialogViewerTaskDetailDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no layout params from a container during inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ElLiveDialogViewerTaskDetailDialogBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false so that the inflater returns the LinearLayout root itself and not the
        // parent; the attach is then done by hand below.
        View root = inflater.inflate(R.layout.el_live_dialog_viewer_task_detail_dialog, parent, false);
        if (attachToParent) {
            // attachToParent needs a non-null parent, or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ElLiveDialogViewerTaskDetailDialogBinding bind(@NonNull View rootView) {
        // Each findViewById searches the whole subtree and returns the first match; an id absent
        // from the layout yields null even though the fields are marked @NonNull.
        ImageView elLiveViewerTaskDetailContainerClose = rootView.findViewById(R.id.el_live_viewer_task_detail_container_close);
        TextView elLiveViewerTaskDetailTitle1 = rootView.findViewById(R.id.el_live_viewer_task_detail_title1);
        TextView elLiveViewerTaskDetailContainerSubtitle = rootView.findViewById(R.id.el_live_viewer_task_detail_container_subtitle);
        ConstraintLayout elLiveViewerTaskDetailUserinfo = rootView.findViewById(R.id.el_live_viewer_task_detail_userinfo);
        ImageView elLiveViewerTaskDetailUserinfoBgIv = rootView.findViewById(R.id.el_live_viewer_task_detail_userinfo_bg_iv);
        ImageView elLiveViewerTaskDetailUserinfoIv = rootView.findViewById(R.id.el_live_viewer_task_detail_userinfo_iv);
        FrameLayout elLiveViewerTaskDetailContentFl = rootView.findViewById(R.id.el_live_viewer_task_detail_content_fl);
        ConstraintLayout elLiveViewerTaskDetailContentBtnCl = rootView.findViewById(R.id.el_live_viewer_task_detail_content_btn_cl);
        ImageView elLiveViewerTaskDetailContentBtnIv = rootView.findViewById(R.id.el_live_viewer_task_detail_content_btn_iv);
        TextView elLiveViewerTaskDetailContentBtnTv = rootView.findViewById(R.id.el_live_viewer_task_detail_content_btn_tv);
        // The cast to the project view type happens on this assignment, so a different class at
        // this id throws ClassCastException here rather than on later use.
        ELViewerTaskCountDownView elLiveViewerTaskDetailCountdown = rootView.findViewById(R.id.el_live_viewer_task_detail_countdown);
        TextView elLiveViewerTaskDetailCountdownFinishBtn = rootView.findViewById(R.id.el_live_viewer_task_detail_countdown_finish_btn);
        TextView elLiveViewerTaskDetailShowBag = rootView.findViewById(R.id.el_live_viewer_task_detail_show_bag);
        // The four gift slots repeat the same LinearLayout, ImageView and TextView lookup pattern;
        // if a slot is added, the fields, constructor and this list all need matching entries.
        LinearLayout elLiveViewerTaskDetailGiftGroup1 = rootView.findViewById(R.id.el_live_viewer_task_detail_gift_group1);
        ImageView elLiveViewerTaskDetailGiftIv1 = rootView.findViewById(R.id.el_live_viewer_task_detail_gift_iv1);
        TextView elLiveViewerTaskDetailGiftTv1 = rootView.findViewById(R.id.el_live_viewer_task_detail_gift_tv1);
        LinearLayout elLiveViewerTaskDetailGiftGroup2 = rootView.findViewById(R.id.el_live_viewer_task_detail_gift_group2);
        ImageView elLiveViewerTaskDetailGiftIv2 = rootView.findViewById(R.id.el_live_viewer_task_detail_gift_iv2);
        TextView elLiveViewerTaskDetailGiftTv2 = rootView.findViewById(R.id.el_live_viewer_task_detail_gift_tv2);
        LinearLayout elLiveViewerTaskDetailGiftGroup3 = rootView.findViewById(R.id.el_live_viewer_task_detail_gift_group3);
        ImageView elLiveViewerTaskDetailGiftIv3 = rootView.findViewById(R.id.el_live_viewer_task_detail_gift_iv3);
        TextView elLiveViewerTaskDetailGiftTv3 = rootView.findViewById(R.id.el_live_viewer_task_detail_gift_tv3);
        LinearLayout elLiveViewerTaskDetailGiftGroup4 = rootView.findViewById(R.id.el_live_viewer_task_detail_gift_group4);
        ImageView elLiveViewerTaskDetailGiftIv4 = rootView.findViewById(R.id.el_live_viewer_task_detail_gift_iv4);
        TextView elLiveViewerTaskDetailGiftTv4 = rootView.findViewById(R.id.el_live_viewer_task_detail_gift_tv4);
        // The view passed in must be a LinearLayout, or this cast throws ClassCastException.
        return new ElLiveDialogViewerTaskDetailDialogBinding((LinearLayout) rootView, elLiveViewerTaskDetailContainerClose, elLiveViewerTaskDetailTitle1, elLiveViewerTaskDetailContainerSubtitle, elLiveViewerTaskDetailUserinfo, elLiveViewerTaskDetailUserinfoBgIv, elLiveViewerTaskDetailUserinfoIv, elLiveViewerTaskDetailContentFl, elLiveViewerTaskDetailContentBtnCl, elLiveViewerTaskDetailContentBtnIv, elLiveViewerTaskDetailContentBtnTv, elLiveViewerTaskDetailCountdown, elLiveViewerTaskDetailCountdownFinishBtn, elLiveViewerTaskDetailShowBag, elLiveViewerTaskDetailGiftGroup1, elLiveViewerTaskDetailGiftIv1, elLiveViewerTaskDetailGiftTv1, elLiveViewerTaskDetailGiftGroup2, elLiveViewerTaskDetailGiftIv2, elLiveViewerTaskDetailGiftTv2, elLiveViewerTaskDetailGiftGroup3, elLiveViewerTaskDetailGiftIv3, elLiveViewerTaskDetailGiftTv3, elLiveViewerTaskDetailGiftGroup4, elLiveViewerTaskDetailGiftIv4, elLiveViewerTaskDetailGiftTv4);
    }
}
