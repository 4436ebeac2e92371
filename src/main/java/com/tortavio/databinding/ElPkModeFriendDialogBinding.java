/*
 * Binds the friend PK sheet: a close listener, and an empty flag that switches between the friend
 * list and the empty text. Each setter stores its value, sets its own dirty bit (0x1 listener, 0x2
 * empty flag) and requests a rebind; invalidateAll sets 0x4. executeBindings snapshots and clears
 * the bits under the lock. It then updates only the views whose own bit, or the full bit, is set.
 */
package com.tortavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.tortavio.BR;
import com.tortavio.R;

/**
 * The friend PK sheet: the friend list, its empty state and the close button.
 */
public class ElPkModeFriendDialogBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView elPkModeFriendList;
    @NonNull
    public final TextView elPkModeFriendCloseTv;
    @NonNull
    public final TextView elPkModeFriendEmptyTv;
    @Bindable
    protected View.OnClickListener mListener;
    /**
     * Defaults to false, so after the first pass the list is shown and the empty text is gone.
     */
    @Bindable
    protected boolean mIsEmpty;
    private long dirtyFlags = -1L;

    public ElPkModeFriendDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.elPkModeFriendList = root.findViewById(R.id.el_pk_mode_friend_list);
        this.elPkModeFriendCloseTv = root.findViewById(R.id.el_pk_mode_friend_close_tv);
        this.elPkModeFriendEmptyTv = root.findViewById(R.id.el_pk_mode_friend_empty_tv);
        setRootTag(root);
        // Sets bit 0x4, which both masks in executeBindings include, so the first pass applies the
        // listener and the visibility pair.
        invalidateAll();
    }

    @NonNull
    public static ElPkModeFriendDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ElPkModeFriendDialogBinding>inflateInternal(inflater, R.layout.el_pk_mode_friend_dialog, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    public void setListener(@Nullable View.OnClickListener listener) {
        this.mListener = listener;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    public void setIsEmpty(boolean isEmpty) {
        this.mIsEmpty = isEmpty;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isEmpty);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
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
        if (BR.listener == variableId) {
            setListener((View.OnClickListener) variable);
        } else if (BR.isEmpty == variableId) {
            // The Boolean is unboxed, so a null value throws NullPointerException rather than
            // counting as false.
            setIsEmpty((Boolean) variable);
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
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        // 0x5 covers a new listener or a full invalidation; changing only the empty flag leaves
        // the close button's listener untouched.
        if ((flags & 0x5L) != 0) {
            elPkModeFriendCloseTv.setOnClickListener(mListener);
        }
        // Example: setIsEmpty(true) leaves flags at 0x2, and 0x2 & 0x6 is nonzero, so the empty
        // text becomes VISIBLE and the list GONE; both are always set together, so exactly one of
        // them shows.
        if ((flags & 0x6L) != 0) {
            elPkModeFriendEmptyTv.setVisibility(mIsEmpty ? View.VISIBLE : View.GONE);
            elPkModeFriendList.setVisibility(mIsEmpty ? View.GONE : View.VISIBLE);
        }
    }
}
