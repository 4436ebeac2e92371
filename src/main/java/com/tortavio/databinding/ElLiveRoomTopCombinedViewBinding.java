/*
 * Holds the room top panel's tab strip and view pager, found once by id, for callers to wire
 * together and fill with pages. The binding sets no data of its own, so every override below is
 * empty or returns false, and all tab and page setup happens in the code that uses these two
 * public fields.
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
 * The room's top panel: tabs over a pager of the contribution, angel, noble and audience lists.
 */
public class ElLiveRoomTopCombinedViewBinding extends ViewDataBinding {
    /**
     * TabLayout here is the app's own widget class, not the Material TabLayout used elsewhere.
     */
    @NonNull
    public final TabLayout elLiveRoomTopCombinedTab;
    @NonNull
    public final ViewPager elLiveRoomTopCombinedVp;

    public ElLiveRoomTopCombinedViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No observable fields, so the field count is 0; setRootTag lets
        // DataBindingUtil.getBinding return this binding from the root.
        super(bindingComponent, root, 0);
        this.elLiveRoomTopCombinedTab = root.findViewById(R.id.el_live_room_top_combined_tab);
        this.elLiveRoomTopCombinedVp = root.findViewById(R.id.el_live_room_top_combined_vp);
        setRootTag(root);
    }

    @NonNull
    public static ElLiveRoomTopCombinedViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached so it gets the parent's layout params, then added only
        // when both attachToParent is true and parent is non-null.
        View root = inflater.inflate(R.layout.el_live_room_top_combined_view, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new ElLiveRoomTopCombinedViewBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false: there is no deferred binding work in this class.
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
