/*
 * Answers emptiness questions for strings, collections, maps, arrays and Android sparse
 * containers. isEmptyObject tests the value against each supported container type in turn and
 * returns true at the first empty match; any value it does not recognise, and any non-empty one,
 * is reported as not empty. isNotEmpty is its negation, and each method treats null as empty.
 */
package com.obtara.common.utils;

import android.os.Build;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public final class ObjectUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isEmptyCharSequence(CharSequence charSequence) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{charSequence}, null, changeQuickRedirect, true, 5367, new Class[]{CharSequence.class}, Boolean.TYPE);
        // The length of the toString form is measured, so a CharSequence is judged by its string
        // form.
        return patchProxyResult.isSupported ? ((Boolean) patchProxyResult.result).booleanValue() : charSequence == null || charSequence.toString().length() == 0;
    }

    public static boolean isEmptyObject(Object obj) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 5366, new Class[]{Object.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        if (obj == null) {
            return true;
        }
        // Reflection handles primitive and object arrays alike; a non-empty array matches no later
        // check and ends as false.
        if (obj.getClass().isArray() && Array.getLength(obj) == 0) {
            return true;
        }
        if ((obj instanceof CharSequence) && obj.toString().length() == 0) {
            return true;
        }
        if ((obj instanceof Collection) && ((Collection) obj).isEmpty()) {
            return true;
        }
        if ((obj instanceof Map) && ((Map) obj).isEmpty()) {
            return true;
        }
        if ((obj instanceof SimpleArrayMap) && ((SimpleArrayMap) obj).isEmpty()) {
            return true;
        }
        if ((obj instanceof SparseArray) && ((SparseArray) obj).size() == 0) {
            return true;
        }
        // The SDK level guards the platform types older releases lack: SparseLongArray from API 18
        // and android.util.LongSparseArray from API 16.
        int sdkInt = Build.VERSION.SDK_INT;
        if ((obj instanceof SparseBooleanArray) && ((SparseBooleanArray) obj).size() == 0) {
            return true;
        }
        if ((obj instanceof SparseIntArray) && ((SparseIntArray) obj).size() == 0) {
            return true;
        }
        if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR2 && (obj instanceof SparseLongArray) && ((SparseLongArray) obj).size() == 0) {
            return true;
        }
        // The androidx LongSparseArray needs no version guard, unlike the platform class checked
        // below.
        if ((obj instanceof LongSparseArray) && ((LongSparseArray) obj).size() == 0) {
            return true;
        }
        // Any other value, such as an Integer or a non-empty container, reaches this line and
        // gives false.
        return sdkInt >= Build.VERSION_CODES.JELLY_BEAN && (obj instanceof android.util.LongSparseArray) && ((android.util.LongSparseArray) obj).size() == 0;
    }

    public static boolean isEmptyCollection(Collection<?> collection) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{collection}, null, changeQuickRedirect, true, 5368, new Class[]{Collection.class}, Boolean.TYPE);
        return patchProxyResult.isSupported ? ((Boolean) patchProxyResult.result).booleanValue() : collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Object obj) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 5377, new Class[]{Object.class}, Boolean.TYPE);
        return patchProxyResult.isSupported ? ((Boolean) patchProxyResult.result).booleanValue() : !isEmptyObject(obj);
    }
}
