/*
 * Creates Alipay or Weixin orders and reads gold coin prices from paymentHost's paymentapi.php.
 * Both order calls take a fixed type plus a caller-built map of extra query parameters.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.golden.FirstPaySuccessResult;
import com.obtara.easylive.golden.bean.GoldCoinPriceAndPayType;
import com.obtara.easylive.special.api.HostConfig;
import com.obtara.easylive.special.rx.ApiCall;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface PaymentApi {

	String PAYMENT_URL = HostConfig.paymentHost + "/payment/paymentapi.php/";

	/**
	 * Each map entry becomes one more query parameter beside type; Retrofit rejects a null map,
	 * key or value with an exception.
	 */
	@GET("createalipayorderV2")
	ApiCall<RetrofitResponse<FirstPaySuccessResult>> createAlipayOrder(@Query("type") String type, @QueryMap Map<String, String> params);

	@GET("createweixinorderV2")
	ApiCall<RetrofitResponse<FirstPaySuccessResult>> createWeixinOrder(@Query("type") String type, @QueryMap Map<String, String> params);

	@GET("getgoldcoinpricewithoutitunesv3")
	ApiCall<RetrofitResponse<GoldCoinPriceAndPayType>> getGoldCoinPrice();

}
