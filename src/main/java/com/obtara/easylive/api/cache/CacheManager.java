package com.obtara.easylive.api.cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The response cache of the API clients, kept in memory for the life of the process.
 */
public enum CacheManager {
    INSTANCE;

    private final ConcurrentHashMap<String, CacheEntity> entries = new ConcurrentHashMap<>();

    public CacheEntity get(String key) {
        return key == null ? null : entries.get(key);
    }

    public void replace(String key, CacheEntity entity) {
        entries.put(key, entity);
    }

    public void remove(String key) {
        if (key != null) {
            entries.remove(key);
        }
    }
}
