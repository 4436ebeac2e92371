package org.apache.weex.adapter;

import android.widget.ImageView;

/** Stand-in for Weex's IWXImgLoaderAdapter (org.apache.weex.adapter): loads an image into a view. */
public interface IWXImgLoaderAdapter {
    void setImage(String url, ImageView view, Object quality, Object strategy);
}
