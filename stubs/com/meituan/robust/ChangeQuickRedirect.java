package com.meituan.robust;

/** Stand-in for Robust's ChangeQuickRedirect (com.meituan.robust): a patch for one class. */
public interface ChangeQuickRedirect {
    Object accessDispatch(String methodName, Object[] paramArrayOfObject);

    boolean isSupport(String methodName, Object[] paramArrayOfObject);
}
