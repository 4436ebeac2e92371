/*
 * Drives picking a photo from the camera or the gallery and then cropping it, from either a
 * fragment or an activity. startCrop shows the menu inherited from PhotoUpMenu. Its two choice
 * callbacks request the camera or storage permission, then launch the camera under request code
 * 1001 or the picker under 1002. The host must forward its results to handleActivityResult, which
 * sends a picked image to PhotoCropper for cropping at the stored aspect ratio, and on a
 * crop-completion code hands the cropped file to the crop callback. Whether a fragment was given
 * decides, at each launch, which PhotoCropper variant is used, so results return to that fragment
 * or to the activity.
 */
package com.obtara.easylive.live.control;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.cropimage.photo.PhotoCropper;
import com.obtara.easylive.network.NetworkMonitor;
import com.obtara.easylive.special.PhotoUpMenu;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.rx.ConsumerCallback;
import com.obtara.easylive.special.util.PermissionHelper;
import com.obtara.easylive.utils.StorageDirs;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;

import java.io.File;
import java.util.List;

public class PhotoPickerHelper extends PhotoUpMenu {

    private final Activity activity;
    private Fragment fragment;
    /**
     * Each method first offers its call to PatchProxy with this field; when the result
     * isSupported, the method returns at once and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private CropResultCallback cropCallback;
    private CancelCallback cancelCallback;
    /**
     * Passed unchanged to every PhotoCropper crop call.
     */
    private final float aspectRatio;

    public interface CropResultCallback {
        /**
         * Receives the cropped image file, which handleCropResult has already checked exists.
         */
        void onCropped(File file);
    }

    public interface CancelCallback {
        /**
         * Invoked from openCamera just before the camera launches, and only when the network is
         * connected.
         */
        void onCancel();
    }

    public PhotoPickerHelper(ObtaRaBaseActivity activity,  float aspectRatio) {
        this.activity = activity;
        this.aspectRatio = aspectRatio;
    }

