/*
 * Builds a plain alert dialog with one fixed message and an OK button that dismisses it. It takes
 * no arguments, so newInstance only constructs it.
 */
package com.obtara.easylive.activities.turntable;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.tortavio.R;

/**
 * Tells the user a turntable draw won nothing.
 */
public class TurntableGiftReminderNotLuckyDialog extends DialogFragment {

    public static TurntableGiftReminderNotLuckyDialog newInstance() {
        return new TurntableGiftReminderNotLuckyDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Rebuilt on every onCreateDialog, so recreation needs no saved state.
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.el_turntable_not_lucky_tip)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .create();
    }
}
