/*
 * Builds fresh HashMaps for parameters: by merging several maps, by wrapping a single pair, or by
 * collecting MapEntry pairs. Each builder returns a new mutable map owned by the caller. When
 * merging maps or collecting entries, a later key overwrites an earlier one.
 */
package com.obtara.common.utils;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class ParamBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SafeVarargs
    public static <K, V> HashMap<K, V> mergeMaps(Map<K, ? extends V>... mapArr) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{mapArr}, null, changeQuickRedirect, true, 5248, new Class[]{Map[].class}, HashMap.class);
        if (patchProxyResult.isSupported) {
            return (HashMap) patchProxyResult.result;
        }
        // Capacity is the number of maps, not of entries, so it is only a starting size and the
        // HashMap grows as needed.
        HashMap<K, V> map = new HashMap<>(mapArr == null ? 0 : mapArr.length);
        for (Map<K, ? extends V> source : mapArr) {
            // Null maps in the array are skipped; merging {a=1} then {a=2} gives {a=2}.
            if (source != null) {
                map.putAll(source);
            }
        }
        return map;
    }

    public static <K, V> HashMap<K, V> singletonMap(@NonNull K key, V value) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{key, value}, null, changeQuickRedirect, true, 5244, new Class[]{Object.class, Object.class}, HashMap.class);
        if (patchProxyResult.isSupported) {
            return (HashMap) patchProxyResult.result;
        }
        HashMap<K, V> map = new HashMap<>(1);
        // Unlike Collections.singletonMap, the result is a mutable HashMap that the caller can add
        // to.
        map.put(key, value);
        return map;
    }

    @SafeVarargs
    public static <K, V> HashMap<K, V> mapOf(@NonNull MapEntry<K, V>... entries) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{entries}, null, changeQuickRedirect, true, 5245, new Class[]{MapEntry[].class}, HashMap.class);
        // Delegates to mapOfEntries, whose wider ? extends V bound accepts this array unchanged.
        return patchProxyResult.isSupported ? (HashMap) patchProxyResult.result : mapOfEntries(entries);
    }

    @SafeVarargs
    public static <K, V> HashMap<K, V> mapOfEntries(@NonNull MapEntry<K, ? extends V>... entries) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{entries}, null, changeQuickRedirect, true, 5246, new Class[]{MapEntry[].class}, HashMap.class);
        if (patchProxyResult.isSupported) {
            return (HashMap) patchProxyResult.result;
        }
        // entries must not be null, because its length is read before the loop.
        HashMap<K, V> map = new HashMap<>(entries.length);
        for (MapEntry<K, ? extends V> mapEntry : entries) {
            // With duplicate keys the last entry's value is kept.
            map.put(mapEntry.key, mapEntry.value);
        }
        return map;
    }

    /**
     * Immutable key-value pair passed to mapOf; its private fields are read directly by the
     * enclosing class.
     */
    public static class MapEntry<K, V> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final K key;
        private final V value;

        /**
         * The constructor is package-private, so code outside this package creates entries through
         * this factory.
         */
        public static <K, V> MapEntry<K, V> of(@NonNull K k, V v) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{k, v}, null, changeQuickRedirect, true, 5251, new Class[]{Object.class, Object.class}, MapEntry.class);
            return patchProxyResult.isSupported ? (MapEntry) patchProxyResult.result : new MapEntry<>(k, v);
        }

        MapEntry(K key, V value) {
            this.key = key;
            this.value = value;
        }
    }
}
