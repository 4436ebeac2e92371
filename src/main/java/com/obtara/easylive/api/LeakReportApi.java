package com.obtara.easylive.api;

import com.obtara.easylive.special.rx.ApiCall;

import okhttp3.MultipartBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * @Description: 内存泄漏上报
 */
public interface LeakReportApi {
  /**
   * 上传jni泄漏文件
   */
  @Multipart
  @POST("jnileak")
  ApiCall<RetrofitResponse<String>> uploadLeakFiles(@Part("leakfiles[]") MultipartBody file);

}
