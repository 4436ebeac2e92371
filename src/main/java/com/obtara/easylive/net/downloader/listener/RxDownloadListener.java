/*
 * Abstract base for download listeners that adds two inner throwable types, one carrying a numeric
 * error code and one marking a cancelled download.
 */
package com.obtara.easylive.net.downloader.listener;

import com.obtara.easylive.net.downloader.base.DownloadListener;

public abstract class RxDownloadListener implements DownloadListener {
    public class DownloadException extends Throwable {
        private int errorcode;

        public DownloadException(int errorcode) {
            this.errorcode = errorcode;
        }

        @Override
        public String getMessage() {
            // The message is the code as a decimal string, so code 404 reads "404".
            return String.valueOf(errorcode);
        }
    }

    public class DownloadCancleException extends Throwable {
        @Override
        public String getMessage() {
            return "Download Cancle";
        }
    }

}
