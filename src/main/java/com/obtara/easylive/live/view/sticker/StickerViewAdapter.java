/*
 * Gives every StickerView.StickerListener callback an empty body, so a subclass overrides only the
 * sticker and touch events it needs. Being abstract, it is used only through a subclass.
 */
package com.obtara.easylive.live.view.sticker;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class StickerViewAdapter implements StickerView.StickerListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onStickerAdded(StickerItem item) {

    }

    @Override
    public void onStickerDiscarded(StickerItem item) {

    }

    @Override
    public void onStickerMoved(StickerItem item) {

    }

    @Override
    public void onStickerRemoved(StickerItem item) {

    }

    @Override
    public void onStickerSelected(StickerItem item) {

    }

    @Override
    public void onSelectionCleared() {

    }

    @Override
    public void onTouchDown() {

    }

    @Override
    public void onTouchUp() {

    }


}
