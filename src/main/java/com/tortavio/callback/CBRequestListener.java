package com.tortavio.callback;

/**
 * Listener of one SSOClient request; failures arrive through onError.
 */
public interface CBRequestListener extends CallbackListener {
    void onComplete(Object value);

    void onCancel(String message);
}
