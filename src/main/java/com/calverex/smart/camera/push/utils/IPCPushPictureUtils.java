package com.calverex.smart.camera.push.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.calverex.imagepipeline.okhttp3.DecryptImageRequest;
import com.calverex.smart.camera.utils.L;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an encrypted push picture and decrypts it with the image pipeline's decrypting
 * request (its header names the cipher and carries the iv).
 */
public class IPCPushPictureUtils {
    private static final String TAG = "IPCPushPictureUtils";
    /** One client (its connection pool and threads) for all push pictures. */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** The decoded picture, or null when the download or the decryption fails. */
    public Bitmap downloadEncryptedImg(String url, String key) {
        DecryptImageRequest request = new DecryptImageRequest(
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)), key.getBytes());
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                L.w(TAG, "download failed: " + response.code());
                return null;
            }
            try (InputStream in = request.decryptStream(response.body())) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            L.w(TAG, "decrypt failed: " + e.getMessage());
            return null;
        }
    }
}
