/*
 * Loads remote, resource, Uri and file images through Glide for views, callback targets and
 * nine-patch backgrounds, with optional circle crop, rounded corners, blur and cross-fade. Before
 * starting a request, nearly every loader calls isContextInvalid, which turns it into a silent
 * no-op for a null or dead Activity context or a non-main thread. Many loaders first pass the URL
 * through buildImageUrl, which swaps a trailing ".jpg" for a size or format suffix. ImageOptions
 * collects settings for loadWithOptions, which picks the resource type, model, RequestOptions and
 * destination from them. pauseRequests2 and resumeRequests2 work as a pair on the same context.
 */
package com.obtara.easylive.net.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tortavio.image.image.GlideApp;
import com.tortavio.image.image.GlideRequest;
import com.tortavio.image.image.target.DrawableTarget;
import com.tortavio.image.image.target.ImageTarget;
import com.tortavio.image.image.transformations.BlurTransformation;
import com.tortavio.image.image.transformations.RoundedCornersTransformation;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.ext.ninepatch.NinePatchChunk;

import java.io.File;

/**
 * All members are static and the class keeps no state of its own, so calls may come from any
 * screen as long as they are on the main thread.
 */
public class ELImageManager {
    public static void loadNinePatch(final Context context, String imageUrl, final NinePatchCallback callback) {
        // Uses isContextUsable rather than isContextInvalid, so only a null or finishing or
        // destroyed Activity stops this load, and the calling thread does not affect the result.
        if (!ELImageManager.isContextUsable(context)) {
            return;
        }
        // Decodes as ARGB_8888 and caches only the source data on disk, via getDiskCacheStrategy,
        // so the nine-patch chunk is rebuilt from the decoded bitmap each time.
        GlideApp.with(context).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).load(imageUrl).diskCacheStrategy(getDiskCacheStrategy(context))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // The callback is optional, so a null callback lets the load run with no
                        // notification.
                        if (callback != null) {
                            callback.onNinePatchFailed();
                        }
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        String dummyKey = "";
                        NinePatchChunk.create9PatchDrawable(context, resource, dummyKey);
                        NinePatchDrawable result = NinePatchChunk.create9PatchDrawable(context, resource, null);
                        // The drawable is passed to the callback as built, and the callback is
                        // only reached for a non-null callback.
                        if (callback != null) {
                            callback.onNinePatchReady(result);
                        }
                    }
                });
    }

    /**
     * Rounds all four corners and passes 0 as the error resource.
     */
    public static void loadRoundedImage(Context context, ImageView imageView, String url, @DrawableRes int placeholderResId, int roundingRadius, String urlSuffix) {
        ELImageManager.loadRoundedImageWithCorners(context, imageView, url, placeholderResId, roundingRadius, urlSuffix, RoundedCornersTransformation.CornerType.ALL, 0);
    }

    /**
     * The URL is rewritten with urlSuffix first. Transformations run in list order, so the corners
     * are cut from the output of CenterCrop, with a margin of 0.
     */
    public static void loadRoundedImageWithCorners(
            Context context, ImageView imageView, String url, @DrawableRes int placeholderResId,
            int roundingRadius, String urlSuffix, RoundedCornersTransformation.CornerType cornerType, int errorResId) {
        if (ELImageManager.isContextInvalid(context)) {
            return;
        }
        url = ELImageManager.buildImageUrl(url, urlSuffix);
        MultiTransformation<Bitmap> requestOptions = new MultiTransformation<>(new CenterCrop(),
                new RoundedCornersTransformation(roundingRadius, 0, cornerType));
        DrawableTarget drawableTarget = new DrawableTarget(imageView) {
            @Override
            public void onResourceReady(Drawable resource) {
            }
        };
        GlideApp.with(context).load(url)
                .placeholder(placeholderResId)
                .error(errorResId)
                .transform(requestOptions).into(drawableTarget);
    }

    /**
     * Delegates with a placeholder of 0.
     */
    public static void loadCircleImage(Context context, ImageView imageView, String url) {
        loadCircleImageWithPlaceholder(context, imageView, url, 0);
    }

    public static void loadCircleImageWithPlaceholder(Context context, ImageView imageView, String url, @DrawableRes int placeholderResId) {
        if (ELImageManager.isContextInvalid(context)) {
            return;
        }
        // Cross-fades in and crops the image to a circle, with no separate error drawable.
        GlideApp.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade())
                .circleCrop()
                .placeholder(placeholderResId)
                .into(imageView);
    }

    /**
     * Despite the name, the result is circle-cropped. Passing the application context means the
     * Activity liveness check never applies, and the request is not tied to an Activity lifecycle.
     */
    public static void loadImageWithPlaceholderAndSuffix(Context context, ImageView imageView, String url, @DrawableRes int placeholderResId, String urlSuffix) {
        ELImageManager.loadCircleImageWithPlaceholder(context.getApplicationContext(), imageView,
                ELImageManager.buildImageUrl(url, urlSuffix), placeholderResId);
    }

    public static void loadCircleImageWithSuffix(Context context, ImageView imageView, String url, String suffix) {
        // Uses the application context like the method above, and builds the URL with the given
        // suffix before delegating.
        ELImageManager.loadCircleImage(context.getApplicationContext(), imageView, ELImageManager.buildImageUrl(url, suffix));
    }

    public static void loadCircleBitmap(Context context, String url, SimpleTarget<Bitmap> glideTarget) {
        if (ELImageManager.isContextInvalid(context)) {
            return;
        }
        // The caller's target receives the circle-cropped Bitmap, and nothing is shown in a view
        // here.
        GlideApp.with(context).asBitmap().load(url).circleCrop().into(glideTarget);
    }

    /**
     *
     * @param context 上下文
     */
    public static void pauseRequests2(Context context) {
        if (isContextInvalid(context)) {
            return;
        }
        // Clears Glide's memory cache before pausing, so bitmaps held there are released while
        // requests are on hold. Resume with resumeRequests2 on the same context.
        clearCache(context.getApplicationContext());
        Glide.with(context).pauseRequests();
    }

    /**
     *
     * @param context 上下文
     */
    public static void pauseRequestsRecursive2(Context context) {
        if (isContextInvalid(context)) {
            return;
        }
        // Pauses this context's requests and those of its child request managers, without touching
        // the memory cache.
        Glide.with(context).pauseRequestsRecursive();
    }

    public static String buildImageUrl(String url, String urlSuffix) {
        if (TextUtils.isEmpty(url)) {
            // An empty or null URL gives null, which Glide then loads as a null model.
            return null;
        }
        // A suffix of ".jpg" or a URL that already ends with the suffix leaves the URL as it is,
        // which is why the ".jpg" loaders never change their input. urlSuffix must not be null
        // here when url is non-empty, since endsWith is called on it.
        if (".jpg".equals(urlSuffix) || url.endsWith(urlSuffix)) {
            return url;
        }
        // Size tags are only removed when "0.jpg" appears after the first character, which matches
        // URLs whose name ends in a tag such as "_320_320.jpg".
        if (url.indexOf("0.jpg") > 0) {
            url = url.replaceAll("_100_100", "");
            url = url.replaceAll("_200_200", "");
            url = url.replaceAll("_320_320", "");
            url = url.replaceAll("_640_640", "");
        }
        int index = url.lastIndexOf(".jpg");
        // A URL with no ".jpg" at all, for example a ".png", is returned after the tag removal but
        // gets no suffix.
        if (index < 0) {
            return url;
        }
        return new StringBuilder(url.substring(0, index)).append(urlSuffix).toString();
    }

    public static void resumeRequests2(Context context) {
        if (isContextInvalid(context)) {
            return;
        }
        // Counterpart of pauseRequests2, and it has no effect on a context whose requests were
        // never paused.
        Glide.with(context).resumeRequests();
    }

    public static void clearCache(Context context) {
        if (isContextInvalid(context)) {
            return;
        }
        // Only the memory cache is cleared, and the disk cache is kept.
        GlideApp.get(context).clearMemory();
    }

    public static void clearImage(View view) {
        if (view == null || isContextInvalid(view.getContext())) {
            return;
        }
        // Cancels any request bound to the view and releases its resource. A null view or an
        // invalid context, including an off-main-thread call, does nothing.
        Glide.with(view.getContext()).clear(view);
    }

    /**
     * Returns the drawable's own bitmap when it has one and no copy is made, so the caller must
     * not recycle it while the drawable is still in use. Otherwise the drawable is drawn into a
     * new ARGB_8888 bitmap. A null drawable is not accepted.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            if (bd.getBitmap() != null) {
                return bd.getBitmap();
            }
        }
        final int width = drawable.getIntrinsicWidth();
        final int height = drawable.getIntrinsicHeight();
        // Drawables that report no intrinsic size, such as a ColorDrawable that returns -1, are
        // rendered into a 1x1 bitmap instead of failing in createBitmap.
        final Bitmap bmp = width > 0 && height > 0
                ? Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888)
                : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // Bounds are set to the bitmap size so that the drawable fills the whole canvas when it is
        // drawn.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bmp;
    }

    /**
     * The context is ignored. DATA caches only the original downloaded bytes and not the
     * transformed results.
     */
    public static DiskCacheStrategy getDiskCacheStrategy(Context context) {
        return DiskCacheStrategy.DATA;
    }

    private static boolean isActivityAlive(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        if (Build.VERSION.SDK_INT >= 17) {
            if (activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every loader guarded by this does nothing, silently, for a null context, for an Activity
     * that ActivityChecker reports as not alive, or when called off the main thread. Post to
     * the main looper before calling from a worker thread.
     */
    public static boolean isContextInvalid(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            if (!ActivityChecker.isAlive((Activity) context)) {
                return true;
            }
        }
        return !isMainThread();
    }

    private static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Unlike isContextInvalid, this uses the local isActivityAlive and always returns true for a
     * live or non-Activity context, whatever the thread.
     */
    private static boolean isContextUsable(Context context) {
        if (context == null) {
            return false;
        }
        if ((context instanceof Activity) && !isActivityAlive((Activity) context)) {
            return false;
        }
        isMainThread();
        return true;
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        if (ELImageManager.isContextInvalid(context)) {
            return;
        }
        // Plain load into the view, with no placeholder, suffix or transition.
        GlideApp.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, ImageView imageView, String url, final String savePath) {
        if (ELImageManager.isContextInvalid(context)) {
            return;
        }
        // Two independent requests run: one displays the image, and the other fetches the source
        // as a cached File so that it can be copied to savePath.
        GlideApp.with(context).load(url).into(imageView);
        Glide.with(context).asFile().load(url).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, @Nullable Transition<? super File> transition) {
                // opened becomes true only after both streams are open, so a failure to open
                // savePath never deletes a file that was already there, while a failure during the
                // copy removes the partial output.
                boolean opened = false;
                try (java.io.InputStream in = new java.io.FileInputStream(resource);
                     java.io.OutputStream out = new java.io.FileOutputStream(savePath)) {
                    opened = true;
                    byte[] buf = new byte[8192];
                    int n;
                    // read returns -1 at the end of the stream, and the loop stops on any value
                    // that is not positive.
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                    if (opened) {
                        new File(savePath).delete();
                    }
                }
            }
        });
    }

    /**
     * The two branches differ only in the transition(DrawableTransitionOptions.withCrossFade()) call. The placeholder also serves as
     * the error drawable and may be null.
     */
    public static void loadBlurImage(Context context, ImageView imageView, String url,
                               int radius, int sampling, String urlSuffix, Drawable placeholder, boolean isAnim) {
        if (isContextInvalid(context)) {
            return;
        }
        // The suffix is applied before the request is built. radius and sampling go straight to
        // BlurTransformation.
        url = buildImageUrl(url, urlSuffix);
        if (isAnim) {
            GlideApp.with(context).load(url)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .transform(new BlurTransformation(radius, sampling))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        } else {
            GlideApp.with(context).load(url)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .transform(new BlurTransformation(radius, sampling))
                    .into(imageView);
        }
    }

    public static void loadBlurImageWithSuffix(Context context, ImageView imageView, String url, String urlSuffix) {
        // Fixed blur radius 25 and sampling 1, no placeholder, with cross-fade.
        loadBlurImage(context, imageView, url, 25, 1, urlSuffix, null, true);
    }

    public static void loadBlurImageForFragment(Fragment fragment, ImageView imageView, String url, String suffix) {
        // When the fragment is detached, getContext returns null, so isContextInvalid makes this a
        // no-op.
        loadBlurImage(fragment.getContext(), imageView, url, 25, 1, suffix, null, true);
    }

    /**
     * 加载图片资源
     */
    public static void loadResourceImage(Context context, ImageView imageView, @DrawableRes int resId) {
        if (isContextInvalid(context)) {
            return;
        }
        GlideApp.with(context).load(resId).into(imageView);
    }

    /**
     * 加载 Uri 图片
     */
    public static void loadUriImage(Context context, ImageView imageView, Uri uri) {
        if (isContextInvalid(context)) {
            return;
        }
        // The decode size is limited to 800 by 800, so large gallery images are downsampled before
        // they are shown.
        GlideApp.with(context).load(uri).override(800, 800).into(imageView);
    }

    public static void loadFileImage(Context context, ImageView imageView, File file) {
        if (isContextInvalid(context)) {
            return;
        }
        GlideApp.with(context).load(file).into(imageView);
    }

    public static void loadJpgImage(Context context, ImageView imageView, String url) {
        // The ".jpg" suffix leaves the URL unchanged, and 0 means no placeholder or error resource
        // is set.
        ELImageManager.loadImageWithPlaceholder(context, imageView, url, 0, ".jpg");
    }

    public static void loadJpgImageWithPlaceholder(Context context, ImageView imageView, String url, int placeholderResId) {
        ELImageManager.loadImageWithPlaceholder(context, imageView, url, placeholderResId, ".jpg");
    }

    public static void loadImageWithPlaceholder(Context context, ImageView imageView, String url, int placeholderResId, String urlSuffix) {
        if (ELImageManager.isContextInvalid(context)) {
            return;
        }
        // The same resource serves as placeholder and error image, and the result cross-fades in.
        GlideApp.with(context).load(buildImageUrl(url, urlSuffix)).placeholder(placeholderResId)
                .error(placeholderResId)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public static void loadImageWithSuffix(Context context, ImageView imageView, String url, String urlSuffix) {
        if (ELImageManager.isContextInvalid(context)) {
            return;
        }
        GlideApp.with(context).load(ELImageManager.buildImageUrl(url, urlSuffix))
                .into(imageView);
    }

    public static void loadBitmap(final Context context, String url, SimpleTarget<Bitmap> glideTarget) {
        if (isContextInvalid(context)) {
            return;
        }
        // Like loadCircleBitmap but without the crop, so the caller's target gets the decoded
        // Bitmap as is.
        GlideApp.with(context).asBitmap().load(url).into(glideTarget);
    }

    public static void loadWithOptions(Context context, String url, ImageOptions options) {
        // A null options object makes this a no-op, just like an invalid context.
        if (isContextInvalid(context) || options == null) {
            return;
        }
        GlideRequest request = null;
        // requestType picks the resource type: 1 Bitmap, 2 GIF, 3 Drawable, 4 File. Any other
        // value, including the default 0, leaves request null so that the default load below is
        // used.
        switch (options.requestType) {
            case 1:
                request = GlideApp.with(context).asBitmap();
                break;
            case 2:
                request = GlideApp.with(context).asGif();
                break;
            case 3:
                request = GlideApp.with(context).asDrawable();
                break;
            case 4:
                request = GlideApp.with(context).asFile();
                break;
        }
        String suffix = options.urlSuffix;
        String fallbackSuffix = options.fallbackSuffix;
        // urlSuffix takes priority over fallbackSuffix, and with neither set the URL is used
        // unchanged.
        if (suffix != null) {
            url = ELImageManager.buildImageUrl(url, suffix);
        } else if (fallbackSuffix != null) {
            url = ELImageManager.buildImageUrl(url, fallbackSuffix);
        }
        // A non-null model replaces the URL completely, so any suffix rewriting above has no
        // effect in that case.
        if (options.model != null) {
            if (request == null) {
                request = GlideApp.with(context).load(options.model);
            } else {
                request.load(options.model);
            }
        } else {
            if (request == null) {
                request = GlideApp.with(context).load(url);
            } else {
                request.load(url);
            }
        }
        // The per-call options from buildRequestOptions are applied after the model is set, and
        // the cross-fade is added only when options.transition is true, which is the default.
        request = request.apply(options.buildRequestOptions());
        if (options.transition) {
            request = request.transition(DrawableTransitionOptions.withCrossFade());
        }
        ImageTarget target = options.target;
        ImageView imageView = options.imageView;
        DrawableTarget drawableTarget = options.drawableTarget;
        // Destinations are tried in order: ImageView, then ImageTarget, then DrawableTarget. With
        // none set, the request is built but never started.
        if (imageView != null) {
            request.into(imageView);
        } else if (target != null) {
            // Wraps the ImageTarget in a Glide target that forwards each lifecycle and load
            // callback one to one and drops the Transition argument.
            request.into(new SimpleTarget() {
                @Override
                public void onStart() {
                    target.onStart();
                }

                @Override
                public void onStop() {
                    target.onStop();
                }

                @Override
                public void onDestroy() {
                    target.onDestroy();
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    target.onLoadStarted(placeholder);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable error) {
                    target.onLoadFailed(error);
                }

                @Override
                public void onResourceReady(Object resource, Transition glideAnimation) {
                    target.onResourceReady(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    target.onLoadCleared(placeholder);
                }
            });
        } else if (drawableTarget != null) {
            request.into(drawableTarget);
        }

    }

    public static void loadHotItemImage(Context context, ImageView imageView, String url) {
        // Uses the hot item default drawable as both placeholder and error, and ".jpg" keeps the
        // URL unchanged.
        ELImageManager.loadImageWithPlaceholder(context, imageView, url,
                com.tortavio.R.drawable.el_hot_item_default, ".jpg");
    }


    public static void loadTransparentImage(Context context, ImageView imageView, String url) {
        // A transparent color resource stands in as placeholder and error, so nothing visible
        // appears while loading or on failure.
        ELImageManager.loadImageWithPlaceholder(context, imageView, url,
                com.tortavio.R.color.el_transparent, ".jpg");
    }

    public static void loadTarget(final Context context, String url, final ImageTarget target) {
        // With ".jpg" as the suffix, buildImageUrl returns the URL unchanged, and no placeholder
        // is set.
        ELImageManager.loadTargetWithPlaceholder(context, url, target, ".jpg", 0);
    }

    public static void loadTargetWithSuffix(final Context context, String url, final ImageTarget target, String urlSuffix) {
        ELImageManager.loadTargetWithPlaceholder(context, url, target, urlSuffix, 0);
    }

    public static void loadTargetWithPlaceholder(Context context, String url, final ImageTarget target, String urlSuffix, int placeholderResId) {
        if (ELImageManager.isContextInvalid(context)) {
            return;
        }
        // Only the failure and ready callbacks reach the ImageTarget, so its start, stop and clear
        // callbacks are never called by this path.
        SimpleTarget glideTarget = new SimpleTarget() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                target.onLoadFailed(errorDrawable);
            }

            @Override
            public void onResourceReady(Object resource, @Nullable Transition transition) {
                target.onResourceReady(resource);
            }
        };
        // placeholderResId also serves as the error resource. The resource type is the default
        // Drawable, so onResourceReady receives a Drawable.
        GlideApp.with(context).load(ELImageManager.buildImageUrl(url, urlSuffix))
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(glideTarget);
    }


    /**
     * 加载图片
     *
     * @param <Z> e.g: gif类型:Drawable,static类型:Bitmap
     */
    public static class ImageOptions<Z> {

        // Glide基础参数
        private boolean centerCrop = false;
        /**
         * When both centerCrop and fitCenter are true, both are applied in that order inside
         * buildRequestOptions.
         */
        private boolean fitCenter = false;
        private DecodeFormat format;
        private DiskCacheStrategy diskCacheStrategy;
        private int placeholderResId;
        private int errorResId = 0;
        /**
         * When both are set, the Drawable is given to Glide after errorResId, and Glide keeps the
         * Drawable.
         */
        private Drawable errorDrawable;
        /**
         * When both are set, the Drawable is given to Glide after placeholderResId, and Glide
         * keeps the Drawable.
         */
        private Drawable placeholder;
        private boolean onlyRetrieveFromCache = false;
        private boolean skipMemoryCache = false;
        private Transformation<Bitmap> transformation;
        /**
         * Width and height. A value of -1 in either slot means no override, and both must be 0 or
         * more for override to be applied. setOverrideSize stores the caller's array itself, not a
         * copy.
         */
        private int[] overrideSize = new int[]{-1, -1};
        /**
         * When false, dontTransform is added before any custom transformation, circle crop or
         * blur.
         */
        private boolean transformEnabled = true;
        private boolean circleCrop = false;
        /**
         * 0 or less disables the blur, and a positive value adds BlurTransformation with sampling
         * 1.
         */
        private int blurRadius = 0;
        private Priority priority;

        /**
         * Read by loadWithOptions to decide whether to add the cross-fade, and is true unless
         * changed.
         */
        private boolean transition = true;

        // 目标
        private com.tortavio.image.image.target.ImageTarget<Z> target;
        private ImageView imageView;
        private com.tortavio.image.image.target.DrawableTarget drawableTarget;

        private String urlSuffix;
        /**
         * Only read by loadWithOptions when urlSuffix is null. No setter for it appears here.
         */
        private String fallbackSuffix;
        /**
         * When non-null, loadWithOptions loads this instead of the URL.
         */
        private Object model;
        /**
         * Chooses the resource type in loadWithOptions (1 to 4), and 0 keeps the default Drawable
         * request.
         */
        private int requestType = 0;

        /**
         * Returns a raw instance, so Z is unchecked for the caller.
         */
        public static ImageOptions create() {
            return new ImageOptions();
        }


        public RequestOptions buildRequestOptions() {
            // Builds a fresh RequestOptions on each call from the current fields, so the same
            // ImageOptions can be reused after its setters change.
            RequestOptions requestOptions = new RequestOptions();
            if (format != null) {
                requestOptions.format(format);
            }
            if (centerCrop) {
                requestOptions.centerCrop();
            }
            if (fitCenter) {
                requestOptions.fitCenter();
            }
            if (placeholderResId != 0) {
                requestOptions.placeholder(placeholderResId);
            }
            if (placeholder != null) {
                requestOptions.placeholder(placeholder);
            }
            if (errorResId != 0) {
                requestOptions.error(errorResId);
            }
            if (errorDrawable != null) {
                requestOptions.error(errorDrawable);
            }
            if (priority != null) {
                requestOptions.priority(priority);
            }
            if (diskCacheStrategy != null) {
                requestOptions.diskCacheStrategy(diskCacheStrategy);
            }
            if (onlyRetrieveFromCache) {
                requestOptions.onlyRetrieveFromCache(true);
            }
            if (skipMemoryCache) {
                requestOptions.skipMemoryCache(true);
            }
            // Example: the default {-1, -1} skips the override, and {200, 0} is accepted and
            // passed to Glide as is.
            if (overrideSize[0] > -1 && overrideSize[1] > -1) {
                requestOptions.override(overrideSize[0], overrideSize[1]);
            }
            if (!transformEnabled) {
                requestOptions.dontTransform();
            }
            // transform is called separately for the custom transformation, circleCrop and blur,
            // so each later call determines what Glide applies.
            if (transformation != null) {
                requestOptions.transform(transformation);
            }
            if (circleCrop) {
                requestOptions.circleCrop();
            }
            // The blur is only added for a positive blurRadius, after any custom transformation and
            // circleCrop.
            if (blurRadius > 0) {
                requestOptions.transform(new BlurTransformation(blurRadius, 1));
            }
            requestOptions.priority(Priority.HIGH);
            return requestOptions;
        }

        /**
         * 是否居中裁切缩放
         */
        public ImageOptions setCenterCrop(boolean centerCrop) {
            this.centerCrop = centerCrop;
            return this;
        }

        /**
         * 是否开启动画
         */
        public ImageOptions setTransition(boolean transition) {
            this.transition = transition;
            return this;
        }

        /**
         * 设置加载失败资源
         */
        public ImageOptions setErrorDrawable(Drawable errorDrawable) {
            this.errorDrawable = errorDrawable;
            return this;
        }

        /**
         * 设置目标
         */
        public ImageOptions setTarget(com.tortavio.image.image.target.ImageTarget<Z> target) {
            this.target = target;
            return this;
        }

        /**
         * 设置目标ImageView
         */
        public ImageOptions setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        /**
         * 设置 Glide Model(加载)
         */
        public ImageOptions setModel(Object model) {
            this.model = model;
            return this;
        }

        /**
         * 设置覆盖大小
         */
        public ImageOptions setOverrideSize(int[] overrideSize) {
            // The array must have at least two elements, since buildRequestOptions reads indexes 0
            // and 1.
            this.overrideSize = overrideSize;
            return this;
        }

        /**
         * 设置 placeholder 资源 id
         */
        public ImageOptions setPlaceholderResId(int placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }

        /**
         * 设置转换
         */
        public ImageOptions setTransformation(Transformation<Bitmap> transformation) {
            this.transformation = transformation;
            return this;
        }

        /**
         * 图片url后缀
         */
        public ImageOptions setUrlSuffix(String urlSuffix) {
            this.urlSuffix = urlSuffix;
            return this;
        }
    }

    /**
     * loadNinePatch calls exactly one of these two per completed load, on the thread where Glide
     * delivers results.
     */
    public interface NinePatchCallback {
        void onNinePatchReady(NinePatchDrawable drawable);

        void onNinePatchFailed();
    }

    /**
     * Each constant carries a fixed radius value that getRadius returns to callers.
     */
    public enum ImageRadius {
        /**
         * 圆角以及圆角半径
         */
        ROUND(360),
        RADIUS_3(3),
        RADIUS_7(7), RADIUS_8(8), RADIUS_10(10);

        private int mRadius;

        private ImageRadius(int radius) {
            mRadius = radius;
        }

        public int getRadius() {
            return mRadius;
        }
    }

}
