/*
 * Adds device-panel queries on top of the offline-warning calls inherited from
 * BasePanelMoreBusiness: device and mesh sub-device info, third-party control list, group icon,
 * signal extremes, recommended goods, icon lookup and reset, share permission, gateway transfer
 * status, instructions and remote-control visibility. Each method builds its own session-bound
 * ApiParams and hands it with the listener to the Business helper matching the reply shape:
 * asyncRequest for a single bean or value, asyncArrayList for lists, asyncHashMap for a map. No
 * fields are shared between calls.
 */
package com.calverex.smart.panel.usecase.panelmore.business;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.panel.usecase.panelmore.bean.DevInfoBean;
import com.calverex.smart.panel.usecase.panelmore.bean.InstructionBean;
import com.calverex.smart.panel.usecase.panelmore.bean.RecommendGoodsBean;
import com.calverex.smart.panel.usecase.panelmore.bean.RssiExtremityBean;
import com.calverex.smart.panel.usecase.panelmore.bean.ThirdControlInnerBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PanelMoreBusiness extends BasePanelMoreBusiness {
    /**
     * Hides the inherited TAG with the same string, so either reference gives the same value.
     */
    public static final String TAG = "PanelMoreBusiness";

    /**
     * 查询设备信息
     *
     * @param predId
     * @param resultListener
     */
    public void queryDevInfo( String predId, ResultListener<DevInfoBean> resultListener) {
        // Uses API version 4.1 rather than 1.0; the reply is parsed into DevInfoBean, the same
        // type queryMeshSubDevInfo fills.
        ApiParams apiParams = new ApiParams("thing.m.device.get", "4.1");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", predId);
        asyncRequest(apiParams,DevInfoBean.class, resultListener);
    }

    /**
     * 查询MESH子设备信息
     *
     * @param meshId
     * @param devId
     * @param resultListener
     */
    public void queryMeshSubDevInfo( String meshId,  String devId, ResultListener<DevInfoBean> resultListener) {
        // Posts both meshId and devId, on version 2.1 of this API.
        ApiParams apiParams = new ApiParams("thing.m.device.sub.get", "2.1");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("meshId", meshId);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams,DevInfoBean.class, resultListener);
    }
    public void queryThirdControlList(ResultListener<ArrayList<ThirdControlInnerBean>> resultListener) {
        ApiParams apiParams = new ApiParams("thing.m.app.third.party.info", "2.0");
        apiParams.setSessionRequire(true);
        // Sends no post data; the reply is parsed as a list of ThirdControlInnerBean.
        asyncArrayList(apiParams,ThirdControlInnerBean.class, resultListener);
    }

    public void uploadGroupImg(long predId, String path,  ResultListener<String> resultListener) {
        ApiParams apiParams = new ApiParams("thing.m.device.group.icon.update", "1.0");
        apiParams.setSessionRequire(true);
        // The predId argument is posted as groupId, so callers pass a group id here.
        apiParams.putPostData("groupId", predId);
        apiParams.putPostData("icon", path);
        asyncRequest(apiParams,String.class,resultListener);
    }

    public void getRssiExtremity( int type,  String devId, ResultListener<RssiExtremityBean> resultListener) {
        ApiParams apiParams = new ApiParams("thing.m.device.rssi.info.query", "1.0");
        apiParams.setSessionRequire(true);
        // type is passed through unchanged; no range check is made here.
        apiParams.putPostData("type", type);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams,RssiExtremityBean.class,resultListener);
    }



    public void querySupportRecommendGoods( String site,  String pid, ResultListener<RecommendGoodsBean> resultListener) {
        ApiParams apiParams = new ApiParams("thing.mall.public.app.site.access", "1.0");
        apiParams.setSessionRequire(true);
        // site, pid and type 1 are packed into one map and serialized by fastjson into a single
        // input field; for site "us" and pid "p1" the input field holds a JSON object with keys
        // site, pid and type (value 1), in HashMap order.
        HashMap<String, Object> map = new HashMap<>();
        map.put("site", site);
        map.put("pid", pid);
        map.put("type", 1);
        apiParams.putPostData("input", JSON.toJSONString(map));
        asyncRequest(apiParams,RecommendGoodsBean.class,resultListener);
    }


    public void isDefaultIcon( String devId, ResultListener<JSONObject> resultListener) {
        ApiParams apiParams = new ApiParams("thing.m.device.info.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        // The reply stays a raw fastjson JSONObject, so the caller reads its fields by key.
        asyncRequest(apiParams,JSONObject.class, resultListener);
    }

    public void resetDefaultIcon( String devId, ResultListener<JSONObject> resultListener) {
        ApiParams apiParams = new ApiParams("thing.m.device.icon.reset", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams,JSONObject.class,resultListener);
    }


    public void checkDeviceSupportShare( String devId,  ResultListener<Integer> resultListener) {
        ApiParams apiParams = new ApiParams("thing.m.share.resources.permit", "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("resId", devId);
        // resType 1 is sent with devId as resId; the Integer reply goes to the listener.
        apiParams.putPostData("resType", 1);
        asyncRequest(apiParams,Integer.class,resultListener);
    }



    public void getMigrationDeviceState( String devId, ResultListener<Map<String, Object>> resultListener) {
        ApiParams apiParams = new ApiParams("thing.m.transfer.gw.status", "1.0");
        apiParams.setSessionRequire(true);
        // devId is posted under the gwId key, and asyncHashMap with Object.class gives a
        // Map<String, Object> of the reply fields.
        apiParams.putPostData("gwId", devId);
        asyncHashMap(apiParams,Object.class,resultListener);
    }

    public void queryShowInstruction( String pid, ResultListener<InstructionBean> resultListener) {
        ApiParams apiParams = new ApiParams("thing.m.instructions.entrance.visible", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("pid", pid);
        asyncRequest(apiParams,InstructionBean.class,resultListener);
    }


    /**
     * Posts only devId and parses the reply as a Boolean.
     */
    public void checkSupportRemoteControl( String devId, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams("thing.m.virtual.sub.device.show.switch", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams,Boolean.class,resultListener);
    }

}
