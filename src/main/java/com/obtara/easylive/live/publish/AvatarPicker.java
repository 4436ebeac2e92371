package com.obtara.easylive.live.publish;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.obtara.easylive.live.control.PhotoPickerHelper;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;

import java.io.File;

/**
 * Picks a picture from the camera or the album and crops it to the aspect ratio (width / height)
 * given; the cropped file goes to the file listener.
 */
public class AvatarPicker extends PhotoPickerHelper {

    public interface OnFileSelectedListener {
        void onFileSelected(File file);
    }

    public interface OnCameraClickListener {
        void onCameraClick();
    }

    /**
     * Told when the user chooses the camera, before it opens (the live preview gives it up).
     */
    public interface Callback {
        void onPicked();
    }

    private OnCameraClickListener cameraClickListener;
    private Callback callback;

    public AvatarPicker(ObtaRaBaseActivity activity, float aspectRatio) {
        super(activity, aspectRatio);
    }

    public AvatarPicker(Fragment fragment, float aspectRatio) {
        super(fragment, aspectRatio);
    }

    public void setOnFileSelectedListener(final OnFileSelectedListener listener) {
        setCropCallback(listener == null ? null : new CropResultCallback() {
            @Override
            public void onCropped(File file) {
                listener.onFileSelected(file);
            }
        });
    }

    public void setOnCameraClickListener(OnCameraClickListener listener) {
        this.cameraClickListener = listener;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void showPicker() {
        startCrop();
    }

    public void openPicker() {
        startCrop();
    }

    public void showPickDialog() {
        startCrop();
    }

    public void takePhoto() {
        onFirstChoice();
    }

    public void pickFromAlbum() {
        onSecondChoice();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFirstChoice() {
        if (cameraClickListener != null) {
            cameraClickListener.onCameraClick();
        }
        if (callback != null) {
            callback.onPicked();
        }
        super.onFirstChoice();
    }
}
