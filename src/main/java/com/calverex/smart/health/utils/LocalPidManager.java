/*
 * Keeps an in-memory, process-wide list of product IDs that the server approves, fetched with
 * HealthBusiness.checkPid. getWhiteList merges each successful result into whiteList and remembers
 * which PIDs it asked for. A repeat request for PIDs already asked is answered from memory.
 * checkDeviceLocal tests a device's product ID against that list, and clear resets both lists.
 */
package com.calverex.smart.health.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.health.atop.HealthBusiness;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理PID白名单的工具类，单例模式
 */
public class LocalPidManager {
    /**
     * Only grows through getWhiteList, so IDs approved in earlier queries stay even when a later
     * query leaves them out.
     */
    private final ArrayList<String> whiteList = new ArrayList<>();
    /**
     * Holds only the PID list of the latest successful query and is replaced on each success.
     */
    private final ArrayList<String> oldPidList = new ArrayList<>();

    /**
     * 获取白名单，传入的PID都已查询过时直接返回已有结果，不再请求
     * @param pidList 需要查询的PID
     * @param callBack 回调
     */
    public void getWhiteList(List<String> pidList, WhiteListCallBack callBack) {
        // An empty pidList is always contained, so it returns the cached list without making a
        // request.
        if (oldPidList.containsAll(pidList)) {
            L.w("health_data_center","oldPidList containsAll pidList");
            if (callBack != null) {
                callBack.onSuccess(whiteList);
            }
            return;
        }
        // Joins the PIDs with commas, so ["a", "b"] becomes "a,b".
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : pidList) {
            if (stringBuilder.length() != 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(str);
        }
        new HealthBusiness().checkPid(stringBuilder.toString(), new Business.ResultListener<ArrayList<String>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<String> bizResult, String apiName) {
                L.e("health_data_center","LocalPidManager onFailure:" + bizResponse.getErrorMsg());
                if (callBack != null) {
                    // A failed request reports an empty list as success and changes no state, so
                    // the next call retries.
                    callBack.onSuccess(new ArrayList<>());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<String> bizResult, String apiName) {
                for (String item : bizResult) {
                    if (!whiteList.contains(item)) {
                        whiteList.add(item);
                    }
                }
                if (callBack != null) {
                    // The callback receives the shared whiteList itself, which later calls may
                    // change.
                    callBack.onSuccess(whiteList);
                }
                L.i("health_data_center","whiteList:" + JSONArray.toJSONString(whiteList));
                // 处理过了，存起来
                oldPidList.clear();
                oldPidList.addAll(pidList);
            }
        });
    }

    public void clear() {
        whiteList.clear();
        oldPidList.clear();
    }

    /**
     * 返回传入设备的PID是否不在白名单中
     * @param deviceId 设备 DeviceId
     * @return true-不在白名单中，false-在白名单中或设备无效
     */
    public boolean checkDeviceLocal(String deviceId) {
        // 错误情况
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        // The product ID is read from the device bean. Before any successful getWhiteList the list
        // is empty, so every device that is found returns true.
        DeviceBean deviceBean = Utils.getDataInstance().getDeviceBean(deviceId);
        // 同上
        if (deviceBean == null) {
            return false;
        }
        // 判断是不是所在白名单中
        return !whiteList.contains(deviceBean.productId);
    }

    private LocalPidManager(){}

    /**
     * The holder class creates the instance on the first getInstance call and relies on class
     * initialization to create it only once.
     */
    private static class LocalPidManagerHolder {
        private static final LocalPidManager sInstance = new LocalPidManager();
    }

    public static LocalPidManager getInstance() {
        return LocalPidManagerHolder.sInstance;
    }

    /**
     * 白名单回包
     */
    public interface WhiteListCallBack {
        /**
         * 获取到白名单信息
         *
         * @param result 白名单列表
         */
        void onSuccess(List<String> result);
    }
}
