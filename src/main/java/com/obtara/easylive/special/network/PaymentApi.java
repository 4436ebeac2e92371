/*
 * Declares the wallet configuration request on the payment host; its baseUrl is fixed from
 * ApiHosts.paymentHost when the interface is first initialized.
 */
package com.obtara.easylive.special.network;

import com.obtara.easylive.api.RetrofitResponse;
import com.obtara.easylive.special.model.PaymentInfo;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.GET;

public interface PaymentApi {

    String baseUrl = ApiHosts.paymentHost + "/payment/paymentapi.php/";

    /**
     * 获取钱包相关配置信息
     */
    @GET("getmypaymentinfo")
    ApiCall<RetrofitResponse<PaymentInfo>> getMyPaymentInfo();
}
