/*
 * Data-binding adapters that load avatar images from layout attributes into plain ImageViews or
 * into ELCommonHeadView. Each adapter turns the optional "imageResize" keyword into a URL suffix
 * through resolveImageSize. It then hands the URL and suffix either to ELImageManager or to a
 * head-view method that picks plain, ringed or framed decoration. The ELCommonHeadView adapters
 * require every listed attribute, so data binding picks the one whose full attribute set is
 * present on the view.
 */
package com.obtara.easylive.live.util;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.databinding.BindingAdapter;

import com.tortavio.R;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.net.manager.ELImageManager;

public class HeadImageBindingAdapters {
    @BindingAdapter(value = {"imageGSUrl"})
    public static void bindGsImage(ImageView imageView, String url) {
        // Loads a blurred image, always with the "_100_100.jpg" suffix and the default header
        // drawable as placeholder; the numeric arguments go to ELImageManager unchanged.
        ELImageManager.loadBlurImage(imageView.getContext(), imageView, url, 25, 1, "_100_100.jpg", imageView.getContext().getResources().getDrawable(R.drawable.el_default_header), true);
    }

    @BindingAdapter(value = {"imageCircleUrl", "imageResize", "placeHolder"}, requireAll = false)
    public static void bindCircleHeadImage(ImageView imageView, String imgUrl, String imageSize, @DrawableRes int placeHolder) {
        // With requireAll false, an unset placeHolder arrives as 0, so any non-positive value
        // falls back to the default header drawable.
        if (placeHolder <= 0) {
            placeHolder = R.drawable.el_default_header;
        }

        ELImageManager.loadImageWithPlaceholderAndSuffix(imageView.getContext(), imageView, imgUrl, placeHolder, resolveImageSize(imageSize));
    }

    /**
     * Maps a size keyword to a URL suffix case-insensitively: "small" becomes "SMALL" and yields
     * "_100_100.jpg". Null, empty and unknown keywords yield ".jpg", and "CHATIMAGE" yields an
     * empty suffix.
     */
    private static String resolveImageSize(String imageSize) {
        if (TextUtils.isEmpty(imageSize)) {
            return ".jpg";
        }

        switch (imageSize.toUpperCase()) {
            case "TINY":
                return "_200_200.jpg";
            case "SMALL":
                return "_100_100.jpg";
            case "MEDIUM":
                return "_320_320.jpg";
            case "LARGE":
                return "_640_640.jpg";
            case "CHATIMAGE":
                return "";
            case "ORIGINAL":
                return ".jpg";
            default:
                return ".jpg";
        }
    }

    @BindingAdapter({"imageCircleUrl", "imageResize"})
    public static void bindHeadPhoto(ELCommonHeadView headView, String imgUrl, String imageSize) {
        headView.setHeadPhotoWithoutDecor(imgUrl, resolveImageSize(imageSize));
    }

    @BindingAdapter({"imageCircleUrl", "imageResize", "imageRingColor"})
    public static void bindHeadPhotoWithRing(ELCommonHeadView headView, String imgUrl, String imageSize, @ColorInt int ringColor) {
        // ringColor is a packed color int, not a resource id.
        headView.setHeadPhotoWithColorRing(imgUrl, ringColor, resolveImageSize(imageSize));
    }

    @BindingAdapter({"imageCircleUrl", "imageResize", "imageFrameType"})
    public static void bindHeadPhotoWithBorder(ELCommonHeadView headView, String imgUrl, String imageSize, int frameType) {
        headView.setHeadPhotoWithBorder(imgUrl, frameType, resolveImageSize(imageSize));
    }

    @BindingAdapter({"imageCircleUrl", "imageResize", "imageFrameType", "enableOutBorder"})
    public static void bindHeadPhotoWithOptionalBorder(ELCommonHeadView headView,
                                                       String imgUrl,
                                                       String imageSize,
                                                       int frameType,
                                                       boolean enableOutBorder) {
        // The frame is drawn through setHeadPhotoWithBorder only when enableOutBorder is set;
        // otherwise the photo is shown without decoration, using the same resolved suffix.
        if (enableOutBorder) {
            headView.setHeadPhotoWithBorder(imgUrl, frameType, resolveImageSize(imageSize));
        } else {
            headView.setHeadPhotoWithoutDecor(imgUrl, resolveImageSize(imageSize));
        }
    }

}
