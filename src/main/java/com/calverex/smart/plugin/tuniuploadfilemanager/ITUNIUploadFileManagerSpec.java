/*
 * Declares the file-upload calls a page can make: starting an upload, aborting one, and turning
 * header and progress listening on and off for a transfer. A transfer is named by a requestId,
 * which RequestBean, ResponseHeader and ProgressUpdate all carry. headersReceived and
 * progressUpdate take only a data bean and no callbacks, unlike the other six calls.
 */
package com.calverex.smart.plugin.tuniuploadfilemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniuploadfilemanager.bean.ProgressUpdate;
import com.calverex.smart.plugin.tuniuploadfilemanager.bean.RequestBean;
import com.calverex.smart.plugin.tuniuploadfilemanager.bean.ResponseHeader;
import com.calverex.smart.plugin.tuniuploadfilemanager.bean.UpLoadBean;
import com.calverex.smart.plugin.tuniuploadfilemanager.bean.UpLoadResult;

/**
 * The calls the TUNIUploadFileManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIUploadFileManagerSpec {
    /**
     * The success result wraps UpLoadResult, holding the HTTP status and the server's answer; the
     * failure result is untyped.
     */
    void uploadFile(UpLoadBean bean, ITUNIChannelCallback<ThingPluginResult<UpLoadResult>> success, ITUNIChannelCallback<ThingPluginResult> failure);

    /**
     * The transfer to stop is named only by the requestId in the bean.
     */
    void abort(RequestBean abort, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure);

    /**
     * Starts header listening for request.requestId; offHeadersReceived below stops it for the
     * same id.
     */
    void onHeadersReceived(RequestBean request, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure);

    void headersReceived(ResponseHeader data);

    void offHeadersReceived(RequestBean request, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure);

    /**
     * Starts progress listening for request.requestId; offProgressUpdate below stops it for the
     * same id.
     */
    void onProgressUpdate(RequestBean request, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure);

    void progressUpdate(ProgressUpdate data);

    void offProgressUpdate(RequestBean request, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure);
}
