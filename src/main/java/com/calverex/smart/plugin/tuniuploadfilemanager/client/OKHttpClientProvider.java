/*
 * Builds OkHttp clients whose connect, read and write timeouts all share one value in
 * milliseconds.
 */
package com.calverex.smart.plugin.tuniuploadfilemanager.client;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OKHttpClientProvider {

    /**
     * 创建 okHttpClient 对象
     */
    public static OkHttpClient createClient(Long timeout) {
        return createClientBuilder(timeout).build();
    }


    /**
     * 创建 okHttpClient Builder 对象
     */
    public static OkHttpClient.Builder createClientBuilder(Long timeout) {
        // null, 0 or -5 all become 60000 ms, while 1500 stays 1500 ms for each of the three
        // timeouts.
        if (timeout == null || timeout <= 0) {
            timeout = 60000L;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS);
        return builder;
    }

}
