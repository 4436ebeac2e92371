/*
 * Declares the call that fetches the current user's payment info; ApiProvider.getPaymentApi builds
 * its service.
 */
package com.obtara.easylive.special.api;

import com.obtara.easylive.api.RetrofitResponse;
import com.obtara.easylive.special.model.PaymentInfo;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;

public interface PaymentApi {

    /**
     * Relative paths resolve against this root, e.g. paymentHost +
     * "/payment/paymentapi.php/getmypaymentinfo".
     */
    String baseUrl = HostConfig.paymentHost + "/payment/paymentapi.php/";

    @GET("getmypaymentinfo")
    ApiCall<RetrofitResponse<PaymentInfo>> getPaymentInfo();
}
