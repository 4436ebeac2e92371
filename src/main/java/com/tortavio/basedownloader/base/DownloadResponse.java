/*
 * Holds the Listener contract a download reports to: cancellation, error code, success result,
 * progress.
 */
package com.tortavio.basedownloader.base;

public class DownloadResponse {

	/**
	 * 提供Receiver观察者模式的接口.实现对不同观察者的回调
	 */
	public interface Listener {
		void onDownloadCancel();

		void onErrorResponse(int ErrorCode);

		void onSuccessResponse(Object result);

		void onDownloadProgress(int progress);
	}
}
