/*
 * Sends alarm requests to the backend through the inherited sendUniAccessRequestLegacy, always
 * under domain "alarm". Each public method only logs and forwards the caller's blobInfo string
 * unparsed, picking the intent that matches the operation. The outcome reaches the caller only
 * through the supplied callback.
 */
package com.tencent.ai.tvs.tskm;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.tskm.internal.TskmBaseRequest;

/**
 * 闹钟能力管理类.
 */
public final class TVSAlarm extends TskmBaseRequest
{
    private static final String LOG_TAG = "TVSAlarm";

    /**
     * TVSAlarm构造函数.
     *
     * @param productID 产品ID
     * @param dsn       设备序列号
     */
    public TVSAlarm(String productID, String dsn)
    {
        super(productID, dsn);

        // The log line carries the dsn but not the product ID.
        DMLog.i(LOG_TAG, "TVSAlarm: productId = [[MASKED]], dsn = [" + dsn + "]");
    }

    /**
     * 向闹钟服务器请求管理数据.
     *
     * @param blobInfo 请求数据
     * @param callback 请求结果回调
     */
    public void manage(String blobInfo, TVSCallback1<String> callback)
    {
        DMLog.i(LOG_TAG, "manage: blobInfo = [" + blobInfo + "], callback = [" + callback + "]");
        // Intent "cloud_manager" selects the management operation; blobInfo goes through as given,
        // with no check for null or JSON form.
        sendUniAccessRequestLegacy("alarm", "cloud_manager", blobInfo, callback);
    }

    /**
     * 向闹钟服务器请求同步数据.
     *
     * @param blobInfo 请求数据
     * @param callback 请求结果回调
     */
    public void sync(String blobInfo, TVSCallback1<String> callback)
    {
        DMLog.i(LOG_TAG, "sync: blobInfo = [" + blobInfo + "], callback = [" + callback + "]");
        // Same domain as manage, but intent "sync_data".
        sendUniAccessRequestLegacy("alarm", "sync_data", blobInfo, callback);
    }

    /**
     * 向闹钟服务器请求清除数据.
     *
     * @param blobInfo 请求数据
     * @param callback 请求结果回调
     */
    public void clear(String blobInfo, TVSCallback1<String> callback)
    {
        DMLog.i(LOG_TAG, "clear: blobInfo = [" + blobInfo + "], callback = [" + callback + "]");
        // Same domain, intent "clear_data".
        sendUniAccessRequestLegacy("alarm", "clear_data", blobInfo, callback);
    }

}
