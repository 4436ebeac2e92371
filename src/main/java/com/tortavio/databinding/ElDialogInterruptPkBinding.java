/*
 * Binds four variables to the PK sheet's views through deferred rebinding: the end-PK click
 * listener, both head image URLs and the opponent's nickname. Each setter stores its value, sets
 * its own bit in dirtyFlags under the instance lock, notifies observers and requests a rebind.
 * executeBindings later takes and clears the flags and updates only the views whose bit, or the
 * full-invalidate bit, is set. setVariable routes variable ids from the generated BR table to the
 * same setters.
 */
package com.tortavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.obtara.easylive.net.manager.ELImageManager;
import com.tortavio.BR;
import com.tortavio.R;

/**
 * The in-PK sheet: both anchors' heads, the opponent's name and the end-PK button.
 */
public class ElDialogInterruptPkBinding extends ViewDataBinding {
    @NonNull
    public final ImageView elDialogInterruptPkMyHeaderPhoto;
    @NonNull
    public final ImageView elDialogInterruptPkOtherHeaderPhoto;
    @NonNull
    public final TextView elDialogInterruptPkVsText;
    @NonNull
    public final TextView elDialogInterruptPkOtherNicknameTv;
    @NonNull
    public final TextView elDialogInterruptPkFinishTv;
    @Bindable
    protected View.OnClickListener mListener;
    @Bindable
    protected String mMyHeaderImg;
    @Bindable
    protected String mOtherHeaderImg;
    @Bindable
    protected String mOtherNickname;
    /**
     * Bits: 0x1 listener, 0x2 my head, 0x4 other head, 0x8 nickname, 0x10 full invalidate.
     * Starting at -1 sets every bit, so a pass run at that point would refresh all views.
     */
    private long dirtyFlags = -1L;

    public ElDialogInterruptPkBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.elDialogInterruptPkMyHeaderPhoto = root.findViewById(R.id.el_dialog_interrupt_pk_my_headerPhoto);
        this.elDialogInterruptPkOtherHeaderPhoto = root.findViewById(R.id.el_dialog_interrupt_pk_other_headerPhoto);
        this.elDialogInterruptPkVsText = root.findViewById(R.id.el_dialog_interrupt_pk_vs_text);
        this.elDialogInterruptPkOtherNicknameTv = root.findViewById(R.id.el_dialog_interrupt_pk_other_nickname_tv);
        this.elDialogInterruptPkFinishTv = root.findViewById(R.id.el_dialog_interrupt_pk_finish_tv);
        setRootTag(root);
        // Replaces the initial flags with the full-invalidate bit and schedules the first pass, so
        // every view is filled even if no setter is ever called.
        invalidateAll();
    }

    @NonNull
    public static ElDialogInterruptPkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates inflation and binding creation to the library with the default component;
        // attachToRoot follows the usual LayoutInflater rules.
        return ViewDataBinding.<ElDialogInterruptPkBinding>inflateInternal(inflater, R.layout.el_dialog_interrupt_pk, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    public void setListener(@Nullable View.OnClickListener listener) {
        this.mListener = listener;
        // The flag update is locked because executeBindings reads and clears the flags under the
        // same lock; a bit set during a pass therefore survives for the next one.
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    public void setMyHeaderImg(@Nullable String myHeaderImg) {
        this.mMyHeaderImg = myHeaderImg;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.myHeaderImg);
        super.requestRebind();
    }

    public void setOtherHeaderImg(@Nullable String otherHeaderImg) {
        this.mOtherHeaderImg = otherHeaderImg;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.otherHeaderImg);
        super.requestRebind();
    }

    public void setOtherNickname(@Nullable String otherNickname) {
        this.mOtherNickname = otherNickname;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.otherNickname);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping the per-field bits, since 0x10 alone already makes
            // every mask in executeBindings match.
            dirtyFlags = 0x10L;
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
        // Unknown ids return false so the caller can try another binding; a value of the wrong
        // type throws ClassCastException from the cast.
        if (BR.listener == variableId) {
            setListener((View.OnClickListener) variable);
        } else if (BR.myHeaderImg == variableId) {
            setMyHeaderImg((String) variable);
        } else if (BR.otherHeaderImg == variableId) {
            setOtherHeaderImg((String) variable);
        } else if (BR.otherNickname == variableId) {
            setOtherNickname((String) variable);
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
        // Each mask pairs one field bit with 0x10. For example, after setOtherNickname alone flags
        // is 0x8, so only the 0x18 test passes and only the nickname text changes.
        if ((flags & 0x11L) != 0) {
            elDialogInterruptPkFinishTv.setOnClickListener(mListener);
        }
        if ((flags & 0x12L) != 0) {
            // Loads the URL as a circle, with the default header drawable as the placeholder.
            ELImageManager.loadCircleImageWithPlaceholder(elDialogInterruptPkMyHeaderPhoto.getContext(), elDialogInterruptPkMyHeaderPhoto,
                    mMyHeaderImg, R.drawable.el_default_header);
        }
        if ((flags & 0x14L) != 0) {
            ELImageManager.loadCircleImageWithPlaceholder(elDialogInterruptPkOtherHeaderPhoto.getContext(), elDialogInterruptPkOtherHeaderPhoto,
                    mOtherHeaderImg, R.drawable.el_default_header);
        }
        if ((flags & 0x18L) != 0) {
            elDialogInterruptPkOtherNicknameTv.setText(mOtherNickname);
        }
    }
}
