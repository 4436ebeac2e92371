/*
 * Task that runs the helper's checkEnv for the stored type, using the compat processor, the flag
 * false and the helper's auth listener. The constructor's listener is given only to CallbackTask.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.utils.TaskRunner;

class PhoneNumberAuthHelper$25 extends TaskRunner.CallbackTask {
    final PhoneNumberAuthHelper helper;
    final int type;

    PhoneNumberAuthHelper$25(PhoneNumberAuthHelper helper, TokenResultListener listener, int type) {
        super(listener);
        this.helper = helper;
        this.type = type;
    }

    @Override
    public void run() {
        try {
            // This differs from the main-processor variant only in the processor it passes and in
            // the flag, which is false here.
            PhoneNumberAuthHelper.checkEnv(this.helper, this.type, PhoneNumberAuthHelper.getCompatProcessor(this.helper), false, PhoneNumberAuthHelper.getAuthListener(this.helper));
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }
}
