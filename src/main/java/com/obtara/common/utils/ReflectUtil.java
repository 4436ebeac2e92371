/*
 * Finds a declared field by name on an object's class or any superclass and makes it accessible
 * for reflective reads and writes.
 */
package com.obtara.common.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;

public class ReflectUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Field findField(Object instance, String name) throws NoSuchFieldException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{instance, name}, null, changeQuickRedirect, true, 5768, new Class[]{Object.class, String.class}, Field.class);
        if (patchProxyResult.isSupported) {
            return (Field) patchProxyResult.result;
        }
        // Walks from the runtime class up to Object, so a private field declared in a parent is
        // found; the lowest class that declares the name wins and hides a same-named field above
        // it.
        for (Class<?> cls = instance.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field declaredField = cls.getDeclaredField(name);
                if (!declaredField.isAccessible()) {
                    declaredField.setAccessible(true);
                }
                return declaredField;
            } catch (NoSuchFieldException unused) {
            }
        }
        // Reached only when no class in the chain declares the name; a null instance fails earlier
        // with a NullPointerException.
        throw new NoSuchFieldException("Field " + name + " not found in " + instance.getClass());
    }
}
