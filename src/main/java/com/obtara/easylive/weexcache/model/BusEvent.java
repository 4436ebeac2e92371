/*
 * Carries a pair of strings, first and second, fixed at construction since neither field has a
 * setter.
 */
package com.obtara.easylive.weexcache.model;

import com.meituan.robust.ChangeQuickRedirect;

public class BusEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String first;
    private String second;

    public BusEvent(String first, String second){
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }
}
