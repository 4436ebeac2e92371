/*
 * Hands each Weex image url to Glide, which loads it into the given view; the quality and strategy
 * arguments are ignored.
 */
package com.tortavio.weex.extend.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.apache.weex.adapter.IWXImgLoaderAdapter;

/**
 * Weex 图片加载：交给 Glide
 */
public class ImageAdapter implements IWXImgLoaderAdapter {

    @Override
    public void setImage(String url, ImageView view, Object quality, Object strategy) {
        Glide.with(view).load(url).into(view);
    }
}
