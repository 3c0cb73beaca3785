/*
 * Builds OkHttp clients whose connect, read and write timeouts share one millisecond value;
 * createClient just builds the builder that createClientBuilder configures.
 */
package com.calverex.smart.plugin.tunidownloadfilemanager.client;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OKHttpClientProvider {

    public static OkHttpClient createClient(Long useTimeoutMs) {
        OkHttpClient.Builder builder = createClientBuilder(useTimeoutMs);
        return builder.build();
    }

    public static OkHttpClient.Builder createClientBuilder(Long useTimeoutMs) {
        Long defaultTimeout = 60000L;

        // Null, zero or negative input falls back to 60000 ms, so passing 0 or -5 yields 60000 ms
        // for all three timeouts.
        long usedTimeout = useTimeoutMs == null || useTimeoutMs <= 0 ? defaultTimeout : useTimeoutMs;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(usedTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(usedTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(usedTimeout, TimeUnit.MILLISECONDS);
        return builder;
    }

}
