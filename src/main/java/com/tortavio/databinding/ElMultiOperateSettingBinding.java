/*
 * Binds the multi-user settings panel: a back icon, two toggle switches using the app's
 * ElUISwitchButton, and a clear row holding its own text, all in a LinearLayout root. inflate
 * creates the tree and bind finds the five views by id; reading and writing the switch states and
 * handling the back and clear taps are left to the caller, since the binding stores no state.
 */
package com.tortavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.obtara.easylive.ui.widget.ElUISwitchButton;
import com.tortavio.R;

public final class ElMultiOperateSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView elMultiSettingBack;
    @NonNull
    public final ElUISwitchButton elMultiApplySwitch;
    @NonNull
    public final ElUISwitchButton elMultiInviteSwitch;
    /**
     * Both the clear row and its text are exposed, so callers can attach handlers to the row or
     * change the text separately.
     */
    @NonNull
    public final LinearLayout elMultiClearLayout;
    @NonNull
    public final TextView elMultiClear;

    private ElMultiOperateSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView elMultiSettingBack, @NonNull ElUISwitchButton elMultiApplySwitch, @NonNull ElUISwitchButton elMultiInviteSwitch, @NonNull LinearLayout elMultiClearLayout, @NonNull TextView elMultiClear) {
        this.rootView = rootView;
        this.elMultiSettingBack = elMultiSettingBack;
        this.elMultiApplySwitch = elMultiApplySwitch;
        this.elMultiInviteSwitch = elMultiInviteSwitch;
        this.elMultiClearLayout = elMultiClearLayout;
        this.elMultiClear = elMultiClear;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // The root is typed as LinearLayout so callers need no cast.
        return rootView;
    }

    @NonNull
    public static ElMultiOperateSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the panel detached; the caller is responsible for adding getRoot() to a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ElMultiOperateSettingBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false applies its layout params without adding the
        // view; when attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.el_multi_operate_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ElMultiOperateSettingBinding bind(@NonNull View rootView) {
        ImageView elMultiSettingBack = rootView.findViewById(R.id.el_multi_setting_back);
        ElUISwitchButton elMultiApplySwitch = rootView.findViewById(R.id.el_multi_apply_switch);
        ElUISwitchButton elMultiInviteSwitch = rootView.findViewById(R.id.el_multi_invite_switch);
        LinearLayout elMultiClearLayout = rootView.findViewById(R.id.el_multi_clear_layout);
        TextView elMultiClear = rootView.findViewById(R.id.el_multi_clear);
        // The cast holds only if the layout's top view is a LinearLayout; otherwise it throws
        // ClassCastException.
        return new ElMultiOperateSettingBinding((LinearLayout) rootView, elMultiSettingBack, elMultiApplySwitch, elMultiInviteSwitch, elMultiClearLayout, elMultiClear);
    }
}
