/*
 * Abstract base for a bottom item: holds two image views and a label text view as final fields,
 * assigned once from views the subclass finds in the inflated layout. The observed-field count
 * passes up unchanged to ViewDataBinding.
 */
package com.obtara.easylive.databinding;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ElItemPersonalBottomMyBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imageFirst;
    @NonNull
    public final android.widget.ImageView imageSecond;
    @NonNull
    public final android.widget.TextView labelText;


    protected ElItemPersonalBottomMyBinding(Object bindingComponent, android.view.View root_, int localFieldCount
        , android.widget.ImageView imageFirst
        , android.widget.ImageView imageSecond
        , android.widget.TextView labelText
        ) {
        super(bindingComponent, root_, localFieldCount);
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.labelText = labelText;
    }
}
