/*
 * Performs HTTP requests for plugin callers with OkHttp, and lets them cancel requests or listen
 * for response headers by task id. request builds a per-call client and request, records it in
 * mRequestRecords and enqueues it; the asynchronous callback reports the result and removes the
 * record. abort and the header on/off calls find records by taskId in that list, so they only
 * affect requests still in flight. When header listening is on, the response headers are also
 * published as an event before the result is delivered.
 */
package com.calverex.smart.plugin.tuninetworkmanager;

import android.text.TextUtils;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuninetworkmanager.bean.HTTPRequest;
import com.calverex.smart.plugin.tuninetworkmanager.bean.Profile;
import com.calverex.smart.plugin.tuninetworkmanager.bean.RequestContext;
import com.calverex.smart.plugin.tuninetworkmanager.bean.RequestRecord;
import com.calverex.smart.plugin.tuninetworkmanager.bean.ResponseHeader;
import com.calverex.smart.plugin.tuninetworkmanager.bean.SuccessResult;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @Description HTTP 协议处理模块
 */
public class TUNINetworkManager extends ThingBaseUniPlugin implements ITUNINetworkManagerSpec {

    /**
     * Written from caller threads and OkHttp callback threads; the copy-on-write list lets the
     * loops below iterate a snapshot while records are added or removed.
     */
    private List<RequestRecord> mRequestRecords = new CopyOnWriteArrayList<>();

    private static Cache sCache;

    /**
     * Created on first use and shared by all instances, so the directory of the first caller with
     * caching enabled is the one used; the limit is 20 * 1024 * 1024 bytes, i.e. 20 MiB.
     */
    private static synchronized Cache getSharedCache(File dir) {
        if (sCache == null) {
            sCache = new Cache(dir, 20 * 1024 * 1024);
        }
        return sCache;
    }

    public TUNINetworkManager(TUNIContext context) {
        super(context);
    }

