/*
 * Wraps an ELHotRecommendInfo payload together with a type string and a subtype; only the payload
 * is readable, through getData.
 */
package com.obtara.easylive.model.live;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ELHotRecommendMsg implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 2515766236273672703L;
    private ELHotRecommendInfo data;
    private int subtype;
    private String type;

    public ELHotRecommendInfo getData() {
        return this.data;
    }
}
