/*
 * Binds a PKFriend and a listener to the friend row through the data binding library's deferred
 * rebind cycle. Each setter stores its value, sets its bit in dirtyFlags and requests a rebind.
 * executeBindings later takes and clears the bits under the lock and touches only the views that
 * depend on what changed. The constructor finds the views by id and calls invalidateAll, so the
 * first pass runs every branch.
 */
package com.tortavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.obtara.easylive.live.pk.PkFriendDialog;
import com.obtara.easylive.model.PKFriend;
import com.obtara.easylive.net.manager.ELImageManager;
import com.tortavio.BR;
import com.tortavio.R;

/**
 * One friend row: head, name and the invite / cancel / accept button, which hands the friend to the listener.
 */
public class ElItemPkFriendBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout pkFriendRl;
    @NonNull
    public final ImageView pkFriendUserIconIv;
    @NonNull
    public final TextView pkFriendUserNameGenderTv;
    @NonNull
    public final ImageView pkFriendUserGenderIv;
    @NonNull
    public final RelativeLayout pkFriendUserLevelRl;
    @NonNull
    public final ImageView pkFriendUserLevelTv;
    @NonNull
    public final TextView pkFriendInviteTv;
    @Bindable
    protected PKFriend mUserInfo;
    @Bindable
    protected PkFriendDialog.PkFriendListener mListener;
    /**
     * Bit 0x1 marks userInfo, 0x2 the listener and 0x4 a full refresh; the constructor's
     * invalidateAll replaces the -1 start value with 0x4.
     */
    private long dirtyFlags = -1L;

    public ElItemPkFriendBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.pkFriendRl = root.findViewById(R.id.pk_friend_rl);
        this.pkFriendUserIconIv = root.findViewById(R.id.pk_friend_user_icon_iv);
        this.pkFriendUserNameGenderTv = root.findViewById(R.id.pk_friend_user_name_gender_tv);
        this.pkFriendUserGenderIv = root.findViewById(R.id.pk_friend_user_gender_iv);
        this.pkFriendUserLevelRl = root.findViewById(R.id.pk_friend_user_level_rl);
        this.pkFriendUserLevelTv = root.findViewById(R.id.pk_friend_user_level_tv);
        this.pkFriendInviteTv = root.findViewById(R.id.pk_friend_invite_tv);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ElItemPkFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the library's inflate path with the default component rather than inflating and
        // calling the constructor here.
        return ViewDataBinding.<ElItemPkFriendBinding>inflateInternal(inflater, R.layout.el_item_pk_friend, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    public void setUserInfo(@Nullable PKFriend userInfo) {
        this.mUserInfo = userInfo;
        // The monitor guards dirtyFlags because executeBindings reads and clears it under the same
        // lock.
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged tells observers of this binding that userInfo changed;
        // requestRebind then schedules executeBindings instead of touching views now.
        notifyPropertyChanged(BR.userInfo);
        super.requestRebind();
    }

    public void setListener(@Nullable PkFriendDialog.PkFriendListener listener) {
        this.mListener = listener;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which drops any pending variable bits; this loses nothing
            // because 0x4 passes every mask in executeBindings.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after any setter
            // until the next pass.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Unknown ids return false so a caller can try other bindings; a value of the wrong type
        // throws ClassCastException in the cast.
        if (BR.userInfo == variableId) {
            setUserInfo((PKFriend) variable);
        } else if (BR.listener == variableId) {
            setListener((PkFriendDialog.PkFriendListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable fields (local field count 0), so there is no
        // field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Snapshot and reset happen together, so a setter that runs during the pass sets fresh
            // bits and requests another pass instead of being lost.
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        // The 0x5 mask selects userInfo or a full refresh. A listener-only change (flags 0x2)
        // gives 0x2 & 0x5 = 0 and skips the view updates.
        if ((flags & 0x5L) != 0) {
            if (mUserInfo != null) {
                pkFriendRl.setBackground(mUserInfo.getItemBackground());
                ELImageManager.loadCircleImageWithPlaceholder(pkFriendUserIconIv.getContext(), pkFriendUserIconIv, mUserInfo.headPhoto,
                        R.drawable.el_default_header_small);
                pkFriendUserNameGenderTv.setText(mUserInfo.nicknameBlob);
                pkFriendInviteTv.setText(mUserInfo.getRightButtonText());
                pkFriendInviteTv.setTextColor(mUserInfo.getRightButtonTextColor());
                pkFriendInviteTv.setBackground(mUserInfo.getRightButtonBg());
            }
        }
        // 0x7 covers all three bits, so any change rebuilds the click handler; setListener alone
        // gives 0x2 & 0x7 = 2.
        if ((flags & 0x7L) != 0) {
            // The copies into finals keep the friend and the listener of this pass inside the
            // lambda, even if the fields change before a click.
            final PKFriend friend = mUserInfo;
            final PkFriendDialog.PkFriendListener friendListener = mListener;
            // If either the friend or the listener is null, the button gets no click handler;
            // otherwise a click passes the friend to onFriendSelected.
            pkFriendInviteTv.setOnClickListener(friend == null || friendListener == null ? null : v -> friendListener.onFriendSelected(friend));
        }
    }
}
