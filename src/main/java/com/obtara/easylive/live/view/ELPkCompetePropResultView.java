/*
 * Shows the outcome of a PK prop contest: both sides' values, each formatted by
 * StringUtils.formatCountWithUnit, and a line naming who grabbed the prop, or saying nobody did.
 * showResult stores nickname and isMine in fields before building the line, because
 * getResultContent reads those fields rather than parameters.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavio.R;
import com.obtara.easylive.utils.StringUtils;

public class ELPkCompetePropResultView extends RelativeLayout {

    private TextView myValueTextView;
    private TextView otherValueTextView;
    private TextView contentTextView;

    private String nickname;
    private boolean isMine;

    public ELPkCompetePropResultView(Context context) {
        super(context);
        initViews();
    }

    public ELPkCompetePropResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.el_pk_compete_prop_result_dialog_layout, this);
        myValueTextView = findViewById(R.id.el_pk_compete_prop_result_my_val_tv);
        otherValueTextView = findViewById(R.id.el_pk_compete_prop_result_other_val_tv);
        contentTextView = findViewById(R.id.el_pk_compete_prop_result_content_tv);
    }

    /**
     * Text is a 2-character side prefix, the nickname, then the 5-character suffix, so start =
     * length - nickname length - 5 lands on the nickname. Example nickname "Tom": length 2+3+5 =
     * 10, start 10-3-5 = 2, end 5, suffix span 5..10. A null nickname throws when its length is
     * read.
     */
    private CharSequence getResultContent() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String nicknameTip = isMine ? "我方" : "对方";
        ssb.append(nicknameTip).append(nickname).append("抢到了道具");
        int start = ssb.length() - nickname.length() - 5;
        int end = start + nickname.length();
        ssb.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.el_gift_msg_color)), start,
                end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.el_white)), end,
                end + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    public void showResult(int myVal, int otherVal, String nickname,
            boolean isMine, boolean unAwarded) {

        this.nickname = nickname;
        this.isMine = isMine;
        myValueTextView.setText(StringUtils.formatCountWithUnit(String.valueOf(myVal)));
        otherValueTextView.setText(StringUtils.formatCountWithUnit(String.valueOf(otherVal)));

        // unAwarded takes precedence; nickname and isMine are still stored but not used.
        CharSequence content = unAwarded ? "很遗憾，无人抢到道具" : getResultContent();
        contentTextView.setText(content);
    }
}
