/*
 * Holds the views of the video live prepare page and binds one variable, showPlayback, to the
 * visibility of the save-playback view. The setter records bit 0x1 in dirtyFlags under the
 * instance lock and requests a rebind. executeBindings takes and clears the flags; when that bit
 * or the full-invalidate bit 0x2 is set, it shows the view or removes it from layout. The other
 * view fields are exposed for callers to drive directly.
 */
package com.tortavio.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.tortavio.BR;
import com.tortavio.R;

/**
 * The video live prepare page: the preview root, the save-playback switch (shown by showPlayback), the force-live action and the beauty entry.
 */
public class ElFragmentVideoLivePrepareBinding extends ViewDataBinding {
    @NonNull
    public final View livePreviewRoot;
    @NonNull
    public final TextView elSavePlaybackSelectImgTv;
    @NonNull
    public final TextView elTextviewPlayAction;
    @NonNull
    public final LinearLayout elLiveBeautyOptLl;
    @Bindable
    protected boolean mShowPlayback;
    /**
     * Starts at -1 so every bit is dirty; the constructor's invalidateAll replaces it with 0x2.
     */
    private long dirtyFlags = -1L;

    public ElFragmentVideoLivePrepareBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.livePreviewRoot = root.findViewById(R.id.live_preview_root);
        this.elSavePlaybackSelectImgTv = root.findViewById(R.id.el_save_playback_select_img_tv);
        this.elTextviewPlayAction = root.findViewById(R.id.el_textview_play_action);
        this.elLiveBeautyOptLl = root.findViewById(R.id.el_live_beauty_opt_ll);
        setRootTag(root);
        invalidateAll();
    }

    public void setShowPlayback(boolean showPlayback) {
        this.mShowPlayback = showPlayback;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.showPlayback);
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
        if (BR.showPlayback == variableId) {
            // The Boolean is unboxed, so a null variable throws NullPointerException; other ids
            // return false.
            setShowPlayback((Boolean) variable);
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
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        if ((flags & 0x3L) != 0) {
            // Uses GONE rather than INVISIBLE, so the view takes no space while hidden. Since the
            // field defaults to false, the first pass hides the view unless setShowPlayback(true)
            // runs first.
            elSavePlaybackSelectImgTv.setVisibility(mShowPlayback ? View.VISIBLE : View.GONE);
        }
    }
}
