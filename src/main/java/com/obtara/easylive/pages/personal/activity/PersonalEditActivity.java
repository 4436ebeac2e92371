/*
 * Profile editing screen for the avatar, nickname, gender and signature of a BaseUserInfo passed
 * in the intent. Avatar changes go through AvatarPicker and a multipart upload, and gender changes
 * through a list dialog and an update request. Nickname and signature are edited in
 * PersonalEditNameActivity, whose result comes back in onActivityResult under NEW_USER_INFO_KEY.
 * Each successful change updates userInfo and sets infoChanged, and finish then broadcasts the
 * latest userInfo.
 */
package com.obtara.easylive.pages.personal.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.global.CollectInfoReportKt;
import com.obtara.easylive.global.ReportJsonKt;
import com.obtara.easylive.live.publish.AvatarPicker;
import com.obtara.easylive.live.util.ChatSpanHelper;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.net.okhttp.ActionException;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.common.BroadcastSender;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.ui.ActionDialog;
import com.obtara.easylive.ui.widget.InfoLayout;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;
import com.obtara.easylive.live.util.DialogHelper;

import io.reactivex.Observable;

import java.io.File;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@Route(path = "/easylive/personal/edit")
public class PersonalEditActivity extends ObtaRaBaseActivity implements View.OnClickListener {

    /**
     * Extra key under which the name-editing screen returns the updated user info. It is read for
     * request codes 300 and 301.
     */
    public static String NEW_USER_INFO_KEY = "user_info_new";
    private AvatarPicker photoPicker;
    /**
     * Current user data. Server or editor results replace or update it as edits succeed, and
     * finish broadcasts it.
     */
    private BaseUserInfo userInfo;
    /**
     * Set by any successful edit, and decides whether finish sends the broadcast.
     */
    private boolean infoChanged;

    /**
     * 头像
     */
    private InfoLayout headPhotoLayout;
    /**
     * 昵称
     */
    private InfoLayout nicknameLayout;
    /**
     * 性别
     */
    private InfoLayout genderLayout;
    /**
     * 个性签名
     */
    private InfoLayout signatureLayout;

    /**
     * 读取用户信息
     */
    private void readUserInfo() {
        // Reads the user_info extra. It may be null, and initViews checks for that.
        userInfo = (BaseUserInfo) getIntent().getSerializableExtra("user_info");
    }

