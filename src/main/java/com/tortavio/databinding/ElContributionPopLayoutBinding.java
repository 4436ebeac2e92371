/*
 * Holds the tab strip and the pager of the contribution panel as direct view references for the
 * caller to wire together. It binds no variables, and each data-binding hook is a no-op that
 * reports nothing pending.
 */
package com.tortavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.obtara.easylive.ui.widget.tablayout.TabLayout;
import com.tortavio.R;

/**
 * The contribution tab: tabs over a pager of the rank periods.
 */
public class ElContributionPopLayoutBinding extends ViewDataBinding {
    @NonNull
    public final TabLayout elLiveRoomContributionTab;
    @NonNull
    public final ViewPager elLiveRoomContributionVp;

    public ElContributionPopLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed fields are registered, so the field-change callback has nothing to track.
        super(bindingComponent, root, 0);
        this.elLiveRoomContributionTab = root.findViewById(R.id.el_live_room_contribution_tab);
        this.elLiveRoomContributionVp = root.findViewById(R.id.el_live_room_contribution_vp);
        // Tags the root with this binding so the library can look the binding up from the view.
        setRootTag(root);
    }

    @NonNull
    public static ElContributionPopLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root takes the parent's layout params but is added only when attachToParent is true
        // and the parent is non-null; otherwise it comes back detached.
        View root = inflater.inflate(R.layout.el_contribution_pop_layout, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new ElContributionPopLayoutBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
