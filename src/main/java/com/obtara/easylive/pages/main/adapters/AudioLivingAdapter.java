package com.obtara.easylive.pages.main.adapters;

import android.app.Activity;

/**
 * The audio rooms' grid: the same cards, entered under the radio category ("3") as on the Radio
 * tab.
 */
public class AudioLivingAdapter extends LivingAdapter {

    public AudioLivingAdapter(Activity activity, String source) {
        super(activity, source);
        category = "3";
    }
}
