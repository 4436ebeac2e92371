/*
 * Task that starts a pre-login with a fixed timeout of 5000, the compat processor and the flag
 * false. It does nothing when no PreLoginResultListener was given.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.utils.TaskRunner;

class PhoneNumberAuthHelper$4 extends TaskRunner.CallbackTask {
    final PhoneNumberAuthHelper helper;
    final PreLoginResultListener preListener;

    PhoneNumberAuthHelper$4(PhoneNumberAuthHelper helper, TokenResultListener listener, PreLoginResultListener preListener) {
        super(listener);
        this.helper = helper;
        this.preListener = preListener;
    }

    @Override
    public void run() {
        try {
            // A null listener means no pre-login request is made and nothing is reported to
            // anyone.
            if (this.preListener == null) {
                return;
            }
            // The timeout is fixed here; the main-processor variant takes its timeout from the
            // caller instead.
            PhoneNumberAuthHelper.preLogin(this.helper, 5000L, this.preListener, PhoneNumberAuthHelper.getCompatProcessor(this.helper), false);
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }
}
