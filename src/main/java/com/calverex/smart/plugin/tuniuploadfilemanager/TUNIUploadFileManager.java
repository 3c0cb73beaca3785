/*
 * Uploads a local file and/or form fields as a multipart POST through OkHttp and tracks each
 * upload as a RequestRecord in a shared list keyed by requestId. Each record holds the upload's
 * own client and two flags that the on/off methods switch. The progress listener and the response
 * callback read those flags to decide whether to send progress and header events over
 * TUNIEventBus. A record leaves the list on failure, on response, on abort or on container
 * destroy, and the last two cancel by tag first. The on/off calls only reach records still in the
 * list, so they work only between uploadFile adding a record and its removal.
 */
package com.calverex.smart.plugin.tuniuploadfilemanager;

import android.text.TextUtils;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniuploadfilemanager.bean.ProgressUpdate;
import com.calverex.smart.plugin.tuniuploadfilemanager.bean.RequestBean;
import com.calverex.smart.plugin.tuniuploadfilemanager.bean.RequestRecord;
import com.calverex.smart.plugin.tuniuploadfilemanager.bean.ResponseHeader;
import com.calverex.smart.plugin.tuniuploadfilemanager.bean.UpLoadBean;
import com.calverex.smart.plugin.tuniuploadfilemanager.bean.UpLoadResult;
import com.calverex.smart.plugin.tuniuploadfilemanager.client.OKHttpClientProvider;
import com.calverex.smart.plugin.tuniuploadfilemanager.client.OkHttpCallUtil;
import com.calverex.smart.plugin.tuniuploadfilemanager.progress.ProgressListener;
import com.calverex.smart.plugin.tuniuploadfilemanager.progress.ProgressRequestBody;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TUNIUploadFileManager extends ThingBaseUniPlugin implements ITUNIUploadFileManagerSpec {

    /**
     * Shared by the caller's thread and OkHttp callback threads; copy-on-write iteration walks a
     * snapshot, so a removal from a callback during a loop here does not throw
     * ConcurrentModificationException.
     */
    private final List<RequestRecord> mAllRecord = new CopyOnWriteArrayList<>();

    public TUNIUploadFileManager(TUNIContext uniContext) {
        super(uniContext);
    }

    @Override
    public void uploadFile(UpLoadBean bean, ITUNIChannelCallback<ThingPluginResult<UpLoadResult>> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        OkHttpClient httpClient;
        Request.Builder request;
        // Each upload gets its own client, so abort and onContainerDestroy can cancel by tag on
        // exactly that client.
        httpClient = OKHttpClientProvider.createClient(bean.timeout);
        request = new Request.Builder().url(bean.url);
        RequestRecord countBean = new RequestRecord();
        countBean.requestId = bean.requestId;
        countBean.client = httpClient;
        // The record is added before the body is built, so every early return below must remove it
        // again.
        mAllRecord.add(countBean);
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (bean.formData != null && bean.formData.size() > 0) {
            for (Map.Entry<String, String> param : bean.formData.entrySet()) {
                requestBody.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        File file = new File(bean.filePath);
        // A missing file is tolerated when form fields exist, and then only the fields are sent;
        // the upload is rejected only when there is neither a file nor any field.
        if (file.exists() && file.isFile()) {
            // The multipart field name falls back to "file" when bean.name is null or empty.
            String name = "file";
            if (!TextUtils.isEmpty(bean.name)) {
                name = bean.name;
            }
            requestBody.addFormDataPart(name, file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        } else if (bean.formData == null || bean.formData.isEmpty()) {
            mAllRecord.remove(countBean);
            TUNIResultUtil.error(failure, TUNIPluginError.BASEKIT_UPLOAD_FILE_ERROR, "file not found");
            return;
        }
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody.build(), new ProgressListener() {
            // Starts at creation time, so the first chunks within 100 ms of building the body are
            // not reported.
            long lastNs = System.nanoTime();

            @Override
            public void onProgress(long totalBytesSent, long totalBytesExpectedToSend, boolean done) {
                long now = System.nanoTime();
                // Events go out only while progress is switched on for this request, and the final
                // (done) call is never throttled. For example, with lastNs at 0 ms, a chunk at 50
                // ms is dropped and one at 150 ms is sent.
                if (countBean.isProgress && (done || shouldDispatch(now, lastNs))) {
                    ProgressUpdate progressUpdate = new ProgressUpdate();
                    // A zero expected length would divide by zero, so progress then keeps its
                    // default value. For example, 512 of 2048 bytes gives 25.0.
                    if (totalBytesExpectedToSend != 0) {
                        progressUpdate.progress = 100f * totalBytesSent / totalBytesExpectedToSend;
                    }
                    progressUpdate.requestId = bean.requestId;
                    progressUpdate.totalBytesSent = totalBytesSent;
                    progressUpdate.totalBytesExpectedToSend = totalBytesExpectedToSend;
                    progressUpdate(progressUpdate);
                    lastNs = now;
                }
            }
        });
        // The requestId tag is what OkHttpCallUtil.cancelTag matches in abort and
        // onContainerDestroy.
        request.tag(bean.requestId);
        request.post(progressRequestBody);
        Headers.Builder headerBuild = new Headers.Builder();
        // The Referer comes first and caller headers are added after it, so a caller-supplied
        // Referer becomes a second value rather than a replacement.
        String referer = getUniContext().getExtraBundle().getString("miniapp_inner_referer", "");
        if (!TextUtils.isEmpty(referer)) {
            headerBuild.add("Referer", referer);
        }
        if (bean.header != null && bean.header.size() > 0) {
            headerBuild.addAll(Headers.of(bean.header));
        }
        // headers() replaces every header set so far, so the "name" header must be added after
        // this call or it would be lost.
        request.headers(headerBuild.build());
        if (bean.name != null) {
            request.addHeader("name", bean.name);
        }
        Call call = httpClient.newCall(request.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure only the failure callback fires; the record is dropped so later
                // on/off calls and abort find nothing.
                TUNIResultUtil.error(failure, TUNIPluginError.BASEKIT_UPLOAD_FILE_ERROR, e.getMessage());
                mAllRecord.remove(countBean);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Header events are sent before the success result, and only if onHeadersReceived
                // was called while the upload ran.
                if (countBean.isHeadersReceived) {
                    ResponseHeader header = new ResponseHeader();
                    Map<String, String> headMap = new HashMap<>();
                    // Headers.get returns the last value of a repeated name, so only one value per
                    // name reaches the map.
                    for (String name : response.headers().names()) {
                        String value = response.headers().get(name);
                        headMap.put(name, value);
                    }
                    header.header = headMap;
                    header.requestId = countBean.requestId;
                    headersReceived(header);
                }
                // Removed before the body is read, so an abort during the body read finds no
                // record to cancel.
                mAllRecord.remove(countBean);
                UpLoadResult result = new UpLoadResult();
                // Any HTTP status, including 4xx and 5xx, goes to the success callback; the caller
                // must check statusCode.
                result.statusCode = response.code();
                try {
                    result.data = response.body().string();
                    TUNIResultUtil.success(success, result);
                } catch (IOException e) {
                    e.printStackTrace();
                    TUNIResultUtil.error(failure, TUNIPluginError.BASEKIT_UPLOAD_FILE_ERROR, e.getMessage());
                }
            }
        });
    }

    /**
     * 分块发送间隔 100ms 两次值
     */
    private final static long CHUNK_TIMEOUT_NS = 100 * 1000000L;

    /**
     * True only when strictly more than 100 ms have passed since the last sent event; exactly 100
     * ms does not dispatch.
     */
    private static boolean shouldDispatch(long now, long lastNs) {
        return lastNs + CHUNK_TIMEOUT_NS < now;
    }

    @Override
    public void abort(RequestBean abort, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        RequestRecord cancelBean = null;
        // Only the first record with a matching requestId is cancelled and removed.
        for (RequestRecord b : mAllRecord) {
            if (b.requestId.equals(abort.requestId)) {
                OkHttpCallUtil.cancelTag(b.client, b.requestId);
                cancelBean = b;
                break;
            }
        }
        // When nothing matched, cancelBean is null, nothing is removed, and success is still
        // reported.
        mAllRecord.remove(cancelBean);
        TUNIResultUtil.success(success);
    }

    @Override
    public void onHeadersReceived(RequestBean request, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        // Every record with this requestId is switched, unlike abort, which stops at the first
        // match.
        for (RequestRecord b : mAllRecord) {
            if (b.requestId.equals(request.requestId)) {
                b.isHeadersReceived = true;
            }
        }
        TUNIResultUtil.success(success);
    }

    @Override
    public void headersReceived(ResponseHeader data) {
        // Events are dropped once the context is gone.
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIUploadFileManager.headersReceived", data);
        }
    }

    @Override
    public void offHeadersReceived(RequestBean request, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        for (RequestRecord b : mAllRecord) {
            if (b.requestId.equals(request.requestId)) {
                b.isHeadersReceived = false;
            }
        }
        TUNIResultUtil.success(success);
    }

    @Override
    public void onProgressUpdate(RequestBean request, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        for (RequestRecord b : mAllRecord) {
            if (b.requestId.equals(request.requestId)) {
                b.isProgress = true;
            }
        }
        TUNIResultUtil.success(success);
    }

    @Override
    public void progressUpdate(ProgressUpdate data) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIUploadFileManager.progressUpdate", data);
        }
    }

    @Override
    public void offProgressUpdate(RequestBean request, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        for (RequestRecord b : mAllRecord) {
            if (b.requestId.equals(request.requestId)) {
                b.isProgress = false;
            }
        }
        TUNIResultUtil.success(success);
    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        // Cancels every in-flight upload of this container, then empties the list, so callbacks
        // that arrive later remove nothing.
        for (RequestRecord b : mAllRecord) {
            OkHttpCallUtil.cancelTag(b.client, b.requestId);
        }
        mAllRecord.clear();
    }
}
