/*
 * Forwards the access string of a Tortavio AccessToken to the owning LoginActivity's
 * onAccessToken, which starts the token login request.
 */
package com.obtara.easylive.pages.register.activitys;

import com.tortavio.aidl.AccessToken;

class AccessTokenTask implements Runnable {
    final TortavioLoginListener parent;
    final AccessToken token;

    AccessTokenTask(TortavioLoginListener parent, AccessToken token) {
        this.parent = parent;
        this.token = token;
    }

    @Override
    public void run() {
        parent.loginActivity.onAccessToken(token.getAccess_token());
    }
}
