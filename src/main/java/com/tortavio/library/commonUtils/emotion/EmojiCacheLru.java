package com.tortavio.library.commonUtils.emotion;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

public final class EmojiCacheLru {
    private static final int MAX_SIZE = 200;
    private static final LruCache<String, Drawable> CACHE = new LruCache<>(MAX_SIZE);

    private EmojiCacheLru() {
    }

    public static Drawable get(String key) {
        return key == null ? null : CACHE.get(key);
    }

    public static void put(String key, Drawable drawable) {
        if (key != null && drawable != null) {
            CACHE.put(key, drawable);
        }
    }
}
