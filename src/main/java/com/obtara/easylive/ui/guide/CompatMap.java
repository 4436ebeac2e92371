/*
 * Map that forwards every operation to one inner map chosen at construction: android.util.ArrayMap
 * with initial capacity 4 on API 19 and above, HashMap below that. Each overridden method first
 * passes its arguments to PatchProxy.proxy with the static changeQuickRedirect. When the returned
 * PatchProxyResult reports isSupported, its result, or an early return for void methods, takes the
 * place of the delegate call. The delegate is the only per-instance state, so null keys, ordering
 * and iteration behave as in whichever backing map was picked.
 */
package com.obtara.easylive.ui.guide;

import android.os.Build;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CompatMap<K, V> implements Map<K, V> {
    /**
     * Static redirect slot handed to every PatchProxy.proxy call in this class and shared by all
     * instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only by the constructor and never replaced, so every method works on the same backing
     * map.
     */
    private Map<K, V> delegate;

    /**
     * Package-private, so instances can only be created inside the guide package. The SDK check
     * runs once here, which fixes the backing type for the map's lifetime.
     */
    CompatMap() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // android.util.ArrayMap 仅在 API 19 及以上可用
            delegate = new ArrayMap<>(4);
        } else {
            delegate = new HashMap<>();
        }
    }

    @Override
    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19136, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        delegate.clear();
    }

    @Override
    public boolean containsKey(@Nullable Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 19130, new Class[]{Object.class}, Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : delegate.containsKey(o);
    }

    @Override
    public boolean containsValue(@Nullable Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 19131, new Class[]{Object.class}, Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : delegate.containsValue(o);
    }

    @NonNull
    @Override
    public Set<Entry<K, V>> entrySet() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19139, new Class[0], Set.class);
        // Returns the delegate's own live view, so removing through the set or its iterator
        // changes this map.
        return proxy.isSupported ? (Set) proxy.result : delegate.entrySet();
    }

    @Nullable
    @Override
    public V get(@Nullable Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 19132, new Class[]{Object.class}, Object.class);
        return proxy.isSupported ? (V) proxy.result : delegate.get(o);
    }

    @Override
    public boolean isEmpty() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19129, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : delegate.isEmpty();
    }

    @NonNull
    @Override
    public Set<K> keySet() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19137, new Class[0], Set.class);
        return proxy.isSupported ? (Set) proxy.result : delegate.keySet();
    }

    @Nullable
    @Override
    public V put(@NonNull K k, @NonNull V v) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{k, v}, this, changeQuickRedirect, false, 19133, new Class[]{Object.class, Object.class}, Object.class);
        // The @NonNull annotations are not enforced here, so null arguments reach the delegate
        // unchanged.
        return proxy.isSupported ? (V) proxy.result : delegate.put(k, v);
    }

    @Override
    public void putAll(@NonNull Map<? extends K, ? extends V> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 19135, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // Keys that already exist get their values overwritten, as with put.
        delegate.putAll(map);
    }

    @Nullable
    @Override
    public V remove(@Nullable Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 19134, new Class[]{Object.class}, Object.class);
        return proxy.isSupported ? (V) proxy.result : delegate.remove(o);
    }

    @Override
    public int size() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19128, new Class[0], Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : delegate.size();
    }

    @NonNull
    @Override
    public Collection<V> values() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19138, new Class[0], Collection.class);
        return proxy.isSupported ? (Collection) proxy.result : delegate.values();
    }
}
