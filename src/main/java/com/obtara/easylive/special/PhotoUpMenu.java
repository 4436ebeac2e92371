/*
 * Shows a title-less action sheet whose entries come from a string array resource and maps the
 * tapped position to one of two abstract hooks that subclasses implement. The sheet and its
 * listener are created on each showPhotoUpMenu call.
 */
package com.obtara.easylive.special;

import android.app.Activity;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.live.util.LiveDialogs;
import com.obtara.easylive.ui.ActionSheetDialog;

public abstract class PhotoUpMenu {

    public static ChangeQuickRedirect changeQuickRedirect;

    public void showPhotoUpMenu(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 17985, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The array's order decides the meaning of each entry; only positions 0 and 1 are routed
        // to a hook.
        LiveDialogs.showListDialogNoTitle(activity, activity.getResources().getStringArray(R.array.el_photo_up_flag), new ActionSheetDialog.SimpleActionSheetListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(ActionSheetDialog dialog, int index) {
                if (PatchProxy.proxy(new Object[]{dialog, new Integer(index)}, this, changeQuickRedirect, false, 17986, new Class[]{ActionSheetDialog.class, int.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Position 0 calls onFirstChoice and position 1 calls onSecondChoice; a tap on any
                // later entry does nothing.
                switch (index) {
                    case 0:
                        onFirstChoice();
                        break;
                    case 1:
                        onSecondChoice();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Subclasses supply the action for the first array entry; onSecondChoice below does the same
     * for the second.
     */
    public abstract void onFirstChoice();

    public abstract void onSecondChoice();

}