    /**
     * getActivity() is read once, here, so the fragment should already be attached; later calls
     * use the stored activity.
     */
    public PhotoPickerHelper(Fragment fragment, float aspectRatio) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.aspectRatio = aspectRatio;
    }

    public void setCropCallback(CropResultCallback callback) {
        cropCallback = callback;
    }
    public void setCancelCallback(CancelCallback cancelCallback){
        this.cancelCallback=cancelCallback;
    }

    /**
     * Only shows the menu; the work continues in onFirstChoice or onSecondChoice once the user
     * chooses.
     */
    public void startCrop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11249, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showPhotoUpMenu(activity);
    }

    /**
     * Must be called from the host's activity-result handling, for both the capture or pick codes
     * and the crop codes. Any result other than RESULT_OK is ignored, so a cancelled capture, pick
     * or crop calls neither callback, and unknown request codes fall through.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 11247, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        String imagePath;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:

                    //从相机拍照取得文件
                    imagePath = PhotoCropper.getImagePathFromIntent(activity, data);
                    // A blank path ends this case silently.
                    if (StringUtils.isNotBlank(imagePath)) {
                        try {
                            // The fragment path crops by file URI and the activity path by file
                            // path; both pass 1001 on as the request code.
                            if (fragment != null) {
                                PhotoCropper.cropUriForFragment(fragment,Uri.fromFile(new File(imagePath)), requestCode, aspectRatio);
                            } else {
                                PhotoCropper.cropFromFile(activity, imagePath, requestCode, aspectRatio);
                            }
                        } catch (Exception e) {
                            // If starting the crop throws, StorageDirs.saveImageMd5 runs on the
                            // captured file and the same result intent goes to handleCropResult
                            // instead of a crop result.
                            StorageDirs.saveImageMd5(new File(imagePath));
                            handleCropResult(data);
                        }
                    }
                    break;
                case 1002:
                    //从手机相册选择照片
                    imagePath = PhotoCropper.getImagePathFromIntent(activity, data);
                    if (StringUtils.isNotBlank(imagePath)) {
                        try {
                            //对图片大小进行裁剪

                            if (fragment != null) {
                                PhotoCropper.cropFileForFragment(fragment, imagePath, requestCode, aspectRatio);
                            } else {
                                PhotoCropper.cropFromFile(activity, imagePath, requestCode, aspectRatio);
                            }

                        } catch (Exception e) {
                            // Unlike the camera case, a failure here only logs and shows an error
                            // toast; no callback runs.
                            e.printStackTrace();
                            ToastUtils.showShortText("选取图片异常");

                        }
                    }
                    break;
                // Both codes are treated as a finished crop, and the cropped file is read from the
                // intent.
                case 1302:
                case 1303://接着裁剪完成
                    handleCropResult(data);
                    break;
            }
        }
    }


    /**
     * Reads the cropped file's path from the intent. The callback fires only when that file
     * exists, and otherwise an error toast is shown. If no callback is set, an existing file is
     * just dropped.
     */
    private void handleCropResult(Intent data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 11248, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        String cropResultPath = PhotoCropper.getCropResultPath(data);
        File cropFile = new File(cropResultPath);
        if (cropFile.exists()) {
            if (cropCallback != null) {
                cropCallback.onCropped(cropFile);
            }
        } else {
            ToastUtils.showShortText("图片裁剪异常");
        }

    }

    /**
     * Requests the camera permission under request code 1 with an explanatory message; a grant
     * opens the camera and a denial shows a toast.
     */
    @Override
    public void onFirstChoice() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11250, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The cast assumes the helper was built from a ObtaRaBaseActivity, or from a fragment
        // hosted by one.
        PermissionHelper.requestPermissionWithMessage( (ObtaRaBaseActivity) activity,
                "示例App需要获取您的「相机」权限，保证能够正常使用拍摄照片与视频功能", Manifest.permission.CAMERA,
                1, new PermissionHelper.PermissionCallback() {
                    @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                if (PatchProxy.proxy(new Object[]{new Integer(requestCode), perms}, this, changeQuickRedirect, false, 11256, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
                    return;
                }
                openCamera();
            }

                    @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {
                if (PatchProxy.proxy(new Object[]{new Integer(requestCode), perms}, this, changeQuickRedirect, false, 11257, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
                    return;
                }
                ToastUtils.showShortResource(R.string.el_permission_camera_error);
            }
        });

    }



    /**
     * Asks for the storage permission and opens the gallery when the callback delivers a value;
     * that value must be an Integer for the cast in onValue.
     */
    @Override
    public void onSecondChoice() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11251, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PermissionHelper.requestStoragePermission((ObtaRaBaseActivity)activity, new ConsumerCallback() {
            @Override
            public void onValue(Object value) {

                if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 11259, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The value is only cast and forwarded; its content does not gate opening the
                // gallery.
                onStorageGranted((Integer) value);
            }

            public void onStorageGranted(Integer requestCode) {

                if (PatchProxy.proxy(new Object[]{requestCode}, this, changeQuickRedirect, false, 11258, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                openGallery();
            }
        });
    }




    //打开相机拍照
    private void openCamera() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11252, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // With no network connection nothing happens: no camera, no cancel callback and no
        // message.
        if (NetworkMonitor.isConnected()) {
            // The cancel callback runs before the camera opens, not when a capture is cancelled.
            if(cancelCallback!=null){
                cancelCallback.onCancel();
            }
            if (fragment != null) {
                PhotoCropper.takePhotoFromFragment(fragment, 1001);
            } else {
                if (activity != null) {
                    PhotoCropper.takePhotoFromActivity(activity, 1001);
                }
            }

        }
    }

    //打开相册选择图片
    private void openGallery() {
        if (PatchProxy
                .proxy(new Object[0], this, changeQuickRedirect, false, 11253, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Request code 1002 routes the pick result to the gallery case of handleActivityResult.
        if (fragment != null) {
            PhotoCropper.pickImageFromFragment(fragment, 1002);
        } else {
            PhotoCropper.pickImageFromActivity(activity, 1002);
        }
    }
}
