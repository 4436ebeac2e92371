package com.mobile.auth.gatewayauth;

/** Stand-in for the carrier one-tap login SDK's RequestTokenChecker: a token request stays active until ended. */
public class RequestTokenChecker {
    private volatile boolean active = true;

    public boolean isActive() {
        return active;
    }

    public void end() {
        active = false;
    }
}
