/*
 * Event asking for the profile sheet of one user; the user id is fixed at construction and can
 * only be read afterwards.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class ElShowProfileSheetEvent implements Serializable {
    private static final long serialVersionUID = 3856279567054358513L;
    private int userId;

    public ElShowProfileSheetEvent(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }
}