    @Override
    public void request(HTTPRequest request, ITUNIChannelCallback<ThingPluginResult<SuccessResult>> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        // A new client per request, so the timeout, protocol and cache settings of one call never
        // affect another.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        // One timeout in milliseconds covers connect, read, write and the whole call; without it
        // the builder's defaults stay.
        if (request.timeout != null) {
            okHttpClientBuilder.connectTimeout(request.timeout.longValue(), TimeUnit.MILLISECONDS);
            okHttpClientBuilder.readTimeout(request.timeout.longValue(), TimeUnit.MILLISECONDS);
            okHttpClientBuilder.writeTimeout(request.timeout.longValue(), TimeUnit.MILLISECONDS);
            okHttpClientBuilder.callTimeout(request.timeout.longValue(), TimeUnit.MILLISECONDS);
        }
        if (request.enableHttp2) {
            okHttpClientBuilder.protocols(Collections.unmodifiableList(Arrays.asList(Protocol.HTTP_1_1, Protocol.HTTP_2)));
        }
        if (request.enableCache && getContext() != null) {
            okHttpClientBuilder.cache(getSharedCache(getContext().getCacheDir()));
        }

        Request.Builder builder = new Request.Builder()
                .url(request.url);

        Headers.Builder headerBuild = new Headers.Builder();
        String referer = getUniContext().getExtraBundle().getString("miniapp_inner_referer", "");

        // The Referer is added first and user headers are appended with addAll, so a user-supplied
        // Referer yields two values instead of replacing it.
        if (!TextUtils.isEmpty(referer)) {
            headerBuild.add("Referer", referer);
        }

        if (request.header != null) {
            headerBuild.addAll(Headers.of(request.header));
        }

        builder.headers(headerBuild.build());

        final OkHttpClient client = okHttpClientBuilder.build();
        // A one-element array gives the anonymous callback a handle to this record.
        final RequestRecord[] requestRecord = new RequestRecord[1];
        requestRecord[0] = new RequestRecord(request.taskId, client);
        // Registered before enqueueing, so abort and the header listeners can find the call by
        // taskId as soon as request returns.
        mRequestRecords.add(requestRecord[0]);

        // Every method except "GET" and "HEAD" gets a body built from data, with dataType as its
        // media type. The comparison ignores case.
        if (!request.method.equalsIgnoreCase("GET")) {
            // HEAD gets a null body through method(), since OkHttp rejects a request body for
            // HEAD.
            RequestBody body = request.method.equalsIgnoreCase("HEAD") ? null : RequestBody.create(MediaType.parse(request.dataType), request.data);
            builder.method(request.method, body);
        } else {
            builder.get();
        }

        // The tag is taskId, the same value abort and onContainerDestroy pass to
        // OkHttpCallUtil.cancelTag together with this client.
        builder.tag(request.taskId);

        Request r = builder.build();
        Call call = client.newCall(r);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                TUNIResultUtil.error(failure, TUNIPluginError.BASEKIT_NETWORK_REQUEST_ERROR, TUNIPluginError.BASEKIT_NETWORK_REQUEST_ERROR.getMsg(), e.getMessage());
                mRequestRecords.remove(requestRecord[0]);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Set by onHeadersReceived; the event goes out before the body is read, so
                    // listeners see headers ahead of the success callback.
                    if (requestRecord[0].isHeadersReceived) {
                        // 触发回调
                        ResponseHeader responseHeader = new ResponseHeader();
                        Map<String, String> map = new HashMap<>();
                        for (String name : response.headers().names()) {
                            String value = response.header(name);
                            map.put(name, value);
                        }
                        responseHeader.header = map;
                        headersReceived(responseHeader);
                    }
                    SuccessResult result = new SuccessResult();
                    // Reads the whole body into memory; an IOException here goes to failure
                    // instead of success.
                    result.data = response.body().string();
                    result.statusCode = response.code();
                    // response.header(name) gives only the last value of a repeated header, so
                    // Set-Cookie is also collected with values() to keep every cookie. Example:
                    // headers Set-Cookie a=1 and Set-Cookie b=2 give header value b=2 and cookies
                    // [a=1, b=2].
                    Map<String, String> map = new HashMap<>();
                    for (String name : response.headers().names()) {
                        String value = response.header(name);
                        map.put(name, value);
                    }
                    result.header = map;
                    result.cookies = response.headers().values("Set-Cookie");
                    Profile profile = new Profile();
                    result.profile = profile;
                    TUNIResultUtil.success(success, result);
                } catch (IOException e) {
                    e.printStackTrace();
                    TUNIResultUtil.error(failure, TUNIPluginError.BASEKIT_NETWORK_REQUEST_ERROR, TUNIPluginError.BASEKIT_NETWORK_REQUEST_ERROR.getMsg(), e.getMessage());
                } finally {
                    // Removed whether or not the body was read, ending the window in which abort
                    // or the header listeners can reach this request.
                    mRequestRecords.remove(requestRecord[0]);
                }
            }
        });
    }

    @Override
    public void abort(RequestContext abort, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        RequestRecord recordRemove = null;
        // Every record with the matching taskId has its call cancelled; if none matches,
        // recordRemove stays null and the remove below leaves the list unchanged.
        for (RequestRecord r : mRequestRecords) {
            if (r.taskId.equals(abort.taskId)) {
                OkHttpCallUtil.cancelTag(r.client, r.taskId);
                recordRemove = r;
            }
        }
        mRequestRecords.remove(recordRemove);
    }

    @Override
    public void onHeadersReceived(RequestContext requestContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        // Only records still in the list are flagged, so this must come after request and before
        // the response arrives to have any effect.
        for (RequestRecord r : mRequestRecords) {
            if (r.taskId.equals(requestContext.taskId)) {
                // 开启监听
                r.isHeadersReceived = true;
            }
        }
        TUNIResultUtil.success(success);
    }

    @Override
    public void headersReceived(ResponseHeader data) {
        // Without a context the event is not sent.
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNINetworkManager.headersReceived", data);
        }
    }

    @Override
    public void offHeadersReceived(RequestContext requestContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        for (RequestRecord r : mRequestRecords) {
            if (r.taskId.equals(requestContext.taskId)) {
                // 关闭监听
                r.isHeadersReceived = false;
            }
        }
        TUNIResultUtil.success(success);
    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        // Each cancellation is guarded on its own, so one exception does not stop the rest; the
        // list is cleared afterwards.
        for (RequestRecord r : mRequestRecords) {
            try {
                OkHttpCallUtil.cancelTag(r.client, r.taskId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mRequestRecords.clear();
    }
}
