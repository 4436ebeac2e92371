/*
 * Feedback screen whose title-bar submit action is gated on two text fields; it posts their text
 * to the user API. One shared TextWatcher keeps content, contact and canSubmit current. It also
 * recolors the title bar's right view. The submit click checks canSubmit before calling
 * submitSuggestion, which toasts the result and closes the screen on success.
 */
package com.obtara.easylive.pages.personal.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tortavio.weex.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.model.ActionItem;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;

/**
 * 意见反馈页
 */
@Route(path = "/easylive/personal/suggest")
public class PersonalSuggestActivity extends ObtaRaBaseActivity {

    private EditText contentEdit;
    private EditText contactEdit;
    /**
     * Latest text of the two fields, refreshed by the watcher; submitSuggestion sends these values
     * instead of reading the views.
     */
    private String content;
    private String contact;
    /**
     * Starts false, so taps on submit do nothing until both fields have been edited into a valid
     * state.
     */
    private boolean canSubmit;

    /**
     * Attached to both EditTexts, so an edit in either one re-checks both fields together.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            content = contentEdit.getText().toString();
            contact = contactEdit.getText().toString();
            // Both fields must pass StringUtils.isNotBlank; if either fails, submission stays
            // disabled.
            canSubmit = StringUtils.isNotBlank(content) && StringUtils.isNotBlank(contact);
            TextView rightTv = getTitleBar().getRightView();
            Resources resources;
            int colorRes;
            if (canSubmit) {
                resources = getResources();
                colorRes = R.color.el_base_red_text_color;
            } else {
                resources = getResources();
                colorRes = com.tortavio.base.R.color.el_base_txt_gray4;
            }
            // Red is used when canSubmit is true and gray otherwise; the view stays clickable, so
            // onClick has to test canSubmit itself.
            rightTv.setTextColor(resources.getColor(colorRes));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, PersonalSuggestActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion, true);
        getTitleBar().setSimpleMode(
                getString(R.string.user_set_suggestion),
                new ActionItem(getString(com.tortavio.R.string.el_submit), new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // Taps made while canSubmit is false are ignored but are still reported to
                        // click tracking below.
                        if (canSubmit) {
                            submitSuggestion();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                })

        );
        TextView rightTv = getTitleBar().getRightView();
        // Starts gray to match canSubmit's initial false before any watcher call.
        rightTv.setTextColor(getResources().getColor(com.tortavio.base.R.color.el_base_txt_gray4));
        contentEdit = findViewById(R.id.et_suggestion);
        contactEdit = findViewById(R.id.et_contact);
        // The watcher reads both fields, so both are looked up before either listener is added.
        contentEdit.addTextChangedListener(textWatcher);
        contactEdit.addTextChangedListener(textWatcher);
    }

    private void submitSuggestion() {
        AnalyticsHelper.onEvent(this, "设置_意见反馈_提交");
        // Composed with ApiTransformers.bindLifecycle(this) to tie the request to this activity's
        // lifecycle.
        ApiManager.getInstance().getUserApi().postSuggestion(content, contact)
                .compose(ApiTransformers.bindLifecycle(this))
                .subscribe(new ResultObserver<String>() {
                    @Override
                    public void handleError(Throwable error) {
                        // Keeps the base observer's error handling, then shows the failure toast;
                        // the typed text stays in place.
                        super.handleError(error);
                        ToastUtils.showShortResId(R.string.feedback_submit_fail);
                    }

                    @Override
                    public void onSuccess(String msg) {
                        ToastUtils.showShortResId(R.string.feedback_submit_success);
                        // The screen closes only after a successful post.
                        finish();
                    }
                });
    }
}
