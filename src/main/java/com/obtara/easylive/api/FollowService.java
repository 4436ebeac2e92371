package com.obtara.easylive.api;

import com.obtara.easylive.special.endpoints.ApiUrls;

public interface FollowService {
    String baseUrl = ApiUrls.apiUrl;
}
