/*
 * Connects the listener-style request classes to Retrofit. Callers build a flat string map with
 * params, and get sends it to ApiUrls.apiUrl plus the action name through one lazily built
 * DynamicUrlApi. Before sending, get reads the listener's generic argument by reflection. deliver
 * later uses that type to parse the reply's result with Gson on the main thread.
 */
package com.obtara.easylive.api;

import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obtara.easylive.api.interceptor.CacheAndCommonHeaderInterceptor;
import com.obtara.easylive.net.listener.ResponseListener;
import com.obtara.easylive.special.endpoints.ApiUrls;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request of the api.php endpoints and answers its listener on the main thread: the
 * "result" of an "ok" reply parsed as the listener's type, or a VolleyError carrying the
 * errorcode or the failure.
 */
public final class ListenerRequests {

    /**
     * This instance is shared by every request and is created on first use inside the synchronized
     * api().
     */
    private static DynamicUrlApi api;

    private ListenerRequests() {
    }

    private static synchronized DynamicUrlApi api() {
        if (api == null) {
            api = RetrofitFactory.createRetrofit(ApiUrls.apiUrl).create(DynamicUrlApi.class);
        }
        return api;
    }

    /**
     * Reads alternating keys and values, so params("start", 0, "num", 20) gives {start=0, num=20}.
     * A trailing key without a value is dropped, a null value becomes an empty string, and a
     * repeated key keeps its last value.
     */
    public static Map<String, String> params(Object... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            params.put(String.valueOf(keysAndValues[i]), value == null ? "" : String.valueOf(value));
        }
        return params;
    }

    /**
     * The type is resolved on the caller's thread before subscribing. The request is sent with
     * NO_CACHE and a cache time of 0, runs on io and reports on the main thread. Any error the
     * call emits reaches the listener as a null result with a wrapping VolleyError.
     */
    public static <T> void get(String ac, Map<String, String> params, final ResponseListener<T> listener) {
        final Type type = resultType(listener);
        api().getUrlJson(ApiUrls.apiUrl + ac, params, CacheAndCommonHeaderInterceptor.CacheMode.NO_CACHE.name(), 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> deliver(json, type, listener),
                        error -> {
                            if (listener != null) {
                                listener.onResponse(null, new VolleyError(error.getMessage(), error));
                            }
                        });
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(JsonElement json, Type type, ResponseListener<T> listener) {
        if (listener == null) {
            return;
        }
        // Only a reply whose errorcode is exactly "ok" is parsed. A non-object reply, or one
        // without errorcode, becomes a VolleyError carrying the raw JSON text; any other code
        // becomes a VolleyError carrying that code.
        JsonObject reply = json != null && json.isJsonObject() ? json.getAsJsonObject() : null;
        String errorcode = reply != null && reply.has("errorcode") ? reply.get("errorcode").getAsString() : null;
        if (!"ok".equals(errorcode)) {
            listener.onResponse(null, new VolleyError(errorcode == null ? String.valueOf(json) : errorcode));
            return;
        }
        T result;
        try {
            result = (T) new Gson().fromJson(reply.get("result"), type);
        } catch (RuntimeException e) {
            listener.onResponse(null, new VolleyError(e.getMessage(), e));
            return;
        }
        listener.onResponse(result, null);
    }

    /**
     * The T a listener was declared with, found on its class or a superclass; Object when none.
     */
    private static Type resultType(Object listener) {
        // For an anonymous new ResponseListener<List<X>>() {}, the superclass is plain Object, so
        // the interface loop yields List<X>. A lambda listener has no type argument and gets
        // Object, which Gson parses into maps and lists.
        Class<?> type = listener == null ? null : listener.getClass();
        while (type != null && type != Object.class) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
            for (Type face : type.getGenericInterfaces()) {
                if (face instanceof ParameterizedType
                        && ((ParameterizedType) face).getRawType() == ResponseListener.class) {
                    return ((ParameterizedType) face).getActualTypeArguments()[0];
                }
            }
            type = type.getSuperclass();
        }
        return Object.class;
    }
}
