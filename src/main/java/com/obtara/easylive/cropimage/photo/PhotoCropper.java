/*
 * Starts image capture, gallery picking and cropping from an Activity or a Fragment, and turns the
 * returned Intents back into file paths. Each camera capture writes to a fresh temp file, and that
 * File is kept in the static cameraFile. getCropResultPath and getImagePathFromIntent fall back on
 * cameraFile, so a take-photo call must come before those reads. Cropping goes through
 * CropImageActivity with the request code offset by 301, an output file in the temp dir and a
 * target size derived from screen width and aspect ratio. When DeviceInfoUtils.isAndroidQ() is
 * true, a file is first copied through the content resolver into a shared temp file and cropped
 * from there; each method first lets PatchProxy take the call and return its result instead.
 */
package com.obtara.easylive.cropimage.photo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import androidx.fragment.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.cropimage.CropImageActivity;
import com.obtara.easylive.utils.DeviceInfoUtils;
import com.obtara.easylive.utils.FileUtils;
import com.obtara.easylive.utils.StorageDirs;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 拍照或从图库选取，然后剪裁照片
 */
public class PhotoCropper {

    /**
     * Passed to every PatchProxy.proxy call in this class; being public and static, one value is
     * shared by all of them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * File most recently chosen by takePhotoFromActivity or takePhotoFromFragment, replaced on
     * each call and never cleared here; the path getters return it only while the file exists.
     */
    private static File cameraFile;

