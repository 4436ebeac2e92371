/*
 * Reports a download's result, with the target file's path, to the caller.
 */
package com.obtara.easylive.hotfix.download;

import java.io.IOException;

public interface DownloadCallback {
    void onComplete(String path);
    void onFailure(String path, IOException e);
}
