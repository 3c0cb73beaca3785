/*
 * Uploads a list of files one at a time to a device's transfer storage in the cloud. start fetches
 * the device's key and a config. next then names each file through Naming and asks for a signed
 * url, and put encrypts the file into the cache and PUTs it with OkHttp. done deletes the
 * encrypted copy, reports the file unless cancelled and calls next again, so files go strictly in
 * order. OkHttp's results are posted to the main looper before done runs, and end calls onEnd at
 * most once.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.Config;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.Key;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.StorageSign;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.file.UploadFileBusiness;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a panel's files encrypted to a device through the cloud's transfer storage, one after
 * another: the device's transfer key and a task config first, then for each file an upload url
 * signed for the config's credentials, the file encrypted with the key and PUT there. Each file's
 * outcome goes to the listener on the main thread, then the end (once, also after a cancel).
 */
public class TransferUploader {

    public interface Naming {
        /** The name of the file at {@code index} in the device's storage, under the task's prefix. */
        String nameOf(String prefix, int index);
    }

    public interface Listener {
        /** {@code errorCode} is null when the file is up as {@code fileName} at {@code url}. */
        void onFile(int index, String fileName, String url, String errorCode, String errorMsg);

        void onEnd(boolean cancelled);
    }

    /**
     * Shared by every uploader: OkHttp results and the cancel's end are posted here so they run on
     * the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final UploadFileBusiness mBusiness = new UploadFileBusiness();
    private final String mDevId;
    private final List<File> mFiles;
    private final Naming mNaming;
    private final Listener mListener;
    /**
     * Encrypted copies are written here as "encrypt-" plus the file's name and deleted once their
     * PUT finishes.
     */
    private final File mCacheDir;
    private byte[] mKey;
    private Config mConfig;
    /**
     * Volatile so a cancel sees the call now running; set in put and cleared in done.
     */
    private volatile Call mCall;
    private volatile boolean mCancelled;
    /**
     * Guards onEnd so it fires once: cancel posts an end even when the list already finished.
     */
    private boolean mEnded;

    public TransferUploader(Context context, String devId, List<File> files, Naming naming, Listener listener) {
        mDevId = devId;
        mFiles = files;
        mNaming = naming;
        mListener = listener;
        mCacheDir = new File(context.getCacheDir(), "encryptUpload");
        mCacheDir.mkdirs();
    }

    public void start() {
        mBusiness.getKey(mDevId, new Business.ResultListener<Key>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Key bizResult, String apiName) {
                // Without a key no file can go: failAll reports every file as failed with this
                // response's code, then ends.
                failAll(bizResponse);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Key bizResult, String apiName) {
                mKey = Base64.decode(bizResult.getTckey(), Base64.NO_WRAP);
                mBusiness.getConfig(mDevId, new Business.ResultListener<Config>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Config bizResult, String apiName) {
                        failAll(bizResponse);
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Config bizResult, String apiName) {
                        mConfig = bizResult;
                        // Both key and config must be in place first, since next reads the
                        // config's prefix and credentials and put reads the key.
                        next(0);
                    }
                });
            }
        });
    }

    /** Stops the task: the file on its way is dropped and the end is told as cancelled. */
    public void cancel() {
        // Set first so any later next or done stops without telling the listener.
        mCancelled = true;
        mBusiness.onDestroy();
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
        // Posted rather than called so onEnd comes on the main thread; if the list had already
        // ended, mEnded makes this a no-op.
        MAIN.post(() -> end(true));
    }

    private void failAll(BusinessResponse response) {
        for (int i = 0; i < mFiles.size(); i++) {
            mListener.onFile(i, null, null, response.getErrorCode(), response.getErrorMsg());
        }
        end(false);
    }

    private void end(boolean cancelled) {
        if (!mEnded) {
            mEnded = true;
            mListener.onEnd(cancelled);
        }
    }

    private void next(int index) {
        // No end here: a cancelled task's end comes from the one cancel posts.
        if (mCancelled) {
            return;
        }
        // An empty list ends at once with no onFile.
        if (index >= mFiles.size()) {
            end(false);
            return;
        }
        File file = mFiles.get(index);
        String name = mNaming.nameOf(mConfig.getPrefix(), index);
        // The name is taken before this check, so a missing file is still reported under its name,
        // and the loop goes on to the next file.
        if (file == null || !file.isFile()) {
            mListener.onFile(index, name, null, "FILE_NOT_FOUND", "no such file");
            next(index + 1);
            return;
        }
        mBusiness.getUrlSign(mDevId, 1, JSON.toJSONString(mConfig.getCredentials()), name, new Business.ResultListener<StorageSign>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, StorageSign bizResult, String apiName) {
                mListener.onFile(index, name, null, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                next(index + 1);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, StorageSign bizResult, String apiName) {
                put(index, name, file, bizResult);
            }
        });
    }

    private void put(int index, String name, File file, StorageSign sign) {
        File encrypted = EncryptUtils.encryptFile(mKey, file, new File(mCacheDir, "encrypt-" + name).getAbsolutePath());
        // A null copy means nothing was written, so there is nothing to delete and the file counts
        // as failed.
        if (encrypted == null) {
            mListener.onFile(index, name, null, "ENCRYPT_FAILED", "the file can't be encrypted");
            next(index + 1);
            return;
        }
        Object type = sign.getHeaders() == null ? null : sign.getHeaders().get("Content-Type");
        // The signature's Content-Type when it gives one, else application/octet-stream; this
        // value is used for the body and as the header.
        String contentType = type == null ? "application/octet-stream" : String.valueOf(type);
        Request request = new Request.Builder().url(sign.getUrl())
                .put(RequestBody.create(MediaType.parse(contentType), encrypted))
                .addHeader("Content-Type", contentType)
                .build();
        mCall = ThingSmartNetWork.getOkHttpClient().newCall(request);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network error or a cancelled call lands here; the empty code is not null, so
                // the listener sees a failure.
                MAIN.post(() -> done(index, name, null, "", String.valueOf(e.getMessage()), encrypted));
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = response.isSuccessful();
                String code = String.valueOf(response.code());
                String message = response.message();
                // Status and message are read and the response is closed on OkHttp's thread. A
                // 403, for example, reaches the listener as code "403" with no url, while a 2xx
                // gives the signed url and a null code.
                response.close();
                MAIN.post(() -> done(index, name, ok ? sign.getUrl() : null, ok ? null : code, ok ? null : message, encrypted));
            }
        });
    }

    private void done(int index, String name, String url, String errorCode, String errorMsg, File encrypted) {
        // Deleted whatever the outcome, also after a cancel.
        encrypted.delete();
        mCall = null;
        if (mCancelled) {
            return;
        }
        mListener.onFile(index, name, url, errorCode, errorMsg);
        next(index + 1);
    }
}
