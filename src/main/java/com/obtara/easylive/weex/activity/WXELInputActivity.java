/*
 * Transparent text-entry screen that posts the typed text on RxBus and then finishes. The event is
 * an ELMessageEvent named "onELWXInput" plus the intent's "instanceId". Intent extras supply the
 * hint ("hint"), pre-filled text ("inputtext") and maximum length ("limit"). The IME send, go,
 * search and done actions and the Enter key all go through sendAndFinish, which adds
 * "finished"="1" and ignores empty or newline-only text. The send button instead posts the text
 * with no flag and no empty check.
 */
package com.obtara.easylive.weex.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.tortavio.weex.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.base.BaseActivity;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.model.ELMessageEvent;
import com.obtara.easylive.utils.ToastUtils;

import java.util.HashMap;

public class WXELInputActivity extends BaseActivity {

    private EditText inputEditText;
    private View mContentView;

    private void initEditText() {
        inputEditText = findViewById(R.id.input_attention);
        inputEditText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        inputEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up half of Enter sends; every other key event returns false so the
                // EditText handles it normally.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        sendAndFinish();
                        return true;
                    }
                }
                return false;
            }
        });
    }


    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any of these four IME actions counts as submit; other actions return false and get
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            sendAndFinish();
            return true;
        }
        return false;
    }

    /**
     * Posts even empty text and leaves out "finished"; a missing instanceId extra makes the event
     * name end in "null".
     */
    @SensorsDataInstrumented
    private void onSendClick(View v) {

        HashMap<String, String> data = new HashMap<>();
        data.put("text", inputEditText.getText().toString());
        ELMessageEvent elMessageEvent = new ELMessageEvent(("onELWXInput" + getIntent().getStringExtra("instanceId")), data);
        RxBus.getDefault().post(elMessageEvent);
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void sendAndFinish() {
        // Only "\n" or "\r\n" on their own are filtered, so text with other content is sent even
        // with newlines; when the checks fail nothing is posted and the activity stays open.
        if (!TextUtils.isEmpty(inputEditText.getText().toString())) {
            if (!inputEditText.getText().toString().equals("\n") && !inputEditText.getText().toString().equals("\r\n")) {
                HashMap<String, String> data = new HashMap<>();
                data.put("text", inputEditText.getText().toString());
                data.put("finished", "1");
                ELMessageEvent elMessageEvent = new ELMessageEvent(("onELWXInput" + getIntent().getStringExtra("instanceId")), data);
                RxBus.getDefault().post(elMessageEvent);
                finish();
                return;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(R.drawable.el_transparent_background);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.el_dialog_chat_layout, false);
        initEditText();
        inputEditText.setHint(getIntent().getStringExtra("hint"));
        findViewById(R.id.send_btn).setOnClickListener(v -> onSendClick(v));
        mContentView = findViewById(Window.ID_ANDROID_CONTENT);
        if (mContentView != null) {
            mContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                }
            });
            mContentView.getLayoutParams();
        }
        final String existText = getIntent().getStringExtra("inputtext");
        if (!TextUtils.isEmpty(existText)) {
            inputEditText.setText(existText);
            // Puts the cursor after the pre-filled text.
            inputEditText.setSelection(existText.length());
        }

        String limitText = getIntent().getStringExtra("limit");
        // A missing limit becomes Integer.MAX_VALUE, which in effect means no cap.
        if (TextUtils.isEmpty(limitText)) {
            limitText = String.valueOf(Integer.MAX_VALUE);
        }

        // A limit with any non-digit, such as "-5" or "abc", skips the watcher, so no cap applies;
        // a digit string beyond the int range makes parseInt throw.
        if (TextUtils.isDigitsOnly(limitText)) {
            final int maxLength = Integer.parseInt(limitText);
            this.inputEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Length counts UTF-16 chars. For a limit of 10, pasting 15 chars keeps the
                    // first 10, moves the cursor to the end and shows "字数最多10个字符". The setText
                    // call fires this watcher again, but the text is no longer over the limit, so
                    // it stops there.
                    int length = s.length();
                    if (length > maxLength) {
                        inputEditText.setText(s.subSequence(0, maxLength));
                        inputEditText.setSelection(maxLength);
                        ToastUtils.showShort("字数最多" + maxLength + "个字符");
                    }
                }
            });


        }


    }
}
