/*
 * Lets the user change either their nickname or their signature, chosen by an int extra, and sends
 * the new value to the server. start launches it for a result with the user info and edit type,
 * and onCreate reads those extras into userInfo and editType. initViews then fills one input,
 * wires the title bar's cancel and save actions, and keeps save enabled only while the input holds
 * non-blank text. Save calls submitNickname or submitSignature, which post a trimmed value through
 * updateUserInfo. On success the changed field is copied into userInfo, returned in a RESULT_OK
 * intent, and the screen finishes.
 */
package com.obtara.easylive.pages.personal.activity;

import com.obtara.easylive.api.RetrofitResponse;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavio.base.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.pages.personal.views.ByteLengthFilter;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.global.CollectInfoReportKt;
import com.obtara.easylive.global.ReportJsonKt;
import com.obtara.easylive.model.ActionItem;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.ui.widget.ClearEditText;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：修改昵称或个性签名的Activity
 */
public class PersonalEditNameActivity extends ObtaRaBaseActivity {

	/**
	 * Input used when editType is 0; its trimmed text is the nickname sent on save.
	 */
	private ClearEditText nameEdit; // 修改昵称 输入
	/**
	 * Input used when editType is 1; its trimmed text is the signature sent on save, and its
	 * trimmed length drives counterText.
	 */
	private EditText signatureEdit; // 修改签名 输入
	/**
	 * Shows the signature's trimmed length through the el_personal_edit_signature_counter string.
	 */
	private TextView counterText;

	/**
	 * Deserialized from the "userinfo" extra; on success one field is overwritten and the whole
	 * object is sent back as the activity result.
	 */
	private BaseUserInfo userInfo; // 当前编辑的userinfo
	/**
	 * Values other than 0 and 1 match no branch in initViews or in the save handler, so save then
	 * does nothing.
	 */
	private int editType; // 当前编辑类型（0：编辑昵称；1：编辑签名）

	private RelativeLayout nameLayout;


	/**
	 * 移动光标到最后
	 *
	 * @param editText
	 */
	private void moveCursorToEnd(EditText editText) {
		String content = editText.getText().toString();
		// The length check skips setSelection for an empty field; for "abc" the cursor goes to
		// index 3, after the last character.
		if (content.length() > 0) {
			editText.setSelection(content.length());
		}
	}

	/**
	 * 描述：读取数据源
	 */
	private void readIntent() {
		Intent intent = getIntent();
		// Reads the same "edittype" and "userinfo" keys that start writes; a missing edittype
		// falls back to 0, the nickname mode.
		editType = intent.getIntExtra("edittype", 0);
		userInfo = (BaseUserInfo) intent.getSerializableExtra("userinfo");
		// With no user info there is nothing to edit, so the screen closes; finish does not stop
		// onCreate, which is why initViews repeats the null check.
		if (ValidateUtils.isNull(userInfo)) {
			ToastUtils.showShort("数据异常，请重新进入");
			finish();
		}
	}

