/*
 * Immutable description of one entry in a room's "more" menu: icon and label resource ids, a
 * red-dot flag, an alpha value and a click listener wrapper. The entry is built through the nested
 * Builder, whose setters chain and whose build can be called repeatedly to produce separate items
 * from the same settings.
 */
package com.obtara.easylive.model.live;

import java.io.Serializable;

/**
 * 更多功能图标
 */

public class ELRoomMoreOptItem implements Serializable {

    private final int imgResourceId;

    private final int textResourceId;

    private final boolean isShowRedPoint;

    private final float mItemAlpha;

    /**
     * Transient, so after Java serialization and deserialization this field comes back null and
     * the click tracking is lost.
     */
    private final transient ELOptItemListenerWrapper mELOptItemListenerWrapper;


    public ELRoomMoreOptItem(int imgResourceId, int textResourceId, ELOptItemListenerWrapper elOptItemListenerWrapper,
                             boolean isShowRedPoint, float alpha) {
        this.imgResourceId = imgResourceId;
        this.textResourceId = textResourceId;
        this.mELOptItemListenerWrapper = elOptItemListenerWrapper;
        this.isShowRedPoint = isShowRedPoint;
        this.mItemAlpha = alpha;
    }


    public static class Builder {

        private ELOptItemListenerWrapper listenerWrapper;

        private int imgResourceId;

        private int textResourceId;

        private boolean showRedPoint;

        /**
         * Alpha defaults to fully opaque. The ids default to 0, the red dot to false and the
         * listener to null unless their setters are called.
         */
        private float itemAlpha = 1f;

        /**
         * No field is required or validated; unset values pass straight through to the item.
         */
        public ELRoomMoreOptItem build() {
            return new ELRoomMoreOptItem(imgResourceId, textResourceId, listenerWrapper, showRedPoint, itemAlpha);
        }

        public Builder setListenerWrapper(ELOptItemListenerWrapper listenerWrapper) {
            this.listenerWrapper = listenerWrapper;
            return this;
        }

        public Builder setImgResourceId(int imgResourceId) {
            this.imgResourceId = imgResourceId;
            return this;
        }

        public Builder setShowRedPoint(boolean showRedPoint) {
            this.showRedPoint = showRedPoint;
            return this;
        }

        public Builder setItemAlpha(float itemAlpha) {
            this.itemAlpha = itemAlpha;
            return this;
        }

        public Builder setTextResourceId(int textResId) {
            this.textResourceId = textResId;
            return this;
        }
    }

    public int getImgResourceId() {
        return imgResourceId;
    }

    public ELOptItemListenerWrapper getELOptItemListenerWrapper() {
        return mELOptItemListenerWrapper;
    }

    public boolean isShowRedPoint() {
        return isShowRedPoint;
    }

    public float getItemAlpha() {
        return mItemAlpha;
    }

    public int getTextResourceId() {
        return textResourceId;
    }
}
