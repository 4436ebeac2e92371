/*
 * Wraps one private string value that is read through its getter and is null until assigned.
 */
package com.obtara.easylive.pages.register.activitys.quicklogin.model;

import com.meituan.robust.ChangeQuickRedirect;

public class ValueHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String value;

    public String getValue() {
        return value;
    }
}
