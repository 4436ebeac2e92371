package com.tencent.tauth;

/** Stand-in for the QQ open SDK's DefaultUiListener (com.tencent.tauth): does nothing by default. */
public class DefaultUiListener implements IUiListener {
    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(UiError error) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onWarning(int code) {
    }
}
