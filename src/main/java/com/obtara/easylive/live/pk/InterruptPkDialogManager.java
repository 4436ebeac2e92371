/*
 * Drives the two-step interrupt-PK flow for one activity. showInterruptDialog opens a sheet with
 * both anchors' avatars and the other anchor's nickname. Its button runs ConfirmClickListener,
 * which calls showConfirmDialog, and that method first dismisses both dialogs before showing a
 * centred confirmation. Confirm forwards to the listener given to setListener, and cancel only
 * closes the dialog. Each dialog and its binding are built once on first use and reused, while the
 * listener, images and texts are rebound on every show.
 */
package com.obtara.easylive.live.pk;

import android.app.Activity;
import android.app.Dialog;
import androidx.databinding.DataBindingUtil;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tortavio.R;
import com.tortavio.databinding.ElDialogInterruptPkBinding;
import com.tortavio.databinding.ElDialogInterruptPkConfirmBinding;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.utils.DisplayUtils;

public class InterruptPkDialogManager {

    private Dialog interruptDialog;
    private ElDialogInterruptPkBinding interruptBinding;

    private ElDialogInterruptPkConfirmBinding confirmBinding;
    /**
     * This field is package-visible so that InterruptPkDialogListener can dismiss the dialog.
     */
    Dialog confirmDialog;

    private final Activity activity;
    /**
     * Set through setListener. It must be set before the user confirms, because onConfirm forwards
     * the click to it.
     */
    View.OnClickListener confirmListener;

    public InterruptPkDialogManager(Activity activity) {
        this.activity = activity;
    }

    public void setListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void showInterruptDialog(SessionInfo sessionInfo, MCUser otherAnchor, int mode) {
        // When ActivityChecker does not report the activity as active, nothing is built or shown.
        if (!ActivityChecker.isActive(activity)) {
            return;
        }

        if (interruptDialog == null) {
            interruptBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.el_dialog_interrupt_pk, null, false);
            interruptDialog = DialogHelper.createActionSheetDialog(activity, interruptBinding.getRoot());

            interruptDialog.getWindow().getAttributes().height = DisplayUtils.dp2px(190);
        }
        // Rebound on every call, so the listener carries this call's mode even when the sheet is
        // reused.
        interruptBinding.setListener(new ConfirmClickListener(this, mode));
        interruptBinding.setMyHeaderImg(sessionInfo.getAnchorinfo().getHeadPhoto());
        interruptBinding.setOtherHeaderImg(otherAnchor.headphoto);
        interruptBinding.setOtherNickname(otherAnchor.nickname_blob);

        interruptDialog.show();
    }

    public void showConfirmDialog(int confirmTextResId, int mode) {
        if (!ActivityChecker.isActive(activity)) {
            return;
        }
        // Closes the interrupt sheet, and any confirm dialog still open, before the confirm dialog
        // shows.
        dismissDialogs();
        if (confirmDialog == null) {
            confirmBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.el_dialog_interrupt_pk_confirm, null, false);
            confirmDialog = DialogHelper.createBottomSheetDialog(activity, confirmBinding.getRoot());

            Window window = confirmDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = DisplayUtils.dp2px(160);
            // Centred, content-wide and 160 dp tall. These layout parameters are applied only when
            // the dialog is first built.
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }

        // A mode of 3 selects the punish title; any other mode uses the plain confirm title.
        confirmBinding.elTempTitle.setText(AppResources.getString(mode == 3 ? R.string.el_dialog_interrupt_pk_punish_confirm_titile : R.string.el_dialog_interrupt_pk_confirm_titile));
        // A zero or negative id leaves whatever confirm text the reused binding last held.
        if (confirmTextResId > 0) {
            confirmBinding.setConfirmText(AppResources.getString(confirmTextResId));
        }

        confirmBinding.setListener(new InterruptPkDialogListener(this));
        confirmDialog.show();
    }

    public boolean isInterruptDialogShowing() {
        // Returns false until the first showInterruptDialog call has built the dialog.
        return interruptDialog != null && interruptDialog.isShowing();
    }

    public void dismissDialogs() {
        if (interruptDialog != null) {
            interruptDialog.dismiss();
        }

        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    public interface InterruptPkListener {
        void onConfirm(View view);

        void onCancel(View view);
    }
}
