package com.obtara.easylive.pages.register.fragments;

import com.obtara.easylive.live.publisher.component.ActivityResultComponent;
import com.obtara.easylive.net.manager.ELImageManager;

import java.io.File;

/**
 * Stores the picked avatar file on the fragment and previews it.
 */
class AvatarSelectCallback implements ActivityResultComponent.CoverSelectorFileCallback {

    final StepUserinfoFragment fragment;

    AvatarSelectCallback(StepUserinfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFileSelected(File file) {
        // tempFile keeps the latest choice; a later pick replaces an earlier one.
        fragment.tempFile = file;
        ELImageManager.loadImage(fragment.getActivity(), fragment.avatarView, file.getAbsoluteFile());
    }
}