    @SuppressWarnings("ConstantConditions")
    private void initViews() {
        getTitleBar().setSimpleMode(getString(R.string.el_personal_edit_title));
        getTitleBar().getTitle().setVisibility(View.VISIBLE);
        headPhotoLayout = (InfoLayout) findViewById(R.id.act_personal_edit_head_photo);
        nicknameLayout = (InfoLayout) findViewById(R.id.act_personal_edit_nickname);
        genderLayout = (InfoLayout) findViewById(R.id.act_personal_edit_gender);
        signatureLayout = (InfoLayout) findViewById(R.id.act_personal_edit_signature);

        // Without user info the rows stay empty, and neither click listeners nor the picker are
        // created.
        if (ValidateUtils.isNull(userInfo)) {
            return;
        }

        headPhotoLayout.setRightImage(userInfo.getHeadPhoto());
        ChatSpanHelper.setTextSafe(nicknameLayout.getRightTextView(), userInfo.getNickName());
        nicknameLayout.getRightTextView().setVisibility(View.VISIBLE);
        genderLayout.setRightText(userInfo.getGenderName());
        signatureLayout.setRightText(userInfo.getSignature());

        headPhotoLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        signatureLayout.setOnClickListener(this);

        // The picker is created only after the null check. Every activity result below is also
        // passed to it.
        photoPicker = new AvatarPicker(this, 1.0F);
        photoPicker.setOnFileSelectedListener(new AvatarPicker.OnFileSelectedListener() {
            @Override
            public void onFileSelected(File file) {
                showLoadingDialog();
                // The file is sent as form field "imgdata" under its own file name, as an
                // octet-stream body.
                MultipartBody.Part photoPart = MultipartBody.Part.createFormData("imgdata", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));

                ApiManager.getInstance().getApi().uploadHeadPhoto(photoPart)
                        .compose(ApiTransformers.bindLifecycle(PersonalEditActivity.this))
                        .subscribe(new ResultObserver<SimpleUserInfo>() {
                            @Override
                            public void handleError(Throwable e) {
                                // After the base handling the loading dialog is hidden. Connection
                                // and unknown-host failures show a fixed network message,
                                // ActionException shows its own message, and other errors add no
                                // toast here.
                                super.handleError(e);
                                hideLoadingDialog();

                                if (e instanceof ConnectException || e instanceof UnknownHostException) {
                                    ToastUtils.showShortResId(R.string.el_personal_network_unavailable);
                                } else if (e instanceof ActionException) {
                                    ToastUtils.showShort(e.getMessage());
                                }
                            }

                            @Override
                            public void onSuccess(SimpleUserInfo simpleUserInfo) {
                                hideLoadingDialog();
                                infoChanged = true;
                                // The returned user info replaces the whole local copy. The
                                // session's head photo is also updated so other screens see the
                                // new avatar.
                                userInfo = simpleUserInfo;
                                headPhotoLayout.setRightImage(userInfo.getHeadPhoto());
                                UserSession.getInstance().updateHeadPhoto(simpleUserInfo.getHeadPhoto());

                                //打点
                                CollectInfoReportKt.report(PersonalEditActivity.this,
                                        ReportJsonKt.createReport("head_photo", simpleUserInfo.userId, System.currentTimeMillis()));
                            }
                        });

            }
        });
    }

    /**
     * Sends type "gender" with the chosen value. On success only the gender field from the
     * response is copied into userInfo, so the other fields stay as they were.
     */
    private void updateGender(int gender) {
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("type", "gender");
        params.put("gender", gender);
        Observable observable = ApiManager.getInstance().getApi().updateUserInfo(params)
                .compose(ApiTransformers.bindLifecycle(this));
        ResultObserver<SimpleUserInfo> observer = new ResultObserver<SimpleUserInfo>() {
            @Override
            public void handleError(Throwable e) {
                super.handleError(e);
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(SimpleUserInfo simpleUserInfo) {
                hideLoadingDialog();
                infoChanged = true;

                userInfo.setGender(simpleUserInfo.gender);
                genderLayout.setRightText(userInfo.getGenderName());

                //打点
                CollectInfoReportKt.report(PersonalEditActivity.this,
                        ReportJsonKt.createReport("sex", simpleUserInfo.userId, System.currentTimeMillis()));
            }
        };
        observer.setShowErrorToast(true);
        observable.subscribe(observer);
    }

    private void showGenderDialog() {
        DialogHelper.showListDialogWithTitle(this, getResources().getString(R.string.el_personal_edit_gender_title), getResources().getStringArray(2130903076), null, new ActionDialog.ActionSheetListener() {
            @Override
            public void onItemClick(ActionDialog ActionDialog, int which) {
                // Dialog item 0 sends gender 1 and item 1 sends gender 0. Any other index does
                // nothing.
                switch (which) {
                    case 0:
                        updateGender(1);
                        break;
                    case 1:
                        updateGender(0);
                        break;
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // The broadcast is sent only when at least one edit succeeded, and it carries the latest
        // userInfo.
        if (infoChanged) {
            BroadcastSender.sendUserInfoUpdateBroadcast(userInfo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // These request codes match the ones passed to PersonalEditNameActivity.start in
            // onClick: 300 for the nickname row and 301 for the signature row. Each one replaces
            // userInfo with the returned copy.
            switch (requestCode) {
                case 300:
                    infoChanged = true;
                    userInfo = (BaseUserInfo) data.getSerializableExtra(NEW_USER_INFO_KEY);
                    nicknameLayout.setRightText(userInfo.getNickName());
                    break;
                case 301:
                    infoChanged = true;
                    userInfo = (BaseUserInfo) data.getSerializableExtra(NEW_USER_INFO_KEY);
                    signatureLayout.setRightText(userInfo.getSignature());
                    break;
            }
        }

        // Every result, whatever its code, is also passed to the picker so it can handle the
        // requests it started.
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_personal_edit_head_photo:
                AnalyticsHelper.onEvent(this, "编辑资料_头像");
                photoPicker.showPickDialog();
                break;
            case R.id.act_personal_edit_nickname:
                AnalyticsHelper.onEvent(this, "编辑资料_昵称");
                // The nickname row opens the editor with 0 and request code 300. The signature row
                // below uses 1 and 301.
                PersonalEditNameActivity.start(this, userInfo, 0, 300);
                break;
            case R.id.act_personal_edit_gender:
                AnalyticsHelper.onEvent(this, "编辑资料_性别");
                showGenderDialog();
                break;
            case R.id.act_personal_edit_signature:
                AnalyticsHelper.onEvent(this, "编辑资料_个性签名");
                PersonalEditNameActivity.start(this, userInfo, 1, 301);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViews, because initViews looks up the rows in it.
        setContentView(2131493198, true);
        readUserInfo();
        initViews();
    }
}
