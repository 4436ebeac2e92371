package com.obtara.easylive.net.okhttp;

/**
 * The HTTP error check of the live-room client.
 */
public class CommonErrorInterceptor extends ResponseErrorInterceptor {
}
