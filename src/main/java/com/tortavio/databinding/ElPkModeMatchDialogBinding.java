/*
 * Binds the matching sheet: a stop listener, and the user's own head photo, loaded as a circle
 * into the self image view. The setters set bit 0x1 for the listener or 0x2 for the photo and
 * request a rebind, and invalidateAll sets 0x4. executeBindings clears the bits under the lock and
 * repeats only the work whose bit, or the full bit, was set.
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
 * The matching sheet: the user's own head and the stop button.
 */
public class ElPkModeMatchDialogBinding extends ViewDataBinding {
    @NonNull
    public final ImageView pkModeMatchDialogSelfIv;
    @NonNull
    public final ImageView pkModeMatchDialogOtherIv;
    @NonNull
    public final TextView elPkModeMatchStopTv;
    @Bindable
    protected View.OnClickListener mListener;
    /**
     * Holds whatever string the caller passes; executeBindings hands it to ELImageManager
     * unchanged.
     */
    @Bindable
    protected String mHeaderPhoto;
    private long dirtyFlags = -1L;

    public ElPkModeMatchDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.pkModeMatchDialogSelfIv = root.findViewById(R.id.pk_mode_match_dialog_self_iv);
        this.pkModeMatchDialogOtherIv = root.findViewById(R.id.pk_mode_match_dialog_other_iv);
        this.elPkModeMatchStopTv = root.findViewById(R.id.el_pk_mode_match_stop_tv);
        setRootTag(root);
        // Runs the first pass with a null listener and a null photo until the setters are called.
        invalidateAll();
    }

    @NonNull
    public static ElPkModeMatchDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ElPkModeMatchDialogBinding>inflateInternal(inflater, R.layout.el_pk_mode_match_dialog, root, attachToRoot,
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

    /**
     * Each call, even with the same string, marks the photo dirty, so the next pass asks for the
     * image again.
     */
    public void setHeaderPhoto(@Nullable String headerPhoto) {
        this.mHeaderPhoto = headerPhoto;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.headerPhoto);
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
        } else if (BR.headerPhoto == variableId) {
            // A value that is not a String fails with ClassCastException; null is accepted and
            // passed through.
            setHeaderPhoto((String) variable);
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
        // Set only on a listener change or a full invalidation, so a new photo does not touch the
        // stop button.
        if ((flags & 0x5L) != 0) {
            elPkModeMatchStopTv.setOnClickListener(mListener);
        }
        if ((flags & 0x6L) != 0) {
            // Loads through ELImageManager with el_default_header as the placeholder; reloading is
            // tied to bits 0x2 and 0x4, so setting only the listener never reloads the image.
            ELImageManager.loadCircleImageWithPlaceholder(pkModeMatchDialogSelfIv.getContext(), pkModeMatchDialogSelfIv, mHeaderPhoto,
                    R.drawable.el_default_header);
        }
    }
}
