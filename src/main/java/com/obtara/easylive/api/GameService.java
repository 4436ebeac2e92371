package com.obtara.easylive.api;

import com.obtara.easylive.special.endpoints.ApiUrls;

public interface GameService {
    String baseUrl = ApiUrls.apiUrl;
}
