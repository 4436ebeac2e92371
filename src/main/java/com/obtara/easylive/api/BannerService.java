package com.obtara.easylive.api;

import com.obtara.easylive.special.endpoints.ApiUrls;

public interface BannerService {
    String baseUrl = ApiUrls.apiUrl;
}
