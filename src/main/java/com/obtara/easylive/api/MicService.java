package com.obtara.easylive.api;

import com.obtara.easylive.special.endpoints.ApiUrls;

public interface MicService {
    String baseUrl = ApiUrls.apiUrl;
}