    /**
     * Copies the content at uri into the fixed temp file from getCropTempFile, overwriting what is
     * there; returns true once the copy finishes and false on any IOException, including a source
     * that cannot be opened.
     */
    private static boolean copyUriToFile(Context context, Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, uri}, null, changeQuickRedirect, true, 7196, new Class[]{Context.class, Uri.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        File cropTempFile = getCropTempFile();
        ParcelFileDescriptor.AutoCloseInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            inputStream = new ParcelFileDescriptor.AutoCloseInputStream(descriptor);
            File cropDir = cropTempFile.getParentFile();
            // Parent directories and the file are created first so FileOutputStream can open the
            // path even in a fresh temp dir.
            if (cropDir != null && !cropDir.exists()) {
                cropDir.mkdirs();
            }
            if (!cropTempFile.exists()) {
                cropTempFile.createNewFile();
            }
            // FileOutputStream truncates the file, so an earlier copy is replaced rather than
            // appended to.
            outputStream = new FileOutputStream(cropTempFile);
            FileUtils.copyStream(inputStream, outputStream);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed whether the copy succeeded or failed; closing the
            // AutoCloseInputStream also closes its file descriptor.
            FileUtils.closeQuietly(inputStream);
            FileUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Crops a file on disk from an Activity; the result arrives in onActivityResult with
     * requestCode + 301.
     */
    public static void cropFromFile(Activity activity, String filePath, int requestCode, float aspectRatio) {
        if (PatchProxy.proxy(new Object[]{activity, filePath, new Integer(requestCode), new Float(aspectRatio)}, null, changeQuickRedirect, true, 7191, new Class[]{Activity.class, String.class, Integer.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Uri fileUri = Uri.fromFile(new File(filePath));
        // Outside Android Q the file URI goes straight to the cropper. On Q the file is copied to
        // crop_tmp and the cropper reads that copy; a failed copy shows a short toast and starts
        // nothing.
        if (!DeviceInfoUtils.isAndroidQ()) {
            startCrop(activity, fileUri, requestCode, aspectRatio);
        } else if (copyUriToFile(activity, fileUri)) {
            startCrop(activity, Uri.fromFile(getCropTempFile()), requestCode, aspectRatio);
        } else {
            ToastUtils.showShortText("所选图片不存在");
        }
    }

    /**
     * Fragment counterpart of startCrop: the result is delivered to the fragment with requestCode
     * + 301, so 5 becomes 306.
     */
    public static void cropUriForFragment(Fragment fragment, Uri uri, int requestCode, float aspectRatio) {
        if (PatchProxy.proxy(new Object[]{fragment, uri, new Integer(requestCode), new Float(aspectRatio)}, null, changeQuickRedirect, true, 7193, new Class[]{Fragment.class, Uri.class, Integer.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The output size is screen width by width / aspectRatio, truncated to int: a 1080-pixel
        // screen and ratio 1.5 give 1080 x 720. The output goes to a new uniquely named file in
        // the temp dir, and fragment.getActivity() must be non-null for the width lookup.
        CropImageActivity.startFromFragment(fragment, requestCode + 301, uri, Uri.fromFile(new File(StorageDirs.getTempDir(), generateCropFileName())), getScreenWidth(fragment.getActivity()), (int) (getScreenWidth(fragment.getActivity()) / aspectRatio), aspectRatio);
    }

    /**
     * Same Android Q branching as cropFromFile, but it crops through cropUriForFragment and copies
     * using the fragment's Context.
     */
    public static void cropFileForFragment(Fragment fragment, String filePath, int requestCode, float aspectRatio) {
        if (PatchProxy.proxy(new Object[]{fragment, filePath, new Integer(requestCode), new Float(aspectRatio)}, null, changeQuickRedirect, true, 7192, new Class[]{Fragment.class, String.class, Integer.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Uri fileUri = Uri.fromFile(new File(filePath));
        if (!DeviceInfoUtils.isAndroidQ()) {
            cropUriForFragment(fragment, fileUri, requestCode, aspectRatio);
        } else if (copyUriToFile(fragment.getContext(), fileUri)) {
            cropUriForFragment(fragment, Uri.fromFile(getCropTempFile()), requestCode, aspectRatio);
        } else {
            ToastUtils.showShortText("所选图片不存在");
        }
    }

    /**
     * Activity-side launcher used by cropFromFile; for the same arguments it uses the same request
     * code offset, output location and size as cropUriForFragment.
     */
    private static void startCrop(Activity activity, Uri uri, int requestCode, float aspectRatio) {
        if (PatchProxy.proxy(new Object[]{activity, uri, new Integer(requestCode), new Float(aspectRatio)}, null, changeQuickRedirect, true, 7194, new Class[]{Activity.class, Uri.class, Integer.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CropImageActivity.startForResult(activity, requestCode + 301, uri, Uri.fromFile(new File(StorageDirs.getTempDir(), generateCropFileName())), getScreenWidth(activity), (int) (getScreenWidth(activity) / aspectRatio), aspectRatio);
    }

    public static void pickImageFromActivity(Activity activity, int requestCode) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(requestCode)}, null, changeQuickRedirect, true, 7189, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fragment version of pickImageFromActivity; the result is delivered to the fragment's
     * onActivityResult.
     */
    public static void pickImageFromFragment(Fragment fragment, int requestCode) {
        if (PatchProxy.proxy(new Object[]{fragment, new Integer(requestCode)}, null, changeQuickRedirect, true, 7190, new Class[]{Fragment.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches the camera to write a full-size image into a new temp file. cameraFile is updated
     * before launching, so it points at the new file even when no camera app is found; in that
     * case a short toast is shown.
     */
    public static void takePhotoFromActivity(Activity activity, int requestCode) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(requestCode)}, null, changeQuickRedirect, true, 7187, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            File file = new File(StorageDirs.getTempDir(), generateCameraFileName());
            cameraFile = file;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app writes the full image to this URI rather than returning a thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(file));
            // Lets the camera app write to the URI built by FileUtils.getFileUri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShortText("没有本地SD卡");
        }
    }

    /**
     * Fragment counterpart of takePhotoFromActivity; cameraFile changes even when the fragment is
     * not added.
     */
    public static void takePhotoFromFragment(Fragment fragment, int requestCode) {
        if (PatchProxy.proxy(new Object[]{fragment, new Integer(requestCode)}, null, changeQuickRedirect, true, 7188, new Class[]{Fragment.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            File file = new File(StorageDirs.getTempDir(), generateCameraFileName());
            cameraFile = file;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(file));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // A fragment that is not attached cannot start activities, so in that case the launch
            // is skipped without any message.
            if (fragment.isAdded()) {
                fragment.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShortText("没有本地SD卡");
        }
    }

    private static String generateCropFileName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7186, new Class[0], String.class);
        // The UUID is followed directly by the suffix with no separator, as in
        // "<uuid>crop_photo.jpg", so each call gives a new name.
        return result.isSupported ? (String) result.result : UUID.randomUUID() + "crop_photo.jpg";
    }

    private static String generateCameraFileName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7185, new Class[0], String.class);
        // Same scheme with the suffix photo.jpg; the name is only used for camera output files.
        return result.isSupported ? (String) result.result : UUID.randomUUID() + "photo.jpg";
    }

    /**
     * Reads the cropped image path from the "result_output_path" Uri extra of the crop result.
     * Without that extra, it falls back to the last camera file if that file still exists, else
     * returns an empty string; intent must be non-null.
     */
    public static String getCropResultPath(Intent intent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent}, null, changeQuickRedirect, true, 7199, new Class[]{Intent.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Uri uri = (Uri) intent.getParcelableExtra("result_output_path");
        if (uri != null) {
            return uri.getPath();
        }
        File file = cameraFile;
        return (file != null && file.exists()) ? file.getAbsolutePath() : "";
    }

    /**
     * Resolves a camera or picker result to a file path. A null intent, or one with neither data
     * nor a non-blank action, gives the camera file's path if that file exists, otherwise an empty
     * string. Content URIs are looked up through the content resolver, file URIs give their path,
     * and other schemes yield null.
     */
    public static String getImagePathFromIntent(Activity activity, Intent intent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, intent}, null, changeQuickRedirect, true, 7198, new Class[]{Activity.class, Intent.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        File file = cameraFile;
        if (intent == null) {
            return (file != null && file.exists()) ? file.getAbsolutePath() : "";
        }
        Uri data = intent.getData();
        if (data == null) {
            String action = intent.getAction();
            // A non-blank action string is parsed as the URI to resolve.
            if (!StringUtils.isBlank(action)) {
                data = Uri.parse(action);
            } else if ((file != null && file.exists())) {
                return file.getAbsolutePath();
            } else {
                return "";
            }
        }
        if (data == null) {
            return null;
        }
        String scheme = data.getScheme();
        if ("content".equals(scheme)) {
            // On Android Q, the first query reads the _data path and _id of the returned row. Then
            // every row of the external images collection is scanned, and the _data of a row whose
            // _id matches replaces the path. If either query throws, the path read so far is
            // returned.
            if (DeviceInfoUtils.isAndroidQ()) {
                Cursor cursor = null;
                Cursor mediaCursor = null;
                String path = null;
                try {
                    cursor = activity.getContentResolver().query(data, null, null, null, null);
                    String id;
                    if (cursor != null && cursor.moveToFirst()) {
                        int dataIndex = cursor.getColumnIndex("_data");
                        int idIndex = cursor.getColumnIndex("_id");
                        path = cursor.getString(dataIndex);
                        id = cursor.getString(idIndex);
                        // Build.VERSION.SDK is the API level as a string; below ICE_CREAM_SANDWICH
                        // the cursor is closed early, and the finally block closes it again.
                        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            cursor.close();
                        }
                    } else {
                        id = "";
                    }
                    // Look the image up in the media store by its id to get its file path
                    mediaCursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
                    // The collection is read without a selection, so the loop visits every image
                    // row and the last matching row wins.
                    while (mediaCursor.moveToNext()) {
                        if (id.equals(mediaCursor.getString(mediaCursor.getColumnIndex("_id")))) {
                            path = mediaCursor.getString(mediaCursor.getColumnIndex("_data"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (mediaCursor != null) {
                        mediaCursor.close();
                    }
                }
                // Path from _data, possibly replaced by the media-store match; null if neither
                // query produced one.
                return path;
            }
            // Before Android Q, only the _data column is queried and its value from the first row
            // is returned directly.
            String[] projection = {"_data"};
            Cursor query = null;
            try {
                query = activity.getContentResolver().query(data, projection, null, null, null);
                if (query != null && query.moveToFirst()) {
                    String path = query.getString(query.getColumnIndex(projection[0]));
                    // Below ICE_CREAM_SANDWICH the cursor is closed before returning; the finally
                    // block closes it in every case.
                    if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        query.close();
                    }
                    return path;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (query != null) {
                    query.close();
                }
            }
        } else if ("file".equals(scheme)) {
            return data.getPath();
        }
        // Reached for content URIs whose query fails or returns no rows, and for schemes other
        // than content and file.
        return null;
    }

    /**
     * Width in pixels of the activity's default display, read from its DisplayMetrics; both crop
     * launchers use it as the crop width.
     */
    private static int getScreenWidth(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 7195, new Class[]{Activity.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    private static File getCropTempFile() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7197, new Class[0], File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        // The name is fixed, so each copy made by copyUriToFile overwrites the previous one and
        // the cropper always reads the latest copy.
        return new File(StorageDirs.getTempDir(), "crop_tmp");
    }
}
