package com.obtara.easylive.api;

/**
 * ResultObserver under the name the turntable dialog uses.
 */
public abstract class EasyHttpSubscriber<T> extends ResultObserver<T> {
}
