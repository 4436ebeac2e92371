/*
 * Binds the PK mode sheet's views and routes one click listener to five of them.
 * setOnClickListener stores the listener, sets dirty bit 0x1 and asks for a rebind; invalidateAll
 * sets bit 0x2 instead. executeBindings reads and clears the bits under the object's lock. If
 * either bit is set, it hands the same listener to every clickable view, so both kinds of change
 * lead to one update.
 */
package com.tortavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.tortavio.BR;
import com.tortavio.R;

/**
 * The PK mode sheet: random match, friend PK, rules, rank and record, all sent to one click listener.
 */
public class ElPkModeDialogBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout pkModeDialogTitleRl;
    @NonNull
    public final ImageView pkModeDialogTipIv;
    @NonNull
    public final LinearLayout pkModeDialogModeLl;
    @NonNull
    public final TextView pkModeDialogModeMatchTv;
    @NonNull
    public final TextView pkModeDialogModeFriendTv;
    @NonNull
    public final TextView elPkMyRankTv;
    @NonNull
    public final TextView elPkMyExploitTv;
    /**
     * Shared by all five clickable views and passed on unchanged, so the clicked view given to
     * onClick is the only way to tell the buttons apart.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;
    /**
     * Starts with every bit set, but the constructor's invalidateAll at once replaces it with 0x2.
     */
    private long dirtyFlags = -1L;

    public ElPkModeDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.pkModeDialogTitleRl = root.findViewById(R.id.pk_mode_dialog_title_rl);
        this.pkModeDialogTipIv = root.findViewById(R.id.pk_mode_dialog_tip_iv);
        this.pkModeDialogModeLl = root.findViewById(R.id.pk_mode_dialog_mode_ll);
        this.pkModeDialogModeMatchTv = root.findViewById(R.id.pk_mode_dialog_mode_match_tv);
        this.pkModeDialogModeFriendTv = root.findViewById(R.id.pk_mode_dialog_mode_friend_tv);
        this.elPkMyRankTv = root.findViewById(R.id.el_pk_my_rank_tv);
        this.elPkMyExploitTv = root.findViewById(R.id.el_pk_my_exploit_tv);
        setRootTag(root);
        // Schedules the first pass, so the views get the current listener, null until one is set,
        // when bindings next execute.
        invalidateAll();
    }

    @NonNull
    public static ElPkModeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // inflateInternal inflates the layout and creates this binding for it through the default
        // component.
        return ViewDataBinding.<ElPkModeDialogBinding>inflateInternal(inflater, R.layout.el_pk_mode_dialog, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        // executeBindings reads and resets the flags under the same lock, so this bit can't be
        // lost between its read and its reset.
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.onClickListener);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which drops single bits; 0x2 alone already passes the 0x3
            // mask, so nothing is skipped.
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
        // Returns false for any other id, so the caller learns the variable is not part of this
        // layout; a value that is not a View.OnClickListener fails with ClassCastException.
        if (BR.onClickListener == variableId) {
            setOnClickListener((View.OnClickListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Snapshot and clear happen in one locked step, so a setter called during this pass
            // sets fresh bits and gets its own later pass.
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        // Example: after setOnClickListener the flags are 0x1, and 0x1 & 0x3 is nonzero, so all
        // five views are rebound; with no bit set the views keep their old listener.
        if ((flags & 0x3L) != 0) {
            pkModeDialogTipIv.setOnClickListener(mOnClickListener);
            pkModeDialogModeMatchTv.setOnClickListener(mOnClickListener);
            pkModeDialogModeFriendTv.setOnClickListener(mOnClickListener);
            elPkMyRankTv.setOnClickListener(mOnClickListener);
            elPkMyExploitTv.setOnClickListener(mOnClickListener);
        }
    }
}
