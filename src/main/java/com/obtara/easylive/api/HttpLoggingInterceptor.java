/*
 * An OkHttp interceptor that logs calls through java.util.logging, and only while DebugConfig
 * reports debug enabled. intercept numbers every call from a shared counter and passes straight
 * through when level is 0. Otherwise it logs the request, times chain.proceed, and logs the
 * response. Levels 2 and 3 add headers, and only level 3 adds plain-text bodies; any other nonzero
 * level logs just the request and response lines. Reading a response body consumes it, so
 * logResponse returns a rebuilt Response that holds the buffered bytes, and otherwise returns the
 * original response.
 */
package com.obtara.easylive.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.base.app.util.DebugConfig;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;
import okio.Buffer;

/**
 * 打印请求日志相关信息的拦截器
 */
public class HttpLoggingInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used when a body's Content-Type is missing or names no charset.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");
    //当前打印的数量，用于区分不同请求的相应信息
    private int requestCount = 0;
    /**
     * Named by the constructor argument; each message goes out at the level given to setLogLevel.
     */
    private Logger logger;
    private Level logLevel;
    //0 不打印，2 打印header，3 打印header和body
    private volatile int level = 0;


    public HttpLoggingInterceptor(String loggerName) {
        this.logger = Logger.getLogger(loggerName);
    }

    /**
     * 打印请求体内容
     */
    private void logRequestBody(Request request, int requestID) {
        if (PatchProxy.proxy(new Object[]{request, new Integer(requestID)}, this, changeQuickRedirect, 
                false, 6562, new Class[]{Request.class, Integer.TYPE}, Void.TYPE)
                .isSupported) {
            return;
        }
        try {
            //复制request，并将请求体写入缓冲区
            Request copy = request.newBuilder().build();
            Buffer buffer = new Buffer();
            // Writing the body into an okio Buffer lets it be read as one string; any failure is
            // printed and the body line is skipped.
            copy.body().writeTo(buffer);
            Charset charset = UTF8;
            MediaType contentType = copy.body().contentType();
            if (contentType != null) {
                // MediaType.charset(UTF8) falls back to UTF-8 when the type has no charset
                // parameter.
                charset = contentType.charset(UTF8);
            }
            log("REQUEST■ " + requestID + " ■\tbody:" + buffer.readString(charset));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 根据Content-Type判断内容是否为可读文本
     */
    private static boolean isPlaintext(MediaType contentType) {
        // A static method, so a null target is passed and the static flag is true.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contentType}, null, changeQuickRedirect, true, 6561,
                new Class[]{MediaType.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A missing Content-Type is treated as binary and not printed.
        if (contentType == null) {
            return false;
        }
        // For example, "text/plain" matches on type, "application/json; charset=utf-8" matches on
        // subtype, and "image/png" or "multipart/form-data" match neither, so uploads are not
        // printed.
        if (contentType.type() != null && contentType.type().equals("text")) {
            return true;
        }
        String subtype = contentType.subtype();
        if (subtype != null) {
            subtype = subtype.toLowerCase();
            if (subtype.contains("x-www-form-urlencoded") ||
                    subtype.contains("json") ||
                    subtype.contains("xml") ||
                    subtype.contains("html")) {
                return true;
            }
        }

        return false;
    }


    private void logRequest(Request request, Connection connection, int requestID) throws IOException {
        if (PatchProxy.proxy(new Object[]{request, connection, new Integer(requestID)}, this, changeQuickRedirect, 
                false, 6559, new Class[]{Request.class, Connection.class, Integer.TYPE}, Void.TYPE)
                .isSupported) {
            return;
        }

        // Without debug enabled, nothing is logged even when level is nonzero.
        if (!DebugConfig.isDebugEnabled()) {
            return;
        }

        boolean isLogBody = level == 3;
        boolean isLogHeaders = level == 2 || level == 3;
        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;
        // chain.connection() is null for an application interceptor, and HTTP/1.1 is then
        // reported.
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;

        try {
            log("REQUEST■ " + requestID + " ■--> " + request.method() + ' ' + request.url() + ' ' + protocol);

            if (isLogHeaders) {
                //单条打印header
                Headers headers = request.headers();
                for (int i = 0, count = headers.size(); i < count; i++) {
                    log("\tREQUEST■ " + requestID + " ■-->" + headers.name(i) + ": " + headers.value(i));
                }

                log(" ");
                // Nested inside the header branch, so bodies are logged only at level 3.
                if (isLogBody && hasRequestBody) {
                    if ((isPlaintext(requestBody.contentType()))) {
                        logRequestBody(request, requestID);
                    } else {
                        log("REQUEST■ " + requestID + " ■-->\tbody: maybe [file part] , too large too print , ignored!");
                    }
                }
            }

        } catch (Exception e) {
            log(e.getMessage());
        } finally {
            // The END line is written in finally, so it appears even after an exception.
            log("REQUEST■ " + requestID + " ■--> END " + request.method());
        }
    }


    /**
     * 打印返回当前response的时间，以及返回当前response的的数据
     *
     * @return 原来的response里的数据是不能多次访问的，读取过body时重新生成一个正确的response去后续的设置，否则返回原来的response
     */
    private Response logResponse(Response response, long tookMs, int requestID) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{response, new Long(tookMs), new Integer(requestID)},
                this, changeQuickRedirect, false, 6560, new Class[]{Response.class, Long.TYPE, Integer.TYPE},
                Response.class);
        if (result.isSupported) {
            return (Response) result.result;
        }

        if (!DebugConfig.isDebugEnabled()) {
            return response;
        }


        // The rebuilt response still carries the same body object, so reading responseBody below
        // consumes the body of the original response.
        Response nResponse = response.newBuilder().build();
        ResponseBody responseBody = nResponse.body();
        boolean isLogBody = level == 3;
        boolean isLogHeaders = level == 2
                || level == 3;
        try {
            log("REQUEST■ " + requestID + " ■<-- " + nResponse.code() + ' ' + nResponse.message() + ' '
                    + nResponse.request().url() + " (" + tookMs + "ms）");

            //单条打印header
            if (isLogHeaders) {
                Headers headers = nResponse.headers();
                for (int i = 0, count = headers.size(); i < count; i++) {
                    log("\tREQUEST■ " + requestID + " ■<--" + headers.name(i) + ": " + headers.value(i));
                }

                log(" ");
                // Skips responses that have no body under HTTP rules.
                if (isLogBody && HttpHeaders.hasBody(nResponse)) {
                    if ((isPlaintext(responseBody.contentType()))) {
                        byte[] itemBytes = responseBody.bytes();
                        // new String(byte[]) decodes with the platform default charset, not the
                        // charset in Content-Type.
                        log("REQUEST■ " + requestID + " ■<--\tbody:"
                                + new String(itemBytes) + "\t url:" +
                                nResponse.request().url());
                        ResponseBody smallResponse = ResponseBody.create(responseBody.contentType(), itemBytes);
                        // The consumed body is replaced with a new ResponseBody that holds the
                        // buffered bytes, so callers can still read it; the finally END line is
                        // still logged.
                        return response.newBuilder().body(smallResponse).build();
                    } else {
                        log("REQUEST■ " + requestID + " ■<--\tbody: maybe [file part] , too large too print , ignored!");
                    }
                }
            }

        } catch (Exception e) {
            log(e.getMessage());
        } finally {
            log("REQUEST■ " + requestID + " ■<-- END HTTP");
        }

        // Reached for non-text bodies, lower levels or exceptions; the original response goes back
        // unchanged.
        return response;
    }

    public void log(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 6557, 
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (!DebugConfig.isDebugEnabled()) {
            return;
        }

        logger.log(logLevel, message);
    }

    public void setLogLevel(Level logLevel) {
        this.logLevel = logLevel;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 6558,
                new Class[]{Interceptor.Chain.class}, Response.class);
        if (result.isSupported) {
            return (Response) result.result;
        }

        int requestID;
        synchronized (this) {
            // Synchronized so concurrent calls get distinct increasing IDs, starting at 1. The
            // counter advances even when level is 0.
            requestID = ++requestCount;
        }
        Request request = chain.request();

        if (level == 0) {
            // Level 0 skips all logging and timing.
            return chain.proceed(request);
        }

        logRequest(request, chain.connection(), requestID);

        // The timing covers only chain.proceed, which includes later interceptors and the network
        // exchange.
        long startNS = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            log("REQUEST■ " + requestID + " ■<-- HTTP FAILED: " + e);
            // Rethrown after logging so the caller still sees the failure.
            throw e;
        }
        long tookMS = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNS);

        return logResponse(response, tookMS, requestID);
    }

}
