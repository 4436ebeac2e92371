/*
 * Static null and emptiness checks for objects, collections, lists and strings, plus a
 * null-tolerant equality test. Every method except isNull first passes its arguments to
 * PatchProxy.proxy and returns that result when isSupported is set; otherwise it runs the local
 * check. isNotNull and isCollectionNotEmpty reduce to isNull, and isListNotEmpty negates
 * isListEmpty.
 */
package com.obtara.easylive.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Collection;
import java.util.List;

public class EmptyUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static boolean isNotNull(Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 19989, new Class[]{Object.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return !isNull(obj);
    }

    /**
     * 只判断是否为 null
     */
    public static boolean isCollectionNotEmpty(Collection<?> collection) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{collection}, null, changeQuickRedirect, true, 19991, new Class[]{Collection.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return !isNull(collection);
    }

    /**
     * check if is list empty
     *
     * @return true or false
     */
    public static boolean isListEmpty(List<?> list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, null, changeQuickRedirect, true, 19990, new Class[]{List.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Null and a list of size zero both count as empty, so isListNotEmpty is true only for a
        // non-null list with at least one element.
        return list == null || list.isEmpty();
    }

    public static boolean isListNotEmpty(List<?> list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, null, changeQuickRedirect, true, 19992, new Class[]{List.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return !isListEmpty(list);
    }

    //-------------------其他判空方法对比---------------------------
    public static boolean equal(Object a, Object b) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{a, b}, null, changeQuickRedirect, true, 19996, new Class[]{Object.class, Object.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The a == b test also returns true for the same non-null instance without ever calling
        // equals.
        return a == b || (a != null && a.equals(b));
    }
    //a = null,b = null,输出true
    //a = null,b != null,输出false
    //a != null,b = null,输出false
    //a != null,b != null,输出a.equals(b)

    public static boolean isBlank(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 19994, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // trim removes leading and trailing characters at or below a space, so "   " and "\t\n"
        // count as blank while " a " does not; the null check runs first so length is never called
        // on null.
        return (str == null || str.length() == 0 || str.trim().length() == 0);
    }



}
