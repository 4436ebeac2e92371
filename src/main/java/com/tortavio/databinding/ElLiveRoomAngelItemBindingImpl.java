/*
 * Implements the angel row binding with the library's deferred rebind cycle. The public
 * constructor maps the view tree into a seven-slot array through sViewsWithIds, and the private
 * one hands slots 1 to 6 to the base class as typed views. Setters store their variable, set a
 * dirty bit and request a rebind. executeBindings then takes and clears the bits and updates only
 * the views whose inputs changed.
 */
package com.tortavio.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.obtara.easylive.live.adapter.LiveAngelAdapter.AngelClickListener;
import com.obtara.easylive.model.AnchorGuard;
import com.obtara.easylive.net.manager.ELImageManager;
import com.tortavio.BR;
import com.tortavio.R;

public class ElLiveRoomAngelItemBindingImpl extends ElLiveRoomAngelItemBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.el_angel_item_rank_iv, 1);
        sViewsWithIds.put(R.id.el_angel_item_rank_tv, 2);
        sViewsWithIds.put(R.id.angel_item_user_profile_photo_iv, 3);
        sViewsWithIds.put(R.id.el_live_room_angel_item_user_nickname_tv, 4);
        sViewsWithIds.put(R.id.live_room_angel_item_angel_type_iv, 5);
        sViewsWithIds.put(R.id.el_angel_item_contribution_tv, 6);
    }

    /**
     * Bit 0x1 marks anchorGuard, 0x2 angelLevelRes, 0x4 the listener and 0x8 a full refresh; the
     * constructor's invalidateAll replaces the -1 start value with 0x8.
     */
    private long dirtyFlags = -1L;

    public ElLiveRoomAngelItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 is the root slot plus the six ids; it must grow with sViewsWithIds, or
        // mapBindings has no slot for a new entry.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ElLiveRoomAngelItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the slot numbers in sViewsWithIds, so slot 3 must stay the profile
        // ImageView and slot 4 the nickname TextView.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2], (ImageView) bindings[3], (TextView) bindings[4], (ImageView) bindings[5], (TextView) bindings[6]);
        ((View) bindings[0]).setTag(null);
        // The root's tag is cleared just before this call so that setRootTag can record this
        // binding on the root.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x8 drops pending variable bits, which loses nothing because 0x8 passes
            // every mask in executeBindings.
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
        // Ids this layout does not declare return false; a value of the wrong type throws
        // ClassCastException in the cast.
        if (BR.anchorGuard == variableId) {
            setAnchorGuard((AnchorGuard) variable);
        } else if (BR.angelLevelRes == variableId) {
            setAngelLevelRes((Drawable) variable);
        } else if (BR.listener == variableId) {
            setListener((AngelClickListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setAnchorGuard(@Nullable AnchorGuard anchorGuard) {
        this.mAnchorGuard = anchorGuard;
        synchronized (this) {
            // The lock guards dirtyFlags, which executeBindings reads and clears under the same
            // monitor.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.anchorGuard);
        super.requestRebind();
    }

    @Override
    public void setAngelLevelRes(@Nullable Drawable angelLevelRes) {
        this.mAngelLevelRes = angelLevelRes;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.angelLevelRes);
        super.requestRebind();
    }

    @Override
    public void setListener(@Nullable AngelClickListener listener) {
        this.mListener = listener;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so nothing triggers this.
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Snapshot and reset happen together, so a setter during the pass sets new bits and
            // schedules another pass.
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        // Mask 0x9 is anchorGuard or a full refresh. A null guard skips this block, so the photo
        // and name are not touched.
        if ((flags & 0x9L) != 0 && mAnchorGuard != null) {
            // The "_100_100.jpg" suffix and the default header placeholder go to the loader
            // together with the head photo value.
            ELImageManager.loadImageWithPlaceholderAndSuffix(angelItemUserProfilePhotoIv.getContext(), angelItemUserProfilePhotoIv,
                    mAnchorGuard.headphoto, R.drawable.el_default_header, "_100_100.jpg");
            elLiveRoomAngelItemUserNicknameTv.setText(mAnchorGuard.nickname);
        }
        // Mask 0xa is angelLevelRes or a full refresh; a setAngelLevelRes call alone (flags 0x2)
        // gives 0x2 & 0xa = 2 and updates only this icon.
        if ((flags & 0xaL) != 0) {
            liveRoomAngelItemAngelTypeIv.setImageDrawable(mAngelLevelRes);
        }
        // Mask 0xd covers anchorGuard, the listener and a full refresh; a level change alone gives
        // 0x2 & 0xd = 0 and leaves the click handler in place.
        if ((flags & 0xdL) != 0) {
            final AngelClickListener listener = mListener;
            final AnchorGuard guard = mAnchorGuard;
            // The handler goes on the whole row and uses the copies taken above, and a null
            // listener or guard removes it.
            getRoot().setOnClickListener(listener == null || guard == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAngelRankClick(guard.userid);
                }
            });
        }
    }

}
