/*
 * Binds the live PK layout's views to three variables: a click listener and two head image
 * strings. Each setter stores its value, sets one bit in dirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the same lock, then pushes only the
 * changed values to the views. Bit 0x1 is the listener, 0x2 the anchor image, 0x4 the host image
 * and 0x8 a full refresh, so one pass can cover several setters called in a row.
 */
package com.tortavio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.obtara.easylive.live.publisher.view.CountDownView;
import com.obtara.easylive.net.manager.ELImageManager;
import com.tortavio.BR;
import com.tortavio.R;
import java.lang.String;

public class ElViewLivePkLayoutBindingImpl extends ElViewLivePkLayoutBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each layout id maps to its slot in the array that mapBindings fills. Slot 0 is the root,
        // so slots 1 to 30 here must line up with the casts passed to super in the private
        // constructor.
        sViewsWithIds.put(R.id.pk_ll, 1);
        sViewsWithIds.put(R.id.pk_host_fl, 2);
        sViewsWithIds.put(R.id.pk_host_iv, 3);
        sViewsWithIds.put(R.id.pk_anchor_fl, 4);
        sViewsWithIds.put(R.id.pk_anchor_iv, 5);
        sViewsWithIds.put(R.id.el_pk_screen_divider_iv, 6);
        sViewsWithIds.put(R.id.el_pk_fl, 7);
        sViewsWithIds.put(R.id.el_pk_vs_iv, 8);
        sViewsWithIds.put(R.id.el_pk_downtime_bg_iv, 9);
        sViewsWithIds.put(R.id.el_pk_downtime_iv, 10);
        sViewsWithIds.put(R.id.el_pk_mvp_root, 11);
        sViewsWithIds.put(R.id.el_pk_mvp_iv_bg, 12);
        sViewsWithIds.put(R.id.el_pk_mvp_iv_li, 13);
        sViewsWithIds.put(R.id.el_pk_mvp_iv, 14);
        sViewsWithIds.put(R.id.el_pk_mvp_tv, 15);
        sViewsWithIds.put(R.id.el_pk_viewer_rank_1, 16);
        sViewsWithIds.put(R.id.el_pk_viewer_rank_1_tv, 17);
        sViewsWithIds.put(R.id.el_pk_viewer_rank_2, 18);
        sViewsWithIds.put(R.id.el_pk_viewer_rank_2_tv, 19);
        sViewsWithIds.put(R.id.el_pk_viewer_rank_3, 20);
        sViewsWithIds.put(R.id.el_pk_viewer_rank_3_tv, 21);
        sViewsWithIds.put(R.id.el_pk_viewer_rank_4, 22);
        sViewsWithIds.put(R.id.el_pk_viewer_rank_4_tv, 23);
        sViewsWithIds.put(R.id.el_pk_viewer_rank_5, 24);
        sViewsWithIds.put(R.id.el_pk_viewer_rank_5_tv, 25);
        sViewsWithIds.put(R.id.el_pk_viewer_rank_6, 26);
        sViewsWithIds.put(R.id.el_pk_viewer_rank_6_tv, 27);
        sViewsWithIds.put(R.id.el_pk_viewer_rank_empty_left, 28);
        sViewsWithIds.put(R.id.el_pk_viewer_rank_left_mvp, 29);
        sViewsWithIds.put(R.id.el_pk_viewer_rank_right_mvp, 30);
    }

    /**
     * Starts with every bit set, but the constructor's call to invalidateAll replaces this with
     * 0x8 before any binding pass.
     */
    private long dirtyFlags = -1L;

    public ElViewLivePkLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 slots: the root plus the 30 ids above, with no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }

    private ElViewLivePkLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields; with none, onFieldChange has nothing to
        // track and always returns false.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (FrameLayout) bindings[2], (ImageView) bindings[3], (FrameLayout) bindings[4], (ImageView) bindings[5], (ImageView) bindings[6], (FrameLayout) bindings[7], (ImageView) bindings[8], (ImageView) bindings[9], (CountDownView) bindings[10], (RelativeLayout) bindings[11], (ImageView) bindings[12], (ImageView) bindings[13], (ImageView) bindings[14], (TextView) bindings[15], (ImageView) bindings[16], (TextView) bindings[17], (ImageView) bindings[18], (TextView) bindings[19], (ImageView) bindings[20], (TextView) bindings[21], (ImageView) bindings[22], (TextView) bindings[23], (ImageView) bindings[24], (TextView) bindings[25], (ImageView) bindings[26], (TextView) bindings[27], (TextView) bindings[28], (ImageView) bindings[29], (ImageView) bindings[30]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed: 0x8 alone matches all three masks in executeBindings, so
            // every value is pushed again.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while a setter or invalidateAll has marked work that executeBindings has not
            // yet taken.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for an unknown id so the caller can tell the value was not applied; a
        // value of the wrong type fails with ClassCastException in the cast.
        if (BR.clickListener == variableId) {
            setClickListener((OnClickListener) variable);
        } else if (BR.anchorhead == variableId) {
            setAnchorhead((String) variable);
        } else if (BR.hosthead == variableId) {
            setHosthead((String) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setClickListener(@Nullable OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    public void setAnchorhead(@Nullable String anchorhead) {
        this.mAnchorhead = anchorhead;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.anchorhead);
        super.requestRebind();
    }

    @Override
    public void setHosthead(@Nullable String hosthead) {
        this.mHosthead = hosthead;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.hosthead);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Snapshot and clear happen in one locked step, so a setter that runs during this pass
            // sets its bit afresh and gets a later pass instead of being lost.
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        // 0x9 is the listener bit or the full-refresh bit. For example, after only setAnchorhead
        // the flags are 0x2, 0x2 & 0x9 is 0, and the listeners are left untouched.
        if ((flags & 0x9L) != 0) {
            pkHostFl.setOnClickListener(mClickListener);
            pkAnchorFl.setOnClickListener(mClickListener);
        }
        // 0xa covers the anchor bit and full refresh; a null string skips the load, so the image
        // view keeps whatever it showed before.
        if ((flags & 0xaL) != 0 && mAnchorhead != null) {
            ELImageManager.loadImage(pkAnchorIv.getContext(), pkAnchorIv, mAnchorhead);
        }
        // Same rule for the host image with mask 0xc: after setHosthead alone, 0x4 & 0xc is 0x4
        // and only this load runs.
        if ((flags & 0xcL) != 0 && mHosthead != null) {
            ELImageManager.loadImage(pkHostIv.getContext(), pkHostIv, mHosthead);
        }
    }

}
