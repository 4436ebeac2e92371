package com.obtara.easylive.api;

import com.obtara.easylive.special.endpoints.ApiUrls;

public interface ShareService {
    String baseUrl = ApiUrls.apiUrl;
}
