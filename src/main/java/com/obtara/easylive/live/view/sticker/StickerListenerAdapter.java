/*
 * Empty implementation of every StickerView.StickerListener callback, so a subclass overrides only
 * the events it needs; because the class is abstract, it has to be subclassed to be used.
 */
package com.obtara.easylive.live.view.sticker;

public abstract class StickerListenerAdapter implements StickerView.StickerListener {

    @Override
    public void onStickerAdded(Sticker sticker) {
    }

    @Override
    public void onStickerMoved(Sticker sticker) {
    }

    @Override
    public void onStickerDeleted(Sticker sticker) {
    }

    @Override
    public void onStickerConfirmed(Sticker sticker) {

    }

    @Override
    public void onStickerFocused(Sticker sticker) {
    }

    @Override
    public void onFocusLost() {

    }

    @Override
    public void onTouchStart() {

    }

    @Override
    public void onTouchEnd() {

    }
}
