/*
 * Runs real-name verification with a liveness check. The submit button validates name, phone and
 * ID, shows the protocol dialog, and on confirm submitAuth fetches token data; code 0 leads
 * through camera and storage permission to preDetect, onPreFinish, startDetect and onDetectFinish,
 * which posts the result to verifyFace and on code 1 sets RESULT_OK, broadcasts and finishes. The
 * form fields, authInfo and modelFile are written earlier in that chain and read later, so
 * detection must not start before submitAuth succeeds. A second entry, shown when server config
 * selfcert is 1, fetches certificate data and opens ZhimaAuthManActivity with request code 10032.
 */
package com.obtara.easylive.live.auth;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortavio.R;
import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;
import com.megvii.meglive_sdk.manager.MegLiveManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.CustomizedMsg;
import com.obtara.easylive.model.auth.CertInfo;
import com.obtara.easylive.model.auth.FaceAuthInfo;
import com.obtara.easylive.model.auth.VerifyAuthResult;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.common.BroadcastSender;
import com.obtara.easylive.special.consumer.ResultCallback;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.api.ApiClient;
import com.obtara.easylive.special.util.PermissionUtils;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.FileUtils;
import com.obtara.easylive.utils.Md5Util;
import com.obtara.easylive.utils.PathUtils;
import com.obtara.easylive.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * 芝麻认证
 */

public class ZhimaAuthActivity extends ObtaRaBaseActivity implements PreCallback, DetectCallback {

    private TextView successText;
    private TextView extraText;
    private ImageView kissImage;
    private EditText nameEdit;
    private EditText idEdit;
    private EditText phoneEdit;
    private Button submitButton;
    /**
     * Copied from the edit texts on every submit click, before validation, and later sent by
     * submitAuth and verifyFace.
     */
    String realName = null;
    String phone = null;
    String idCard = null;

    /**
     * Read from the launching intent and only forwarded to ZhimaAuthManActivity.
     */
    private boolean firstAuthThenPublish;

    /**
     * Null until submitAuth sees code 0; startPreDetect and onDetectFinish read its token fields.
     */
    private FaceAuthInfo authInfo;
    private MegLiveManager liveManager;
    private TextView autoFailedHint;
    /**
     * Created on the first valid submit and reused by later ones.
     */
    private ELFaceAuthProtocolDialog protocolDialog;
    /**
     * Set in prepareFaceModel during onCreate; its path is handed to preDetect.
     */
    private File modelFile;

    /**
     * Fills extraText with the authreward field of the customized message named authreward; only
     * success is handled here.
     */
    private void loadAuthReward() {
        ApiClient.getInstance().getMainApi().getCustomizedMsg("authreward")
                .compose(ApiTransformers.bindToLifecycle(this))
                .subscribe(new ResultObserver<CustomizedMsg>() {
                    @Override
                    public void onSuccess(CustomizedMsg customizedMsg) {
                        extraText.setText(customizedMsg.getAuthreward());
                    }
                });
    }

