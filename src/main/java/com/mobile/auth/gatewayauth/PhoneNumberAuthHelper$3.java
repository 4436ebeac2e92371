package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.base.CarrierResult;
import com.mobile.auth.gatewayauth.manager.compat.ResultCodeProcessor;
import com.mobile.auth.gatewayauth.model.MonitorStruct;

class PhoneNumberAuthHelper$3 implements RequestCallback {
    final PhoneNumberAuthHelper this$0;
    final ResultCodeProcessor val$processor;
    final RequestTokenChecker val$requestTokenChecker;
    final TokenResultListener val$requestTokenListener;
    final String val$requestTokenListenerId;
    final MonitorStruct val$struct;
    final String val$vendorKey;

    PhoneNumberAuthHelper$3(PhoneNumberAuthHelper phoneNumberAuthHelper, RequestTokenChecker requestTokenChecker, MonitorStruct monitorStruct, ResultCodeProcessor resultCodeProcessor, TokenResultListener tokenResultListener, String str, String str2) {
        this.this$0 = phoneNumberAuthHelper;
        this.val$requestTokenChecker = requestTokenChecker;
        this.val$struct = monitorStruct;
        this.val$processor = resultCodeProcessor;
        this.val$requestTokenListener = tokenResultListener;
        this.val$vendorKey = str;
        this.val$requestTokenListenerId = str2;
    }

    public void handleSuccess(CarrierResult result) {
        try {
            if (this.val$requestTokenChecker.isActive()) {
                this.val$struct.setCache(String.valueOf(result.isFromCache()));
                PhoneNumberAuthHelper.access$10800(this.this$0, true, this.val$processor, this.val$struct, result.getData(), this.val$requestTokenListener, this.val$vendorKey);
            }
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }

    public void handleFailure(CarrierResult result) {
        try {
            if (this.val$requestTokenChecker.isActive()) {
                this.val$struct.setCache("false");
                this.val$struct.setCarrierFailedResultData(result.getData());
                PhoneNumberAuthHelper.access$11000(this.this$0, result.getCode(), result.getMessage(), result.getResultJson(), this.val$requestTokenListenerId, this.val$requestTokenListener, this.val$processor, this.val$struct, this.val$vendorKey);
            }
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }

    @Override // com.mobile.auth.gatewayauth.manager.RequestCallback
    public void onSuccess(Object obj) {
        try {
            handleSuccess((CarrierResult) obj);
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }

    @Override // com.mobile.auth.gatewayauth.manager.RequestCallback
    public void onError(Object obj) {
        try {
            handleFailure((CarrierResult) obj);
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }
}
