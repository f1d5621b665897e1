/*
 * Builds one shared Retrofit instance on first use and hands out service proxies from it.
 * initRetrofit creates the OkHttp client with the common interceptor and the FastJson converter
 * factory. getNewsApiService keeps its proxy in a static field, while getServiceApiByClass creates
 * a fresh proxy on each call. Both accessors call initRetrofit first when no instance exists yet.
 */
package com.solvodex.yuanhe.utils.converter;

import com.solvodex.yuanhe.common.Constant;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class DataEngine {
    private static Retrofit mRetrofit = null;
    private static NewsNetWorkService mServiceApi = null;

    /**
     * Being synchronized and rechecking for null means concurrent first callers still build only
     * one Retrofit.
     */
    private static synchronized void initRetrofit() {
        if (mRetrofit == null) {

            CommonInterceptor commonInterceptor = new CommonInterceptor("key", "Secret");

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(commonInterceptor)
                    .build();
            mRetrofit = new Retrofit.Builder().client(client)
                    .baseUrl(Constant.SERVER + "//")
                    .addConverterFactory(FastJsonConverterFactory.create())
                    .build();
        }
    }

    @Deprecated
    public static synchronized NewsNetWorkService getNewsApiService() {
        if (mRetrofit == null) {
            initRetrofit();
        }
        if(mServiceApi == null){
            mServiceApi = mRetrofit.create(NewsNetWorkService.class);
        }
        return mServiceApi;
    }

    public static <T> T getServiceApiByClass(final Class<T> classOfT) {
        if(mRetrofit == null){
            initRetrofit();
        }
        return mRetrofit.create(classOfT);
    }



}
