/*
 * Binds one row of the room's noble list: a typed setter writes a user's nickname and avatar into
 * the row's views, and a second setter wires a click on the whole row. Nothing waits for a data
 * binding pass, so each setter changes the views as soon as it is called, and a reused row is
 * refreshed by calling the setters again.
 */
package com.tortavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.bumptech.glide.Glide;
import com.obtara.easylive.model.SimpleUserInfo;
import com.tortavio.R;

/**
 * A noble row: avatar and name; a tap opens the profile.
 */
public class ElLiveRoomNobleItemBinding extends ViewDataBinding {
    @NonNull
    private final ImageView liveRoomNobleItemUserProfilePhotoIv;
    @NonNull
    private final TextView elLiveRoomNobleItemUserNicknameTv;
    private SimpleUserInfo simpleUserInfo;
    private View.OnClickListener listener;

    /**
     * Finds both child views once by id. setRootTag stores this binding on the root so
     * DataBindingUtil.getBinding(root) can return it later. The field count of 0 means no
     * observable fields are tracked, which matches onFieldChange returning false.
     */
    public ElLiveRoomNobleItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.liveRoomNobleItemUserProfilePhotoIv = root.findViewById(R.id.live_room_noble_item_user_profile_photo_iv);
        this.elLiveRoomNobleItemUserNicknameTv = root.findViewById(R.id.el_live_room_noble_item_user_nickname_tv);
        setRootTag(root);
    }

    @NonNull
    public static ElLiveRoomNobleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false lets the parent supply layout params without adding
        // the row. The row is added by hand only when asked and a parent exists, so a null parent
        // with attachToParent true returns a detached row.
        View root = inflater.inflate(R.layout.el_live_room_noble_item, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new ElLiveRoomNobleItemBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    public void setSimpleUserInfo(@Nullable SimpleUserInfo simpleUserInfo) {
        this.simpleUserInfo = simpleUserInfo;
        // A null user leaves the last nickname and avatar on screen, which matters when a row is
        // reused.
        if (simpleUserInfo != null) {
            elLiveRoomNobleItemUserNicknameTv.setText(simpleUserInfo.getNickName());
            loadHead(liveRoomNobleItemUserProfilePhotoIv, simpleUserInfo.getHeadPhoto());
        }
    }

    public void setListener(@Nullable View.OnClickListener listener) {
        this.listener = listener;
        // The listener goes on the root, so the whole row is the tap target.
        getRoot().setOnClickListener(listener);
    }

    private static void loadHead(ImageView view, String headPhoto) {
        if (view != null) {
            // Glide.with(view) ties the request to the lifecycle of the view's host, and
            // into(view) cancels any earlier load still pending on the same ImageView.
            Glide.with(view).load(headPhoto).into(view);
        }
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, because the setters have already written their values to the views.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variables cannot be set by id; callers use the typed setters instead.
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
