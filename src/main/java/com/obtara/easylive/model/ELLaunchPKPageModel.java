/*
 * Extends ELReceivePKPageModel with one accept-PK flag that is stored as an int and exposed as a
 * boolean.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class ELLaunchPKPageModel extends ELReceivePKPageModel implements Serializable {
    private static final long serialVersionUID = -8953972306031274876L;
    private int isAcceptPk;

    /**
     * Reads true only when the stored value is exactly 1.
     */
    public boolean getIsAcceptPk() {
        return isAcceptPk == 1;
    }

    public void setIsAcceptPk(boolean isAcceptPk) {
        this.isAcceptPk = isAcceptPk ? 1 : 0;
    }
}
