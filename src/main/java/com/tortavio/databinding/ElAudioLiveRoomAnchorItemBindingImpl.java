/*
 * Implements the anchor item binding with deferred updates. Each setter stores the MCUser or click
 * listener, sets a dirty bit under the binding's lock and requests a rebind. executeBindings later
 * reads and clears the bits and refreshes only the affected views. Bit 0x1 marks the user, 0x2 the
 * listener and 0x4 a full refresh from invalidateAll.
 */
package com.tortavio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.obtara.easylive.live.multiuserlive.view.ELMultiMLWaveView;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.net.manager.ELImageManager;
import com.tortavio.BR;
import com.tortavio.R;

public class ElAudioLiveRoomAnchorItemBindingImpl extends ElAudioLiveRoomAnchorItemBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings returns. Slots 1 to 8 match, in
     * order, the view parameters of the base constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.audio_live_anchor_wave_fl1, 1);
        sViewsWithIds.put(R.id.audio_live_anchor_wave_fl2, 2);
        sViewsWithIds.put(R.id.audio_live_anchor_head_iv, 3);
        sViewsWithIds.put(R.id.audio_live_anchor_mute_iv, 4);
        sViewsWithIds.put(R.id.audio_live_anchor_name_tv, 5);
        sViewsWithIds.put(R.id.audio_live_anchor_heart_beating_value_iv, 6);
        sViewsWithIds.put(R.id.audio_live_anchor_heart_beating_value_tv, 7);
        sViewsWithIds.put(R.id.audio_live_anchor_heart_beating_value_tv1, 8);
    }

    private long dirtyFlags = -1L;

    public ElAudioLiveRoomAnchorItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 9 sizes the bindings array to hold slot 0 plus the eight mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ElAudioLiveRoomAnchorItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ELMultiMLWaveView) bindings[1], (ELMultiMLWaveView) bindings[2], (ImageView) bindings[3], (ImageView) bindings[4], (TextView) bindings[5], (ImageView) bindings[6], (TextView) bindings[7], (TextView) bindings[8]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 0x4, so the first pass runs both blocks of executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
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
        // A value of the wrong type fails its cast; an unknown id returns false without side
        // effects.
        if (BR.mcUser == variableId) {
            setMcUser((MCUser) variable);
        } else if (BR.listener == variableId) {
            setListener((OnClickListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setMcUser(@Nullable MCUser mcUser) {
        this.mMcUser = mcUser;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.mcUser);
        super.requestRebind();
    }

    @Override
    public void setListener(@Nullable OnClickListener listener) {
        this.mListener = listener;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        // The flags are copied and cleared under the lock, so a setter called during the pass sets
        // fresh bits and causes another rebind.
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        // The mask 0x5 means the user changed or a full refresh was requested. If mMcUser is null,
        // the views keep their previous content. A muteStatus of 0 hides the mute icon, and any
        // other value, such as 1, shows it.
        if ((flags & 0x5L) != 0 && mMcUser != null) {
            ELImageManager.loadImageWithPlaceholderAndSuffix(audioLiveAnchorHeadIv.getContext(), audioLiveAnchorHeadIv,
                    mMcUser.headphoto, R.drawable.el_default_header, "_100_100.jpg");
            audioLiveAnchorNameTv.setText(mMcUser.nickname);
            audioLiveAnchorMuteIv.setVisibility(mMcUser.muteStatus == 0 ? View.GONE : View.VISIBLE);
            audioLiveAnchorHeartBeatingValueTv.setText(String.valueOf(mMcUser.heartbeatvalue));
        }
        // The mask 0x6 covers the listener bit and the full refresh. A listener change alone gives
        // flags 0x2, which skips the user block because 0x2 & 0x5 is 0. A null listener removes
        // the root's click handler.
        if ((flags & 0x6L) != 0) {
            getRoot().setOnClickListener(mListener);
        }
    }

}
