/*
 * Shows a punishment message from the websocket as a dialog on the fragment's activity. A message
 * with blank button text gets a plain alert. Otherwise a two-button dialog passes message.button
 * as a label. Its first listener opens message.url through SchemeRouter, and the second only
 * dismisses.
 */
package com.obtara.easylive.special.util;

import android.content.DialogInterface;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.websocket.model.PunishMessage;
import com.obtara.easylive.special.BaseWebSocketFragment;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.utils.StringUtils;

public class PunishDialogHelper{
    public static void showPunishDialog(BaseWebSocketFragment fragment, PunishMessage message) {
        // A fragment with no activity gets no dialog at all.
        if (fragment.getActivity() == null){
            return;
        }
        if (StringUtils.isBlank(message.button)) {
            DialogHelper.showSimpleAlert(fragment.getActivity(), message.text);
        } else {
            DialogHelper.showConfirmDialogWithButtons(fragment.getActivity(), message.text, "", message.button, fragment.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The activity is looked up again at click time rather than captured when the
                    // dialog opened.
                    SchemeRouter.handleUrl(fragment.getActivity(), message.url);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }, new DialogInterface.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
        }
    }
}
