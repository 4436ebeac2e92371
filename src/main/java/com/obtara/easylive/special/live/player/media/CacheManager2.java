/*
 * Keeps one process-wide media cache in the directory returned by StorageDirs.getCacheMp3Dir().
 * getInstance lazily creates the single manager, and getCache lazily builds a SimpleCache with a
 * NoOpCacheEvictor, so entries are never evicted by size.
 */
package com.obtara.easylive.special.live.player.media;

import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.utils.StorageDirs;

import java.io.File;

public class CacheManager2 {
    private static CacheManager2 instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built on the first getCache call and reused after that. Because getCache is synchronized,
     * concurrent first calls on this manager build only one SimpleCache.
     */
    private Cache cache;

    private CacheManager2() {
    }

    public static CacheManager2 getInstance() {
        // When the patch redirect handles this call, its result is returned and the lazy creation
        // below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18525, new Class[0], CacheManager2.class);
        if (result.isSupported) {
            return (CacheManager2) result.result;
        }

        if (instance == null) {
            instance = new CacheManager2();
        }

        return instance;
    }

    public synchronized Cache getCache() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18526, new Class[0], Cache.class);
        if (result.isSupported) {
            return (Cache) result.result;
        }

        if (cache == null) {
            File cacheFile = StorageDirs.getCacheMp3Dir();
            cache = new SimpleCache(cacheFile, new NoOpCacheEvictor());
        }

        return cache;
    }
}
