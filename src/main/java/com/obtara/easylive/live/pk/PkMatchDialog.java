/*
 * Shows an action-sheet dialog for PK matching that carries the current user's avatar and forwards
 * its button clicks to the listener passed to the constructor.
 */
package com.obtara.easylive.live.pk;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.tortavio.R;
import com.tortavio.databinding.ElPkModeMatchDialogBinding;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.special.global.UserSession;

public class PkMatchDialog {
    private Dialog dialog;
    private final Activity activity;
    private View.OnClickListener listener;

    public PkMatchDialog(Activity activity, View.OnClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Logs on every call, even when no dialog was ever created.
     */
    public void dismissDialog() {
        KTVLog.i("dismissDialog", " mMatchDialog  dismiss");
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void showDialog() {
        // Showing is skipped when the activity is no longer valid, which leaves the dialog
        // unbuilt.
        if (!ActivityChecker.isActivityValid(activity)) {
            return;
        }
        // The listener and avatar are bound only when the dialog is first built, so a later avatar
        // change does not reach a reused dialog.
        if (dialog == null) {
            ElPkModeMatchDialogBinding dataBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.el_pk_mode_match_dialog, null, false);
            dataBinding.setListener(listener);
            dataBinding.setHeaderPhoto(UserSession.getUserInfo().getHeadPhoto());
            dialog = DialogHelper.createActionSheetDialog(activity, dataBinding.getRoot());
        }
        dialog.show();
    }
}
