/*
 * Issues GET requests to a full URL supplied on each call, with a query map plus cacheMode and
 * cacheTime headers. One method parses the NewResponse envelope and the other returns raw Gson
 * JSON.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.special.rx.ApiCall;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface DynamicUrlApi {

  @GET
  ApiCall<NewResponse<Object>> getUrlObject(@Url String url, @QueryMap Map<String, String> params,
      @Header("cacheMode") String cacheMode,
      @Header("cacheTime") int cacheTime);

  @GET
  ApiCall<com.google.gson.JsonElement> getUrlJson(@Url String url, @QueryMap Map<String, String> params,
      @Header("cacheMode") String cacheMode,
      @Header("cacheTime") int cacheTime);

}