    private void requestCameraPermission() {
        // Camera is asked first with request code 1; a grant chains into the storage request,
        // whose callback starts detection without looking at the Integer it receives. A camera
        // denial only shows a toast.
        PermissionUtils.requestPermissionWithRationale(this,
                "示例应用需要获取您的「相机」权限，保证能够正常使用拍摄照片与视频功能",
                Manifest.permission.CAMERA, 1, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {
                        ToastUtils.showShortResId(R.string.el_permission_camera_error);
                    }

                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        PermissionUtils.requestStoragePermission(ZhimaAuthActivity.this, new ResultCallback<Integer>() {
                            @Override
                            public void onResult(Integer integer) {
                                startFaceDetection();
                            }
                        });
                    }
                });
    }

    private void startFaceDetection() {
        AnalyticsHelper.onEvent(this, "实名认证_进入人脸识别");
        startPreDetect();
    }

    /**
     * The copy runs synchronously on the main thread from onCreate, before any detection can
     * start. A failed copy is printed and its partial file removed, so pre-detect then gets a path
     * to an absent file and reports the failure through onPreFinish.
     */
    private void prepareFaceModel() {
        // 仅在模型文件不存在或md5不一致时拷贝模型文件
        File root = PathUtils.getLivenessDir();
        modelFile = new File(root, "faceidmodel.bin");
        String md5 = "269554e90cea6e5c71a723058b3100ae";
        // Copies when the file is absent or its digest differs from the hard-coded one; deleting
        // first keeps a stale or partial file from being reused.
        if (!FileUtils.isFileNonNullExists(modelFile) || !md5.equals(Md5Util.fileMd5(modelFile))) {
            FileUtils.deleteRecursively(modelFile);
            try {
                FileUtils.copyAssetFile(this, modelFile.getAbsolutePath(), "faceidmodel.bin");
            } catch (IOException e) {
                e.printStackTrace();
                FileUtils.deleteRecursively(modelFile);
            }
        }
    }

    private void startPreDetect() {
        // The instance is kept in liveManager so onPreFinish can call setVerticalDetectionType and
        // startDetect on it.
        liveManager = MegLiveManager.getInstance();
        liveManager.setManifestPack(this, "com.obtara.easylive");
        // The biz token comes from authInfo, so this needs a prior code-0 response; the SDK
        // reports back through onPreFinish on this activity.
        liveManager.preDetect(this, authInfo.getData().getBiztoken(), "en",
                "https://api.megvii.com", modelFile.getAbsolutePath(), this);
    }

    /**
     * Called after every failed pre-detect or detect stage; the returned Integer is ignored.
     */
    private void reportFailure() {
        ApiFactory.getInstance().getLiveRoomService().fetchFaceVerifyTime().compose(ApiTransformers.bindToLifecycle(this))
                .subscribe(new ResponseObserver<Integer>() {
                    @Override
                    protected void onSuccess(Integer i) {
                    }
                });
    }

    private void broadcastAuthSuccess() {
        // Receivers must register this exact action string, spelling included, with
        // LocalBroadcastManager; it reaches only this process.
        Intent intent = new Intent("AUTH_SUCCESS_BRAODCAST");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        //广播全局账号信息修改
        BroadcastSender.sendAccountChangeBroadcast(UserSession.getUserInfo());
    }

    /**
     * Plain start leaves no caller to receive the RESULT_OK set later; startForResult is needed
     * for that.
     */
    public static void start(Activity activity) {
        Intent starter = new Intent(activity, ZhimaAuthActivity.class);
        activity.startActivity(starter);
    }

    /**
     * Used only on the 10032 result path, just before finish.
     */
    private void showAuthenticating() {
        successText.setText(R.string.el_personal_page_authenticating);
        successText.setVisibility(View.VISIBLE);
        kissImage.setVisibility(View.INVISIBLE);
    }

    private void showAuthSuccess() {
        successText.setText(R.string.el_personal_auth_success);
        successText.setVisibility(View.VISIBLE);
        kissImage.setVisibility(View.INVISIBLE);
        submitButton.setText(R.string.el_auth_complete);
    }

    @Override
    public void onPreStart() {
    }

    @Override
    public void onPreFinish(String code, int resultCode, String message) {

        // 1000 marks success at both SDK stages in this class; detection then reports through
        // onDetectFinish. Any other code logs, reports the failure and toasts the SDK message,
        // ending the flow until the user submits again.
        if (resultCode == 1000) {
            liveManager.setVerticalDetectionType(0);
            liveManager.startDetect(this);
        } else {
            KTVLog.e("ZhimaAuthActivity","onPreFinish:"+message);
            reportFailure();
            ToastUtils.showShortMessage("onPreFinish:"+message);
        }
    }

    @Override
    public void onDetectFinish(String token, int code, String message, String similarity) {
        if (code == 1000) {
            // The fourth callback string is sent unchanged as the multipart field meglive_data.
            MultipartBody.Part megliveData = MultipartBody.Part.createFormData("meglive_data", similarity);
            ResultObserver<VerifyAuthResult> verifyObserver = new ResultObserver<VerifyAuthResult>() {
                @Override
                public void onSuccess(VerifyAuthResult verifyAuthResult) {
                    // Code 1 is success: setResult comes before finish so the caller receives
                    // RESULT_OK, and both broadcasts go out before the activity closes. Any other
                    // code toasts the server message, or a default string when it is empty, and
                    // leaves the screen open.
                    if (verifyAuthResult.getCode() == 1) {
                        AnalyticsHelper.onEvent(ZhimaAuthActivity.this, "开播_实名认证完成");
                        ToastUtils.showShortResId(R.string.el_auth_authentication_complete);
                        showAuthSuccess();
                        hideLoadingDialog();
                        setResult(RESULT_OK);

                        broadcastAuthSuccess();

                        finish();
                    } else {
                        ToastUtils.showShort(TextUtils.isEmpty(verifyAuthResult.getMsg()) ? getString(R.string.el_auth_authentication_failure) : verifyAuthResult.getMsg());
                    }
                }
            };
            verifyObserver.withContext(this);
            // Sends the form values captured at the last submit click together with sigin and biz
            // token from authInfo.
            ApiFactory.getInstance().getFaceAuthApi().verifyFace("meglive", realName, phone, idCard,
                    authInfo.getData().getSigin(), authInfo.getData().getBiztoken(), megliveData)
                    .compose(ApiTransformers.bindToLifecycle(this))
                    .subscribe(verifyObserver);
        } else {
            // Same failure handling as onPreFinish: log, report, toast.
            KTVLog.e("ZhimaAuthActivity","onDetectFinish:"+message);
            reportFailure();
            ToastUtils.showShortMessage("onDetectFinish:"+message);
        }
    }


    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ZhimaAuthActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The loading dialog is hidden in onSuccess or, on error, by the observer's handleError. Code 0
     * stores the token data and starts permissions, -1 shows the server message, and any other
     * code does nothing.
     */
    private void submitAuth() {
        showLoadingDialog();
        ResultObserver<FaceAuthInfo> faceAuthObserver = new ResultObserver<FaceAuthInfo>() {

            @Override
            public void handleError(Throwable throwable) {
                hideLoadingDialog();
            }
            @Override
            public void onSuccess(FaceAuthInfo faceAuthInfo) {
                hideLoadingDialog();
                // A null body only hides the loader; nothing else happens.
                if (faceAuthInfo == null) {
                    return;
                }
                if (faceAuthInfo.getCode() == 0) {
                    //请求成功
                    authInfo = faceAuthInfo;
                    // Storing authInfo before the permission chain is what lets startPreDetect and
                    // onDetectFinish read the token.
                    requestCameraPermission();
                } else if (faceAuthInfo.getCode() == -1) {
                    ToastUtils.showShort(faceAuthInfo.getMsg());
                }
            }
        };
        ApiFactory.getInstance().getFaceAuthApi().getVerifyAuthInfo(idCard, realName, phone)
                .compose(ApiTransformers.bindToLifecycle(this))
                .subscribe(faceAuthObserver);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10032 is the request code given to ZhimaAuthManActivity.launchForResult; its RESULT_OK
        // closes this screen with RESULT_OK as well, and other results are ignored.
        if (requestCode == 10032 && resultCode == RESULT_OK) {
            showAuthenticating();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el_activity_auth);
        getTitleBar().setSimpleMode(getString(R.string.el_auth_activity_title));
        // False when there are no extras or the key is absent, since Bundle.getBoolean defaults to
        // false.
        firstAuthThenPublish = getIntent().getExtras() != null
            && getIntent().getExtras()
            .getBoolean("first_auth_then_publish");
        successText = (TextView) findViewById(R.id.el_activity_auth_success_tv);
        kissImage = (ImageView) findViewById(R.id.el_activity_auth_kiss_iv);
        nameEdit = (EditText) findViewById(R.id.el_activity_auth_name_edt);
        phoneEdit = (EditText) findViewById(R.id.el_activity_auth_phone_edt);
        idEdit = (EditText) findViewById(R.id.el_activity_auth_id_edt);
        autoFailedHint = (TextView) findViewById(R.id.el_activity_auth_hint_auto_failed_tv);
        extraText = (TextView) findViewById(R.id.el_activity_auth_extra_tv);
        // Html.fromHtml renders the two hint strings in grey and red as one text.
        autoFailedHint.setText(Html.fromHtml("<font color='#aaaaaa'>" + getString(R.string.el_auth_auto_failed_hint_1) + "</font>" +
                "<font color='#ff5046'>" + getString(R.string.el_auth_auto_failed_hint_2) + "</font>"));
        autoFailedHint.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // This entry bypasses the form: certificate data from fetchCertInfo is bundled
                // with the flag and passed to ZhimaAuthManActivity.
                showLoadingDialog();
                ResultObserver<CertInfo> certObserver = new ResultObserver<CertInfo>() {

                    @Override
                    public void handleError(Throwable throwable) {
                        hideLoadingDialog();
                    }

                    // The parameter named authInfo shadows the field of the same name, which stays
                    // untouched here.
                    @Override
                    public void onSuccess(CertInfo authInfo) {
                        hideLoadingDialog();
                        String name = authInfo.getName();
                        String phone = authInfo.getPhone();
                        String certno = authInfo.getCertno();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", name);
                        bundle.putString("phone", phone);
                        bundle.putString("card", certno);
                        bundle.putInt("status", authInfo.getStatus());
                        bundle.putBoolean("first_auth_then_publish",
                            firstAuthThenPublish);
                        ZhimaAuthManActivity.launchForResult(ZhimaAuthActivity.this, 10032,
                            bundle);
                    }
                };
                ApiFactory.getInstance().getPKService().fetchCertInfo()
                        .compose(ApiTransformers.bindToLifecycle(ZhimaAuthActivity.this))
                        .subscribe(certObserver);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        submitButton = (Button) findViewById(R.id.el_activity_auth_button_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                realName = nameEdit.getText().toString();
                phone = phoneEdit.getText().toString();
                idCard = idEdit.getText().toString();
                // Checks run name, phone, ID in that order and stop at the first failure, focusing
                // that field. The phone check is length only: exactly 11 characters, so a 10- or
                // 12-character entry fails while non-digits pass.
                if (TextUtils.isEmpty(realName)) {
                    ToastUtils.showLongResource(R.string.el_auth_please_input_name);
                    nameEdit.requestFocus();
                } else if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    ToastUtils.showLongResource(R.string.el_auth_please_input_phone);
                    phoneEdit.requestFocus();
                } else if (TextUtils.isEmpty(idCard)) {
                    ToastUtils.showLongResource(R.string.el_auth_please_input_id);
                    idEdit.requestFocus();
                } else {
                    // 实名认证协议提示框
                    if (protocolDialog == null) {
                        protocolDialog = ELFaceAuthProtocolDialog.newInstance();
                    }
                    // show comes before setConfirmCallback, which works because the dialog reads
                    // the callback only on click; each valid submit replaces it.
                    protocolDialog.show(getSupportFragmentManager(), "ELFaceAuthProtocolDialog");
                    protocolDialog.setConfirmCallback(new ELFaceAuthProtocolDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // The dialog does not dismiss itself on confirm, so it is closed here
                            // before the request starts.
                            protocolDialog.dismiss();
                            submitAuth();
                        }
                    });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // loadAuthReward runs after the model check, so its request starts only once any copy has
        // finished.
        prepareFaceModel();
        loadAuthReward();
    }

    @Override
    public void onStart() {
        super.onStart();
        // selfcert 为 1 时显示该入口
        if (ServerConfigManager.getInstance().getServerConfig().getCountrysafe() != null
                && ServerConfigManager.getInstance().getServerConfig().getCountrysafe().getSelfcert() == 1) {
            // Re-checked on every onStart, so a config change applies whenever the screen becomes
            // visible again; a missing countrysafe hides the entry.
            autoFailedHint.setVisibility(View.VISIBLE);
        } else {
            autoFailedHint.setVisibility(View.GONE);
        }
    }
}
