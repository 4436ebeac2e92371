/*
 * Starts gallery picking, camera capture and image cropping from an activity or fragment, and
 * turns the returned intents into file paths. The static cameraFile links these steps: a capture
 * call sets it to a fresh temp file that the camera writes into. getResultPath and
 * getPathFromIntent return that file when the result carries no URI, so they must run after the
 * capture that set it. Crops go to CropImageActivity with a new temp output file. On Android Q the
 * source is first copied through the content resolver into the fixed crop_tmp file, and that copy
 * is cropped.
 */
package com.obtara.easylive.cropimage.photo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import androidx.fragment.app.Fragment;

import com.obtara.easylive.cropimage.CropImageActivity;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.FileUtils;
import com.obtara.easylive.utils.PathUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ImagePicker {
    /**
     * Only the most recent capture is kept: each capture call replaces it before launching, even
     * if the launch then fails or is skipped, so an earlier capture's path is lost once another
     * starts.
     */
    private static File cameraFile = null;

    /**
     * On Android Q the crop works on the crop_tmp copy rather than the given path. If copying
     * throws an IOException, such as when the file cannot be opened, a toast is shown and no crop
     * activity starts.
     */
    public static void cropFilePath(Activity activity, String filePath, int ration, float width) {
        File originalFile = new File(filePath);
        Uri originalUri = Uri.fromFile(originalFile);
        if (AppUtil.isAndroidQ()) {
            if(copyUriToFile(activity, originalUri)){
                cropUriActivity(activity, Uri.fromFile(getCropTempFile()), ration, width);
            }else{
                ToastUtils.showShort("所选图片不存在");
            }
        } else {
            cropUriActivity(activity, originalUri, ration, width);
        }
    }

    /**
     * Same flow as cropFilePath, but the copy uses the fragment's context and the crop result is
     * delivered to the fragment.
     */
    public static void cropFileFragment(Fragment fragment, String filePath, int ration, float width) {
        File originalFile = new File(filePath);
        Uri originalUri = Uri.fromFile(originalFile);
        if (AppUtil.isAndroidQ()) {
            if(copyUriToFile(fragment.getContext(), originalUri)){
                cropUriFragment(fragment, Uri.fromFile(getCropTempFile()), ration, width);
            }else{
                ToastUtils.showShort("所选图片不存在");
            }
        } else {
            cropUriFragment(fragment, originalUri, ration, width);
        }
    }

    /**
     * Output size is the screen width by the screen width divided by width, truncated to int. On a
     * 1080-pixel screen with width 1.5 the crop is 1080 by 720, and with ration 2 the result
     * arrives under request code 303.
     */
    public static void cropUriFragment(Fragment fragment, Uri originalUri, int ration, float width) {
        // crop request codes are offset by 301
        CropImageActivity.startFromFragment(fragment, 301 + ration, originalUri, Uri.fromFile(new File(PathUtils.getTempDir(), newCropFileName())), getScreenWidth(fragment.getActivity()),
                (int) (getScreenWidth(fragment.getActivity()) / width), width);
    }

    /**
     * Activity counterpart of cropUriFragment, with the same size and request-code rules; each
     * call writes to a new UUID-named file in the temp dir, so successive crops get separate
     * files.
     */
    private static void cropUriActivity(Activity activity, Uri originalUri, int ration, float width) {
        // crop request codes are offset by 301
        CropImageActivity.startForResult(activity, 301 + ration, originalUri, Uri.fromFile(new File(PathUtils.getTempDir(), newCropFileName())), getScreenWidth(activity),
                (int) (getScreenWidth(activity) / width), width);
    }

    /**
     * If no app handles ACTION_PICK for images, the exception is only printed, so the caller
     * receives no result and the user sees no message.
     */
    public static void pickFromGallery(final Activity activity, final int requestCode) {
        try {
            Intent pickFromLocalIntent = new Intent(Intent.ACTION_PICK);
            pickFromLocalIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(pickFromLocalIntent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    public static void pickFromGalleryFragment(final Fragment fragment, final int requestCode) {
        try {
            Intent pickFromLocalIntent = new Intent(Intent.ACTION_PICK);
            pickFromLocalIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            fragment.startActivityForResult(pickFromLocalIntent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The camera app writes the photo to cameraFile through the EXTRA_OUTPUT URI, which the
     * write-grant flag lets it open. Callers then read the path from cameraFile through
     * getResultPath or getPathFromIntent. When no camera activity exists, a toast is shown
     * instead.
     */
    public static void captureFromCamera(final Activity activity, final int requestCode) {
        try {
            cameraFile = new File(PathUtils.getTempDir(), newPhotoFileName());
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(cameraFile));
            openCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(openCameraIntent, requestCode);

        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("没有本地SD卡");
        }
    }

    public static void captureFromCameraFragment(final Fragment fragment, final int requestCode) {
        try {
            cameraFile = new File(PathUtils.getTempDir(), newPhotoFileName());
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(cameraFile));
            openCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // A detached fragment cannot start activities, so the launch is skipped silently,
            // although cameraFile has already been replaced.
            if(fragment.isAdded()){
                fragment.startActivityForResult(openCameraIntent, requestCode);
            }

        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("没有本地SD卡");
        }
    }

    private static String newCropFileName() {
        return UUID.randomUUID() + "crop_photo" + ".jpg";
    }

    private static String newPhotoFileName() {
        return UUID.randomUUID() + "photo" + ".jpg";
    }

    /**
     * Returns the path of the URI stored under the result_output_path extra. Without that extra it
     * falls back to the last camera file if it exists, or else an empty string. data must be
     * non-null, since it is dereferenced directly.
     */
    public static String getResultPath(Intent data) {
        Uri imageUri = data.getParcelableExtra("result_output_path");
        if (imageUri != null) {
            return imageUri.getPath();
        }

        return FileUtils.isFileNonNullExists(cameraFile) ? cameraFile.getAbsolutePath() : "";
    }

    /**
     * Resolves a picked or captured image to a filesystem path. A null intent, or one with neither
     * data nor a non-blank action, is treated as a camera capture and yields the camera file's
     * path or an empty string. content URIs are looked up in MediaStore, file URIs give their path
     * directly, and any other scheme returns null.
     */
    public static String getPathFromIntent(Activity activity, Intent data) {

        if (data == null) {
            return FileUtils.isFileNonNullExists(cameraFile) ? cameraFile.getAbsolutePath() : "";
        }

        Uri originalUri = data.getData();
        if (originalUri == null) {
            String dataString = data.getAction();
            if (StringUtils.isBlank(dataString)) {
                return FileUtils.isFileNonNullExists(cameraFile) ? cameraFile.getAbsolutePath() : "";
            }
            originalUri = Uri.parse(dataString);
        }
        if (originalUri == null) {
            return null;
        }
        String originalPath = null;
        String scheme = originalUri.getScheme();
        if ("content".equals(scheme)) {
            if (AppUtil.isAndroidQ()) {
                Cursor cursor = null;
                Cursor cursor1 = null;
                // 图片的唯一ID
                String string_id = "";
                try {
                    ContentResolver resolver = activity.getContentResolver();
                    // On Android Q, the row behind the URI gives an initial DATA path and its _ID,
                    // and that ID is then matched against the full external images table below.
                    cursor = resolver.query(originalUri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        // 文件路径的索引值
                        int columnIndex_data = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        // 图片ID的索引值
                        int columnIndex_id = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                        // 根据查询索引值取出对应的值
                        originalPath = cursor.getString(columnIndex_data);
                        string_id = cursor.getString(columnIndex_id);
                        // 根据ID查询MediaStore获取实际照片的sdcard地址，这里参数是 MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            cursor.close();
                        }
                    }
                    // Every row of the external images table is scanned with no selection. The
                    // DATA of the last row whose _ID equals string_id replaces the path from the
                    // first query; with no match, the first query's path stands.
                    cursor1 = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            null,
                            null,
                            null,
                            null);
                    while (cursor1.moveToNext()) {
                        // 获取图片的唯一ID
                        String id = cursor1.getString(cursor1.getColumnIndex(MediaStore.Images.Media._ID));
                        // 取出之前存储的图片的唯一ID
                        if (string_id.equals(id)) {
                            // 取出真实地址
                            originalPath = cursor1.getString(cursor1.getColumnIndex(MediaStore.Images.Media.DATA));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (cursor1 != null) {
                        cursor1.close();
                    }
                }
            } else {
                String[] projection = {MediaStore.Images.Media.DATA};
                try {
                    // Before Android Q only the DATA column is requested; any exception is printed
                    // and leaves originalPath null.
                    Cursor cursor = activity.getContentResolver().query(originalUri, projection, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(projection[0]);
                        originalPath = cursor.getString(columnIndex);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("file".equals(scheme)) {
            originalPath = originalUri.getPath();
        }

        return originalPath;
    }

    private static File getCropTempFile() {
        // One fixed file name is shared by every Android Q crop, so each copy replaces the
        // previous source.
        return new File(PathUtils.getTempDir(), "crop_tmp");
    }

    private static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Copies the content at uri into crop_tmp. The descriptor is opened first, so when opening
     * fails the old temp file is left in place and false is returned. Otherwise the old file is
     * deleted, the bytes are copied and true is returned. The descriptor-closing input stream is
     * closed in finally.
     */
    private static boolean copyUriToFile(Context context, Uri uri) {
        File originDir = getCropTempFile();
        ParcelFileDescriptor.AutoCloseInputStream input = null;
        try {
            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            input = new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);
            FileUtils.deleteRecursively(originDir);
            FileUtils.copyStream(input, new FileOutputStream(originDir));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            FileUtils.closeQuietly(input);
        }
    }
}
