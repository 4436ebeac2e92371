/*
 * Declares one callback that receives the Animator whose animation has ended.
 */
package com.obtara.easylive.global;

import android.animation.Animator;

/**
 * <p>描述：动画结束回调接口</p>
 */
public interface AnimationEndListener {
    void onAnimationEnd(Animator animation);
}
