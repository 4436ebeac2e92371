/*
 * Describes one option item by an image resource id and a text resource id, plus a callback:
 * either a click listener or a state-change listener.
 */
package com.obtara.easylive.model.live;

import android.view.View;

import java.io.Serializable;

public class AnchorOptItem implements Serializable{
    public int imgResourceId;
    public int textResourceId;
    public View.OnClickListener clickListener;

    public OptItemStateChange stateChangeListener;
    /**
     * The state-change listener stays null here.
     */
    public AnchorOptItem(int imgResourceId, int textResourceId, View.OnClickListener clickListener) {
        this.imgResourceId = imgResourceId;
        this.textResourceId = textResourceId;
        this.clickListener = clickListener;
    }

    /**
     * The click listener stays null here, so at most one listener is set unless a null is passed.
     */
    public AnchorOptItem(int imgResourceId,int textResourceId,OptItemStateChange stateChangeListener){
        this.imgResourceId = imgResourceId;
        this.textResourceId = textResourceId;
        this.stateChangeListener = stateChangeListener;
    }
}
