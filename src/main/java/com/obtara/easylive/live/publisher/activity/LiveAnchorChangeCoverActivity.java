/*
 * Lets the anchor view, replace, preview and submit a live cover image. The live type and current
 * cover URL come from the starting intent, and the URL is shown on entry. An AvatarPicker supplies
 * a newly chosen file, which is stored in coverFile; preview and submit both prefer that file.
 * Submit uploads the file as multipart data and, on success, returns the new cover id and URL
 * through setResult and finishes. Picker results reach the AvatarPicker only through
 * onActivityResult, so it has to be created in onCreate.
 */
package com.obtara.easylive.live.publisher.activity;

import com.obtara.easylive.api.NewResponse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.android.volley.toolbox.multipart.UrlEncodingHelper;
import com.tortavio.R;
import com.tortavio.databinding.ElActivityAnchorChangeCoverBinding;
import com.google.gson.Gson;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.live.publish.AvatarPicker;
import com.obtara.easylive.live.publisher.fragment.LivePrepareBaseFragment;
import com.obtara.easylive.model.ELMessageEvent;
import com.obtara.easylive.model.ELPrepareUploadCoverInfo;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class LiveAnchorChangeCoverActivity extends ObtaRaBaseActivity {

    ElActivityAnchorChangeCoverBinding binding;
    /**
     * Selects the upload type: only the value video maps to TYPE_LIVE_VIDEO, and any other value
     * maps to TYPE_VIDEO_COVER.
     */
    String liveType;
    private String coverImgUrl;
    /**
     * Set only by the picker callback; while it is null, preview falls back to coverImgUrl and
     * submit refuses to upload.
     */
    File coverFile;
    protected AvatarPicker coverHelper;

    public static String EXTRA_LIVE_TYPE = "live_type";
    public static String EXTRA_COVER_IMG_URL = "cover_img_url";
    /**
     * Result extras read by the caller after a successful upload.
     */
    public static String EXTRA_COVER_ID = "intent_cover_id";
    public static String EXTRA_COVER_URL = "intent_cover_url";

    public static Intent newIntent(Context context, String type, String coverImgUrl) {
        Intent intent = new Intent(context, LiveAnchorChangeCoverActivity.class);
        intent.putExtra(EXTRA_LIVE_TYPE, type);
        intent.putExtra(EXTRA_COVER_IMG_URL, coverImgUrl);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's results arrive only here, so coverHelper must already exist, which onCreate
        // ensures.
        coverHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        liveType = getIntent().getStringExtra(EXTRA_LIVE_TYPE);
        coverImgUrl = getIntent().getStringExtra(EXTRA_COVER_IMG_URL);

        setContentView(R.layout.el_activity_anchor_change_cover, true);

        binding = DataBindingUtil.bind(findViewById(R.id.el_activity_anchor_change_cover_root));
        getTitleBar().setTitleText(getString(R.string.el_live_anchor_cover));
        getTitleBar().setTitleBarBackground(R.color.el_black);
        getTitleBar().setBackIcon(R.drawable.el_backbtn_white);
        getTitleBar().setTitleColor(Color.WHITE);
        binding.setClickListener(new CoverActionListener() {

            @Override
            public void onPreviewClick(View view) {
                AnalyticsHelper.onEvent(LiveAnchorChangeCoverActivity.this, "livecover_preview_click");
                // The preview URL is built inside ensureServerConfig because it needs the server
                // config's photoPreview resource.
                ServerConfigManager.getInstance().ensureServerConfig(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Map<String, Object> params = new HashMap<>();
                params.put("livetype", liveType);

                if (coverFile != null) {
                    params.put("imageUrl", "file://" + coverFile.getAbsolutePath());
                    // The parameters are serialized to JSON, URL-encoded as UTF-8, and appended as
                    // the params query value.
                    String url = ServerConfigManager.getInstance().getServerConfig().getWeexResource().photoPreview + "&params=" + UrlEncodingHelper.encode(new Gson().toJson(params), "utf-8");
                    SchemeRouter.handleUrl(LiveAnchorChangeCoverActivity.this, url);
                } else if (StringUtils.isNotBlank(coverImgUrl)) {
                    params.put("imageUrl", coverImgUrl);
                    String url = ServerConfigManager.getInstance().getServerConfig().getWeexResource().photoPreview + "&params=" + UrlEncodingHelper.encode(new Gson().toJson(params), "utf-8");
                    SchemeRouter.handleUrl(LiveAnchorChangeCoverActivity.this, url);
                } else {
                    ToastUtils.showShortText("请先上传后预览");
                }
                return null;
            }
        });
    }

    @Override
    public void onSubmitClick(View view) {
        AnalyticsHelper.onEvent(LiveAnchorChangeCoverActivity.this, "livecover_sublit_click");
        if (coverFile != null) {
            showProgressDialog(getString(R.string.el_live_prepare_upload_cover_image));
            // The file is sent under the form field imgdata with its own file name and the
            // image/jpg media type.
            RequestBody imgFileBody = RequestBody.create(MediaType.parse("image/jpg"), coverFile);
            MultipartBody.Part imgPart = MultipartBody.Part.createFormData("imgdata", coverFile.getName(), imgFileBody);

            Observable<NewResponse<ELPrepareUploadCoverInfo>> uploadResult = ApiFactory.getInstance().getUploadApi()
                    .uploadLiveCover("video".equals(liveType) ? LivePrepareBaseFragment.TYPE_LIVE_VIDEO : LivePrepareBaseFragment.TYPE_VIDEO_COVER, imgPart)
                    .compose(ApiTransformers.defaultTransformer(LiveAnchorChangeCoverActivity.this));

            ResponseObserver<ELPrepareUploadCoverInfo> observer = new ResponseObserver<ELPrepareUploadCoverInfo>() {

                @Override
                protected boolean handleBusinessError(Throwable e) {
                    // Hides the progress dialog and leaves the handling to the base observer,
                    // which also shows the error toast enabled below.
                    e.printStackTrace();
                    hideProgressDialog();
                    return super.handleBusinessError(e);
                }

                @Override
                protected void onSuccess(ELPrepareUploadCoverInfo response) {
                    hideProgressDialog();
                    // The result carries the cover id and URL returned by the server, not the
                    // local file.
                    Intent intent = new Intent(view.getContext(), LiveAnchorChangeCoverActivity.class);
                    intent.putExtra(EXTRA_COVER_ID, response.getCoverId());
                    intent.putExtra(EXTRA_COVER_URL, response.getCoverUrl());
                    setResult(RESULT_OK, intent);

                    finish();
                }
            };

            observer.setShowErrorToast(true);
            uploadResult.subscribe(observer);
        } else {
            ToastUtils.showShortText("请上传封面图之后再提交");
        }
    }

    @Override
    public void onReplaceClick(View view) {
        AnalyticsHelper.onEvent(LiveAnchorChangeCoverActivity.this, "livecover_replace_click");
        // Nothing happens if the picker has not been created yet.
        if (coverHelper != null) {
            coverHelper.showPicker();
        }
    }

    @Override
    public void onRuleClick(View view) {
        // Opens the cover rule page through SchemeRouter.
        SchemeRouter.handleUrl(LiveAnchorChangeCoverActivity.this, "https://app.example/vapp/pages/coverRule/coverRule.html?sourceuid=1000000&from=singlemessage&isappinstalled=0");
    }
});

        // Created after the click listener is bound; the replace handler checks for null in case
        // of an earlier click.
        coverHelper = new AvatarPicker(this, 1.0f);

        coverHelper.setOnFileSelectedListener(new AvatarPicker.OnFileSelectedListener() {
            @Override
            public void onFileSelected(File file) {
                // Later previews and submits use this file; it is also shown right away as a
                // rounded image with an 8 dp radius.
                coverFile = file;
                ELImageManager.loadRoundedImage(LiveAnchorChangeCoverActivity.this, binding.elAnchorChangeCoverCover, file.getAbsolutePath(), R.drawable.el_anchor_cover_null_bg, DisplayUtil.dpToPx(8.0f), ".jpg");
            }
        });

        coverHelper.setOnCameraClickListener(new AvatarPicker.OnCameraClickListener() {

            @Override
            public void onCameraClick() {
                // 拍照
                RxBus.getDefault().post(new ELMessageEvent("onClickCamera", ""));
            }
        });

        if (StringUtils.isNotBlank(coverImgUrl)) {
            // The existing cover is loaded with the _320_320.jpg suffix, while a local file uses
            // .jpg.
            ELImageManager.loadRoundedImage(LiveAnchorChangeCoverActivity.this, binding.elAnchorChangeCoverCover, coverImgUrl, R.drawable.el_anchor_cover_null_bg, DisplayUtil.dpToPx(8.0f), "_320_320.jpg");
        }
    }

    public interface CoverActionListener extends ElActivityAnchorChangeCoverBinding.ClickListener {
        void onPreviewClick(View view);

        void onSubmitClick(View view);

        void onReplaceClick(View view);

        void onRuleClick(View view);
    }
}
