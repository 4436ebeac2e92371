/*
 * Dialog click listener that carries a PhoneLoginActivity and a url, and forwards each click to
 * openForbiddenUrl with the dialog and button index.
 */
package com.obtara.easylive.pages.register.activitys;

import android.content.DialogInterface;

final class PhoneForbiddenDialogListener implements DialogInterface.OnClickListener {
    private final PhoneLoginActivity activity;
    private final String url;

    PhoneForbiddenDialogListener(PhoneLoginActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openForbiddenUrl(url, dialog, which);
    }
}
