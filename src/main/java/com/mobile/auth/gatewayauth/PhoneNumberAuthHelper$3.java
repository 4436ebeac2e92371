/*
 * Callback for a carrier token request. It passes results into the helper only while its
 * RequestTokenChecker reports the request as active, so any result that arrives after that is
 * dropped. On success it records whether the data came from cache and calls tokenSucceeded. On
 * failure it marks the struct as not cached, stores the carrier's failed data and calls
 * carrierRequestFailed with the code, message and result JSON. Every path catches Throwable and
 * passes it to ErrorReporter.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.base.CarrierResult;
import com.mobile.auth.gatewayauth.manager.compat.ResultCodeProcessor;
import com.mobile.auth.gatewayauth.model.MonitorStruct;

class PhoneNumberAuthHelper$3 implements RequestCallback {
    final PhoneNumberAuthHelper helper;
    final ResultCodeProcessor processor;
    /**
     * The checker is consulted separately on both the success path and the failure path, so
     * activity is judged at the moment each result arrives.
     */
    final RequestTokenChecker requestTokenChecker;
    final TokenResultListener requestTokenListener;
    final String requestTokenListenerId;
    /**
     * The struct is shared with the caller and is changed in place here, through its cache and
     * failure-data fields, before it is passed on.
     */
    final MonitorStruct struct;
    final String vendorKey;

    PhoneNumberAuthHelper$3(PhoneNumberAuthHelper helper, RequestTokenChecker requestTokenChecker, MonitorStruct struct, ResultCodeProcessor processor, TokenResultListener requestTokenListener, String vendorKey, String requestTokenListenerId) {
        this.helper = helper;
        this.requestTokenChecker = requestTokenChecker;
        this.struct = struct;
        this.processor = processor;
        this.requestTokenListener = requestTokenListener;
        this.vendorKey = vendorKey;
        this.requestTokenListenerId = requestTokenListenerId;
    }

    public void handleSuccess(CarrierResult result) {
        try {
            if (this.requestTokenChecker.isActive()) {
                // The cache flag is stored as a string; for example, a result served from cache
                // becomes "true".
                this.struct.setCache(String.valueOf(result.isFromCache()));
                PhoneNumberAuthHelper.tokenSucceeded(this.helper, true, this.processor, this.struct, result.getData(), this.requestTokenListener, this.vendorKey);
            }
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }

    public void handleFailure(CarrierResult result) {
        try {
            if (this.requestTokenChecker.isActive()) {
                // A failed carrier result is always recorded as "false" for the cache flag,
                // whatever the result itself holds.
                this.struct.setCache("false");
                this.struct.setCarrierFailedResultData(result.getData());
                PhoneNumberAuthHelper.carrierRequestFailed(this.helper, result.getCode(), result.getMessage(), result.getResultJson(), this.requestTokenListenerId, this.requestTokenListener, this.processor, this.struct, this.vendorKey);
            }
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }

    @Override // com.mobile.auth.gatewayauth.manager.RequestCallback
    public void onSuccess(Object result) {
        try {
            // The argument must be a CarrierResult; a value of any other type throws
            // ClassCastException, which is caught and reported.
            handleSuccess((CarrierResult) result);
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }

    @Override // com.mobile.auth.gatewayauth.manager.RequestCallback
    public void onError(Object error) {
        try {
            // Errors are cast to CarrierResult as well, so the failure path reads its code,
            // message and JSON from the same type as the success path.
            handleFailure((CarrierResult) error);
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }
}
