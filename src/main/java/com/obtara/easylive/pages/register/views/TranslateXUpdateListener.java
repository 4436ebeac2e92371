/*
 * Stores each animated value, parsed from its text as a long, in the view's translateX. No matrix
 * is applied here, so the value shows only when the matrix is rebuilt.
 */
package com.obtara.easylive.pages.register.views;

import android.animation.ValueAnimator;

class TranslateXUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final TranslateImageView view;

    TranslateXUpdateListener(TranslateImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.translateX = Long.parseLong(animation.getAnimatedValue().toString());
    }
}
