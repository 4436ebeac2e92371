/*
 * Collects a name, an 11-character mobile number, an ID number and one photo, then uploads them as
 * a multipart request for manual identity verification. onCreate fills the fields from intent
 * extras and wires up the submit button, the photo picker and the two agreement links.
 * onActivityResult stores the picked path in imagePath and shows a scaled-down, EXIF-rotated
 * preview. submitAuth validates the input, rotates the full image into a cache file when EXIF asks
 * for it, and uploads the result. On a non-negative result code, the screen either opens the
 * liveUrl extra or returns RESULT_OK, and then finishes.
 */
package com.obtara.easylive.live.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortavio.R;
import com.tortavio.photopicker.utils.PhotoPickerIntent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.model.auth.VerifyAuthResult;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.special.consumer.ResultCallback;
import com.obtara.easylive.special.util.PermissionUtils;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.ToastUtils;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ZhimaAuthManActivity extends ObtaRaBaseActivity {

    EditText cardNumEdit;
    EditText nameEdit;
    EditText mobileEdit;
    Button authButton;
    ImageView idCardImage;
    /**
     * Read from the "status" extra, which becomes 0 when the extra is absent, and sent unchanged
     * with the upload.
     */
    int status;
    /**
     * Set only in onActivityResult. While it is still null, submitAuth shows the missing-picture
     * toast instead of uploading.
     */
    String imagePath;
    private CheckBox protocolCheckBox;
    private TextView protocolTipView;

    // 先实名认证再开播：认证成功后打开 liveUrl 并关闭该页面
    private boolean firstAuthThenPublish;

    /**
     * Turns the EXIF orientation tag into clockwise degrees. Only the three plain rotation values
     * give a non-zero angle; normal, mirrored or unknown orientations, and any IOException while
     * reading, all give 0.
     */
    public static int readExifRotation(String path) {
        int rotationAngle = 0;

        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Log.e("jxf", "orientation" + orientation);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationAngle = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationAngle = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationAngle = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotationAngle;
    }

    /**
     * Both spans cover the whole text. Tapping it sends targetUrl through SchemeRouter, and the
     * UnderlineSpan subclass overrides drawing to paint the text red with no underline.
     */
    private SpannableString createPolicyLinkText(String content, final String targetUrl) {
        SpannableString linkText = new SpannableString(content);
        linkText.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                SchemeRouter.handleUrl(ZhimaAuthManActivity.this, targetUrl);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        }, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkText.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xffff3348);
                ds.setUnderlineText(false);
            }
        }, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return linkText;
    }

    /**
     * Checks run in a fixed order: name, then mobile, then ID number, then the agreement checkbox.
     * The first failure shows a toast, focuses its field where there is one, and returns before
     * the loading dialog appears. trackViewOnClick is called on every exit path.
     */
    @SensorsDataInstrumented
    private void submitAuth(View v) {
        String cardNum = cardNumEdit.getText().toString();
        String mobile = mobileEdit.getText().toString();//11位吧
        String name = nameEdit.getText().toString();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showLongResource(R.string.el_auth_please_input_name);
            nameEdit.requestFocus();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Only the length is checked, so a 10-character entry such as "1380013800" is rejected,
        // while any 11 characters, digits or not, pass.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            ToastUtils.showLongResource(R.string.el_auth_please_input_phone);
            mobileEdit.requestFocus();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (TextUtils.isEmpty(cardNum)) {
            ToastUtils.showLongResource(R.string.el_auth_please_input_id);
            cardNumEdit.requestFocus();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (!protocolCheckBox.isChecked()) {
            ToastUtils.showLong("请阅读并同意相关协议");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        AnalyticsHelper.onEvent(this,"开播_实名认证触发");

        // The dialog cannot be cancelled, so each branch below must call hideLoadingDialog itself.
        final Dialog loadingDialog = getLoadingDialog();
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        if (!TextUtils.isEmpty(imagePath)) {
            // If the picked file has disappeared since it was chosen, the dialog closes and the
            // method returns with no toast.
            if (!(new File(imagePath).exists())) {
                //照片不存在
                hideLoadingDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            String path = imagePath;
            int exifRotation = readExifRotation(path);
            // Rotation works on a full-resolution decode. If that runs out of memory, the original
            // unrotated file is uploaded instead.
            if (exifRotation > 0) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    Matrix matrix = new Matrix();
                    matrix.postRotate(exifRotation);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    // The rotated copy always goes to the same cache file name, so each submit
                    // replaces the previous copy.
                    path = saveBitmapToCache(bitmap);
                }catch (OutOfMemoryError e){
                    path = imagePath;
                }
            }
            // The file is checked again because the rotated copy may not have been written. When
            // it is missing, only the dialog is closed.
            File file = new File(path);
            if (file.exists()) {
                // The server receives the photo under the form field "imgdata", using the file's
                // own name and an image/jpg media type.
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("imgdata", file.getName(), requestBody);

                Observable observable = ApiFactory.getInstance().getPKService().uploadCertInfo(
                        cardNum, name, mobile, status, body)
                        .compose(ApiTransformers.bindToActivity(this));
                ResultObserver<VerifyAuthResult> observer = new ResultObserver<VerifyAuthResult>() {

                    @Override
                    public void handleError(Throwable t) {
                        super.handleError(t);
                        hideLoadingDialog();
                    }

                    @Override
                    public void onSuccess(VerifyAuthResult score) {
                        hideLoadingDialog();
                        ToastUtils.showShortMessage(score.getMsg());
                        // Any non-negative code counts as success. A negative code leaves the
                        // screen open, with the server message already shown by the toast above.
                        if (score.getCode() >= 0) {
                            // In the verify-then-publish flow, the screen opens the liveUrl extra
                            // instead of returning a result to its caller.
                            if (firstAuthThenPublish) {
                                Log.i("clm_gg", "9999");
                                SchemeRouter.handleUrl(ZhimaAuthManActivity.this, getIntent().getStringExtra("liveUrl"));
                            } else {
                                Log.i("clm_gg", "!!!!");
                                setResult(RESULT_OK);
                            }
                            finish();
                        }
                    }
                };
                // Errors show a toast. handleError hides the dialog after the base handling has
                // run.
                observer.setShowErrorToast(true);
                observable.subscribe(observer);
            } else {
                hideLoadingDialog();
            }
        } else {
            hideLoadingDialog();
            ToastUtils.showLongResource(R.string.el_submit_without_picture);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Deletes any old cache file and then writes the bitmap as JPEG at quality 100. IOException
     * and OutOfMemoryError are both caught, and the path is returned either way, which is why
     * submitAuth checks that the file exists.
     */
    private String saveBitmapToCache(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        OutputStream outputStream = null;
        File rubbishFile = new File(getCacheDir().getAbsolutePath(), "renzhegn.jpg");
        if (rubbishFile.exists()) {
            rubbishFile.delete();
        }
        String filePath = rubbishFile.getPath();
        try {
            outputStream = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (IOException e) {

        }catch (OutOfMemoryError f){

        }finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable e) {

                }
            }
        }
        return filePath;
    }

    /**
     * The bundle supplies every extra that onCreate reads ("name", "phone", "card", "status",
     * "first_auth_then_publish"), plus "liveUrl", which is read on success.
     */
    public static void launchForResult(Activity from, int requestCode, Bundle dataBundle) {
        Intent intent = new Intent(from, ZhimaAuthManActivity.class);
        intent.putExtras(dataBundle);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1002 is the request code used when the picker is started in onCreate.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            List<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // Only a single selection is used, which matches setPhotoCount(1) on the picker.
            if (selectedPhotos.size() == 1) {
                imagePath = selectedPhotos.get(0);
                Bitmap photo = null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                try{
                    BitmapFactory.decodeFile(imagePath, options);
                    options.inJustDecodeBounds = false;
                    // Scales the preview to about 200 px on its shorter side. For example, a
                    // 4000x3000 photo gives min(20, 15) = 15, which BitmapFactory rounds down to a
                    // power of two, 8. A side under 200 px gives 0, which decodes at full size.
                    // Only the preview is scaled; the upload uses the original file.
                    int height = options.outHeight / 200;
                    int width = options.outWidth / 200;
                    options.inSampleSize = Math.min(width, height);
                    photo = BitmapFactory.decodeFile(imagePath, options);
                    photo = rotateBitmapByExif(photo, imagePath);
                }catch (OutOfMemoryError e){
                    // The retry divides by 100 instead, which doubles the sample factor and makes
                    // the bitmap smaller. For the 4000x3000 example that is 30, rounded to 16.
                    Log.e("kal","ZhimaAuthManActivity", e);
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePath, options);
                    options.inJustDecodeBounds = false;
                    int height = options.outHeight / 100;
                    int width = options.outWidth / 100;
                    options.inSampleSize = Math.min(width, height);
                    photo = BitmapFactory.decodeFile(imagePath, options);
                    photo = rotateBitmapByExif(photo, imagePath);
                }

                // If decoding fails, the preview keeps the image it showed before.
                if (photo != null) {
                    idCardImage.setImageBitmap(photo);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el_activity_auth_man, true);
        getTitleBar().setSimpleMode(getString(R.string.el_auth_man_activity_title));

        AnalyticsHelper.onEvent(this,"实名认证_进入人工");

        Intent intent = getIntent();
        cardNumEdit = (EditText) findViewById(R.id.edt_card_num);
        nameEdit = (EditText) findViewById(R.id.edt_name);
        mobileEdit = (EditText) findViewById(R.id.edt_mobile);
        protocolCheckBox = (CheckBox) findViewById(R.id.auth_protocol_tip_checkbox);
        protocolTipView = (TextView) findViewById(R.id.auth_protocol_tip_tv);

        ((TextView)findViewById(R.id.auth_man_text)).setText(Html.fromHtml(getString(R.string.el_personal_hint_4)));
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                nameEdit.setText(bundle.getString("name"));
                mobileEdit.setText(bundle.getString("phone"));
                cardNumEdit.setText(bundle.getString("card"));
                status = bundle.getInt("status");
                // Places the cursor at the end of each prefilled value.
                nameEdit.setSelection(nameEdit.getText().length());
                mobileEdit.setSelection(mobileEdit.getText().length());
                cardNumEdit.setSelection(cardNumEdit.getText().length());
                firstAuthThenPublish = bundle.getBoolean("first_auth_then_publish");
            }
        }

        authButton = (Button) findViewById(R.id.btn_auth);
        authButton.setOnClickListener(v -> {
            submitAuth(v);
        });

        idCardImage = (ImageView) findViewById(R.id.id_card_line);
        idCardImage.setOnClickListener(v -> {
            // The picker opens only from the storage-permission callback. It offers the camera,
            // and its result comes back in onActivityResult under 1002.
            PermissionUtils.requestStoragePermission(this, new ResultCallback<Integer>() {
                @Override
                public void onResult(Integer o) {
                    PhotoPickerIntent photoPickerIntent = new PhotoPickerIntent(ZhimaAuthManActivity.this);
                    photoPickerIntent.setPhotoCount(1);
                    photoPickerIntent.setTitle(getString(R.string.el_camera_roll));
                    photoPickerIntent.setShowCamera(true);
                    startActivityForResult(photoPickerIntent, 1002);
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        SpannableStringBuilder protocolTipBuilder = new SpannableStringBuilder();
        protocolTipBuilder.append(new SpannableString("我已认真阅读并同意"));
        protocolTipBuilder.append(createPolicyLinkText("《隐私政策协议》", getString(R.string.el_personal_about_privacy_policy_url)));
        protocolTipBuilder.append("及");
        protocolTipBuilder.append(createPolicyLinkText("《人脸识别服务协议》", getString(R.string.el_face_recognition_protocol_url)));
        protocolTipView.setText(protocolTipBuilder);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps. The transparent
        // highlight stops the tapped link from being tinted.
        protocolTipView.setHighlightColor(Color.TRANSPARENT);
        protocolTipView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Rotates in memory, using the same EXIF angle as submitAuth. When the angle is 0, the same
     * bitmap is returned untouched. It is used only for the preview.
     */
    public Bitmap rotateBitmapByExif(Bitmap bitmap, String imagePath) {
        int degree = readExifRotation(imagePath);
        if (degree > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        return bitmap;
    }
}
