package com.obtara.easylive.ui.toast;

import android.widget.Toast;

import androidx.annotation.NonNull;

/**
 * 拦截BadTokenException Listener 更安全的显示Toast
 */
public interface BadTokenListener {
    /**
     * @param toast 发生BadToken的Toast
     */
    void onBadTokenCaught(@NonNull Toast toast);
}
