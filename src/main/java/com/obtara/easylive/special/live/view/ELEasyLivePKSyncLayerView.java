/*
 * A FrameLayout whose only extra behaviour is asking ShareManager to run its resume handling when
 * no user is logged in.
 */
package com.obtara.easylive.special.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtara.easylive.special.app.ShareManager;
import com.obtara.easylive.special.global.CurrentUser;

public class ELEasyLivePKSyncLayerView extends FrameLayout {
    public ELEasyLivePKSyncLayerView(@NonNull Context context) {
        super(context);
    }

    public ELEasyLivePKSyncLayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void ensureLoggedIn() {
        // When CurrentUser reports a login, nothing happens; otherwise onAppResume is called with
        // this view's context.
        if (!CurrentUser.isLogin()) {
            ShareManager.getInstance().onAppResume(getContext());
        }
    }
}
