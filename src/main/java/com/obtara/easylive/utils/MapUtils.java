/*
 * Builds HashMaps from key/value pairs and renders several maps as one string. Pair2.of creates
 * holders that newHashMap and entriesToMap copy into a fresh, mutable HashMap. entriesToMap reads
 * the holders' private fields directly, which works because Pair2 is nested in this class.
 */
package com.obtara.easylive.utils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class MapUtils {

    /**
     * A null varargs array gives "null" and an empty one gives "[]". Otherwise each map's toString
     * is joined with commas inside brackets, so maps {a=1} and {} give "[{a=1},{}]".
     */
    public static String mapsToString(Map<?, ?>... maps) {
        String msg = "null";
        if (ValidateUtils.isNull(maps)) {
            return msg;
        }
        StringBuilder builder = new StringBuilder("[");
        boolean isFirst = true;
        for (Map<?, ?> map : maps) {
            if (!isFirst) {
                builder.append(",");
            }
            builder.append(map.toString());
            isFirst = false;
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Returns a mutable HashMap, unlike Collections.singletonMap.
     */
    public static <K, V> HashMap<K, V> singletonMap(@NonNull K k1, V v1) {
        HashMap<K, V> hashMap = new HashMap<>();
        hashMap.put(k1, v1);
        return hashMap;
    }

    @SafeVarargs
    public static <K, V> HashMap<K, V> newHashMap(@NonNull Pair2<K, V>... entries) {
        return MapUtils.entriesToMap(entries);
    }

    public static class Pair2<K, V> {
        private K key;
        private V value;

        Pair2(K key, V value) {
            this.key = key;
            this.value = value;
        }

        public static <K, V> Pair2<K, V> of(@NonNull K k, V v) {
            return new Pair2<K, V>(k, v);
        }

    }

    @SafeVarargs
    public static <K, V> HashMap<K, V> entriesToMap(@NonNull Pair2<K, ? extends V>... entries) {
        // Sized to the entry count. With duplicate keys, a later entry overwrites an earlier one.
        HashMap<K, V> hashMap = new HashMap<K, V>(entries.length);
        // The cast to HashMap<K, Object> lets a value typed "? extends V" be put without a compile
        // error.
        for (Pair2<K, ? extends V> entry : entries) {
            ((HashMap<K, Object>) hashMap).put(entry.key, entry.value);
        }
        return hashMap;
    }

}
