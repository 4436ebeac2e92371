/*
 * Result code with a getter only. Without a setter, only reflection can fill it.
 */
package com.obtara.easylive.model.auth;

import java.io.Serializable;

public class UploadPhotoResult implements Serializable {
    private int code;

    public int getCode() {
        return code;
    }
}
