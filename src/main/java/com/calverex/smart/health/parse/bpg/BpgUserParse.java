/*
 * Looks up the users stored for a device id and the current bind user, and returns them as a JSON
 * array string through the callback. When none are stored, it builds one user per entry in the
 * range of the device's user_mark schema property, gives each user default body values, saves each
 * one to the user table and returns the new list. An empty devId, a missing data instance or a
 * missing device bean end in onFailure with code -1. A schema without both user_mark and user_set
 * ends in onSuccess with an empty array.
 */
package com.calverex.smart.health.parse.bpg;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.health.HealthDataBase;
import com.calverex.smart.health.api.HealthDataService;
import com.calverex.smart.health.bean.HealthRequest;
import com.calverex.smart.health.bean.user.UserInfo;
import com.calverex.smart.health.utils.Utils;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BpgUserParse {

    private static final String HEALTH_TAG = "health_data_center";

    public static void getList(String jsonRequest, HealthDataService.HealthCallback callback) {

        HealthRequest healthRequest = JSONObject.parseObject(jsonRequest, HealthRequest.class);
        // devId keys both the database query and the device lookup, so the method stops here
        // before either of them runs.
        if (TextUtils.isEmpty(healthRequest.devId)) {
            String text = "devId is null";
            L.e(HEALTH_TAG, text);
            if (callback != null) {
                callback.onFailure(text, -1);
            }
            return;
        }
        // Once rows exist for this device and bind user, this list is returned and nothing is
        // generated below.
        List<UserInfo> list = HealthDataBase.getInstance().getUserDao().loadUserForDevice(healthRequest.devId, Utils.getBindUser());
        if (list.size() > 0) {
            L.d(HEALTH_TAG, JSONObject.toJSONString(list));
            if (callback != null) {
                callback.onSuccess(JSONArray.toJSONString(list));
            }
        } else {
            // On this path, and when the device bean is missing, the method reports failure with
            // code -1.
            if (Utils.getDataInstance() == null) {
                L.w(HEALTH_TAG, "Utils.getDataInstance() is null");
                if (callback != null) {
                    callback.onFailure("Utils.getDataInstance() is null", -1);
                }
                return;
            }
            DeviceBean deviceBean = Utils.getDataInstance().getDeviceBean(healthRequest.devId);
            //User Management Parsing
            if (deviceBean != null) {
                Map<String, SchemaBean> schemaBeanMap = deviceBean.getProductBean().getSchemaInfo().getDpCodeSchemaMap();
                L.w(HEALTH_TAG, "user_mark: " + schemaBeanMap.get("user_mark") + ", user_set:" + schemaBeanMap.get("user_set"));
                // Both dp codes must be present, though only the range of user_mark is read to
                // build users.
                if (schemaBeanMap.containsKey("user_mark") && schemaBeanMap.containsKey("user_set")) {
                    List<UserInfo> userInfoList = new ArrayList<>();
                    // The schema bean is turned into JSON, and its property field is read as text
                    // and parsed again to reach the range array. A range of ["a","b"] yields two
                    // users: first userName "a" with extInfo {"userTypeCode":"a"} and userType 0,
                    // then "b" with userType 1.
                    JSONObject schemaObject = JSONObject.parseObject(JSON.toJSONString(schemaBeanMap.get("user_mark")));
                    JSONArray jsonArray = JSONObject.parseObject(schemaObject.getString("property")).getJSONArray("range");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        String userItem = jsonArray.getString(i);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userTypeCode", userItem);
                        UserInfo userInfo = new UserInfo();
                        userInfo.userName = userItem;
                        userInfo.extInfo = JSONObject.toJSONString(jsonObject);
                        userInfo.height = (float) 170.0;
                        userInfo.weight = (float) 65.0;
                        userInfo.sex = 0;
                        userInfo.type = 1;

                        userInfo.heightUnit = "cm";
                        userInfo.weightUnit = "kg";

                        userInfo.devId = healthRequest.devId;
                        // Each generated user gets a fresh random id, and bindUser ties it to the
                        // same user that the lookup above filtered by.
                        userInfo.id = UUID.randomUUID().toString();
                        userInfo.bindUser = Utils.getBindUser();
                        userInfo.userType = i;

                        userInfoList.add(userInfo);
                        // Rows are inserted one by one inside the loop, so an exception partway
                        // through leaves the users before it saved.
                        HealthDataBase.getInstance().getUserDao().insertUsers(userInfo);
                    }
                    L.d(HEALTH_TAG, JSONObject.toJSONString(userInfoList));
                    if (callback != null) {
                        callback.onSuccess(JSONArray.toJSONString(userInfoList));
                    }
                } else {
                    L.e(HEALTH_TAG, "user_mark and user_set is null");
                    if (callback != null) {
                        // A device without these dp codes still counts as success, with the text
                        // [].
                        callback.onSuccess(JSONArray.toJSONString(new JSONArray()));
                    }
                }
            } else {
                L.e(HEALTH_TAG, "DeviceBean is null");
                if (callback != null) {
                    callback.onFailure("DeviceBean is null", -1);
                }
            }

        }
    }

}
