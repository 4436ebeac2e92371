/*
 * Frame layout for the PK area that offers subclasses a login check. The check opens the login
 * dialog and returns at once without waiting for the result.
 */
package com.obtara.easylive.special.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.pages.main.activitys.LoginDialogActivity;

public class ELEasyLivePKParentView extends FrameLayout {
    public ELEasyLivePKParentView(Context context) {
        super(context);
    }

    public ELEasyLivePKParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void ensureLoggedIn() {
        if (!UserSession.isLoggedIn()) {
            LoginDialogActivity.startLoginDialog(getContext());
        }
    }
}
