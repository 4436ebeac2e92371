/*
 * Gives every DownloadListener method an empty body, so a subclass overrides only the callbacks it
 * needs. Being abstract, it is used only through subclasses.
 */
package com.obtara.easylive.net.downloader.base;

public abstract class DownloadListenerAdapter implements DownloadListener {

    @Override
    public void onDownloadCancel() {

    }

    @Override
    public void onErrorResponse(int errorCode) {

    }

    @Override
    public void onDownloadProgress(int progress){

    }

    @Override
    public void onSuccessResponse(Object result) {

    }
}
