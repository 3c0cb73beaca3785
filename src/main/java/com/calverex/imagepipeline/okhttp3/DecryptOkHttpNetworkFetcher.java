package com.calverex.imagepipeline.okhttp3;

import android.os.SystemClock;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The image pipeline's network fetcher: the body of a {@link DecryptImageRequest} that has a key is
 * decrypted with it ({@link DecryptImageRequest#decryptStream}) before the pipeline decodes it; other
 * requests are fetched as by Fresco's OkHttp fetcher.
 */
public class DecryptOkHttpNetworkFetcher extends OkHttpNetworkFetcher {

    private final OkHttpClient client;

    public DecryptOkHttpNetworkFetcher(OkHttpClient client) {
        super(client);
        this.client = client;
    }

    @Override
    public void fetch(final OkHttpNetworkFetchState fetchState, final NetworkFetcher.Callback callback) {
        ImageRequest imageRequest = fetchState.getContext().getImageRequest();
        if (!(imageRequest instanceof DecryptImageRequest) || !((DecryptImageRequest) imageRequest).isValid()) {
            super.fetch(fetchState, callback);
            return;
        }
        final DecryptImageRequest request = (DecryptImageRequest) imageRequest;
        fetchState.submitTime = SystemClock.elapsedRealtime();
        final Call call = client.newCall(new Request.Builder().url(fetchState.getUri().toString()).get().build());
        fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
            @Override
            public void onCancellationRequested() {
                call.cancel();
            }
        });
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                fetchState.responseTime = SystemClock.elapsedRealtime();
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        callback.onFailure(new IOException("Unexpected HTTP code " + response));
                        return;
                    }
                    callback.onResponse(request.decryptStream(body), -1);
                } catch (Exception e) {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    callback.onCancellation();
                } else {
                    callback.onFailure(e);
                }
            }
        });
    }
}
