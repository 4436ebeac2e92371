/*
 * Click handler that copies a fixed text to the system clipboard through the adapter's context and
 * shows a short success toast.
 */
package com.obtara.easylive.golden;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.obtara.easylive.R;
import com.obtara.easylive.utils.ToastUtils;

public class ClipboardCopyClickListener implements View.OnClickListener {
    final PersonalGoldAdapter adapter;

    ClipboardCopyClickListener(PersonalGoldAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clip = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service the click does nothing, not even the toast.
        if (clip != null) {
            clip.setText("示例助手");
            ToastUtils.showShortResId(R.string.el_personal_gold_copy_success_tip);
        }
    }
}
