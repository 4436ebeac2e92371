package com.obtara.easylive.api;

import com.obtara.easylive.special.endpoints.ApiUrls;

public interface RoomInfoService {
    String baseUrl = ApiUrls.apiUrl;
}
