/*
 * Delegates every fetch to Fresco's OkHttp fetcher and changes only the response path. There, a
 * wrapping callback turns the raw stream into a ResponseBody, hands it to the request for
 * decryption and forwards the result. Failure and cancellation pass straight through.
 */
package com.calverex.imagepipeline.okhttp3;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okio.Okio;

/**
 * The image pipeline's network fetcher: Fresco's OkHttp fetcher, whose response stream, for a
 * {@link DecryptImageRequest} that has a key, is decrypted with it ({@link DecryptImageRequest#decryptStream})
 * before the pipeline decodes it.
 */
public class DecryptOkHttpNetworkFetcher extends OkHttpNetworkFetcher {

    public DecryptOkHttpNetworkFetcher(OkHttpClient client) {
        super(client);
    }

    @Override
    public void fetch(final OkHttpNetworkFetchState fetchState, final NetworkFetcher.Callback callback) {
        ImageRequest imageRequest = fetchState.getContext().getImageRequest();
        // Requests that are not DecryptImageRequest, or that fail isValid, take the plain path, so
        // their bytes reach the pipeline untouched by this class.
        if (!(imageRequest instanceof DecryptImageRequest) || !((DecryptImageRequest) imageRequest).isValid()) {
            super.fetch(fetchState, callback);
            return;
        }
        final DecryptImageRequest request = (DecryptImageRequest) imageRequest;
        super.fetch(fetchState, new NetworkFetcher.Callback() {
            @Override
            public void onResponse(InputStream response, int responseLength) {
                try {
                    // The body has no media type and length -1 (unknown), and the length passed on
                    // is also -1, so responseLength is never forwarded.
                    ResponseBody body = ResponseBody.create(Okio.buffer(Okio.source(response)), null, -1);
                    callback.onResponse(request.decryptStream(body), -1);
                } catch (Throwable e) {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onFailure(throwable);
            }

            @Override
            public void onCancellation() {
                callback.onCancellation();
            }
        });
    }
}
