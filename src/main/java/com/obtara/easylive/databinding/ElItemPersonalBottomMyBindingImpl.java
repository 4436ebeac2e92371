/*
 * Concrete binding for the bottom-item layout: the constructor maps four views, passes the two
 * images and the label to the base class, and keeps the ConstraintLayout root. No field is
 * observed and setViewModel drops its argument. A bind pass only clears the dirty flags, leaving
 * the views exactly as inflated.
 */
package com.obtara.easylive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtara.easylive.pages.personal.model.PersonalPageViewModel;

public class ElItemPersonalBottomMyBindingImpl extends ElItemPersonalBottomMyBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Three id-only views mapped to slots 1 to 3; slot 0 is the root.
        sViewsWithIds.put(2131297190, 1);
        sViewsWithIds.put(2131297193, 2);
        sViewsWithIds.put(2131297192, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ElItemPersonalBottomMyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ElItemPersonalBottomMyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so no LiveData or observable is ever registered for this binding.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the only bit used; any nonzero value keeps hasPendingBindings true until
            // executeBindings runs.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // 31 selects the view model
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet;
        // Any other id returns false, telling the caller this binding did not take the variable.
        if (31 == variableId) {
            setViewModel((PersonalPageViewModel) variable);
            variableSet = true;
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // The layout binds nothing from the view model
    public void setViewModel(@Nullable PersonalPageViewModel ViewModel) {
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is all a bind pass does; it ends the pending state that invalidateAll
        // started.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
