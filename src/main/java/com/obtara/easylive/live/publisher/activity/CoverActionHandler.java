/*
 * Handles the cover-change screen's buttons, logging an analytics event before acting on replace,
 * preview and submit. Replace opens the activity's picker. Preview waits for server config and
 * then runs PreviewUrlTask. Submit uploads activity.coverFile and hands the response to
 * CoverSubmitCallback. Rule opens a fixed page through SchemeRouter. Preview and submit both read
 * the coverFile that CoverFileCallback stores on the activity, so they act on the last picked
 * file.
 */
package com.obtara.easylive.live.publisher.activity;

import android.view.View;

import com.tortavio.R;
import com.obtara.easylive.api.ApiManager2;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.special.navigation.SchemeRouter;
import com.obtara.easylive.utils.ToastUtil;
import com.obtara.easylive.utils.UmengAnalytics;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

class CoverActionHandler implements LiveAnchorChangeCoverActivity.CoverActionListener {

    final LiveAnchorChangeCoverActivity activity;

    CoverActionHandler(LiveAnchorChangeCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReplaceClick(View view) {
        UmengAnalytics.onEvent(activity, "livecover_replace_click");
        // coverHelper can be null, and then the click only logs the event.
        if (activity.coverHelper != null) {
            activity.coverHelper.showPicker();
        }
    }

    @Override
    public void onPreviewClick(View view) {
        UmengAnalytics.onEvent(activity, "livecover_preview_click");
        // PreviewUrlTask reads the photoPreview address from the server config, so it goes to
        // ensureServerConfig as a Callable instead of running directly.
        ServerConfigManager.getInstance().ensureServerConfig(new PreviewUrlTask(this));
    }

    @Override
    public void onSubmitClick(View view) {
        UmengAnalytics.onEvent(activity, "livecover_sublit_click");
        // Submit needs a chosen file; without one it only shows a toast. The file is uploaded as
        // multipart part "imgdata" with type image/jpg under its own name. CoverSubmitCallback
        // hides the progress dialog on success and on error.
        if (activity.coverFile != null) {
            activity.showProgressDialog(activity.getString(R.string.el_live_prepare_headphoto));
            RequestBody filebody = RequestBody.create(MediaType.parse("image/jpg"), activity.coverFile);
            MultipartBody.Part fileBody = MultipartBody.Part.createFormData("imgdata", activity.coverFile.getName(), filebody );
            ApiManager2.getInstance().anchorApi().uploadCover(fileBody)
                    .compose(ApiTransformers.bindActivity(activity))
                    .subscribe(new CoverSubmitCallback(this));
        } else {
            ToastUtil.showShort("请上传头像后提交哦");
        }
    }

    @Override
    public void onRuleClick(View view) {
        String url = "https://pages.example/vapp/pages/coverRule/coverRule.html?wScratch=1&sourceuid=3497425&from=singlemessage&isappinstalled=0";

        // The rule button needs no state; it sends a fixed address through the app's scheme
        // router.
        SchemeRouter.route(activity, url);

    }
}
