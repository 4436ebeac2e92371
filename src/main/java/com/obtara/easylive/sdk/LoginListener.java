package com.obtara.easylive.sdk;

/**
 * Asks the host to show its login dialog or start its login screen.
 */
public interface LoginListener {
    void showLoginDialog();

    void startLogin(String from, String title, String desc);
}
