/*
 * Implements the PK progress binding. A static table maps 34 layout ids to slots, mapBindings
 * fills an array of views from the root, and the constructor casts each slot into the abstract
 * class's fields. The only variable is the click listener: setting it marks bit 0x1, invalidateAll
 * marks 0x2, and executeBindings applies the listener to two views whenever either bit is set.
 */
package com.tortavio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.obtara.easylive.live.view.ELCompetePropView;
import com.obtara.easylive.live.view.ELFirstBloodAnimView;
import com.obtara.easylive.live.view.ELPkCompetePropResultView;
import com.obtara.easylive.live.view.PkProgressView;
import com.tortavio.BR;
import com.tortavio.R;

public class ElViewPkProgressLayoutBindingImpl extends ElViewPkProgressLayoutBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot numbers start at 1 because slot 0 holds the root; each number must match the index
        // cast in the private constructor.
        sViewsWithIds.put(R.id.el_pk_progress, 1);
        sViewsWithIds.put(R.id.el_pk_theme_iv, 2);
        sViewsWithIds.put(R.id.el_pk_countdown_tv, 3);
        sViewsWithIds.put(R.id.el_pk_anchor_nickname_abbreviation, 4);
        sViewsWithIds.put(R.id.el_pk_bomb_toast_rl, 5);
        sViewsWithIds.put(R.id.el_pk_bomb_toast_triangle, 6);
        sViewsWithIds.put(R.id.el_pk_compete_screen_iv, 7);
        sViewsWithIds.put(R.id.el_pk_dice_anim_iv, 8);
        sViewsWithIds.put(R.id.el_pk_first_blood_addition_left_tv, 9);
        sViewsWithIds.put(R.id.el_pk_first_blood_addition_right_tv, 10);
        sViewsWithIds.put(R.id.el_pk_first_blood_view, 11);
        sViewsWithIds.put(R.id.el_compete_prop_view, 12);
        sViewsWithIds.put(R.id.el_pk_prop_left_ll, 13);
        sViewsWithIds.put(R.id.el_pk_prop_left_iv, 14);
        sViewsWithIds.put(R.id.el_pk_prop_left_owner_tip_tv, 15);
        sViewsWithIds.put(R.id.el_pk_prop_left_result_view, 16);
        sViewsWithIds.put(R.id.el_pk_prop_owner_left_tv, 17);
        sViewsWithIds.put(R.id.el_pk_prop_right_ll, 18);
        sViewsWithIds.put(R.id.el_pk_prop_right_iv, 19);
        sViewsWithIds.put(R.id.el_pk_prop_owner_right_tv, 20);
        sViewsWithIds.put(R.id.el_pk_prop_release_success_tip_tv, 21);
        sViewsWithIds.put(R.id.el_pk_prop_release_war_fog_anim_iv, 22);
        sViewsWithIds.put(R.id.el_pk_prop_result_tv, 23);
        sViewsWithIds.put(R.id.el_pk_prop_start_iv, 24);
        sViewsWithIds.put(R.id.el_pk_winning_streak_host_ll, 25);
        sViewsWithIds.put(R.id.el_pk_winning_streak_host, 26);
        sViewsWithIds.put(R.id.el_pk_winning_streak_count_host, 27);
        sViewsWithIds.put(R.id.el_pk_winning_streak_end_host, 28);
        sViewsWithIds.put(R.id.el_pk_winning_streak_anchor_ll, 29);
        sViewsWithIds.put(R.id.el_pk_winning_streak_anchor, 30);
        sViewsWithIds.put(R.id.el_pk_winning_streak_count_anchor, 31);
        sViewsWithIds.put(R.id.el_pk_winning_streak_end_anchor, 32);
        sViewsWithIds.put(R.id.el_video_pk_hostanchor_mute_btn, 33);
        sViewsWithIds.put(R.id.el_video_pk_mute_tip, 34);
    }

    /**
     * All bits are set at first, then reduced to 0x2 by the constructor's call to invalidateAll.
     */
    private long dirtyFlags = -1L;

    public ElViewPkProgressLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 35 slots: the root plus the 34 ids, with no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }

    private ElViewPkProgressLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in the layout for that id, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0, (PkProgressView) bindings[1], (ImageView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (RelativeLayout) bindings[5], (ImageView) bindings[6], (ImageView) bindings[7], (ImageView) bindings[8], (TextView) bindings[9], (TextView) bindings[10], (ELFirstBloodAnimView) bindings[11], (ELCompetePropView) bindings[12], (LinearLayout) bindings[13], (ImageView) bindings[14], (TextView) bindings[15], (ELPkCompetePropResultView) bindings[16], (TextView) bindings[17], (LinearLayout) bindings[18], (ImageView) bindings[19], (TextView) bindings[20], (TextView) bindings[21], (ImageView) bindings[22], (TextView) bindings[23], (ImageView) bindings[24], (LinearLayout) bindings[25], (ImageView) bindings[26], (TextView) bindings[27], (ImageView) bindings[28], (LinearLayout) bindings[29], (ImageView) bindings[30], (TextView) bindings[31], (ImageView) bindings[32], (ImageView) bindings[33], (TextView) bindings[34]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Queues the first pass, which applies whatever listener has been set by then, or null if
        // none.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not ORed: 0x2 alone passes the 0x3 mask, which forces the listener to be
            // reapplied.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id returns false, telling the caller the variable does not belong to this
        // layout.
        if (BR.clickListener == variableId) {
            setClickListener((OnClickListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setClickListener(@Nullable OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            // The bit is set under the same lock that executeBindings uses to read and clear, so
            // the mark cannot slip between its snapshot and reset.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clickListener);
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
            flags = dirtyFlags;
            // Cleared here, so hasPendingBindings reports false until a setter or invalidateAll
            // runs again.
            dirtyFlags = 0;
        }
        // Mask 0x3 matches the listener bit or full refresh: flags of 0x1 or 0x2 both give a
        // non-zero result, and a pass with no bits set changes nothing.
        if ((flags & 0x3L) != 0) {
            // The same listener, possibly null, goes to both views; a handler can tell them apart
            // by the view passed to onClick.
            elPkAnchorNicknameAbbreviation.setOnClickListener(mClickListener);
            elVideoPkHostanchorMuteBtn.setOnClickListener(mClickListener);
        }
    }

}
