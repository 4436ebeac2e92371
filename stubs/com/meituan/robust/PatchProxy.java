package com.meituan.robust;

/**
 * Stand-in for Robust's PatchProxy (com.meituan.robust): hands a call to the class's ChangeQuickRedirect when one
 * is set and supports the method, otherwise reports "not supported" so the original code runs.
 */
public class PatchProxy {

    public static PatchProxyResult proxy(Object[] paramsArray, Object current, ChangeQuickRedirect changeQuickRedirect,
                                         boolean isStatic, int methodNumber, Class[] paramsClassTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (changeQuickRedirect == null) {
            return result;
        }
        String classMethod = getClassMethod(isStatic, methodNumber);
        Object[] objects = getObjects(paramsArray, current, isStatic);
        try {
            if (changeQuickRedirect.isSupport(classMethod, objects)) {
                result.isSupported = true;
                result.result = changeQuickRedirect.accessDispatch(classMethod, objects);
            }
        } catch (Throwable t) {
            result.isSupported = false;
            result.result = null;
        }
        return result;
    }

    public static boolean isSupport(Object[] paramsArray, Object current, ChangeQuickRedirect changeQuickRedirect,
                                    boolean isStatic, int methodNumber, Class[] paramsClassTypes, Class returnType) {
        if (changeQuickRedirect == null) {
            return false;
        }
        try {
            return changeQuickRedirect.isSupport(getClassMethod(isStatic, methodNumber),
                    getObjects(paramsArray, current, isStatic));
        } catch (Throwable t) {
            return false;
        }
    }

    public static Object accessDispatch(Object[] paramsArray, Object current, ChangeQuickRedirect changeQuickRedirect,
                                        boolean isStatic, int methodNumber, Class[] paramsClassTypes, Class returnType) {
        if (changeQuickRedirect == null) {
            return null;
        }
        return changeQuickRedirect.accessDispatch(getClassMethod(isStatic, methodNumber),
                getObjects(paramsArray, current, isStatic));
    }

    public static void accessDispatchVoid(Object[] paramsArray, Object current, ChangeQuickRedirect changeQuickRedirect,
                                          boolean isStatic, int methodNumber, Class[] paramsClassTypes, Class returnType) {
        accessDispatch(paramsArray, current, changeQuickRedirect, isStatic, methodNumber, paramsClassTypes, returnType);
    }

    private static Object[] getObjects(Object[] arrayOfObject, Object current, boolean isStatic) {
        if (arrayOfObject == null) {
            return null;
        }
        if (isStatic) {
            // A static call hands on the caller's own array, while Robust's PatchProxy hands on a
            // new copy of it.
            return arrayOfObject;
        }
        Object[] objects = new Object[arrayOfObject.length + 1];
        System.arraycopy(arrayOfObject, 0, objects, 0, arrayOfObject.length);
        objects[arrayOfObject.length] = current;
        return objects;
    }

    private static String getClassMethod(boolean isStatic, int methodNumber) {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : trace) {
            String className = element.getClassName();
            if (className.equals(PatchProxy.class.getName()) || className.equals(Thread.class.getName())) {
                continue;
            }
            return className + ":" + element.getMethodName() + ":" + isStatic + ":" + methodNumber;
        }
        return ":" + isStatic + ":" + methodNumber;
    }
}
