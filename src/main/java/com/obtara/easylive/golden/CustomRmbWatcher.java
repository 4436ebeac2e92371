/*
 * Normalizes the custom amount field after each edit by stripping the unit suffix and parsing the
 * number. Below 1 the field is cleared, above 50000 the last accepted text is restored with a
 * toast, and otherwise the text is rewritten with one trailing suffix and saved in customRmbText.
 * The coin text is filled at 100 coins per unit.
 */
package com.obtara.easylive.golden;

import android.text.Editable;
import android.text.TextWatcher;

import com.obtara.easylive.R;
import com.obtara.easylive.utils.HashUtils;
import com.obtara.easylive.utils.StringUtil;
import com.obtara.easylive.utils.ToastUtil;

/**
 * 充值人民币输入框变更监听回调
 */
class CustomRmbWatcher implements TextWatcher {

    final PersonalGoldActivity activity;

    CustomRmbWatcher(PersonalGoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable == null) {
            return;
        }
        // 先移除rmbWatcher监听, 处理完后再增加
        if (activity.rmbWatcher != null) {
            activity.customRmbEdit.removeTextChangedListener(activity.rmbWatcher);
        }
        long money = 0;
        String content = editable.toString().trim().replace(activity.rmbSuffix, "");
        if (StringUtil.isNotEmpty(content)) {
            money = HashUtils.toLong(content);
        }
        // Covers an empty field, a field holding only the suffix, and zero: e.g. "0" parses to 0,
        // so the field and the coin text are cleared.
        if (editable.toString().trim().equals(activity.rmbSuffix) || money < 1) {
            activity.customRmbEdit.setText("");
            activity.customRmbEdit.setSelection(0);
            activity.customCoinsText.setText("");
        } else if (money > 50000) {
            // 输入金额大于50000, 取并显示历史值
            ToastUtil.showShort(activity.getResources().getString(R.string.el_personal_gold_custom_max_tip));
            activity.customRmbEdit.setText(activity.customRmbText);
            // Puts the cursor just before the suffix so further typing lands in the number.
            activity.customRmbEdit.setSelection(activity.customRmbText.length() - activity.rmbSuffix.length());
            activity.customCoinsText.setText(activity.getResources().getString(R.string.el_personal_gold_custom_coins, HashUtils.toLong(activity.customRmbText.replace(activity.rmbSuffix, "")) * 100));
        } else {
            // Removing every suffix occurrence and appending one keeps exactly one at the end:
            // typing "12" gives "12" plus the suffix.
            String result = editable.toString().replace(activity.rmbSuffix, "") + activity.rmbSuffix;
            activity.customRmbEdit.setText(result);
            activity.customRmbEdit.setSelection(result.length() - activity.rmbSuffix.length());
            // Coins are the amount times 100: "12" shows 1200.
            activity.customCoinsText.setText(activity.getResources().getString(R.string.el_personal_gold_custom_coins, HashUtils.toLong(editable.toString().replace(activity.rmbSuffix, "")) * 100));
            activity.customRmbText = result;
        }

        activity.customRmbEdit.addTextChangedListener(activity.rmbWatcher);
    }
}
