/*
 * Contract for starting a photo pick from a fragment and handling the picker's result, where
 * onActivityResult returns whether it consumed the result.
 */
package com.obtara.easylive.upload;

import android.content.Intent;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.obtara.easylive.base.BaseActivity;

public interface PhotoPickerCallback {

    void startPick(BaseActivity context, RxFragment fragment, int maxPhotoCount);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
