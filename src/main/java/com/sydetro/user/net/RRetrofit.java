/*
 * Lazily builds one Retrofit client against API.BASE_URL and hands out service implementations
 * from it.
 */
package com.sydetro.user.net;

import com.sydetro.user.json.JsonConverterFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Module: RRetrofit
 * Description: 网络请求
 */
public class RRetrofit {
    private static Retrofit retrofit;
    private static volatile RRetrofit INSTANCE;

    /**
     * 设置访问服务器
     */
    private RRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder();
        // The JSON converter and RxJava adapter let ApiService methods return Observable results.
        retrofit = builder.baseUrl(API.BASE_URL)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
    }
    /**
     * 初始化
     */

    public static RRetrofit getInstance() {
        if (INSTANCE == null) {
            // INSTANCE is volatile, and the second null check under the lock stops two threads
            // from both building a client.
            synchronized (Retrofit.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RRetrofit();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 创建接口服务
     */

    public <T> T create(Class<T> reqServer) {
        return retrofit.create(reqServer);
    }

}
