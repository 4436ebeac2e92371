/*
 * Shows a two-step flow for ending a PK: a bottom action sheet with the host's and the opponent's
 * avatars, then a centred confirm dialog. Tapping the sheet's button calls showConfirmDialog,
 * which closes any open dialog and shows the confirm prompt. Confirming there forwards the click
 * to the listener set by setInterruptListener. Both dialogs and their bindings are built on first
 * use and reused, with text and listeners rebound on every show, and each show method returns
 * early if the activity is no longer valid.
 */
package com.obtara.easylive.live.pk;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.tortavio.R;
import com.tortavio.databinding.ElDialogInterruptPkBinding;
import com.tortavio.databinding.ElDialogInterruptPkConfirmBinding;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.utils.DisplayUtil;

public class InterruptPkDialogs {
    /**
     * Created lazily by showInterruptDialog together with interruptBinding; null until the first
     * show.
     */
    private Dialog interruptDialog;
    private Dialog confirmDialog;
    private ElDialogInterruptPkBinding interruptBinding;
    private ElDialogInterruptPkConfirmBinding confirmBinding;
    private final Activity activity;
    /**
     * Receives the confirm button's view once the user confirms, so it must be set before that tap
     * happens.
     */
    private View.OnClickListener interruptListener;

    public InterruptPkDialogs(Activity activity) {
        this.activity = activity;
    }

    /**
     * The null checks allow calling this before either dialog was ever built.
     */
    public void dismissDialogs() {
        if (interruptDialog != null) {
            interruptDialog.dismiss();
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    public boolean isInterruptShowing() {
        return interruptDialog != null && interruptDialog.isShowing();
    }

    public void setInterruptListener(View.OnClickListener listener) {
        interruptListener = listener;
    }

    public void showInterruptDialog(SessionInfo sessionInfo, MCUser mcUserBean, int pktype) {
        if (!ActivityChecker.isActivityValid(activity)) {
            return;
        }
        // The layout is inflated only once; later shows just refresh the bound data below.
        if (interruptDialog == null) {
            interruptBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.el_dialog_interrupt_pk,
                    null, false);
            interruptDialog = DialogHelper.createActionSheetDialog(activity, interruptBinding.getRoot());
            WindowManager.LayoutParams attrs = interruptDialog.getWindow().getAttributes();
            attrs.height = DisplayUtil.dpToPx(190);
        }

        // Rebound on every show so the confirm dialog receives this call's pktype.
        interruptBinding.setListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                showConfirmDialog(R.string.el_dialog_interrupt_pk_confirm_finish, pktype);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        interruptBinding.setMyHeaderImg(sessionInfo.getAnchorinfo().getHeadPhoto());
        interruptBinding.setOtherHeaderImg(mcUserBean.headphoto);
        interruptBinding.setOtherNickname(mcUserBean.nickname_blob);
        interruptDialog.show();
    }

    public void showConfirmDialog(int resId, int pktype) {
        if (!ActivityChecker.isActivityValid(activity)) {
            return;
        }
        // Closes the interrupt sheet first, so only the confirm dialog is on screen.
        dismissDialogs();
        if (confirmDialog == null) {
            confirmBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.el_dialog_interrupt_pk_confirm,
                    null, false);
            confirmDialog = DialogHelper.createBottomSheetDialog(activity, confirmBinding.getRoot());
            Window window = confirmDialog.getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.height = DisplayUtil.dpToPx(160);
            attrs.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attrs.gravity = Gravity.CENTER;
            window.setAttributes(attrs);
        }

        // A pktype of 3 picks the punish-phase title; any other value picks the regular one.
        confirmBinding.elTempTitle.setText(AppResources.getString(pktype == 3 ? R.string.el_dialog_interrupt_pk_punish_confirm_titile : R.string.el_dialog_interrupt_pk_confirm_titile));
        // A resId of 0 or less leaves the previously bound confirm text unchanged.
        if (resId > 0) {
            confirmBinding.setConfirmText(AppResources.getString(resId));
        }
        confirmBinding.setListener(new ConfirmListener() {
            @Override
            public void onCancel(View view) {
                confirmDialog.dismiss();
            }

            @Override
            public void onConfirm(View view) {
                // The dialog closes before the outside listener runs, so that listener sees it
                // already dismissed.
                confirmDialog.dismiss();
                interruptListener.onClick(view);
            }
        });
        confirmDialog.show();

    }

    /**
     * Callback pair bound to the confirm layout's cancel and confirm buttons; RestartPkDialog
     * reuses it for the same layout.
     */
    public interface ConfirmListener {
        public void onCancel(View v);

        public void onConfirm(View v);
    }
}
