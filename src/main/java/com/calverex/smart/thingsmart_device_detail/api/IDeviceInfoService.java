/*
 * Callback-based cloud queries of the device detail page. Each answer comes through
 * IResultCallback, either as onSuccess with the typed result or as onError with a code and a
 * message. onDestroy ends the service's work for the page.
 */
package com.calverex.smart.thingsmart_device_detail.api;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.device.detail.bean.InstructionBean;
import com.calverex.smart.device.detail.bean.RecommendGoodsBean;
import com.calverex.smart.thingsmart_device_detail.api.bean.ThirdControlTTTBean;

import java.util.List;
import java.util.Map;

/**
 * The cloud requests of the device detail page.
 */
public interface IDeviceInfoService {
    /**
     * Share support comes as an Integer code, not a boolean.
     */
    void checkDeviceSupportShare(String devId, IResultCallback<Integer> callback);

    void checkSupportRemoteControl(String devId, IResultCallback<Boolean> callback);

    void querySupportRecommendGoods(String site, String pid, IResultCallback<RecommendGoodsBean> callback);

    void queryGatewayEnable(String gwId, IResultCallback<Boolean> callback);

    /**
     * The migration state is an untyped map of names to values.
     */
    void getMigrationDeviceState(String gwId, IResultCallback<Map<String, Object>> callback);

    void queryShowInstruction(String pid, IResultCallback<InstructionBean> callback);

    void getThirdControlListForTTT(String devId, IResultCallback<List<ThirdControlTTTBean>> callback);

    /**
     * The agreement arrives as a raw fastjson JSONObject.
     */
    void getServiceAgreement(IResultCallback<JSONObject> callback);

    void onDestroy();
}
