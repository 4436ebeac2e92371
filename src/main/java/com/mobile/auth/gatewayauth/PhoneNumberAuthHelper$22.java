/*
 * Runs an environment-availability check for auth type 1 or 2 on a task runner and reports the
 * result through reportCheck. It fills a MonitorStruct tagged "sdk.check" from the helper's
 * vendor, session and processor. It then passes a series of gates in order: valid type, vendor
 * environment, loader availability, loader load plus a wait on the shared load future, and a
 * maintenance flag for the type. A failing gate stores a TokenRet and returns, and the finally
 * block reports it as a failure; passing every gate reports success directly. A Throwable that
 * escapes is sent to ErrorReporter.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.RequestParams;
import com.mobile.auth.gatewayauth.model.MonitorStruct;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.utils.CommonUtils;
import com.mobile.auth.gatewayauth.utils.TaskRunner;

class PhoneNumberAuthHelper$22 extends TaskRunner.CallbackTask {
    final PhoneNumberAuthHelper helper;
    /**
     * The auth type to check. Only 1 and 2 get past the first gate; any other value fails at once.
     */
    final int type;

    PhoneNumberAuthHelper$22(PhoneNumberAuthHelper helper, int type) {
        this.helper = helper;
        this.type = type;
    }

    @Override
    public void run() {
        try {
            // The vendor key and listener id are read once, before any check runs, so the success
            // report, the failure report and every error conversion use the same values.
            String vendorKey = PhoneNumberAuthHelper.getVendor(this.helper).getVendorKey();
            String listenerId = PhoneNumberAuthHelper.getSession(this.helper).getListenerId();
            MonitorStruct struct = new MonitorStruct();
            struct.setAction("sdk.check");
            struct.setStartTime(System.currentTimeMillis());
            struct.setApiLevel(PhoneNumberAuthHelper.getProcessor(this.helper).getApiLevel());
            struct.setVendorKey(vendorKey);
            // The struct is built before the try block so that the finally block can report with
            // it on every path, including the exception path.
            struct.setUrgency(2);
            struct.setRequestId(PhoneNumberAuthHelper.getSession(this.helper).getRequestId());
            struct.putApiParam("type", String.valueOf(this.type));
            TokenRet tokenRet = null;
            try {
                // For example, with type 3 the first gate converts an error straight away and
                // returns, and the finally block then reports that error.
                if (this.type != 1 && this.type != 2) {
                    tokenRet = PhoneNumberAuthHelper.getProcessor(this.helper).convertErrorInfo("", "", vendorKey);
                    return;
                }
                // The session id follows the type: type 1 uses the type-1 id, and type 2 falls
                // through to the type-2 id.
                if (1 != this.type) {
                    struct.setSessionId(PhoneNumberAuthHelper.getSession(this.helper).getSessionIdForType2());
                } else {
                    struct.setSessionId(PhoneNumberAuthHelper.getSession(this.helper).getSessionIdForType1());
                }
                // A non-null result from checkEnvironment means the environment failed. The debug
                // log here is the only extra step; the finally block does the reporting.
                tokenRet = PhoneNumberAuthHelper.getVendor(this.helper).checkEnvironment(PhoneNumberAuthHelper.getProcessor(this.helper));
                if (tokenRet != null) {
                    PhoneNumberAuthHelper.getLogger(this.helper).d("checkEnvAvailable errorCode = ", tokenRet.getCode(), "; errorMsg = ", tokenRet.getMsg());
                    return;
                }
                if (!PhoneNumberAuthHelper.getVendorLoader(this.helper).isAvailable()) {
                    tokenRet = PhoneNumberAuthHelper.getProcessor(this.helper).convertErrorInfo("", "", PhoneNumberAuthHelper.getVendor(this.helper).getVendorKey());
                    PhoneNumberAuthHelper.getLogger(this.helper).d("checkEnvAvailable errorCode = ", "", "; errorMsg = ", "");
                    return;
                }
                // Loading starts only when the loader is not yet loaded, with
                // PhoneNumberAuthHelper$22$1 as its callback.
                if (!PhoneNumberAuthHelper.getVendorLoader(this.helper).isLoaded()) {
                    PhoneNumberAuthHelper.getVendorLoader(this.helper).load("", new PhoneNumberAuthHelper$22$1(this), RequestParams.create(PhoneNumberAuthHelper.getVendor(this.helper).getConfig(), PhoneNumberAuthHelper.getVendorLoader(this.helper), PhoneNumberAuthHelper.getConfigManager(this.helper), PhoneNumberAuthHelper.getLogger(this.helper)));
                }
                // This blocks the task until the helper's load future completes, when one exists.
                // If get() throws, the exception lands in the catch below and becomes a failure
                // result.
                if (PhoneNumberAuthHelper.getLoadFuture(this.helper) != null) {
                    PhoneNumberAuthHelper.getLoadFuture(this.helper).get();
                }
                // The maintenance flag is chosen by type. Type 1 reads the type-1 flag and type 2
                // reads the type-2 flag; both lead to the same maintenance error message.
                if (this.type == 1) {
                    if (PhoneNumberAuthHelper.getConfigManager(this.helper).isMaintenanceForType1()) {
                        tokenRet = PhoneNumberAuthHelper.getProcessor(this.helper).convertErrorInfo("", "\u7cfb\u7edf\u7ef4\u62a4\uff0c\u529f\u80fd\u4e0d\u53ef\u7528", vendorKey);
                        PhoneNumberAuthHelper.getLogger(this.helper).d("checkEnvAvailable errorCode = ", "", "; errorMsg = ", "\u7cfb\u7edf\u7ef4\u62a4\uff0c\u529f\u80fd\u4e0d\u53ef\u7528");
                        return;
                    }
                } else if (PhoneNumberAuthHelper.getConfigManager(this.helper).isMaintenanceForType2()) {
                    tokenRet = PhoneNumberAuthHelper.getProcessor(this.helper).convertErrorInfo("", "\u7cfb\u7edf\u7ef4\u62a4\uff0c\u529f\u80fd\u4e0d\u53ef\u7528", vendorKey);
                    PhoneNumberAuthHelper.getLogger(this.helper).d("checkEnvAvailable errorCode = ", "", "; errorMsg = ", "\u7cfb\u7edf\u7ef4\u62a4\uff0c\u529f\u80fd\u4e0d\u53ef\u7528");
                    return;
                }
                // On the success path tokenRet stays null, so the finally block does not report a
                // second time.
                struct.setAuthSdkCode("");
                PhoneNumberAuthHelper.reportCheck(this.helper, true, true, "", "", "", vendorKey, struct, PhoneNumberAuthHelper.getAuthListener(this.helper), PhoneNumberAuthHelper.getProcessor(this.helper), listenerId);
            } catch (Exception e) {
                // Any Exception, including one from the future wait, is turned into a TokenRet
                // that carries the stack trace as its message.
                tokenRet = PhoneNumberAuthHelper.getProcessor(this.helper).convertErrorInfo("", TaskRunner.getStackTrace(e), vendorKey);
                PhoneNumberAuthHelper.getLogger(this.helper).d("checkEnvAvailable exception:", tokenRet.toJsonString());
            } finally {
                // Any failed check leaves its result here to be reported
                if (tokenRet != null) {
                    PhoneNumberAuthHelper.reportCheck(this.helper, false, true, tokenRet.getCode(), tokenRet.getMsg(), CommonUtils.buildJsonResult(tokenRet.getCode(), tokenRet.getMsg()), vendorKey, struct, PhoneNumberAuthHelper.getAuthListener(this.helper), PhoneNumberAuthHelper.getProcessor(this.helper), listenerId);
                }
            }
        } catch (Throwable th) {
            // This outer catch also covers the struct setup and the reporting in the finally
            // block.
            ErrorReporter.report(th);
        }
    }
}
