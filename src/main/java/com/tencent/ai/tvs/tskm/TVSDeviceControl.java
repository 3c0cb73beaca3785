/*
 * Sends a control directive for a device. controlDevice puts namespace, name and a fresh message
 * ID into a "header" object, parses the payload text into a "payload" object, and forwards the
 * combined JSON under domain "__app_logic__" and intent "multi_terminal_sync". The message ID
 * comes from generateMessageId, which draws from one static Random shared by all instances. The ID
 * is returned to the caller, and the send outcome is left to the callback.
 */
package com.tencent.ai.tvs.tskm;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.tskm.internal.TskmBaseRequest;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备控制指令调度TSKM对外提供的接口类.
 */
public final class TVSDeviceControl extends TskmBaseRequest
{
    private static final String LOG_TAG = "TVSDeviceControl";

    // ===================== 公共接口 =====================

    /**
     * TVSDeviceControl构造函数.
     *
     * @param productID 产品ID
     * @param dsn       设备序列号
     */
    public TVSDeviceControl(String productID, String dsn)
    {
        super(productID, dsn);

        DMLog.i(LOG_TAG, "TVSDeviceControl: productId = [[MASKED]], dsn = [" + dsn + "]");
    }

    /**
     * 控制智能设备.
     *
     * @param namespace 指令命名空间
     * @param name      指令名称
     * @param payload   指令参数, 包含具体的内容, 不能为null
     * @param callback  调用结果回调
     * @return 消息ID, 调用失败返回null
     */
    public String controlDevice(String namespace, String name, String payload, TVSCallback1<String> callback)
    {
        DMLog.i(LOG_TAG, "controlDevice: namespace = [" + namespace + "], name = [" + name + "], payload = [" + payload + "], callback = [" + callback + "]");
        // The ID is created before the JSON is built, so the same value goes into the header and
        // back to the caller.
        String messageID = generateMessageId();
        String blobInfo;
        try
        {
            JSONObject joHeader = new JSONObject();
            joHeader.put("namespace", namespace);
            joHeader.put("name", name);
            joHeader.put("messageId", messageID);

            JSONObject joRequest = new JSONObject();
            joRequest.put("header", joHeader);
            // The payload must be the text of a JSON object; "[1]" or "abc" makes this throw
            // JSONException, and the request is then never sent.
            joRequest.put("payload", new JSONObject(payload));
            blobInfo = joRequest.toString();
        }
        catch (JSONException e)
        {
            // A payload that fails to parse is reported as -233006, both in the log and to a
            // non-null callback.
            DMLog.e(LOG_TAG, "controlDevice: code = [-233006]");

            if (callback != null)
            {
                callback.onError(-233006);
            }
            // Returning null tells the caller that nothing was sent.
            return null;
        }

        sendUniAccessRequestLegacy("__app_logic__", "multi_terminal_sync", blobInfo, callback);
        DMLog.i(LOG_TAG, "controlDevice: messageId = [" + messageID + "]");
        // The ID is returned as soon as the request is handed off, so it says nothing about
        // whether the device carried out the directive.
        return messageID;
    }

    // ===================== 内部接口 =====================

    private static final Random random = new Random();
    private static final String SOURCE_STR = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    /**
     * Builds a 16-character ID from the 62 characters in SOURCE_STR. For example, nextInt
     * returning 10 appends 'A'. IDs are random, not checked for uniqueness.
     */
    private static String generateMessageId()
    {
        StringBuilder messageId = new StringBuilder();
        for (int i = 0; i < 16; i++)
        {
            messageId.append(SOURCE_STR.charAt(random.nextInt(SOURCE_STR.length())));
        }
        return messageId.toString();
    }
}
