/*
 * Wraps the online audience layout and keeps one reference, a RecyclerView found by id; with no
 * variables, every data binding hook is an empty stub and nothing is ever pending.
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
import androidx.recyclerview.widget.RecyclerView;
import com.tortavio.R;

/**
 * The online audience tab: one list.
 */
public class ElOnlineAudiencePopLayoutBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView liveOnlineAudienceRv;

    /**
     * Passes zero local observed fields to the super class, since nothing is observed; setRootTag
     * lets the framework find this binding again from the root view.
     */
    public ElOnlineAudiencePopLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.liveOnlineAudienceRv = root.findViewById(R.id.live_online_audience_rv);
        setRootTag(root);
    }

    @NonNull
    public static ElOnlineAudiencePopLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and adds the view by hand afterwards, so attachToParent true
        // with a null parent just returns a detached root.
        View root = inflater.inflate(R.layout.el_online_audience_pop_layout, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new ElOnlineAudiencePopLayoutBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing is ever marked dirty, so executePendingBindings has no work to run.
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
