/*
 * Converts bitmaps to bytes and files, decodes images at reduced size, and saves a remote image
 * into a public photo folder that the media store then lists. saveNetworkImage is the main path:
 * it derives a unique file name, asks ELImageManager for the bitmap, writes it as JPEG through
 * saveBitmap, then hands the file to saveImageToGallery, which inserts a MediaStore row and
 * requests a media scan. decodeSampledBitmap reads the image bounds first and then decodes with a
 * power-of-two sample size from calculateInSampleSize. Failures are mostly logged and reported as
 * null returns or toasts rather than thrown.
 */
package com.obtara.easylive.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obtara.easylive.net.manager.ELImageManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * A null bitmap gives null; otherwise the result is the PNG-encoded bytes, which are lossless.
     */
    public static byte[] toPngBytes(Bitmap bmp) {
        if (bmp == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        byte[] result = output.toByteArray();
        try {
            // The byte array was already copied out by toByteArray, so closing the stream cannot
            // affect the result.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * drawable转bitmap
     */
    public static Bitmap drawableToBitmap(android.graphics.drawable.Drawable drawable) {

        // ARGB_8888 keeps transparency for drawables that are not fully opaque, and RGB_565 uses
        // half the memory per pixel for opaque ones. Both intrinsic sizes must be positive,
        // because createBitmap throws for a width or height of zero or less (a drawable with no
        // intrinsic size reports -1).
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != android.graphics.PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, or the drawable paints into whatever bounds it already
        // had.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 读取文件内容
     */
    public static byte[] readFileBytes(String filename) {
        try {
            FileInputStream fin = new FileInputStream(filename);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Copies in 1024-byte chunks until read returns -1; any IOException, including a
            // missing file, ends in a null return.
            byte[] s = new byte[1024];
            int length = 0;
            while ((length = fin.read(s)) != -1) {
                byteArrayOutputStream.write(s, 0, length);
            }
            byteArrayOutputStream.close();
            fin.close();
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 按320宽度计算采样率并解码图片
     */
    public static Bitmap decodeSampledBitmap(String realFilePath) {
        // The target width is a fixed 320 pixels, not the real screen width.
        int mScreenWidth = 320;
        Bitmap imageBitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels, so
            // decodeFile returns null here.
            options.inJustDecodeBounds = true;
            imageBitmap = BitmapFactory.decodeFile(realFilePath, options);
            int originWidth = options.outWidth;
            // outWidth is -1 when the file can't be decoded, so the null from the bounds pass is
            // returned.
            if (originWidth < 0) {
                return imageBitmap;
            }
            int inSampleSize = calculateInSampleSize(originWidth, mScreenWidth);
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            // The second pass decodes the real pixels, shrunk by the sample size.
            imageBitmap = BitmapFactory.decodeFile(realFilePath, options);
        } catch (OutOfMemoryError e) {
            if (imageBitmap != null && !imageBitmap.isRecycled()) {
                imageBitmap.recycle();
            }
        } catch (Exception e) {
            if (imageBitmap != null && !imageBitmap.isRecycled()) {
                imageBitmap.recycle();
            }
        }
        return imageBitmap;
    }

    /**
     * Doubles the sample size while the halved width is still at least twice the requested width,
     * at most 10 times, so the result lies between 1 and 1024. Example: 1500 and 320 gives 1500 →
     * 750 (2), then 750 → 375 (4); 375 < 640 stops, so the result is 4 and the decoded width is
     * about 375. A req_width of 0 makes the test hold for any non-negative width, so the cap
     * returns 1024.
     */
    public static int calculateInSampleSize(int o_width, int req_width) {
        int inSampleSize = 1;
        int count = 0;
        while (count < 10 && o_width >= req_width * 2) {
            o_width /= 2;
            inSampleSize = 2 * inSampleSize;
            count++;
        }
        return inSampleSize;
    }

    /**
     * Compresses into memory first, replaces any existing file at filePath, writes the bytes and
     * returns them. The result is null if the bitmap is null or any step throws, for example when
     * the parent directory does not exist and createNewFile fails.
     */
    public static byte[] saveBitmap(Bitmap bitmap, String filePath, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileOutputStream fOut = null;
        if (null != bitmap) {
            try {
                bitmap.compress(format, quality, baos);
                byte[] stream = baos.toByteArray();
                File filename = new File(filePath);
                if (filename.exists()) {
                    filename.delete();
                }
                filename.createNewFile();
                fOut = new FileOutputStream(filename, false);
                fOut.write(stream);
                // The finally block runs before this return completes, so the file is flushed and
                // closed before the caller gets the bytes.
                return stream;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fOut != null) {
                        fOut.flush();
                        fOut.close();
                    }
                    baos.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            try {
                baos.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 保存网络图片到本地并添加到媒体库
     */
    public static void saveNetworkImage(final Context context, String imagePath) {
        // Appending the current time to the URL gives every save a new name, so saving the same
        // image twice makes two files instead of overwriting one.
        long time = System.currentTimeMillis();
        String imageUrl = imagePath + time;
        // The name is the first 16 hex characters of the hash of URL plus time, with ".jpg"
        // appended. The hashed input is never empty because the time is appended.
        String fileImageName = PathUtils.md5Hex(imageUrl).substring(0, 16) + ".jpg";
        // getDcimDir creates the folder if it is absent, so it exists before saveBitmap creates
        // the file.
        final String localImagePath = PathUtils.getDcimDir().getAbsolutePath() + File.separator + fileImageName;
        ELImageManager.loadBitmap(context, imagePath, new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                ToastUtils.showShort("图片保存失败");
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // JPEG at quality 100. A null result means nothing was written, so the gallery
                // step is skipped.
                if (saveBitmap(resource, localImagePath, Bitmap.CompressFormat.JPEG, 100) == null) {
                    ToastUtils.showShort("图片保存失败");
                    return;
                }
                ToastUtils.showShort("图片保存成功");
                //添加到媒体库
                saveImageToGallery(context, new File(localImagePath));
            }
        });
    }

    /**
     * The media store insert and the scan broadcast both point at the same absolute path. An
     * insert failure is only logged, and the broadcast is still sent.
     */
    public static void saveImageToGallery(Context mContext, File imageFile) {
        if (imageFile == null) {
            return;
        }
        // Save the name and metadata of the image
        try {
            // 7 is only an initial capacity hint; five values are stored.
            ContentValues values = new ContentValues(7);
            values.put(MediaStore.Images.Media.TITLE, imageFile.getName());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFile.getName());
            // Only a ".jpg" suffix, in any case, maps to image/jpeg; every other file name is
            // labelled image/png.
            values.put(MediaStore.Images.Media.MIME_TYPE,
                    imageFile.getName().toLowerCase().endsWith(".jpg") ? "image/jpeg" : "image/png");
            values.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
            values.put("_size", imageFile.length());
            // Save the image
            mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Broadcast to update
        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan request uses a file URI for the same file that was just inserted.
        intent.setData(Uri.fromFile(imageFile));
        mContext.sendBroadcast(intent);
    }

}
