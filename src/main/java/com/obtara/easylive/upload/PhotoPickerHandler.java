/*
 * Lets a user pick photos, compresses and uploads each one, then tells a PersonalActionListener to
 * refresh. startPick asks for storage permission; the permission callback stores the activity and
 * fragment and starts the picker from the fragment with request code 131. The fragment's
 * onActivityResult has to forward its result here. onActivityResult reads the chosen paths,
 * compresses and uploads them one at a time on io threads, merges the responses into one list and
 * hands that list to an ApiSubscriber. The stored activity and fragment link the two calls, so a
 * result that arrives before any permission callback has run is declined.
 */
package com.obtara.easylive.upload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import com.tortavio.photopicker.utils.PhotoPickerIntent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.obtara.easylive.R;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.RetrofitResponse;
import com.obtara.easylive.base.BaseActivity;
import com.obtara.easylive.model.auth.UploadPhotoResult;
import com.obtara.easylive.pages.personal.model.PhotoUploader;
import com.obtara.easylive.pages.personal.views.PersonalActionListener;
import com.obtara.easylive.special.rx.ConsumerCallback;
import com.obtara.easylive.special.util.PermissionHelper;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.IoHelper;
import com.obtara.easylive.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import top.zibin.luban.Luban;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PhotoPickerHandler implements PhotoPickerCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One uploader shared by all picks; every photo goes through its uploadPhoto.
     */
    private PhotoUploader uploadModel = new PhotoUploader();
    /**
     * Stays null until the permission callback runs; onActivityResult declines the result while
     * either field is null or the activity is finishing.
     */
    private BaseActivity activity;
    private RxFragment fragment;
    /**
     * Gets notifyUpdate on each onSuccess.
     */
    private PersonalActionListener photoView;

    public PhotoPickerHandler(PersonalActionListener photoView) {
        this.photoView = photoView;
    }

    @Override
    public void startPick(final BaseActivity activity, final RxFragment fragment, final int maxPhotoCount) {
        if (PatchProxy.proxy(new Object[]{activity, fragment, maxPhotoCount}, this, changeQuickRedirect,
                false, 17547, new Class[]{BaseActivity.class, RxFragment.class, int.class}, Void.TYPE).isSupported) {
            return;
        }

        // Nothing below runs until PermissionHelper calls back, so activity and fragment are
        // stored only on that path.
        PermissionHelper.requestStoragePermission(activity, new ConsumerCallback() {
            @Override
            public void onValue(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 17550,
                        new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The callback value is cast to Integer and passed on as granted.
                launchPicker((Integer) o);
            }

            public void launchPicker(Integer granted) {
                if (PatchProxy.proxy(new Object[]{granted}, this, changeQuickRedirect, false, 17549,
                        new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                PhotoPickerHandler.this.activity = activity;
                PhotoPickerHandler.this.fragment = fragment;
                PhotoPickerIntent intent = new PhotoPickerIntent(activity);
                // maxPhotoCount caps how many photos the picker lets the user select, and no
                // camera entry is offered.
                intent.setPhotoCount(maxPhotoCount);
                intent.setShowCamera(false);
                // Starting from the fragment sends the result to the fragment's onActivityResult,
                // which must forward it here with the same code 131.
                fragment.startActivityForResult(intent, 131);
            }
        });


    }

    @SuppressLint("CheckResult")
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect,
                false, 17548, new Class[]{int.class, int.class, Intent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            // A patch may supply the boolean result itself.
            return (Boolean) proxyResult.result;
        }

        // Returning false tells the caller the result was not consumed: a cancel, a missing Intent
        // or any request code other than 131.
        if (resultCode != Activity.RESULT_OK || data == null || requestCode != 131) {
            return false;
        }

        // Paths come from the picker's SELECTED_PHOTOS extra; an absent or empty list is not
        // consumed.
        final ArrayList<String> list = data.getStringArrayListExtra("SELECTED_PHOTOS");

        if (EmptyUtils.isListEmpty(list)) {
            return false;
        }

        // The result can arrive after the host has finished or before the fields were set; nothing
        // is uploaded in that case.
        if (activity == null || activity.isFinishing() || fragment == null) {
            return false;
        }

        // An error from any compression or upload ends the whole chain in onErrorReceived, and
        // toList emits only once every photo has a response, so onSuccess never receives a partial
        // list from a failed stream.
        Observable.fromIterable(list)
                .subscribeOn(Schedulers.io())
                //串行本地压缩并上传
                .concatMap(new Function<String, ObservableSource<RetrofitResponse<UploadPhotoResult>>>() {

                    public ObservableSource<RetrofitResponse<UploadPhotoResult>> compressAndUpload(String photoPath) throws Exception {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{photoPath}, this, changeQuickRedirect, false, 17554,
                                new Class[]{String.class}, ObservableSource.class);
                        if (proxyResult.isSupported) {
                            return (ObservableSource<RetrofitResponse<UploadPhotoResult>>) proxyResult.result;
                        }

                        // Luban leaves images under 300 KB uncompressed and keeps the alpha
                        // channel. get() works synchronously on the io thread, and because only
                        // one path is loaded, the first file is the one uploaded.
                        List<File> files = Luban.with(activity)
                                .load(photoPath)
                                .ignoreBy(300)
                                .setFocusAlpha(true).get();

                        // The upload is also subscribed on io, so it never runs on the thread that
                        // called onActivityResult.
                        return PhotoPickerHandler.this.uploadModel.uploadPhoto(files.get(0)).subscribeOn(Schedulers.io());
                    }

                    @Override
                    public ObservableSource<RetrofitResponse<UploadPhotoResult>> apply(String s) throws Exception {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 17555,
                                new Class[]{Object.class}, Object.class);
                        if (proxyResult.isSupported) {
                            return (ObservableSource<RetrofitResponse<UploadPhotoResult>>) proxyResult.result;
                        }
                        return compressAndUpload(s);
                    }
                })
                .toList()
                .toObservable()
                .compose(LifecycleTransformers.<List<RetrofitResponse<UploadPhotoResult>>>bindFragment(fragment))
                //合并所有上传结果
                .flatMap(new Function<List<RetrofitResponse<UploadPhotoResult>>,
                        ObservableSource<RetrofitResponse<List<UploadPhotoResult>>>>() {
                    public ObservableSource<RetrofitResponse<List<UploadPhotoResult>>> mergeResponses
                            (List<RetrofitResponse<UploadPhotoResult>> responses) throws Exception {

                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{responses}, this, changeQuickRedirect, false, 17551,
                                new Class[]{List.class}, ObservableSource.class);
                        if (proxyResult.isSupported) {
                            return (ObservableSource<RetrofitResponse<List<UploadPhotoResult>>>) proxyResult.result;
                        }

                        // For example, three photos where the second fails give one toast with its
                        // errorcode and a result list of two, in selection order.
                        RetrofitResponse<List<UploadPhotoResult>> result = new RetrofitResponse<>();
                        result.errorcode = "ok";
                        List<UploadPhotoResult> list = new ArrayList<>(responses.size());
                        for (final RetrofitResponse<UploadPhotoResult> response : responses) {

                            // Failed entries are skipped after a toast of their errorcode, shown
                            // on the main thread because this runs on the io thread. The merged
                            // response is always "ok", so partial success still reaches
                            // onSuccess.
                            if (!Objects.equals(response.errorcode, "ok") || response.result.getCode() != 0) {
                                // A toast is posted for each failed entry, so several failures
                                // produce several toasts in a row.
                                IoHelper.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 17553,
                                                new Class[]{RetrofitResponse.class}, Void.TYPE).isSupported) {
                                            return;
                                        }

                                        ToastUtils.showLong(response.errorcode);
                                    }
                                });
                                continue;
                            }

                            list.add(response.result);
                        }

                        result.result = list;

                        // Emits a single merged response to the subscriber below.
                        return Observable.just(result);
                    }

                    @Override
                    public ObservableSource<RetrofitResponse<List<UploadPhotoResult>>> apply(List<RetrofitResponse<UploadPhotoResult>> retrofitResponses) throws Exception {

                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{retrofitResponses}, this, changeQuickRedirect, false, 17552,
                                new Class[]{Object.class}, Object.class);
                        if (proxyResult.isSupported) {
                            return (ObservableSource<RetrofitResponse<List<UploadPhotoResult>>>) proxyResult.result;
                        }
                        return mergeResponses(retrofitResponses);
                    }
                })
                .subscribe(new ApiSubscriber<List<UploadPhotoResult>>() {
                    public void handleUploaded(List<UploadPhotoResult> uploads) {
                        if (PatchProxy.proxy(new Object[]{uploads}, this, changeQuickRedirect, false, 17556,
                                new Class[]{List.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        // list here is the selected-path list, not the merged one: with 3 selected
                        // and 2 uploaded, 2 != 3, so the success toast is skipped.
                        if (uploads.size() == list.size()) {//本次上传全部成功
                            ToastUtils.showLong(activity.getString(R.string.el_personal_upload_photo_success_toast));
                        }

                        // Runs on every onSuccess, even when every upload failed and uploads is
                        // empty.
                        PhotoPickerHandler.this.photoView.notifyUpdate();
                    }

                    @Override
                    public void onErrorReceived(Throwable t) {
                        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 17557,
                                new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Errors get only ApiSubscriber's default handling, and the listener is
                        // not refreshed.
                        super.onErrorReceived(t);
                    }

                    @Override
                    public void onSuccess(List<UploadPhotoResult> data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 17558,
                                new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        handleUploaded(data);
                    }
                }.withLoading(activity, false));


        // True means the result was consumed, even though the uploads are still running when this
        // returns.
        return true;
    }
}
