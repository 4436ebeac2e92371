/*
 * Gives one shared instance with two prompts. The login prompt starts LoginDialogActivity from the
 * caller's activity. The punish dialog finds its own host in ActivityStack, then shows either a
 * text-only alert or a two-button dialog whose action routes a URL through SchemeRouter.
 */
package com.obtara.easylive.special.prompt;

import android.app.Activity;
import android.content.DialogInterface;

import com.tortavio.R;
import com.obtara.easylive.lifecycle.ActivityStack;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.pages.main.activitys.LoginDialogActivity;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.utils.StringUtils;

import java.util.List;

/**
 * Prompts a live room shows to the user: the login prompt for visitors, and the punish dialog that
 * stays up after the room itself has been closed.
 */
public class LivePromptHelper {

    private static final LivePromptHelper INSTANCE = new LivePromptHelper();

    public static LivePromptHelper getInstance() {
        return INSTANCE;
    }

    public void showLoginPrompt(Activity activity) {
        // A null or finishing activity makes this a no-op, so the login dialog is not started from
        // a screen that is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LoginDialogActivity.startLoginDialog(activity);
    }

    /**
     * Shown on the topmost activity that is not finishing, so the room can be closed first.
     */
    public void showPunishDialog(String text, String button, final String url) {
        final Activity activity = findVisibleActivity();
        if (activity == null) {
            return;
        }
        // When StringUtils.isBlank reports the button text blank, only the text is shown and url
        // goes unused.
        if (StringUtils.isBlank(button)) {
            DialogHelper.showSimpleAlert(activity, text);
            return;
        }
        DialogHelper.showConfirmDialogWithButtons(activity, text, "", button, activity.getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Routes url with the activity captured when the dialog was built.
                        SchemeRouter.handleUrl(activity, url);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    private Activity findVisibleActivity() {
        List<Activity> activities = ActivityStack.getActivities();
        // Walks from the list's last entry back, taking the end as the top. It returns null for an
        // empty list or when every activity is finishing, and then no dialog appears.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }
}
