/*
 * Implements the red packet binding. mapBindings fills a 13-slot array: slots 5 to 12 come from
 * the id table, and slots 0 to 4 hold the root, the head background, the head, the open image and
 * the close text, which have no entry in the table. The setters mark 0x1 for the listener, 0x2 for
 * the head string and 0x4 for the background, and invalidateAll marks 0x8. executeBindings clears
 * the bits under the lock and updates only the matching views.
 */
package com.tortavio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.tortavio.BR;
import com.tortavio.R;
import com.obtara.easylive.net.manager.ELImageManager;

/**
 * Binds the red packet card: the click listener on the open and close buttons, the owner's head
 * image and the colour behind it.
 */
public class ElPopRedPacketLayoutBindingImpl extends ElPopRedPacketLayoutBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Lists the eight views found by id; the slot numbers must match the casts in the private
     * constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.red_packet_failed_tv, 5);
        sViewsWithIds.put(R.id.red_packet_other_top_bg_view, 6);
        sViewsWithIds.put(R.id.red_packet_owner_nick_tv, 7);
        sViewsWithIds.put(R.id.red_packet_red_bg_view, 8);
        sViewsWithIds.put(R.id.red_packet_success_other_tv, 9);
        sViewsWithIds.put(R.id.red_packet_success_tv, 10);
        sViewsWithIds.put(R.id.red_packet_time_toast_tv, 11);
        sViewsWithIds.put(R.id.red_packet_top_bg_view, 12);
    }

    @NonNull
    private final View rootLayout;
    @NonNull
    private final ImageView ownerHeadBgView;
    @NonNull
    private final ImageView ownerHeadView;
    private long dirtyFlags = -1L;

    public ElPopRedPacketLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the slot count, one for each index from 0 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ElPopRedPacketLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3 and 4 become the open image and the close text, and slots 5 to 12 the views from
        // the id table, in the base constructor's order.
        super(bindingComponent, root, 0,
                (ImageView) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (View) bindings[6],
                (TextView) bindings[7], (View) bindings[8], (TextView) bindings[9], (TextView) bindings[10],
                (TextView) bindings[11], (View) bindings[12]);
        this.rootLayout = (View) bindings[0];
        // These setTag(null) calls clear the tags of the views this class binds, after mapBindings
        // has found them.
        this.rootLayout.setTag(null);
        this.ownerHeadBgView = (ImageView) bindings[1];
        this.ownerHeadBgView.setTag(null);
        this.ownerHeadView = (ImageView) bindings[2];
        this.ownerHeadView.setTag(null);
        this.redPacketClickIv.setTag(null);
        this.redPacketCloseTv.setTag(null);
        setRootTag(root);
        // Sets 0x8, which every mask contains, so the first pass wires the listener, loads the
        // head and applies the background if it is nonzero.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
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
        if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (BR.redPacketOwnerHead == variableId) {
            setRedPacketOwnerHead((String) variable);
        } else if (BR.redPacketOwnerHeadBgColor == variableId) {
            // A null Integer throws NullPointerException on unboxing.
            setRedPacketOwnerHeadBgColor((Integer) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    public void setRedPacketOwnerHead(@Nullable String redPacketOwnerHead) {
        this.mRedPacketOwnerHead = redPacketOwnerHead;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.redPacketOwnerHead);
        super.requestRebind();
    }

    @Override
    public void setRedPacketOwnerHeadBgColor(int redPacketOwnerHeadBgColor) {
        this.mRedPacketOwnerHeadBgColor = redPacketOwnerHeadBgColor;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.redPacketOwnerHeadBgColor);
        super.requestRebind();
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
            // Reading and clearing together under the lock means a setter called mid-pass keeps
            // its bit for the next pass.
            dirtyFlags = 0;
        }
        // The same listener goes to both the open image and the close text, so the view passed to
        // onClick is the only way to tell the two apart.
        if ((flags & 0x9L) != 0) {
            redPacketClickIv.setOnClickListener(mClickListener);
            redPacketCloseTv.setOnClickListener(mClickListener);
        }
        if ((flags & 0xaL) != 0) {
            // Example: setRedPacketOwnerHead(s) gives flags 0x2, and 0x2 & 0xa is nonzero, so the
            // head reloads as a circle while the listener and background are left as they were.
            ELImageManager.loadCircleImage(ownerHeadView.getContext(), ownerHeadView, mRedPacketOwnerHead);
        }
        // A zero value is skipped, so setting zero after a nonzero value keeps the earlier image
        // on the background view; any other int is passed to setImageResource as a resource id.
        if ((flags & 0xcL) != 0 && mRedPacketOwnerHeadBgColor != 0) {
            ownerHeadBgView.setImageResource(mRedPacketOwnerHeadBgColor);
        }
    }
}
