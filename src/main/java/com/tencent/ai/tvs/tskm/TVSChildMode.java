/*
 * Reads and writes child-mode settings on the backend by forwarding the caller's blobInfo through
 * the inherited sendUniAccessRequestLegacy under domain "child_ctrl". Neither method inspects the
 * blob; the two differ only in the intent they send, and results reach the caller only through the
 * callback.
 */
package com.tencent.ai.tvs.tskm;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.tskm.internal.TskmBaseRequest;

/**
 * 儿童模式能力管理类.
 */
public final class TVSChildMode extends TskmBaseRequest
{
    private static final String LOG_TAG = "TVSChildMode";

    /**
     * TVSChildMode构造函数.
     *
     * @param productID 产品ID
     * @param dsn       设备序列号
     */
    public TVSChildMode(String productID, String dsn)
    {
        super(productID, dsn);

        // The log line carries the dsn but not the product ID.
        DMLog.i(LOG_TAG, "TVSChildMode: productId = [[MASKED]], dsn = [" + dsn + "]");
    }

    /**
     * 获取配置信息.
     *
     * @param blobInfo 请求数据
     * @param callback 请求结果回调
     */
    public void getConfig(String blobInfo, TVSCallback1<String> callback)
    {
        DMLog.i(LOG_TAG, "getConfig: blobInfo = [" + blobInfo + "], callback = [" + callback + "]");
        // Intent "get_child_mode_info" reads the settings; the blob is forwarded without parsing.
        sendUniAccessRequestLegacy("child_ctrl", "get_child_mode_info", blobInfo, callback);
    }

    /**
     * 设置配置信息.
     *
     * @param blobInfo 设置内容
     * @param callback 请求结果回调
     */
    public void setConfig(String blobInfo, TVSCallback1<String> callback)
    {
        DMLog.i(LOG_TAG, "setConfig: blobInfo = [" + blobInfo + "], callback = [" + callback + "]");
        // Intent "set_child_mode_info" writes the settings from blobInfo, which this method does
        // not validate.
        sendUniAccessRequestLegacy("child_ctrl", "set_child_mode_info", blobInfo, callback);
    }

}
