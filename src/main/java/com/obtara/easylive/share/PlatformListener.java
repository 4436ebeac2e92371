/*
 * Sign-in flow callbacks for start, result, failure or cancel, each carrying the platform and its
 * request code.
 */
package com.obtara.easylive.share;

public interface PlatformListener {
    void onStart(SocialPlatform platform, int requestCode);

    void onComplete(SocialPlatform platform, int requestCode, Object object);

    void onError(SocialPlatform platform, int requestCode, Throwable throwable);

    void onCancel(SocialPlatform platform, int requestCode);
}
