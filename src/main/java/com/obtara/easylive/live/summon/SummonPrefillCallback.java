/*
 * Refreshes the already open summon dialog after the user binds an account. It updates the owner's
 * remaining count and texts the same way SummonInfoCallback does. It then writes them into the
 * views held by SummonConfirmCallback and turns the times line from a binding tip back into a
 * plain count.
 */
package com.obtara.easylive.live.summon;

import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;

import com.tortavio.R;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.model.ELSummonFansInfo;

class SummonPrefillCallback extends ResultObserver<ELSummonFansInfo> {
    final SummonConfirmCallback parent;

    SummonPrefillCallback(SummonConfirmCallback summonConfirmCallback) {
        this.parent = summonConfirmCallback;
    }

    @Override
    public void handleError(Throwable e) {
        parent.owner.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(ELSummonFansInfo elSummonFansResult) {
        try {
            parent.owner.remainingTimes = elSummonFansResult.getRemain();
            if (parent.owner.remainingTimes > 0) {
                parent.owner.title = elSummonFansResult.getTitle();
                parent.owner.content = elSummonFansResult.getContent();
                parent.owner.description = elSummonFansResult.getDesc();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Empty values leave the current view text alone; with no sends left, the owner's earlier
        // texts are written back into the views.
        if (!TextUtils.isEmpty(parent.owner.title)) {
            parent.titleView.setText(parent.owner.title);
        }
        if (!TextUtils.isEmpty(parent.owner.description)) {
            parent.descriptionView.setText(parent.owner.description);
        }
        if (!TextUtils.isEmpty(parent.owner.content)) {
            parent.contentEditText.setText(parent.owner.content);
            parent.contentEditText.setSelection(parent.owner.content.length());
        }
        // Shown even when the count is zero or below; the send button enforces the limit.
        parent.timesView.setText(Html.fromHtml(parent.owner.activity.getResources().getString(R.string.el_fans_beckon_send_times, parent.owner.remainingTimes)));
        // Removes the binding-prompt handler, so tapping the count no longer opens the prompt.
        parent.timesView.setOnClickListener(null);
        // Clears only the underline bit and keeps any other paint flags.
        parent.timesView.getPaint().setFlags(parent.timesView.getPaint().getFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        parent.owner.loadingDialog.dismiss();
    }
}
