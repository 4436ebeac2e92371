/*
 * Logs HTTP traffic through a java.util.logging Logger while the app runs in debug mode. intercept
 * gives each request a running number and passes the request straight on when logLevel is 0.
 * Otherwise it logs the request line and, depending on the level, the headers and text-like
 * bodies, then times the call. logResponse logs the reply and, if it read the body, rebuilds the
 * response around a copy of it. Every message is written at the Level set through setLevel and,
 * like every other step, is suppressed outside debug mode.
 */
package com.obtara.easylive.api;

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
 * OkHttp关于debug模式的拦截器
 */

public class LoggingInterceptor implements Interceptor {
    /**
     * Used when a body's content type names no charset.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");
    // 0: off, 2: request lines and headers, 3: request lines, headers and bodies
    private volatile int logLevel = 0;
    private Logger logger;
    private Level level;
    /**
     * Only changed inside synchronized(this) in intercept, so concurrent calls get distinct
     * numbers.
     */
    private int requestCount = 0;

    public LoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    /**
     * Writes the body into an in-memory buffer and decodes it with the content type's charset, or
     * UTF-8 when there is none; any failure is only printed, so the request still goes ahead.
     */
    private void logRequestBody(Request request, int requestNumber) {
        try {
            Request copy = request.newBuilder().build();
            Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            Charset charset = UTF8;
            MediaType contentType = copy.body().contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }
            log("REQUEST\u25a0 " + requestNumber + " \u25a0\tbody:" + buffer.readString(charset));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isPlainTextBody(MediaType contentType) {
        if(contentType == null) {
            return false;
        }
        // html text/html
        // xml  text/xml
        // plain text
        if(contentType.type() != null && contentType.type().equals("text")) {
            return true;
        }
        String subType = contentType.subtype();
        if(subType != null) {
            subType = subType.toLowerCase();
            if(subType.contains("x-www-form-urlencoded") ||
                    subType.contains("json") ||
                    subType.contains("xml") ||
                    subType.contains("html")) {
                return true;
            }
        }
        return false;
    }

    private void logRequest(Request request, Connection connection, int requestNumber) throws IOException {
        if(!DebugConfig.isDebug()){
            return;
        }
        // Body logging sits inside the header branch below, so bodies are printed only at level 3.
        boolean logBody = logLevel == 3;
        boolean logHeaders = logLevel == 3 || logLevel == 2;
        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;
        // request line
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
        try {
            log("REQUEST\u25a0 " + requestNumber + " \u25a0--> " + request.method() + " " + request.url() + " " + protocol);
            if (logHeaders) {
                Headers headers = request.headers();
                for (int i = 0, count = headers.size(); i < count; i++) {
                    String name = headers.name(i);
                    log("\tREQUEST\u25a0 " + requestNumber + " \u25a0-->" + name + ": " + headers.value(i));
                }
                log(" ");
                if (logBody && hasRequestBody) {
                    MediaType contentType = requestBody.contentType();
                    if (isPlainTextBody(contentType)) {
                        logRequestBody(request, requestNumber);
                    } else {
                        log("REQUEST\u25a0 " + requestNumber + " \u25a0-->\tbody: maybe [file part] , too large too print , ignored!");
                    }
                }
            }
        }catch(Exception e){
            log(e.getMessage());
        } finally {
            // The END line is written even when logging the headers or body threw.
            log("REQUEST\u25a0 " + requestNumber + " \u25a0--> END " + request.method());
        }
    }

    private Response logResponse(Response response, long tookMs, int requestNumber) {
        if(!DebugConfig.isDebug()){
            return response;
        }
        // The clone shares the original body, so reading the body below consumes it for the caller
        // as well.
        Response.Builder newBuilder = response.newBuilder();
        Response clone = newBuilder.build();
        ResponseBody responseBody = clone.body();
        boolean logBody = logLevel == 3;
        boolean logHeaders = logLevel == 3
                || logLevel == 2;
        try {
            log("REQUEST\u25a0 " + requestNumber + " \u25a0" + "<-- " + clone.code()
                    + ' ' + clone.message() + ' ' + clone.request().url() + " (" + tookMs
                    + "ms\uff09");
            if (logHeaders) {
                Headers headers = clone.headers();
                for (int i = 0, count = headers.size(); i < count; i++) {
                    String name = headers.name(i);
                    log("\tREQUEST\u25a0 " + requestNumber + " \u25a0<--" + name + ": " + headers.value(i));
                }
                log(" ");
                // hasBody is false for replies such as those to HEAD or with status 204, so no
                // body read is attempted for them.
                if (logBody && HttpHeaders.hasBody(clone)) {
                    MediaType contentType = responseBody.contentType();
                    if (isPlainTextBody(contentType)) {
                        // Reads the whole body into memory, which is why only text-like types get
                        // this far.
                        byte[] bytes = responseBody.bytes();
                        log("REQUEST\u25a0 " + requestNumber + " \u25a0<--\tbody:" + new String(bytes));
                        // the body was consumed above, so the response gets a fresh copy of it
                        ResponseBody build = ResponseBody.create(responseBody.contentType(), bytes);
                        newBuilder = response.newBuilder();
                        newBuilder.body(build);
                        // Only this branch returns a different object than it received; in every
                        // other path the caller's response comes back untouched.
                        response = newBuilder.build();
                    } else {
                        log("REQUEST\u25a0 " + requestNumber + " \u25a0<--\tbody: maybe [file part] , too large too print , ignored!");
                    }
                }
            }
        }catch(Exception e){
            log(e.getMessage());
        }finally {
            log("REQUEST\u25a0 " + requestNumber + " \u25a0<-- END HTTP");
        }
        return response;
    }

    /**
     * The debug check is repeated here, so raising the log level alone prints nothing in release
     * builds.
     */
    public void log(String message) {
        if (DebugConfig.isDebug())
            logger.log(level, message);
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setLogLevel(int logLevel){
        this.logLevel = logLevel;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        int requestNumber;
        synchronized (this) {
            // The counter also advances when logging is off, so the numbers count every request
            // that passes.
            requestNumber = ++requestCount;
        }
        Request request = chain.request();
        if(logLevel == 0){
            return chain.proceed(request);
        }
        logRequest(request, chain.connection(), requestNumber);
        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            // The failure is logged and the same exception is rethrown, so callers still see it.
            log("REQUEST\u25a0 " + requestNumber + " \u25a0<-- HTTP FAILED: " + e);
            throw e;
        }
        // The time covers only the rest of the chain and the network, not the request logging done
        // before it.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        return logResponse(response, tookMs, requestNumber);
    }

}
