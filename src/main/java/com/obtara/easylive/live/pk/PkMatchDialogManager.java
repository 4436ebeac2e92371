/*
 * Shows one PK match sheet per activity, built lazily and then reused. The click listener and the
 * current user's head photo are bound only when the sheet is first built, so later shows keep that
 * first photo.
 */
package com.obtara.easylive.live.pk;

import android.app.Activity;
import android.app.Dialog;
import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;

import com.tortavio.R;
import com.tortavio.databinding.ElPkModeMatchDialogBinding;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.badge.LiveLog;

public class PkMatchDialogManager {
    private final Activity activity;

    private Dialog matchDialog;

    private View.OnClickListener listener;

    public PkMatchDialogManager(Activity activity, View.OnClickListener clickListener) {
        this.activity = activity;
        this.listener = clickListener;
    }

    public void dismissMatchDialog() {
        // Logs on every call, even when no dialog has been built yet.
        LiveLog.log("dismissDialog", " mMatchDialog  dismiss");
        if (matchDialog != null) {
            matchDialog.dismiss();
        }
    }

    public void showMatchDialog() {
        // When ActivityChecker reports the activity as inactive, nothing is built or shown.
        if (!ActivityChecker.isActive(activity)) {
            return;
        }
        if (null == matchDialog) {
            ElPkModeMatchDialogBinding binding = DataBindingUtil
                    .inflate(LayoutInflater.from(activity), R.layout.el_pk_mode_match_dialog, null,
                            false);
            binding.setListener(listener);
            binding.setHeaderPhoto(UserSession.getCurrentUser().getHeadPhoto());

            matchDialog = DialogHelper.createActionSheetDialog(activity, binding.getRoot());
        }
        matchDialog.show();
    }
}
