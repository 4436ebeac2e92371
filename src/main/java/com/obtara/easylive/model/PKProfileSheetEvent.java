/*
 * Serializable event object that carries a single anchor id as a public int field.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class PKProfileSheetEvent implements Serializable {
    public int mAnchorId;

    public PKProfileSheetEvent(int anchorId) {
        mAnchorId = anchorId;
    }
}
