/*
 * Fills the angel pop-up's current-user bar. setAngelLevelRes puts a drawable on the noble-type
 * image, and setBaseUserInfo writes the nickname and loads the head photo. Unlike the other
 * bindings here, each setter writes its views at once. As a result executeBindings, invalidateAll
 * and the pending-state methods have no deferred work to do, and the binding is driven only
 * through its typed setters.
 */
package com.tortavio.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.obtara.easylive.model.SimpleUserInfo;
import com.tortavio.R;

/**
 * The angel (guardian) tab: the guard list, the empty text and the current user's opened or not-opened bar.
 */
public class ElAngelPopLayoutBinding extends ViewDataBinding {
    @NonNull
    private final RecyclerView liveAngelRv;
    @NonNull
    private final TextView liveEmptyAngelTv;
    @NonNull
    private final RelativeLayout elAngelPopButtonNotOpened;
    @NonNull
    private final RelativeLayout elAngelPopButtonOpened;
    @NonNull
    private final ImageView elAngelPopButtonUserProfilePhotoIv;
    @NonNull
    private final TextView elAngelPopButtonUserNicknameGenderTv;
    @NonNull
    private final ImageView elAngelPopButtonNobleTypeIv;
    private Drawable angelLevelRes;
    private SimpleUserInfo baseUserInfo;

    /**
     * No invalidateAll call is made because nothing waits for executeBindings; the views keep what
     * the layout gave them until a setter runs.
     */
    public ElAngelPopLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.liveAngelRv = root.findViewById(R.id.live_angel_rv);
        this.liveEmptyAngelTv = root.findViewById(R.id.live_empty_angel_tv);
        this.elAngelPopButtonNotOpened = root.findViewById(R.id.el_angel_pop_button_not_opened);
        this.elAngelPopButtonOpened = root.findViewById(R.id.el_angel_pop_button_opened);
        this.elAngelPopButtonUserProfilePhotoIv = root.findViewById(R.id.el_angel_pop_button_user_profile_photo_iv);
        this.elAngelPopButtonUserNicknameGenderTv = root.findViewById(R.id.el_angel_pop_button_user_nickname_gender_tv);
        this.elAngelPopButtonNobleTypeIv = root.findViewById(R.id.el_angel_pop_button_noble_type_iv);
        setRootTag(root);
    }

    @NonNull
    public static ElAngelPopLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, then adds the root by hand only when attachToParent is true
        // and parent is non-null. With a null parent the root stays detached and no parent layout
        // params are applied during inflation.
        View root = inflater.inflate(R.layout.el_angel_pop_layout, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new ElAngelPopLayoutBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    /**
     * A null drawable clears the noble-type image.
     */
    public void setAngelLevelRes(@Nullable Drawable angelLevelRes) {
        this.angelLevelRes = angelLevelRes;
        elAngelPopButtonNobleTypeIv.setImageDrawable(angelLevelRes);
    }

    /**
     * With null, the field is cleared but the nickname text and photo keep their previous values.
     */
    public void setBaseUserInfo(@Nullable SimpleUserInfo baseUserInfo) {
        this.baseUserInfo = baseUserInfo;
        if (baseUserInfo != null) {
            elAngelPopButtonUserNicknameGenderTv.setText(baseUserInfo.getNickName());
            loadHead(elAngelPopButtonUserProfilePhotoIv, baseUserInfo.getHeadPhoto());
        }
    }

    /**
     * Glide.with(view) ties the load to the view's lifecycle; a null view is skipped so nothing is
     * requested.
     */
    private static void loadHead(ImageView view, String headPhoto) {
        if (view != null) {
            Glide.with(view).load(headPhoto).into(view);
        }
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, because no state is deferred to executeBindings.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Rejects every variable id, so generic setVariable calls leave the binding unchanged and
        // report false.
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
