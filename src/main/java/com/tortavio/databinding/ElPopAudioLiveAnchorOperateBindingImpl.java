/*
 * Implements the anchor operate popup binding. The constructor maps the layout's views by id into
 * a six-slot array, slot 0 being the root, and hands slots 1 to 5 to the base class. Each setter
 * stores its value, sets one dirty bit (0x1 user, 0x2 listener, 0x4 mute flag, 0x8 button text),
 * notifies observers and requests a rebind; invalidateAll sets 0x10. executeBindings snapshots and
 * clears the bits, then updates the head and name, the button text and three click handlers by the
 * bits set.
 */
package com.tortavio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.obtara.easylive.live.view.AudioLiveAnchorOperatePopupWindow.OperateListener;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.net.manager.ELImageManager;
import com.tortavio.BR;
import com.tortavio.R;
import java.lang.String;

public class ElPopAudioLiveAnchorOperateBindingImpl extends ElPopAudioLiveAnchorOperateBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Gives each id its slot in the array that mapBindings fills; slot 0 is left for the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.audio_live_anchor_head_iv, 1);
        sViewsWithIds.put(R.id.audio_live_anchor_name_tv, 2);
        sViewsWithIds.put(R.id.audio_live_info_tv, 3);
        sViewsWithIds.put(R.id.audio_live_mute_tv, 4);
        sViewsWithIds.put(R.id.audio_live_leave_tv, 5);
    }

    private long dirtyFlags = -1L;

    public ElPopAudioLiveAnchorOperateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ElPopAudioLiveAnchorOperateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts rely on the slot numbers in sViewsWithIds; changing a view's type or slot in
        // one place but not the other throws ClassCastException here.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets 0x10, which all three masks include, so the first pass sets the text and the click
        // handlers; the head and name still wait for a non-null user.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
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
        if (BR.user == variableId) {
            setUser((MCUser) variable);
        } else if (BR.listener == variableId) {
            setListener((OperateListener) variable);
        } else if (BR.isMute == variableId) {
            // Unboxing a null Boolean here throws NullPointerException.
            setIsMute((Boolean) variable);
        } else if (BR.muteButtonText == variableId) {
            setMuteButtonText((String) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setUser(@Nullable MCUser user) {
        this.mUser = user;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    @Override
    public void setListener(@Nullable OperateListener listener) {
        this.mListener = listener;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    public void setIsMute(boolean isMute) {
        this.mIsMute = isMute;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isMute);
        super.requestRebind();
    }

    @Override
    public void setMuteButtonText(@Nullable String muteButtonText) {
        this.mMuteButtonText = muteButtonText;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.muteButtonText);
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
            // Clearing inside the lock means a setter that runs during this pass keeps its bit for
            // the next pass.
            dirtyFlags = 0;
        }
        // Example: setUser(u) gives flags 0x1, which passes 0x11, so the head loads with the
        // "_100_100.jpg" suffix and the nickname is shown; while mUser is null the old image and
        // name stay as they were.
        if ((flags & 0x11L) != 0 && mUser != null) {
            ELImageManager.loadImageWithPlaceholderAndSuffix(audioLiveAnchorHeadIv.getContext(), audioLiveAnchorHeadIv,
                    mUser.headphoto, R.drawable.el_default_header, "_100_100.jpg");
            audioLiveAnchorNameTv.setText(mUser.nickname);
        }
        // Runs on bit 0x8 or 0x10; a null text is passed straight to setText.
        if ((flags & 0x18L) != 0) {
            audioLiveMuteTv.setText(mMuteButtonText);
        }
        // Runs on a user, listener or full change because each handler captures both values at
        // this moment; a click reports the user bound at the last pass, not one set since but not
        // yet bound.
        if ((flags & 0x13L) != 0) {
            final OperateListener listener = mListener;
            final MCUser user = mUser;
            // With no listener, each of the three views gets null, which clears any earlier
            // handler.
            audioLiveInfoTv.setOnClickListener(listener == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUserAction(user, 1);
                }
            });
            audioLiveMuteTv.setOnClickListener(listener == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMuteToggled(user);
                }
            });
            audioLiveLeaveTv.setOnClickListener(listener == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onKickUser(user);
                }
            });
        }
    }

}
