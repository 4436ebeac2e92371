package com.obtara.easylive.api;

import com.obtara.easylive.special.endpoints.ApiUrls;

public interface VipService {
    String baseUrl = ApiUrls.apiUrl;
}
