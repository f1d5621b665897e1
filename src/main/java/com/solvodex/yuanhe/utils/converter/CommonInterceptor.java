/*
 * OkHttp interceptor that stamps every outgoing request with the fixed "key" and "secret" headers
 * from its constructor, then passes the request down the chain.
 */
package com.solvodex.yuanhe.utils.converter;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求加上公共的 key、secret 请求头
 */
public class CommonInterceptor implements Interceptor {

    private final String key;
    private final String secret;

    public CommonInterceptor(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any existing header of the same name instead of adding a second one.
        // newBuilder leaves the original request unchanged.
        Request request = chain.request().newBuilder()
                .header("key", key)
                .header("secret", secret)
                .build();
        return chain.proceed(request);
    }
}
