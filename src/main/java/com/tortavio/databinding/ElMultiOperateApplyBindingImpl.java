/*
 * Binds a layout whose root is a ConstraintLayout holding one RecyclerView, which is passed to the
 * superclass. The constructor maps the inflated views into a two-slot array, keeps the root and
 * marks everything dirty. The layout binds no variables or observables, so executeBindings only
 * clears the dirty flags. invalidateAll first asks the patch proxy whether another implementation
 * handles the call.
 */
package com.tortavio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ElMultiOperateApplyBindingImpl extends ElMultiOperateApplyBinding  {
	/**
	 * PatchProxy reads this field to decide whether a call is redirected.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
		
	@Nullable
	private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final android.util.SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new android.util.SparseIntArray();
		// Puts the RecyclerView's view id at slot 1 of the bindings array, with slot 0 left for
		// the root.
		sViewsWithIds.put(R.id.el_multi_apply_rv, 1);
	}
	// views
	@NonNull
	private final androidx.constraintlayout.widget.ConstraintLayout mRootLayout;

	// StateFields
	private long mDirtyFlags = -1L;
	public ElMultiOperateApplyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
	}
	private ElMultiOperateApplyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Zero local observable fields are tracked, so onFieldChange never has a case to handle.
		super(bindingComponent, root, 0
			, (androidx.recyclerview.widget.RecyclerView) bindings[1]
			);
		this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		this.mRootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		// When the proxy reports the call as supported, the method returns at once without setting
		// dirty flags or requesting a rebind.
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1236, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		synchronized(this) {
				// A single dirty bit covers the whole layout.
				mDirtyFlags = 0x1L;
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
	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		// Returns true for every id without storing anything.
		boolean variableSet = true;
		return variableSet;
	}

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

	@Override
	public void executeBindings() {
		synchronized(this) {
			// No variables are bound, so clearing the flags is all that is needed and
			// hasPendingBindings then returns false.
			mDirtyFlags = 0;
		}
	}
}
