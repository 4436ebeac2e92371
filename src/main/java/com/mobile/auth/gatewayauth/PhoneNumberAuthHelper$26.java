/*
 * Task that forwards a token request to the helper's requestToken, passing the stored timeout,
 * listener and result-code processor. Two listeners are kept: the constructor's first one goes to
 * CallbackTask, and requestTokenListener is the one handed to requestToken.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.compat.ResultCodeProcessor;
import com.mobile.auth.gatewayauth.utils.TaskRunner;

class PhoneNumberAuthHelper$26 extends TaskRunner.CallbackTask {
    final PhoneNumberAuthHelper helper;
    final TokenResultListener requestTokenListener;
    final ResultCodeProcessor processor;
    /**
     * The timeout is a long and is passed to requestToken unchanged.
     */
    final long timeout;

    PhoneNumberAuthHelper$26(PhoneNumberAuthHelper helper, TokenResultListener listener, long timeout, TokenResultListener requestTokenListener, ResultCodeProcessor processor) {
        super(listener);
        this.helper = helper;
        this.timeout = timeout;
        this.requestTokenListener = requestTokenListener;
        this.processor = processor;
    }

    @Override
    public void run() {
        try {
            PhoneNumberAuthHelper.requestToken(this.helper, this.timeout, this.requestTokenListener, this.processor);
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }
}
