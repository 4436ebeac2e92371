/*
 * Receives the file chosen in the avatar picker and stores it as activity.coverFile, where preview
 * and submit will use it. It then shows the file in the cover view with 8 dp rounded corners,
 * using the empty-cover drawable as placeholder.
 */
package com.obtara.easylive.live.publisher.activity;

import com.tortavio.R;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.live.publish.AvatarPicker;
import com.obtara.easylive.net.manager.ELImageManager;

import java.io.File;

class CoverFileCallback implements AvatarPicker.OnFileSelectedListener {

    final LiveAnchorChangeCoverActivity activity;

    CoverFileCallback(LiveAnchorChangeCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileSelected(File file) {
        activity.coverFile = file;
        ELImageManager.loadRoundedImage(activity, activity.binding.elAnchorChangeCoverCover,
                file.getAbsolutePath(), R.drawable.el_anchor_cover_null_bg, DisplayUtil.dpToPx(8.0F), ".jpg");
    }
}
