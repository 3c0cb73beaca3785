/*
 * Fetches camera media from a URL and hands it either to a system share flow or to a download into
 * the download folder. Images go through the Fresco pipeline, decrypted when a key is given or
 * appended after '@', then decoded on a shared background executor and saved under a .jpg name.
 * Cloud message videos go through a camera SDK video message player, which is kept in a field
 * until destroy releases it. In both cases ShareUtil or DownloadUtil drive the flow and call a
 * lambda that produces the file and signals completion through its cache callback.
 */
package com.calverex.smart.ipc.camera.ttt.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.DefaultExecutorSupplier;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calverex.imagepipeline.okhttp3.DecryptImageRequest;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.BitmapUtils;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.MD5Utils;
import com.calverex.smart.ipc.messagecenter.utils.DownloadUtil;
import com.calverex.smart.ipc.messagecenter.utils.ICameraMediaCallback;
import com.calverex.smart.ipc.messagecenter.utils.ShareUtil;

import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MediaOperaHelper {
    private static final String TAG = "MediaOperaHelper";
    /**
     * Static, so every helper instance queues its bitmap decoding work on the same background
     * executor.
     */
    private static final Executor BACKGROUND_EXECUTOR = new DefaultExecutorSupplier(3).forBackgroundTasks();
    /**
     * Holds the player created by the latest video download; each startVideoMessageDownload call
     * replaces it, and destroy deinitialises and clears it.
     */
    private IThingCloudVideo cloudVideo;

    /**
     * Resolves the URL and key, builds a possibly decrypting Fresco request and derives a file
     * name. It then passes a fetch-and-save step to ShareUtil or DownloadUtil. Errors found here
     * are reported through shareCallback.onFailed with code -1, while callback is only forwarded
     * to the utility.
     */
    public void shareOrDownloadImage(Context context, String mUriString,
                                     String secretKey, MediaShareCallback shareCallback
            , ICameraMediaCallback.DownloadCallback callback, boolean isShare) {
        String secrect;
        String mimgUrl;
        Uri uri;
        if (TextUtils.isEmpty(mUriString)) {
            L.e(TAG, "image url is empty");

            if (shareCallback != null) {
                shareCallback.onFailed(-1,
                        "image url is empty");
            }
            return;
        }else{
            if(!TextUtils.isEmpty(secretKey)){
                mimgUrl = mUriString;
                secrect = secretKey;
            }else if(mUriString.contains("@")){
                // 地址中 @ 之后为解密密钥
                int at = mUriString.lastIndexOf("@");
                // Guards the trailing '@' case: for "h/a.jpg@", at is the last index, so the key
                // becomes empty and the request is built without decryption.
                if (mUriString.length() > at + 1) {
                    secrect = mUriString.substring(at + 1);
                } else {
                    secrect = "";
                }

                mimgUrl = mUriString.substring(0, at);
            }else{
                mimgUrl = mUriString;
                secrect = "";
            }
        }

        try {
            uri = Uri.parse(mimgUrl);
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, "url parse failed:" + e);

            if (shareCallback != null) {
                shareCallback.onFailed(-1, "url parse failed");
            }
            return;
        }

        // The listener reports request-level failures, and disabling the disk cache keeps the
        // fetched image out of Fresco's disk cache.
        ImageRequestBuilder imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setRequestListener(new BaseRequestListener() {
                    @Override
                    public void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
                        super.onRequestFailure(request, requestId, throwable, isPrefetch);
                        if (shareCallback != null) {
                            shareCallback.onFailed(-1, "image url request failed");
                        }
                    }
                }).disableDiskCache();
        ImageRequest imageRequestFinal;
        // An empty key builds a plain request; otherwise DecryptImageRequest wraps the builder
        // with the key's bytes in the platform default charset.
        if(TextUtils.isEmpty(secrect)){
            imageRequestFinal = imageRequest.build();
        }else{
            imageRequestFinal = new DecryptImageRequest(imageRequest, secrect.getBytes());
        }

        String mUrl = mimgUrl;
        // Cutting the query from the last '?' makes the hash depend only on the resource path, so
        // "h/a.jpg?t=1" and "h/a.jpg?t=2" hash alike.
        if (mUrl.contains("?")) {
            mUrl = mUrl.substring(0, mUrl.lastIndexOf('?'));
        }
        // The millisecond timestamp gives each call a new name, so repeated shares or downloads of
        // one image do not reuse a file name unless they happen in the same millisecond.
        String filename = MD5Utils.str2md5(mUrl) + "-" +System.currentTimeMillis() + ".jpg";
        if (isShare) {
            ShareUtil.INSTANCE.shareCameraMedia(context, filename, cacheCallback -> {
                // The bitmap is saved into the cache path before onSuc is called, so the file has
                // been written by the time the share utility is told to proceed.
                Fresco.getImagePipeline().fetchDecodedImage(imageRequestFinal, context)
                        .subscribe(new BaseBitmapDataSubscriber() {
                            @Override
                            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                                if (shareCallback != null) {
                                    shareCallback.onFailed(-1, "image download failed");
                                }
                            }

                            @Override
                            protected void onNewResultImpl(Bitmap bitmap) {
                                // A null bitmap returns without calling onSuc or reporting a
                                // failure.
                                if (bitmap == null) {
                                    return;
                                }

                                BitmapUtils.savePhotoToSDCard(bitmap, IPCCameraUtils.CACHE_PATH, filename);
                                cacheCallback.onSuc();
                            }
                        }, BACKGROUND_EXECUTOR);
                return null;
            }, true, null, callback);
        } else {
            // Downloading saves into DOWNLOAD_PATH instead. The anonymous Function1 itself, not
            // the Context, is passed to Fresco as the caller context.
            DownloadUtil.INSTANCE.downloadCameraMedia(context, filename, IPCCameraUtils.DOWNLOAD_PATH, new Function1<ICameraMediaCallback.CacheCallback, Unit>() {
                @Override
                public Unit invoke(ICameraMediaCallback.CacheCallback cacheCallback) {
                    Fresco.getImagePipeline().fetchDecodedImage(imageRequestFinal, this)
                            .subscribe(new BaseBitmapDataSubscriber() {
                                @Override
                                protected void onNewResultImpl(Bitmap bitmap) {
                                    if (bitmap == null) {
                                        return;
                                    }
                                    BitmapUtils.savePhotoToSDCard(bitmap, IPCCameraUtils.DOWNLOAD_PATH, filename);
                                    cacheCallback.onSuc();
                                }

                                @Override
                                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                                    if (shareCallback != null) {
                                        shareCallback.onFailed(-1, "image download failed");
                                    }
                                }

                            }, BACKGROUND_EXECUTOR);
                    return null;
                }
            }, true, null, callback);
        }
    }

    /**
     * Splits the URL and key the same way as images. It names the file from the hash of the
     * query-less URL plus ".mp4", with no timestamp, so the same video always maps to the same
     * file name. The outer shareCallback only receives onFailed from here: progress is dropped,
     * and success is turned into the utility's onSuc.
     */
    public void shareOrDownloadCloudVideo(Context context, String devId,String url, String secretKey,MediaShareCallback shareCallback , ICameraMediaCallback.DownloadCallback callback, boolean isShare) {
        String secrect;
        String videoUrl;
        if (!TextUtils.isEmpty(url)) {
            if(!TextUtils.isEmpty(secretKey)){
                videoUrl = url;
                secrect = secretKey;
            }else if(url.contains("@")){
                videoUrl = url.substring(0, url.lastIndexOf('@'));
                secrect = url.substring(url.lastIndexOf('@') + 1);
            }else{
                videoUrl = url;
                secrect = "";
            }

            L.i(TAG,"playUrl:"+videoUrl);
            String fileUrlName = videoUrl;
            if (fileUrlName.contains("?")) {
                fileUrlName = fileUrlName.substring(0, fileUrlName.lastIndexOf('?'));
            }
            String filename = MD5Utils.str2md5(fileUrlName) + ".mp4";
            String finalVideoUrl = videoUrl;
            String finalSecrect = secrect;
            if (isShare) {
                // Unlike the image path, the share branch passes false and null and no download
                // callback, while the download branch below also forwards callback.
                ShareUtil.INSTANCE.shareCameraMedia(context, filename, (callback1) -> {
                    startVideoMessageDownload(devId,finalVideoUrl, finalSecrect, filename, new MediaShareCallback() {
                        @Override
                        public void onProgress(int progress) {
                        }

                        @Override
                        public void onSuccess(String msg) {
                            callback1.onSuc();
                        }

                        @Override
                        public void onFailed(int errorCode, String msg) {
                            if (shareCallback != null) {
                                shareCallback.onFailed(errorCode, msg);
                            }
                        }
                    });
                    return null;
                }, false, null);
            } else {

                DownloadUtil.INSTANCE.downloadCameraMedia(context, filename, IPCCameraUtils.DOWNLOAD_PATH, (callback1) -> {
                    startVideoMessageDownload(devId,finalVideoUrl, finalSecrect, filename, new MediaShareCallback() {
                        @Override
                        public void onProgress(int progress) {
                        }

                        @Override
                        public void onSuccess(String msg) {
                            callback1.onSuc();
                        }

                        @Override
                        public void onFailed(int errorCode, String msg) {
                            if (shareCallback != null) {
                                shareCallback.onFailed(errorCode, msg);
                            }
                        }
                    });
                    return null;
                }, false, null,callback);
            }
        } else {
            L.e(TAG, "video url is empty");
            if (shareCallback != null) {
                shareCallback.onFailed(-1,
                        "image url is empty");
            }
        }
    }

    /**
     * Creates a fresh player and sets up its cloud device in the app cache directory before any
     * download starts. It then downloads into CACHE_PATH under the given name, for both share and
     * download. The first OperationCallBack ignores success and reports failure, the lambda relays
     * progress, and the last OperationCallBack delivers onSuccess with its data or a finished
     * failure.
     */
    private void startVideoMessageDownload(String devId,String videoUrl, String secrect,String filename, MediaShareCallback shareCallback) {
        cloudVideo = ThingIPCSdk.getMessage().createVideoMessagePlayer();
        // If the SDK returns no player, the failure is reported with -1 and no download is
        // attempted.
        if (cloudVideo != null) {
            String cachePath = AppUtils.getContext().getCacheDir().getPath();
            cloudVideo.createCloudDevice(cachePath, devId, null);
        } else {
            if (shareCallback != null) {
                shareCallback.onFailed(-1, "video player create failed");
            }
            return;
        }
        cloudVideo.startVideoMessageDownload(videoUrl, secrect, IPCCameraUtils.CACHE_PATH, filename, null,
                new OperationCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data, Object camera) {

                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                        if (shareCallback != null) {
                            shareCallback.onFailed(errCode,"startVideoMessageDownload onFailure");
                        }
                    }
                }, (sessionId, requestId, progress, camera) -> {
                    if (shareCallback != null) {
                        shareCallback.onProgress(progress);
                    }
                }, new OperationCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                        if (shareCallback != null) {
                            shareCallback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                        if (shareCallback != null) {
                            shareCallback.onFailed(errCode,"startVideoMessageDownload  finished onFailure");
                        }
                    }
                });
    }

    /**
     * Deinitialises the current player and clears the field, so a second call does nothing.
     */
    public void destroy(){
        if (cloudVideo != null) {
            cloudVideo.deinitCloudVideo();

            cloudVideo = null;
        }
    }

    /**
     * Receives the results of media operations. Code -1 marks failures detected in this helper;
     * other codes come from the camera SDK callbacks.
     */
    public interface MediaShareCallback {
        void onFailed(int errorCode, String msg);

        void onProgress(int progress);

        void onSuccess(String msg);
    }
}
