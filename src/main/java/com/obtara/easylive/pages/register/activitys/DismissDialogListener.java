/*
 * Stateless singleton that hands each dialog button click to the static
 * PhoneLoginActivity.dismissDialog along with the dialog and clicked button index.
 */
package com.obtara.easylive.pages.register.activitys;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    static final DialogInterface.OnClickListener INSTANCE = new DismissDialogListener();

    private DismissDialogListener() {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PhoneLoginActivity.dismissDialog(dialog, which);
    }
}
