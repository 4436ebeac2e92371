package com.tortavio.photopicker.utils;

import android.content.Context;
import android.content.Intent;

import com.tortavio.photopicker.PhotoPickerActivity;

/**
 * Starts the photo picker; the result carries the picked files' paths under "SELECTED_PHOTOS".
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    public void setPhotoCount(int photoCount) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, photoCount);
    }

    public void setShowCamera(boolean showCamera) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
    }

    public void setTitle(String title) {
        putExtra(PhotoPickerActivity.EXTRA_TITLE, title);
    }
}
