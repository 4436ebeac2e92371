package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.RequestParams;
import com.mobile.auth.gatewayauth.model.MonitorStruct;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.utils.CommonUtils;
import com.mobile.auth.gatewayauth.utils.TaskRunner;

class PhoneNumberAuthHelper$22 extends TaskRunner.CallbackTask {
    final PhoneNumberAuthHelper this$0;
    final int val$type;

    PhoneNumberAuthHelper$22(PhoneNumberAuthHelper phoneNumberAuthHelper, int i) {
        this.this$0 = phoneNumberAuthHelper;
        this.val$type = i;
    }

    @Override
    public void run() {
        try {
            String vendorKey = PhoneNumberAuthHelper.access$10900(this.this$0).getVendorKey();
            String listenerId = PhoneNumberAuthHelper.access$11400(this.this$0).getListenerId();
            MonitorStruct struct = new MonitorStruct();
            struct.setAction("sdk.check");
            struct.setStartTime(System.currentTimeMillis());
            struct.setApiLevel(PhoneNumberAuthHelper.access$11500(this.this$0).getApiLevel());
            struct.setVendorKey(vendorKey);
            struct.setUrgency(2);
            struct.setRequestId(PhoneNumberAuthHelper.access$11400(this.this$0).getRequestId());
            struct.putApiParam("type", String.valueOf(this.val$type));
            TokenRet tokenRet = null;
            try {
                if (this.val$type != 1 && this.val$type != 2) {
                    tokenRet = PhoneNumberAuthHelper.access$11500(this.this$0).convertErrorInfo("", "", vendorKey);
                    return;
                }
                if (1 != this.val$type) {
                    struct.setSessionId(PhoneNumberAuthHelper.access$11400(this.this$0).getSessionIdForType2());
                } else {
                    struct.setSessionId(PhoneNumberAuthHelper.access$11400(this.this$0).getSessionIdForType1());
                }
                tokenRet = PhoneNumberAuthHelper.access$10900(this.this$0).checkEnvironment(PhoneNumberAuthHelper.access$11500(this.this$0));
                if (tokenRet != null) {
                    PhoneNumberAuthHelper.access$11300(this.this$0).d("checkEnvAvailable errorCode = ", tokenRet.getCode(), "; errorMsg = ", tokenRet.getMsg());
                    return;
                }
                if (!PhoneNumberAuthHelper.access$11100(this.this$0).isAvailable()) {
                    tokenRet = PhoneNumberAuthHelper.access$11500(this.this$0).convertErrorInfo("", "", PhoneNumberAuthHelper.access$10900(this.this$0).getVendorKey());
                    PhoneNumberAuthHelper.access$11300(this.this$0).d("checkEnvAvailable errorCode = ", "", "; errorMsg = ", "");
                    return;
                }
                if (!PhoneNumberAuthHelper.access$11100(this.this$0).isLoaded()) {
                    PhoneNumberAuthHelper.access$11100(this.this$0).load("", new PhoneNumberAuthHelper$22$1(this), RequestParams.create(PhoneNumberAuthHelper.access$10900(this.this$0).getConfig(), PhoneNumberAuthHelper.access$11100(this.this$0), PhoneNumberAuthHelper.access$9700(this.this$0), PhoneNumberAuthHelper.access$11300(this.this$0)));
                }
                if (PhoneNumberAuthHelper.access$11600(this.this$0) != null) {
                    PhoneNumberAuthHelper.access$11600(this.this$0).get();
                }
                if (this.val$type == 1) {
                    if (PhoneNumberAuthHelper.access$9700(this.this$0).isMaintenanceForType1()) {
                        tokenRet = PhoneNumberAuthHelper.access$11500(this.this$0).convertErrorInfo("", "\u7cfb\u7edf\u7ef4\u62a4\uff0c\u529f\u80fd\u4e0d\u53ef\u7528", vendorKey);
                        PhoneNumberAuthHelper.access$11300(this.this$0).d("checkEnvAvailable errorCode = ", "", "; errorMsg = ", "\u7cfb\u7edf\u7ef4\u62a4\uff0c\u529f\u80fd\u4e0d\u53ef\u7528");
                        return;
                    }
                } else if (PhoneNumberAuthHelper.access$9700(this.this$0).isMaintenanceForType2()) {
                    tokenRet = PhoneNumberAuthHelper.access$11500(this.this$0).convertErrorInfo("", "\u7cfb\u7edf\u7ef4\u62a4\uff0c\u529f\u80fd\u4e0d\u53ef\u7528", vendorKey);
                    PhoneNumberAuthHelper.access$11300(this.this$0).d("checkEnvAvailable errorCode = ", "", "; errorMsg = ", "\u7cfb\u7edf\u7ef4\u62a4\uff0c\u529f\u80fd\u4e0d\u53ef\u7528");
                    return;
                }
                struct.setAuthSdkCode("");
                PhoneNumberAuthHelper.access$10500(this.this$0, true, true, "", "", "", vendorKey, struct, PhoneNumberAuthHelper.access$11700(this.this$0), PhoneNumberAuthHelper.access$11500(this.this$0), listenerId);
            } catch (Exception e) {
                tokenRet = PhoneNumberAuthHelper.access$11500(this.this$0).convertErrorInfo("", TaskRunner.getStackTrace(e), vendorKey);
                PhoneNumberAuthHelper.access$11300(this.this$0).d("checkEnvAvailable exception:", tokenRet.toJsonString());
            } finally {
                // Any failed check leaves its result here to be reported
                if (tokenRet != null) {
                    PhoneNumberAuthHelper.access$10500(this.this$0, false, true, tokenRet.getCode(), tokenRet.getMsg(), CommonUtils.buildJsonResult(tokenRet.getCode(), tokenRet.getMsg()), vendorKey, struct, PhoneNumberAuthHelper.access$11700(this.this$0), PhoneNumberAuthHelper.access$11500(this.this$0), listenerId);
                }
            }
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }
}
