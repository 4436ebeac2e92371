/*
 * Uploads a local file as a gallery photo. The file is wrapped as a multipart part named imagedata
 * with an octet-stream body and sent through the user service from ApiManager, and the returned
 * Observable delivers its response on the Android main thread.
 */
package com.obtara.easylive.pages.personal.model;

import com.obtara.easylive.api.ApiManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.api.RetrofitResponse;
import com.obtara.easylive.model.auth.UploadPhotoResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PhotoUploader {
    public Observable<RetrofitResponse<UploadPhotoResult>> uploadPhoto(File file) {
        // If PatchProxy reports the call as supported, its result replaces the whole body.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 17546, new Class[]{File.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        MultipartBody.Part imageFile = MultipartBody.Part.createFormData("imagedata", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        // observeOn only sets the thread that results and errors reach subscribers on, so
        // subscribers may touch views directly.
        return ApiManager.getInstance().getUserService().uploadGalleryPhoto(
                imageFile).observeOn(AndroidSchedulers.mainThread());
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
