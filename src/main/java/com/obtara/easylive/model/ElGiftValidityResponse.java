/*
 * Reports whether a gift is online, using an int flag exposed as a boolean.
 */
package com.obtara.easylive.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ElGiftValidityResponse implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = -4328778542491286154L;

    private int isOnline;

    /**
     * Only exactly 1 yields true; 0, 2, -1 and an unset field (0) all yield false.
     */
    public boolean isOnline() {
        return isOnline == 1;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }
}
