/*
 * Binds a confirm listener and the confirm button's text to the PK confirm dialog through deferred
 * rebinding. Setters record a bit in dirtyFlags under the instance lock and request a rebind.
 * executeBindings takes and clears the flags, then acts on whichever bits are set: it rewires the
 * cancel and OK clicks to the listener's onCancel and onConfirm, or sets the OK text, or both.
 */
package com.tortavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.obtara.easylive.live.pk.InterruptPkDialogs;
import com.tortavio.BR;
import com.tortavio.R;

/**
 * The PK confirm dialog: title, optional countdown, and cancel / confirm buttons sent to the ConfirmListener.
 */
public class ElDialogInterruptPkConfirmBinding extends ViewDataBinding {
    @NonNull
    public final TextView elTempTitle;
    @NonNull
    public final TextView elRestartDowntimeTv;
    @NonNull
    public final LinearLayout elButtonLl;
    @NonNull
    public final TextView elCancelTv;
    @NonNull
    public final TextView elOkTv;
    @Bindable
    protected InterruptPkDialogs.ConfirmListener mListener;
    @Bindable
    protected String mConfirmText;
    /**
     * Bits: 0x1 listener, 0x2 confirm text, 0x4 full invalidate; -1 marks everything dirty until
     * the constructor resets it.
     */
    private long dirtyFlags = -1L;

    public ElDialogInterruptPkConfirmBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.elTempTitle = root.findViewById(R.id.el_temp_title);
        this.elRestartDowntimeTv = root.findViewById(R.id.el_restart_downtime_tv);
        this.elButtonLl = root.findViewById(R.id.el_button_ll);
        this.elCancelTv = root.findViewById(R.id.el_cancel_tv);
        this.elOkTv = root.findViewById(R.id.el_ok_tv);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ElDialogInterruptPkConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ElDialogInterruptPkConfirmBinding>inflateInternal(inflater, R.layout.el_dialog_interrupt_pk_confirm, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    public void setListener(@Nullable InterruptPkDialogs.ConfirmListener listener) {
        this.mListener = listener;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    public void setConfirmText(@Nullable String confirmText) {
        this.mConfirmText = confirmText;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.confirmText);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only 0x4 is enough because both masks in executeBindings include it.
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
        // Ids not handled here return false; a value of the wrong type throws ClassCastException.
        if (BR.listener == variableId) {
            setListener((InterruptPkDialogs.ConfirmListener) variable);
        } else if (BR.confirmText == variableId) {
            setConfirmText((String) variable);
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
        // Reading and zeroing under the lock means a setter that races with this pass leaves its
        // bit for the next pass instead of losing it.
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        if ((flags & 0x5L) != 0) {
            // The lambdas capture this local copy, so a later setListener only takes effect after
            // the next pass; a null listener removes both click handlers.
            final InterruptPkDialogs.ConfirmListener confirmListener = mListener;
            elCancelTv.setOnClickListener(confirmListener == null ? null : v -> confirmListener.onCancel(v));
            elOkTv.setOnClickListener(confirmListener == null ? null : v -> confirmListener.onConfirm(v));
        }
        // 0x6 matches a text change or a full invalidate. With flags 0x2 the OK text is set but
        // the click handlers are left as they are.
        if ((flags & 0x6L) != 0) {
            elOkTv.setText(mConfirmText);
        }
    }
}
