/*
 * Runs a two-step confirmation for ending a PK. The first step is an action sheet showing both
 * participants' avatars and the other side's nickname. Its action opens a centered confirmation
 * dialog, which first dismisses both dialogs. Each dialog and its binding is created on first show
 * and reused afterwards, and its data and listeners are rebound on every show. Confirming closes
 * the dialog and forwards the click to the listener given to setConfirmListener, so that listener
 * must be set before the user can confirm.
 */
package com.obtara.easylive.live.pk;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.tortavio.R;
import com.tortavio.databinding.ElDialogInterruptPkBinding;
import com.tortavio.databinding.ElDialogInterruptPkConfirmBinding;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.mc.MCUser;

public class InterruptPkDialog {

    /**
     * Every PatchProxy guard in this class reads this field; when a guard reports the call as
     * supported, the patched result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both dialogs are built lazily and kept for reuse; null means that dialog has never been
     * shown.
     */
    private Dialog interruptDialog, confirmDialog;
    /**
     * Receives the confirm click from the confirmation dialog; it is kept across shows and not
     * cleared on dismiss.
     */
    private View.OnClickListener confirmListener;

    private ElDialogInterruptPkBinding interruptBinding;
    private ElDialogInterruptPkConfirmBinding confirmBinding;

    private final Activity activity;

    public interface InterruptPkListener {
        void onCancel(View view);
        void onConfirm(View view);
    }

    public InterruptPkDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * May be called before either dialog exists; null dialogs are skipped.
     */
    public void dismissDialogs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11027, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (interruptDialog != null) {
            interruptDialog.dismiss();
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    /**
     * Only the action sheet is checked, so while the confirmation dialog alone is visible this
     * returns false.
     */
    public boolean isInterruptDialogShowing() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11026, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return interruptDialog != null && interruptDialog.isShowing();
    }

    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    /**
     * Shows the action sheet for the given session and opponent, building it on the first call,
     * and returns without showing anything if the activity is no longer valid.
     */
    public void showInterruptDialog(final SessionInfo session, MCUser user, final int titleType) {
        if (PatchProxy.proxy(new Object[]{session, user, new Integer(titleType)}, this, changeQuickRedirect, false, 11024, new Class[]{SessionInfo.class, MCUser.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!ActivityChecker.isActivityValid(activity)) {
            return;
        }

        // Inflated only once; later calls reuse this binding and dialog and only rebind the data
        // below, with the sheet's height fixed at 190dp through its window attributes.
        if (interruptDialog == null) {
            interruptBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.el_dialog_interrupt_pk, null, false);
            interruptDialog = DialogHelper.createActionSheetDialog(activity, interruptBinding.getRoot());
            interruptDialog.getWindow().getAttributes().height = DensityUtils.dpToPx(190.0f);
        }
        // The listener is replaced on every call so that the titleType it captures is the one from
        // the latest show.
        interruptBinding.setListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11028, new Class[]{View.class}, Void.TYPE);
                if (proxy.isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // A positive resource id is passed, so showConfirmDialog replaces the confirm text
                // with the finish wording.
                showConfirmDialog(R.string.el_dialog_interrupt_pk_confirm_finish, titleType);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The session's anchor supplies this side's avatar, and the given user supplies the
        // opponent's avatar and nickname.
        interruptBinding.setMyHeaderImg(session.getAnchorinfo().getHeadPhoto());
        interruptBinding.setOtherHeaderImg(user.headphoto);
        interruptBinding.setOtherNickname(user.nickname_blob);
        interruptDialog.show();
    }

    /**
     * Closes both dialogs and then shows the confirmation, building it on first use; it returns
     * early if the activity is no longer valid.
     */
    public void showConfirmDialog(int confirmTextResId, int titleType) {
        if (PatchProxy.proxy(new Object[]{new Integer(confirmTextResId), new Integer(titleType)}, this, changeQuickRedirect, false, 11025, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!ActivityChecker.isActivityValid(activity)) {
            return;
        }
        // Both dialogs are closed first, so the action sheet is never left visible behind the
        // confirmation.
        dismissDialogs();
        if (confirmDialog == null) {
            confirmBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.el_dialog_interrupt_pk_confirm, null, false);
            confirmDialog = DialogHelper.createBottomSheetDialog(activity, confirmBinding.getRoot());
            // The confirmation is centered, 160dp high and wraps its content width; setAttributes
            // applies these window changes.
            Window window = confirmDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = DensityUtils.dpToPx(160.0f);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }

        // A titleType of 3 selects the punishment-phase title and any other value selects the
        // normal one; for example, a sheet shown with titleType 3 leads to the punishment title
        // here.
        confirmBinding.elTempTitle.setText(AppResources.getString(titleType == 3 ? R.string.el_dialog_interrupt_pk_punish_confirm_titile : R.string.el_dialog_interrupt_pk_confirm_titile));
        // A value of 0 or less leaves the confirm text that was bound earlier, or the layout's own
        // text on the first show.
        if (confirmTextResId > 0) {
            confirmBinding.setConfirmText(AppResources.getString(confirmTextResId));
        }
        confirmBinding.setListener(new InterruptPkDialogs.ConfirmListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCancel(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11030, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                confirmDialog.dismiss();
            }

            @Override
            public void onConfirm(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11029, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                confirmDialog.dismiss();
                // The dialog is dismissed before the forwarded click runs, so the listener sees no
                // dialog on screen.
                confirmListener.onClick(v);
            }
        });
        confirmDialog.show();
    }
}
