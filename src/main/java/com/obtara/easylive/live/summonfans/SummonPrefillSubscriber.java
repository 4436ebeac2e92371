/*
 * Refills the already open sheet after the bind prompt succeeds. It copies the fetched summon info
 * into the dialog's fields the same way SummonInfoSubscriber does. It then writes them into the
 * views held by SummonConfirmCallback and turns the bind prompt back into a plain send counter.
 * Either outcome of the request hides the loading dialog.
 */
package com.obtara.easylive.live.summonfans;

import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.model.ELSummonFansInfo;

public class SummonPrefillSubscriber extends ApiSubscriber {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SummonConfirmCallback confirmCallback;

    SummonPrefillSubscriber(SummonConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    @Override
    public void onErrorReceived(Throwable e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 8621, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }

        confirmCallback.dialog.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 8622, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }

        applyPrefill((ELSummonFansInfo) data);
    }


    public void applyPrefill(ELSummonFansInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 8620, new Class[]{ELSummonFansInfo.class}, Void.TYPE).isSupported) {
            return;
        }

        // A failure while reading the info is printed, and the views are still refreshed from the
        // dialog's current fields.
        try {
            confirmCallback.dialog.remainTimes = info.getRemain();
            // With no sends left the texts are not overwritten, so the view updates below reuse
            // the earlier values.
            if (confirmCallback.dialog.remainTimes > 0) {
                confirmCallback.dialog.title = info.getTitle();
                confirmCallback.dialog.content = info.getContent();
                confirmCallback.dialog.description = info.getDesc();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty value skips setText, leaving what the view already shows.
        if (!TextUtils.isEmpty(confirmCallback.dialog.title)) {
            confirmCallback.title.setText(confirmCallback.dialog.title);
        }

        if (!TextUtils.isEmpty(confirmCallback.dialog.description)) {
            confirmCallback.description.setText(confirmCallback.dialog.description);
        }

        if (!TextUtils.isEmpty(confirmCallback.dialog.content)) {
            confirmCallback.content.setText(confirmCallback.dialog.content);
            confirmCallback.content.setSelection(confirmCallback.dialog.content.length());
        }

        // The counter is formatted with the refreshed remainTimes, e.g. 2 sends left.
        confirmCallback.sendTimesView.setText(Html.fromHtml(confirmCallback.dialog.activity.getResources().getString(R.string.el_fans_beckon_send_times, confirmCallback.dialog.remainTimes)));
        // Removing the listener stops the counter from reopening the bind prompt.
        confirmCallback.sendTimesView.setOnClickListener(null);
        // Clears only the underline bit and keeps the other paint flags, undoing the underline set
        // in createBeckonDialog.
        confirmCallback.sendTimesView.getPaint().setFlags(confirmCallback.sendTimesView.getPaint().getFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
        confirmCallback.dialog.loadingDialog.dismiss();
    }
}
