/*
 * Task that runs a pre-login with the caller's timeout, the main processor and the flag true. It
 * passes preListener straight to preLogin, with no null check in this task.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.utils.TaskRunner;

class PhoneNumberAuthHelper$5 extends TaskRunner.CallbackTask {
    final PhoneNumberAuthHelper helper;
    final PreLoginResultListener preListener;
    /**
     * The timeout is held as an int and passed to preLogin as given.
     */
    final int timeout;

    PhoneNumberAuthHelper$5(PhoneNumberAuthHelper helper, TokenResultListener listener, int timeout, PreLoginResultListener preListener) {
        super(listener);
        this.helper = helper;
        this.timeout = timeout;
        this.preListener = preListener;
    }

    @Override
    public void run() {
        try {
            PhoneNumberAuthHelper.preLogin(this.helper, this.timeout, this.preListener, PhoneNumberAuthHelper.getProcessor(this.helper), true);
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }
}
