/*
 * Handles a tap on the custom-amount tile: shows the custom pop layout, makes the amount field
 * focusable, asks for its focus 200 ms later through FocusCustomRmbRunnable, opens the keyboard
 * and reports the click.
 */
package com.obtara.easylive.golden;

import android.os.Handler;
import android.view.View;

import com.obtara.easylive.base.app.util.KeyboardUtils;
import com.obtara.easylive.statistics.model.ELActionNodeReport;

class CustomPayClickListener implements GoldPriceAdapter.CustomClickListener {

    final PersonalGoldActivity activity;

    CustomPayClickListener(PersonalGoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCustomClick(View popLayout) {
        activity.customPopLayout.setVisibility(View.VISIBLE);
        // Both focusable flags must be on before the delayed requestFocus runs, since a view that
        // can't take focus ignores the request.
        activity.customRmbEdit.setFocusable(true);
        activity.customRmbEdit.setFocusableInTouchMode(true);
        // 延时请求输入框焦点
        new Handler().postDelayed(new FocusCustomRmbRunnable(this), 200);
        KeyboardUtils.showKeyboard(activity.customPopLayout);
        ELActionNodeReport.reportClick("充值页", "自定义");
    }
}
