package com.tencent.ai.tvs.tskm;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.tskm.internal.TskmBaseRequest;

/**
 * 此类为TSKM SDK适配TVS SDK的提供的GuidTVS绑定使用的接口类, 可将业务数据透传至Tskm进行处理.
 */
public final class TVSTSKM extends TskmBaseRequest
{
    /**
     * 请求结果的回调.
     */
    public interface TSKMCallback
    {
        /**
         * 接口调用的结果.
         *
         * @param err      错误码
         * @param msgBody  结果透传给SDK上层
         * @param extraMsg 异常信息
         */
        void onResult(int err, String msgBody, String extraMsg);
    }

    // ===================== 公共接口 =====================

    public TVSTSKM(String productID, String dsn)
    {
        super(productID, dsn);
    }

    /**
     * This override delegates straight to the base implementation and adds no behaviour.
     */
    @Override
    public void sendUniAccessRequest(String domain, String intent, String jsonBlobInfoRequest, TSKMCallback callback)
    {
        super.sendUniAccessRequest(domain, intent, jsonBlobInfoRequest, callback);
    }

    /**
     * 对tskm服务器请求UniAccess业务数据, 无guid.
     *
     * @param productID 产品ID
     * @param dsn       设备序列号
     * @param category  一级分类代表接口的开发组名称
     * @param key       二级分类代表接口的名称
     * @param payload   二进制协议数据
     * @param callback  请求结果回调
     */
    @Deprecated
    public static void requestTSKMUniAccessByDSN(String productID, String dsn, String category, String key,
                                                 String payload, final TVSCallback1<String> callback)
    {
        DMLog.i("TVSTSKM", "requestTSKMUniAccessByDSN: productID = [[MASKED]], dsn = [" + dsn + "], domain = [" + category + "], intent = [" + key + "], blobInfo = [" + payload + "], callback = [" + callback + "]");
        // Every call builds a new throwaway instance, so nothing is shared between requests.
        TVSTSKM tskm = new TVSTSKM(productID, dsn);
        tskm.sendUniAccessRequestLegacy(category, key, payload, callback);
    }

    /**
     * 对tskm服务器请求UniAccess业务数据, 有guid.
     *
     * @param productID 产品ID
     * @param dsn       设备序列号
     * @param guid      设备guID
     * @param category  一级分类代表接口的开发组名称
     * @param key       二级分类代表接口的名称
     * @param payload   二进制协议数据
     * @param callback  请求结果回调
     */
    @Deprecated
    public static void requestTSKMUniAccess(String productID, String dsn, String guid, String category, String key,
                                            String payload, final TVSCallback1<String> callback)
    {
        DMLog.i("TVSTSKM", "requestTSKMUniAccess: productID = [[MASKED]], dsn = [" + dsn + "], guid = [" + guid + "], domain = [" + category + "], intent = [" + key + "], blobInfo = [" + payload + "], callback = [" + callback + "]");
        // guid is only logged. The request is built from productID and dsn alone, exactly as in
        // requestTSKMUniAccessByDSN.
        TVSTSKM tskm = new TVSTSKM(productID, dsn);
        tskm.sendUniAccessRequestLegacy(category, key, payload, callback);
    }

}
