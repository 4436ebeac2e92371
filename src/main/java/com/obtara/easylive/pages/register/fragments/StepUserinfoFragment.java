/*
 * Runs the profile step of registration: it collects a nickname, a gender and an avatar, then
 * uploads them in one multipart request. initView reads the register code, token, account type and
 * SSO user info from the fragment arguments, wires the views and prefills from whichever user data
 * is present. The avatar file is held in tempFile, which prefilling from a photo URL sets and
 * submitUserInfo uploads. Submitting needs storage read permission, then validates the form and
 * chooses one of two API argument sets by whether a register code arrived. Gender, its flag,
 * account type and tempFile are kept across instance-state saves.
 */
package com.obtara.easylive.pages.register.fragments;

import androidx.core.app.ActivityCompat;
import com.obtara.easylive.special.util.PermissionUtils;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.R;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.live.control.PhotoPickerHelper;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.navigation.SchemeRouter;
import com.obtara.easylive.special.model.AccountType;
import com.obtara.easylive.special.model.RegisterCode;
import com.obtara.easylive.utils.ListUtils;
import com.obtara.easylive.utils.StorageUtils;
import com.obtara.easylive.utils.StringUtil;
import com.obtara.easylive.utils.ToastUtil;
import com.obtara.easylive.utils.UmengAnalytics;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class StepUserinfoFragment extends ELBaseFragment implements View.OnClickListener {
    ImageView avatarView;
    private EditText nameEdit;
    private TextView maleText;
    private TextView femaleText;
    TextView submitText;
    private TextView agreementText;
    private ImageView maleChecked;
    private ImageView femaleChecked;
    private RegisterCode registerCode;
    private String token;
    private String accountTypeName;
    private BaseUserInfo userInfo;
    private CheckBox agreementCheckBox;
    private PhotoPickerHelper avatarPicker;
    /**
     * Avatar image uploaded on submit; it is package-private, so other classes in this package can
     * reach it, and it is kept across instance-state saves.
     */
    File tempFile;

    /**
     * Gender as sent to the server: 1 for male and 0 for female, matching the two gender buttons.
     */
    private int gender = 0;
    /**
     * Stays false until a gender button is pressed or user data is prefilled; submitUserInfo
     * refuses to send while it is false.
     */
    private boolean genderSelected = false;
    /**
     * Used when the arguments carry no accountType; its name is sent with the profile.
     */
    private AccountType accountType = AccountType.ACCOUNT_TYPE_PHONE;

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.el_register_fragment_step_userinfo, container, false);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // Each argument is read only when its key exists, so a missing key leaves the field
        // default, e.g. accountType stays ACCOUNT_TYPE_PHONE.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("registercode")) {
                registerCode = (RegisterCode) args.getSerializable("registercode");
            }
            if (args.containsKey("token")) {
                token = args.getString("token");
            }
            if (args.containsKey("accountType")) {
                accountTypeName = args.getString("accountType");
                accountType = AccountType.getTypeByName(accountTypeName);
            }
            if (args.containsKey("ssouserinfo")) {
                userInfo = (BaseUserInfo) args.getSerializable("ssouserinfo");
            }
        }
        avatarView = (ImageView) rootView.findViewById(R.id.register_step_userinfo_iv);
        nameEdit = (EditText) rootView.findViewById(R.id.register_step_userinfo_name_et);
        maleText = (TextView) rootView.findViewById(R.id.register_step_userinfo_man);
        femaleText = (TextView) rootView.findViewById(R.id.register_step_userinfo_woman);
        submitText = (TextView) rootView.findViewById(R.id.register_step_userinfo_submit_tv);
        agreementText = (TextView) rootView.findViewById(R.id.register_step_userinfo_agreement_tv);
        maleChecked = (ImageView) rootView.findViewById(R.id.register_step_userinfo_man_checked);
        femaleChecked = (ImageView) rootView.findViewById(R.id.register_step_userinfo_woman_checked);
        agreementCheckBox = (CheckBox) rootView.findViewById(R.id.register_step_userinfo_checkbtn);

        maleChecked.setVisibility(View.INVISIBLE);
        femaleChecked.setVisibility(View.INVISIBLE);
        avatarView.setOnClickListener(this);
        maleText.setOnClickListener(this);
        femaleText.setOnClickListener(this);
        submitText.setOnClickListener(this);
        agreementText.setOnClickListener(this);

        agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementText.getPaint().setAntiAlias(true);

        // Setting a click listener makes a view clickable, so this call must come after
        // setOnClickListener to leave submit disabled and grayed at start.
        submitText.setClickable(false);
        submitText.setTextColor(getResources().getColor(R.color.el_base_txt_gray4));

        agreementCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this));

        // SSO user info is applied first; register-code user data, when the code is "1" and
        // ListUtils.isValid accepts it, is applied second, so its nickname, gender and photo win.
        if (userInfo != null) {
            fillUserInfo(userInfo);
        }
        if (registerCode != null && "1".equals(registerCode.getCode())
                && ListUtils.isValid(registerCode.getUserdata())) {
            fillUserInfo(registerCode.getUserdata());
        }
        // The picker is created only while attached to an activity; its crop result goes to
        // AvatarSelectCallback.
        if (getActivity() != null) {
            avatarPicker = new PhotoPickerHelper(this, 1f);
            avatarPicker.setCropCallback(new AvatarSelectCallback(this));
        }
    }

    private void fillUserInfo(BaseUserInfo baseUserInfo) {
        nameEdit.setText(baseUserInfo.getNickName());
        // The cursor moves to the end of a nonempty prefilled name so typing appends to it.
        String name = nameEdit.getText().toString();
        if (StringUtil.isNotEmpty(name)) {
            nameEdit.setSelection(name.length());
        }

        // Prefilled data counts as a gender choice; any nonzero gender becomes 1, e.g. 2 is kept
        // as male (1) and shows the male checkmark, while 0 stays female.
        genderSelected = true;
        gender = baseUserInfo.getGender();
        gender = gender == 0 ? 0 : 1;
        if (baseUserInfo.getGender() == 0) {
            femaleChecked.setVisibility(View.VISIBLE);
        } else {
            maleChecked.setVisibility(View.VISIBLE);
        }

        if (getActivity() == null) {
            return;
        }

        // Without an image cache directory the photo is only displayed and tempFile is left
        // unchanged.
        if (!StringUtil.isEmpty(baseUserInfo.getHeadPhoto())) {
            File cacheDir = StorageUtils.getImageCacheDir();
            if (cacheDir == null) {
                ELImageManager.loadImage(getActivity(), avatarView, baseUserInfo.getHeadPhoto());
                return;
            }
            // The cache file name is derived from the photo URL, and its absolute path is handed
            // to loadImage with the URL; submit uploads this file only if it exists.
            tempFile = new File(cacheDir + File.separator
                    + StorageUtils.getFileNameByUrl(baseUserInfo.getHeadPhoto()));
            ELImageManager.loadImage(getActivity(), avatarView, baseUserInfo.getHeadPhoto(), tempFile.getAbsolutePath());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_step_userinfo_iv:
                // With no activity the click is tracked here and the method returns, skipping the
                // picker and the tracking call at the end.
                if (getActivity() == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                avatarPicker.startCrop();
                break;
            case R.id.register_step_userinfo_man:
                // An analytics event is recorded first, then the choice is stored and the
                // checkmarks toggled so only one is visible.
                reportGender("");
                genderSelected = true;
                gender = 1;
                maleChecked.setVisibility(View.VISIBLE);
                femaleChecked.setVisibility(View.INVISIBLE);
                break;
            case R.id.register_step_userinfo_woman:
                reportGender("");
                genderSelected = true;
                gender = 0;
                maleChecked.setVisibility(View.INVISIBLE);
                femaleChecked.setVisibility(View.VISIBLE);
                break;
            case R.id.register_step_userinfo_agreement_tv:
                // The agreement URL comes from string resources and is opened through the scheme
                // router.
                SchemeRouter.route(getActivity(), getString(R.string.el_personal_user_agreement_url));
                break;
            case R.id.register_step_userinfo_submit_tv:
                // Same early return as the avatar case, so a click while detached is still tracked
                // once.
                if (getActivity() == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Granted: submit now; otherwise ask for storage with request code 203.
                if (PermissionUtils.hasPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    submitUserInfo();
                } else {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 203);
                }
                break;
        }
        // Every case that breaks out of the switch reaches this single tracking call.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void reportGender(String gender) {
        // The given value is sent under the "type" parameter of the analytics event.
        Map<String, String> params = new HashMap<>();
        params.put("type", gender);
        UmengAnalytics.onEventWithParams(getActivity(), "", params);
    }

    private void submitUserInfo() {
        // The event fires before validation, so failed attempts are counted too.
        UmengAnalytics.onEvent(getActivity(), "");
        String nickname = nameEdit.getText().toString();
        // Checks run in order and stop at the first failure: empty nickname, no gender, no
        // activity (silently), then a missing avatar file.
        if (StringUtil.isEmpty(nickname)) {
            ToastUtil.showShort(R.string.el_register_step_userinfo_tv_name);
            return;
        }
        if (!genderSelected) {
            ToastUtil.showShort(R.string.el_register_step_userinfo_tv_sex);
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // Whether or not SSO user info was supplied, a null or nonexistent tempFile ends
        // submission with the head-photo toast, so the upload below gets an existing file.
        if (tempFile == null || !tempFile.exists()) {
            if (userInfo == null) {
                ToastUtil.showShort(R.string.el_register_step_userinfo_set_headphoto);
                return;
            } else {
                if (!(tempFile != null && tempFile.exists())) {
                    ToastUtil.showShort(R.string.el_register_step_userinfo_set_headphoto);
                    return;
                }
            }
        }
        // The loading dialog appears only after every check has passed.
        showLoadingDialog();
        MultipartBody.Part tempFileBody;
        // Without a register code, the three string slots after the account type are empty and the
        // argument token and SSO account id fill the next two; results go to
        // ProfileSubmitCallback.
        if (registerCode == null) {
            // The avatar is sent as an octet-stream form part carrying the file's own name.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), tempFile);
            tempFileBody = MultipartBody.Part.createFormData("", tempFile.getName(), requestBody);
            ApiManager.getInstance().getService()
                    .registerUserInfo(nickname, gender, accountType.getName(), "", "", "", token, userInfo.getAccountid(),
                            tempFileBody)
                    .compose(ApiTransformers.bindFragment(this))
                    .subscribe(new ProfileSubmitCallback(this));
        } else {
            // With a register code, its token, phone and cbUserId fill the three slots after the
            // account type, cbUserId being empty unless the code is "1" with valid user data; the
            // next two slots are empty and results go to ProfileSubmitRetryCallback.
            String cbUserId = ("1".equals(registerCode.getCode()) && ListUtils.isValid(registerCode.getUserdata())) ?
                    registerCode.getUserdata().getCbuserid() : "";
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), tempFile);
            tempFileBody = MultipartBody.Part.createFormData("", tempFile.getName(), requestBody);
            ApiManager.getInstance().getService()
                    .registerUserInfo(nickname, gender, accountType.getName(), registerCode.getToken(),
                            registerCode.getPhone(), cbUserId, "", "", tempFileBody)
                    .compose(ApiTransformers.bindFragment(this))
                    .subscribe(new ProfileSubmitRetryCallback(this));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 203 matches the request code used when submit asks for storage permission; an empty
        // result array, as when the request is interrupted, does nothing.
        if (requestCode == 203) {
            if (grantResults.length > 0) {
                // Only one permission was requested, so only the first result is checked; a grant
                // reruns submitUserInfo with the current form.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    submitUserInfo();
                } else {
                    ToastUtil.showShort(R.string.el_permission_storage_error);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to the avatar picker with its request and result
        // codes.
        avatarPicker.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onViewStateRestored; the File is stored as a
        // Serializable.
        outState.putInt("", gender);
        outState.putBoolean("isSelected", genderSelected);
        outState.putSerializable("mAccountType", accountType);
        outState.putSerializable("tempFile", tempFile);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Gender and its flag fall back to their current values when their keys are absent;
            // account type and tempFile are read with no fallback.
            gender = savedInstanceState.getInt("", gender);
            genderSelected = savedInstanceState.getBoolean("isSelected", genderSelected);
            accountType = (AccountType) savedInstanceState.getSerializable("mAccountType");
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
        }
    }
}