	/**
	 * 描述：初始化控件
	 */
	private void initViews() {
		// Covers the case where readIntent has already finished the screen for missing user info.
		if (ValidateUtils.isNull(userInfo)) {
			return;
		}

		String hint = null;
		nameEdit = findViewById(R.id.edit_name);
		nameLayout = findViewById(R.id.layout_name);
		signatureEdit = findViewById(R.id.edit_signature);
		counterText = (TextView) findViewById(R.id.counter);

		// The text is set before the TextWatchers below are attached, so these setText calls do
		// not run them, and the save action's starting state is set here by hand.
		if (editType == 0) {
			hint = getString(com.obtara.easylive.R.string.el_personal_edit_name_hint);
			nameLayout.setVisibility(View.GONE);
			nameEdit.setText(userInfo.getNickName());
			moveCursorToEnd(nameEdit);
		} else if (editType == 1) {
			hint = getString(com.obtara.easylive.R.string.el_personal_edit_signature_hint);
			nameEdit.setVisibility(View.GONE);
			signatureEdit.setText(userInfo.getSignature());
			// A blank stored signature starts with save disabled and grey and the counter at 0;
			// otherwise the counter shows the trimmed length, so "  hello " shows 5.
			if (StringUtils.isBlank(userInfo.getSignature())) {
				getTitleBar().getRightView().setEnabled(false);
				getTitleBar().setRightViewTextColor(getResources().getColor(R.color.el_base_txt_gray4));
				counterText.setText(getString(com.obtara.easylive.R.string.el_personal_edit_signature_counter, 0));
			} else {
                counterText.setText(getString(com.obtara.easylive.R.string.el_personal_edit_signature_counter, userInfo.getSignature().trim().length()));
			}
			moveCursorToEnd(signatureEdit);
		}

		// The hint becomes the title text; the left action closes without saving, and the right
		// one submits according to editType.
		getTitleBar().setSimpleMode(hint,
				new ActionItem(getString(com.obtara.easylive.R.string.el_personal_action_cancel), 0, new View.OnClickListener() {

					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						finish();
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				}), new ActionItem(getString(com.obtara.easylive.R.string.el_personal_action_save), 0, new View.OnClickListener() {

					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						if (editType == 0) {
							submitNickname();
						} else if (editType == 1) {
							submitSignature();
						}
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				}));
		getTitleBar().getLeftView().setTextColor(getResources().getColor(com.tortavio.weex.R.color.el_light_black));


		// Enables save and colours it red for non-blank text, and disables it in grey for blank
		// text, so a whitespace-only nickname cannot be submitted from the title bar.
		nameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (StringUtils.isBlank(s.toString())) {
					getTitleBar().getRightView().setEnabled(false);
					getTitleBar().setRightViewTextColor(getResources().getColor(R.color.el_base_txt_gray4));
				} else {
					getTitleBar().getRightView().setEnabled(true);
					getTitleBar().setRightViewTextColor(getResources().getColor(com.tortavio.weex.R.color.el_base_red_text_color));
				}
			}
		});
		// setFilters replaces any filters already on the field; it is installed after the nickname
		// was loaded, so it applies to later edits, not to the text already shown.
		nameEdit.setFilters(new InputFilter[]{new ByteLengthFilter(16)});

		// Same enable rule as the nickname watcher, plus the counter is refreshed with the trimmed
		// length on every change.
		signatureEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String a = s.toString();
				if (StringUtils.isBlank(s.toString())) {
					getTitleBar().getRightView().setEnabled(false);
					getTitleBar().setRightViewTextColor(getResources().getColor(R.color.el_base_txt_gray4));
				} else {
					getTitleBar().getRightView().setEnabled(true);
					getTitleBar().setRightViewTextColor(getResources().getColor(com.tortavio.weex.R.color.el_base_red_text_color));
				}
				counterText.setText(getString(com.obtara.easylive.R.string.el_personal_edit_signature_counter, a.trim().length()));
			}
		});
	}

	/**
	 * 描述：提交昵称到服务端，服务端保存返回后，上传到修改主页的Activity
	 */
	private void submitNickname() {
		// Blank input returns without a request or message; the TextWatcher normally keeps save
		// disabled in that state anyway.
		final String text = nameEdit.getText().toString();
		if (StringUtils.isBlank(text)) {
			return;
		}

		showLoadingDialog();
		Map<String, Object> params = new HashMap<>();
		params.put("type", "nickname");
		// Only the trimmed text is sent, so leading and trailing spaces never reach the server.
		params.put("nickname", text.trim());

		Observable<RetrofitResponse<SimpleUserInfo>> userInfoObservable = ApiManager.getInstance()
				.getApi()
				.updateUserInfo(params)
				.compose(ApiTransformers.bindToActivity(this));
        ResultObserver<SimpleUserInfo> observer = new ResultObserver<SimpleUserInfo>() {

            @Override
            public void handleError(Throwable throwable) {
            	// Runs the base handling first, then clears the loading dialog opened before the
            	// request and shows the error's message.
            	super.handleError(throwable);
                hideLoadingDialog();
                ToastUtils.showShort(throwable.getMessage());
            }

            @Override
            public void onSuccess(SimpleUserInfo userInfo) {
                hideLoadingDialog();
                // The session gets the locally trimmed text, while userInfo below takes the
                // nickname the server returned.
                UserSession.getInstance().updateNickName(text.trim());
                Intent intent = new Intent(PersonalEditNameActivity.this, PersonalEditActivity.class);
                PersonalEditNameActivity.this.userInfo.setNickName(userInfo.getNickName());
                // The updated userInfo goes back under NEW_USER_INFO_KEY with RESULT_OK to the
                // activity that called start.
                intent.putExtra(PersonalEditActivity.NEW_USER_INFO_KEY, PersonalEditNameActivity.this.userInfo);
                setResult(RESULT_OK, intent);
                // Records a "nickname" change report with the returned user id and the current
                // time in milliseconds before closing.
                CollectInfoReportKt.report(PersonalEditNameActivity.this, ReportJsonKt.createReport(
                        "nickname", userInfo.userId, System.currentTimeMillis()));
                finish();
            }
        };
        observer.setShowErrorToast(true);
        userInfoObservable.subscribe(observer);
	}

	/**
	 * 描述：提交个性签名到服务端，服务端保存返回后，上传到修改主页的Activity
	 */
	private void submitSignature() {
		// Follows the same steps as submitNickname, with type "signature" and the signature key.
		final String text = signatureEdit.getText().toString();
		if (StringUtils.isBlank(text)) {
			return;
		}

		showLoadingDialog();
		Map<String, Object> params = new HashMap<>();
		params.put("type", "signature");
		params.put("signature", text.trim());

		Observable<RetrofitResponse<SimpleUserInfo>> userInfoObservable = ApiManager.getInstance()
				.getApi()
				.updateUserInfo(params)
				.compose(ApiTransformers.bindToActivity(this));
		ResultObserver<SimpleUserInfo> observer = new ResultObserver<SimpleUserInfo>() {

            @Override
            public void handleError(Throwable throwable) {
            	super.handleError(throwable);
                hideLoadingDialog();
                ToastUtils.showShort(throwable.getMessage());
            }

            @Override
            public void onSuccess(SimpleUserInfo userInfo) {
                hideLoadingDialog();
                Intent intent = new Intent(PersonalEditNameActivity.this, PersonalEditActivity.class);
                // Only the signature field of userInfo is replaced with the server's value; the
                // report key here is "sign".
                PersonalEditNameActivity.this.userInfo.setSignature(userInfo.getSignature());
                intent.putExtra(PersonalEditActivity.NEW_USER_INFO_KEY, PersonalEditNameActivity.this.userInfo);
                setResult(RESULT_OK, intent);
                CollectInfoReportKt.report(PersonalEditNameActivity.this, ReportJsonKt.createReport(
                        "sign", userInfo.userId, System.currentTimeMillis()));
                finish();
            }
        };
        observer.setShowErrorToast(true);
        userInfoObservable.subscribe(observer);
	}

	/**
	 * Does nothing for null user info; otherwise it starts the screen for a result, so the caller
	 * receives the intent set after a successful save. type is stored as editType and should be 0
	 * or 1.
	 */
	public static void start(Activity context, BaseUserInfo userInfo, int type, int requestCode) {
		if (ValidateUtils.isNull(userInfo)) {
			return;
		}
		Intent intent = new Intent(context, PersonalEditNameActivity.class);
		intent.putExtra("userinfo", userInfo);
		intent.putExtra("edittype", type);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131493199, true);
		// readIntent must run before initViews, which reads both editType and userInfo.
		readIntent();
		initViews();
	}
}
