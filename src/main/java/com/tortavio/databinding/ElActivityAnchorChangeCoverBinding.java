/*
 * Connects the anchor change-cover screen's views to one ClickListener. The constructor looks up
 * the cover image and four text buttons by id, and setClickListener stores a listener and asks for
 * a rebind. executeBindings later gives each button a click handler that forwards to that
 * listener. A long of dirty bits, guarded by synchronizing on the binding, records what changed
 * since the last bind: bit 0x1 marks the listener and bit 0x2 marks a full refresh.
 */
package com.tortavio.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.tortavio.BR;
import com.tortavio.R;

/**
 * The anchor's cover page: the cover image and the replace, preview, submit and rule buttons sent to the click listener.
 */
public class ElActivityAnchorChangeCoverBinding extends ViewDataBinding {

    /**
     * Each method is reached from the text button of the same name; the cover image gets no
     * handler from this binding.
     */
    public interface ClickListener {
        void onPreviewClick(View view);

        void onSubmitClick(View view);

        void onReplaceClick(View view);

        void onRuleClick(View view);
    }

    @NonNull
    public final ImageView elAnchorChangeCoverCover;
    @NonNull
    public final TextView elAnchorChangeCoverReplace;
    @NonNull
    public final TextView elAnchorChangeCoverPreview;
    @NonNull
    public final TextView elAnchorChangeCoverSubmit;
    @NonNull
    public final TextView elAnchorChangeCoverRule;
    @Bindable
    protected ClickListener mClickListener;
    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces it with 0x2
     * before any bind runs.
     */
    private long dirtyFlags = -1L;

    public ElActivityAnchorChangeCoverBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.elAnchorChangeCoverCover = root.findViewById(R.id.el_anchor_change_cover_cover);
        this.elAnchorChangeCoverReplace = root.findViewById(R.id.el_anchor_change_cover_replace);
        this.elAnchorChangeCoverPreview = root.findViewById(R.id.el_anchor_change_cover_preview);
        this.elAnchorChangeCoverSubmit = root.findViewById(R.id.el_anchor_change_cover_submit);
        this.elAnchorChangeCoverRule = root.findViewById(R.id.el_anchor_change_cover_rule);
        setRootTag(root);
        // Makes the first executeBindings pass attach handlers even if setClickListener is never
        // called.
        invalidateAll();
    }

    /**
     * Passing null removes the handlers from all four buttons at the next bind rather than leaving
     * the old listener attached.
     */
    public void setClickListener(@Nullable ClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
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
        // Only the clickListener id is accepted, and a value of another type fails the cast with
        // ClassCastException; every other id returns false and changes nothing.
        if (BR.clickListener == variableId) {
            setClickListener((ClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        // The flags are copied and cleared under the lock, so a setter that runs during binding
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        // The mask 0x3 covers both the listener bit and the full-refresh bit. Each lambda captures
        // the local copy, so a later setClickListener takes effect only on the next pass.
        if ((flags & 0x3L) != 0) {
            final ClickListener listener = mClickListener;
            elAnchorChangeCoverReplace.setOnClickListener(listener == null ? null : v -> listener.onReplaceClick(v));
            elAnchorChangeCoverPreview.setOnClickListener(listener == null ? null : v -> listener.onPreviewClick(v));
            elAnchorChangeCoverSubmit.setOnClickListener(listener == null ? null : v -> listener.onSubmitClick(v));
            elAnchorChangeCoverRule.setOnClickListener(listener == null ? null : v -> listener.onRuleClick(v));
        }
    }
}
