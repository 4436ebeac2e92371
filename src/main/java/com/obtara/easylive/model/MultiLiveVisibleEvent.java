/*
 * Serializable event holding two mutable booleans, a visibility state and a mode flag, both set by
 * the constructor and changeable later through setters.
 */
package com.obtara.easylive.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class MultiLiveVisibleEvent implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean flag = false;//true 直接打开麦序 false 打开连麦弹窗
    private boolean isVisible;

    /**
     * Argument order is visibility first, then flag, the reverse of the field declarations.
     */
    public MultiLiveVisibleEvent(boolean isVisible, boolean flag) {
        this.flag = flag;
        this.isVisible = isVisible;
    }

    public boolean isFlag() {
        return flag;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }
}
