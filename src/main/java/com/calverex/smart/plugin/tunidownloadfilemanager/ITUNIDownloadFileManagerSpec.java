/*
 * Declares the file-download calls a plugin answers. downloadFile starts a transfer keyed by
 * requestId, and abort and the on/off listener pairs name a transfer by the same id through
 * RequestBean. headersReceived and progressUpdate carry the data for listening pages and take no
 * callbacks.
 */
package com.calverex.smart.plugin.tunidownloadfilemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunidownloadfilemanager.bean.DownLoadBean;
import com.calverex.smart.plugin.tunidownloadfilemanager.bean.DownLoadResult;
import com.calverex.smart.plugin.tunidownloadfilemanager.bean.ProgressUpdate;
import com.calverex.smart.plugin.tunidownloadfilemanager.bean.RequestBean;
import com.calverex.smart.plugin.tunidownloadfilemanager.bean.ResponseHeader;

/**
 * The calls the TUNIDownloadFileManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIDownloadFileManagerSpec {
    /**
     * Success carries the kept file's path, the HTTP status and the timing profile.
     */
    void downloadFile(DownLoadBean downLoadBean, ITUNIChannelCallback<ThingPluginResult<DownLoadResult>> success, ITUNIChannelCallback<ThingPluginResult> failure);

    /**
     * Names the transfer to stop only by its requestId.
     */
    void abort(RequestBean requestBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure);

    /**
     * Starts delivering headers for one requestId; offHeadersReceived stops it.
     */
    void onHeadersReceived(RequestBean requestBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure);

    /**
     * Carries the headers and requestId and has no callbacks.
     */
    void headersReceived(ResponseHeader data);

    void offHeadersReceived(RequestBean requestBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure);

    /**
     * Starts delivering progress for one requestId; offProgressUpdate stops it.
     */
    void onProgressUpdate(RequestBean requestBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure);

    /**
     * Carries percent, bytes so far and total bytes, keyed by requestId.
     */
    void progressUpdate(ProgressUpdate progressUpdate);

    void offProgressUpdate(RequestBean requestBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure);
}
