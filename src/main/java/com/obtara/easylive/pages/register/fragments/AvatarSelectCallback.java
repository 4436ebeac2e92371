/*
 * Receives the cropped image file from the photo picker, keeps it in the fragment's tempFile field
 * and loads it by absolute path into the avatar view.
 */
package com.obtara.easylive.pages.register.fragments;

import com.obtara.easylive.live.control.PhotoPickerHelper;
import com.obtara.easylive.net.manager.ELImageManager;

import java.io.File;

class AvatarSelectCallback implements PhotoPickerHelper.CropResultCallback {

    final StepUserinfoFragment fragment;

    AvatarSelectCallback(StepUserinfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCropped(File file) {
        fragment.tempFile = file;
        ELImageManager.loadImage(fragment.getActivity(), fragment.avatarView, file.getAbsolutePath());
    }
}
