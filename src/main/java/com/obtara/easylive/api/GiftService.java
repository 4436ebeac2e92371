package com.obtara.easylive.api;

import com.obtara.easylive.special.endpoints.ApiUrls;

public interface GiftService {
    String baseUrl = ApiUrls.apiUrl;
}
