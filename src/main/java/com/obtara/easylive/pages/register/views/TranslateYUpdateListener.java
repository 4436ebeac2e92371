/*
 * Stores each animated value as the view's translateY, then rebuilds and applies the image matrix.
 * Each frame therefore also reflects the current translateX.
 */
package com.obtara.easylive.pages.register.views;

import android.animation.ValueAnimator;

class TranslateYUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final TranslateImageView view;

    TranslateYUpdateListener(TranslateImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.translateY = Long.parseLong(animation.getAnimatedValue().toString());
        // The scales are applied before the translation, so the offsets are not scaled. With
        // fitScale 2, userScale 1.5 and translation (10, 20), a point is scaled by 3 and then
        // shifted by 10 and 20.
        view.matrix.reset();
        view.matrix.postScale(view.fitScale, view.fitScale);
        view.matrix.postScale(view.userScale, view.userScale);
        view.matrix.postTranslate(view.translateX, view.translateY);
        view.setImageMatrix(view.matrix);
    }
}
