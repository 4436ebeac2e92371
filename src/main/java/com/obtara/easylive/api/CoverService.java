package com.obtara.easylive.api;

import com.obtara.easylive.special.endpoints.ApiUrls;

public interface CoverService {
    String baseUrl = ApiUrls.apiUrl;
}
