/*
 * Lets the user crop an image given as the intent's data URI and writes the crop as a JPEG to the
 * "output" URI from the extras. onCreate inflates the layout, then loadImage reads the extras,
 * sets the frame ratio and decodes a downsampled bitmap. The sample size comes from
 * computeSampleSize, capped by getMaxBitmapSize, and the bitmap is rotated by its EXIF orientation
 * before it goes to CropImageLayout. The confirm button runs saveCroppedImage, which sets
 * saveFailed, then returns the output URI. Callers start the screen through startForResult or
 * startFromFragment, which package the extras that loadImage reads.
 */
package com.obtara.easylive.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tortavio.base.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.base.BaseActivity;
import com.obtara.easylive.model.ActionItem;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends BaseActivity {
    /**
     * Passed to the PatchProxy.proxy call at the top of every method except readRotation; a method
     * returns early, with the proxied value if it has one, whenever that call reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Comes from the "output" extra; while it is null, saveCroppedImage does nothing.
     */
    private Uri outputUri;
    private CropImageLayout cropLayout;
    /**
     * Crop frame width divided by height, as CropImageBorderView uses it; defaults to 1 (square).
     */
    private float aspectRatio = 1.0f;
    /**
     * Target size for scaling the saved crop; Bundle.getInt gives 0 when the extra is absent, and
     * 0 turns scaling off.
     */
    private int maxWidth, maxHeight;
    /**
     * Written by saveCroppedImage and read right after by the confirm handler to choose the result
     * code.
     */
    private boolean saveFailed;

    /**
     * Reads the EXIF rotation through the content resolver for content URIs, and falls back to
     * readExifRotation otherwise.
     */
    private int readRotation(Uri imageUri) {
        // ExifInterface can only read from a stream on API 24 (N) and above, so older devices and
        // non-content URIs take the path-based reader.
        if (imageUri == null || !"content".equals(imageUri.getScheme()) || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return readExifRotation(imageUri);
        }
        InputStream is = null;
        try {
            is = getContentResolver().openInputStream(imageUri);
            // A missing tag reads as 0, and flips or any other orientation also fall through to 0.
            int orientation = new ExifInterface(is).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            return orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            return 0;
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * Returns a power-of-two inSampleSize that brings both decoded dimensions to no more than
     * getMaxBitmapSize.
     */
    private int computeSampleSize(Uri inputUri) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inputUri}, this, changeQuickRedirect, false, 7154, new Class[]{Uri.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        InputStream is = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        int sampleSize = 1;

        try {
            is = getContentResolver().openInputStream(inputUri);
            BitmapFactory.decodeStream(is, null, options);
        } catch (IOException ex) {
        } catch (OutOfMemoryError e) {
        } finally {
            closeQuietly(is);
        }

        int maxBitmapSize = getMaxBitmapSize();
        int width = options.outHeight / sampleSize;
        int height = options.outWidth / sampleSize;

        // Example: a 4000x3000 image with a 2048 limit gives 3000 and 4000 at size 1, then 1500
        // and 2000 at size 2, so 2 is returned.
        while (width > maxBitmapSize || height > maxBitmapSize) {
            sampleSize = sampleSize << 1;
            width = options.outHeight / sampleSize;
            height = options.outWidth / sampleSize;
        }

        return sampleSize;
    }

    /**
     * Ignores a null argument and any Throwable thrown by close.
     */
    private static void closeQuietly(Closeable closeable) {
        if (PatchProxy.proxy(new Object[]{closeable}, null, changeQuickRedirect, true, 7159, new Class[]{Closeable.class}, Void.TYPE).isSupported || closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable localThrowable) {
        }
    }

    /**
     * 根据角度旋转图片的方向
     */
    private void setRotatedBitmap(Bitmap imageBitmap, int rotatedDegrees) {
        if (PatchProxy.proxy(new Object[]{imageBitmap, Integer.valueOf(rotatedDegrees)}, this, changeQuickRedirect, false, 7152, new Class[]{Bitmap.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null or recycled bitmap leaves the layout unchanged.
        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            if (rotatedDegrees > 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotatedDegrees);

                try {
                    // Filtering is on for a smoother rotated copy. The source is recycled only
                    // after the copy is shown; if the copy runs out of memory, the unrotated
                    // source is shown instead.
                    Bitmap rotatedBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), matrix, true);
                    cropLayout.setImageBitmap(rotatedBitmap, aspectRatio);
                    recycleBitmap(imageBitmap);
                } catch (OutOfMemoryError error) {
                    cropLayout.setImageBitmap(imageBitmap, aspectRatio);
                }
            } else {
                cropLayout.setImageBitmap(imageBitmap, aspectRatio);
            }
        }
    }

    /**
     * Reads EXIF through the URI's path, so it only works for file-backed URIs; a null URI or a
     * read error gives 0.
     */
    private static int readExifRotation(Uri imageUri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imageUri}, null, changeQuickRedirect, true, 7153, new Class[]{Uri.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        int rotation = 0;
        if (imageUri == null) {
            return 0;
        } else {
            try {
                ExifInterface exif = new ExifInterface(imageUri.getPath());
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                // Flipped orientations count as 0, and any value not listed leaves rotation at 0.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_NORMAL:
                    case ExifInterface.ORIENTATION_UNDEFINED:
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                        rotation = 0;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                }
            } catch (IOException e) {
                return 0;
            }

            return rotation;
        }

    }

    /**
     * 图片的最大尺寸
     */
    private int getMaxBitmapSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7155, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        int screenHeight = getScreenHeight(this);
        // Example: a 1920 px screen gives 1920, a 2400 px screen gives 2048, and a reported height
        // of 0 falls back to 2048.
        return screenHeight == 0 ? 2048 : Math.min(screenHeight, 2048);
    }

    private static int getScreenHeight(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 7156, new Class[]{Activity.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 释放Bitmap资源
     */
    private static void recycleBitmap(Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, null, changeQuickRedirect, true, 7160, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        // Skips null and already-recycled bitmaps, so calling this twice is harmless.
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Writes the current crop as a JPEG at quality 100 to the file path of outputUri. On an IO or
     * memory error, or a failed compress, it sets saveFailed.
     */
    private void saveCroppedImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7158, new Class[0], Void.TYPE).isSupported || outputUri == null) {
            return;
        }
        // Cleared first so that a failure from an earlier tap does not carry over.
        saveFailed = false;
        FileOutputStream out = null;
        try {
            // The file is opened before cropping, so it is created even when the crop comes back
            // null.
            out = new FileOutputStream(outputUri.getPath());
            Bitmap bitmap = cropLayout.getCroppedBitmap(aspectRatio);
            // A null crop writes nothing and leaves saveFailed false.
            if(bitmap!=null) {
                // Scales only when both sides exceed their limits, and then to exactly maxWidth x
                // maxHeight. Example: a 1080x1080 crop with limits 600x400 becomes 600x400, while
                // 500x1080 is left as is.
                if (maxWidth > 0 && bitmap.getWidth() > maxWidth && maxHeight > 0 && bitmap.getHeight() > maxHeight) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
                }

                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    saveFailed = true;
                }
            }
        } catch (IOException e) {
            saveFailed = true;
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            saveFailed = true;
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    private void loadImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7151, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing extras read as 0 here and 1.0 for the ratio, matching the field defaults.
            maxWidth = bundle.getInt("max_width");
            maxHeight = bundle.getInt("max_height");
            aspectRatio = bundle.getFloat("aspect_ratio", 1.0f);
            outputUri = bundle.getParcelable("output");
        }

        // The frame takes the same ratio that setRotatedBitmap later passes to the image view, so
        // the two line up.
        cropLayout.setRectRatio(aspectRatio);

        Uri inputUri = getIntent().getData();
        // finish() does not return, so a null URI returns here before decoding runs.
        if (inputUri == null) {
            finish();
            return;
        }
        InputStream is = null;
        try {
            // Bounds are decoded first so the full decode below allocates at most about the capped
            // size.
            int sampleSize = computeSampleSize(inputUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            is = getContentResolver().openInputStream(inputUri);
            Bitmap imageBitmap = BitmapFactory.decodeStream(is, null, options);
            // An unreadable image closes the screen with no result set, which the caller receives
            // as RESULT_CANCELED.
            if (imageBitmap == null) {
                finish();
                return;
            }
            // readRotation reopens the URI on its own, because this stream has already been
            // consumed by decoding.
            setRotatedBitmap(imageBitmap, readRotation(inputUri));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            finish();
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * Stores the input as intent data and the output URI and ratio as extras. aspectRatioX and
     * aspectRatioY go into "max_width" and "max_height", which saveCroppedImage uses as the
     * scaling size.
     */
    public static void startForResult(Activity activity, int requestCode, Uri inputUri,
                                      Uri outputUri, int aspectRatioX, int aspectRatioY, float aspectRatio) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(requestCode), inputUri, outputUri, new Integer(aspectRatioX), new Integer(aspectRatioY), new Float(aspectRatio)}, null, changeQuickRedirect, true, 7161, new Class[]{Activity.class, Integer.TYPE, Uri.class, Uri.class, Integer.TYPE, Integer.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.setData(inputUri);
        intent.putExtra("output", outputUri);
        intent.putExtra("max_width", aspectRatioX);
        intent.putExtra("max_height", aspectRatioY);
        intent.putExtra("aspect_ratio", aspectRatio);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras as startForResult, but the fragment's activity is the intent context and the
     * result goes to the fragment.
     */
    public static void startFromFragment(Fragment fragment, int requestCode, Uri inputUri,
                                         Uri outputUri, int aspectRatioX, int aspectRatioY, float aspectRatio) {
        if (PatchProxy.proxy(new Object[]{fragment, new Integer(requestCode), inputUri, outputUri, new Integer(aspectRatioX), new Integer(aspectRatioY), new Float(aspectRatio)}, null, changeQuickRedirect, true, 7162, new Class[]{Fragment.class, Integer.TYPE, Uri.class, Uri.class, Integer.TYPE, Integer.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), CropImageActivity.class);
        intent.setData(inputUri);
        intent.putExtra("output", outputUri);
        intent.putExtra("max_width", aspectRatioX);
        intent.putExtra("max_height", aspectRatioY);
        intent.putExtra("aspect_ratio", aspectRatio);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7150, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must contain a CropImageLayout with id clip, and it must be found before
        // loadImage, which uses cropLayout.
        setContentView(R.layout.el_crop_image_layout);
        cropLayout = (CropImageLayout) findViewById(R.id.clip);
        loadImage();

        ActionItem cancelActionItem = new ActionItem(null, R.drawable.el_backbtn_white, new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Click tracking still runs when the patched path short-circuits the handler.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7164, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Cancelling sends RESULT_CANCELED with no data.
                CropImageActivity.this.setResult(RESULT_CANCELED);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ActionItem okActionItem = new ActionItem("使用", new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7165, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The result is RESULT_CANCELED when the output could not be opened or written;
                // otherwise RESULT_OK with the output URI, even if nothing was written.
                saveCroppedImage();
                Intent data = new Intent();
                // The output URI is returned under "result_output_path" whether or not the save
                // succeeded.
                data.putExtra("result_output_path", outputUri);
                CropImageActivity.this.setResult(saveFailed ? RESULT_CANCELED : RESULT_OK, data);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Sets an empty title, with the back button and the "使用" (use) button as the actions.
        getTitleBar().setSimpleMode("", cancelActionItem, okActionItem);
        getTitleBar().setTitleBarBackground(android.R.color.black);
        getTitleBar().setTitleColor(getResources().getColor(R.color.el_base_txt_white1));
    }

}
