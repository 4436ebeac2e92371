/*
 * Declares the data binding for the multi-user apply list, exposing only its RecyclerView. The
 * class is abstract: a subclass passes the found RecyclerView into the constructor, and inflate
 * returns whatever binding the data binding mapper has registered for the layout.
 */
package com.tortavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;

public abstract class ElMultiOperateApplyBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView elMultiApplyRv;

    protected ElMultiOperateApplyBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView elMultiApplyRv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.elMultiApplyRv = elMultiApplyRv;
    }

    @NonNull
    public static ElMultiOperateApplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // inflateInternal inflates the layout and asks the default component's mapper for the
        // binding class registered for that layout id; attachToRoot has the usual LayoutInflater
        // meaning.
        return ViewDataBinding.<ElMultiOperateApplyBinding>inflateInternal(inflater, R.layout.el_multi_operate_apply,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
