package com.tortavio.callback;

/**
 * Listener of one SSOClient request; failures arrive through onError.
 */
public interface UserInfoListener extends CallbackListener {
}
