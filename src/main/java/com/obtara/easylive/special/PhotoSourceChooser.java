/*
 * Lets the user pick a photo source from a list dialog whose labels come from a string-array
 * resource, then calls the subclass handler for the chosen option.
 */
package com.obtara.easylive.special;

import android.app.Activity;

import com.tortavio.R;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.ui.ActionDialog;

public abstract class PhotoSourceChooser {

	/** shows the option list; item 0 and item 1 are dispatched to the abstract handlers */
	public void showPhotoSourceDialog(Activity activity) {
		String[] iconElements = activity.getResources().getStringArray(R.array.el_photo_up_flag);
		DialogHelper.showListDialog(activity, iconElements, new ActionDialog.ActionSheetListener() {
			@Override
			public void onItemClick(ActionDialog view, int which) {
				// Any other index is ignored, so the first two array entries must line up with
				// onCameraChosen and onAlbumChosen.
				if (which == 0) {
					onCameraChosen();
				}
				else if (which == 1) {
					onAlbumChosen();
				}
			}
		});
	}

	public abstract void onCameraChosen();

	public abstract void onAlbumChosen();
}
