/*
 * Reads and writes one jump-rope honor record per bound user and device product, kept in the rope
 * honor table of the health database, and answers through a HealthCallback. Both query and report
 * parse the JSON request and reject an empty devId or an unknown device with onFailure code -1.
 * Both then key the record by Utils.getBindUser() and the device's productId. query maps the
 * stored record to a camelCase JSON object, or answers "true" when no record exists. report
 * computes an honor flag, inserts or updates the record, and answers that flag as "true" or
 * "false".
 */
package com.calverex.smart.health.parse.rope;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.health.HealthDataBase;
import com.calverex.smart.health.api.HealthDataService;
import com.calverex.smart.health.bean.HealthRequest;
import com.calverex.smart.health.bean.RopeHonorRequest;
import com.calverex.smart.health.bean.rope.RopeHonorData;
import com.calverex.smart.health.model.JumpRopeHonorLevEnum;
import com.calverex.smart.health.utils.Utils;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.UUID;

public class RopeHonorParse {

    /**
     * With a non-null callback, each path ends in exactly one callback call. With a null callback
     * the method only returns.
     */
    public static void query(String request, HealthDataService.HealthCallback callback) {

        HealthRequest healthRequest = JSONObject.parseObject(request, HealthRequest.class);
        if (TextUtils.isEmpty(healthRequest.devId)) {
            if (null != callback) {
                callback.onFailure("deviceId is not", -1);
            }
            return;
        }
        DeviceBean deviceBean = Utils.getDataInstance().getDeviceBean(healthRequest.devId);
        if (null == deviceBean) {
            if (null != callback) {
                callback.onFailure("deviceBean is not", -1);
            }
            return;
        }
        String userId = Utils.getBindUser();
        RopeHonorData honorData = HealthDataBase.getInstance().getRopeHonorDao().loadData(userId, deviceBean.productId);

        // A missing record counts as success, but the reply is the plain string "true" rather than
        // a JSON object.
        if (null == honorData) {
            L.d("health_data_center", "honorData is null return true");
            if (null != callback) {
                callback.onSuccess("true");
            }
            return;
        }

        JSONObject result = new JSONObject();
        result.put("challengeLevel", honorData.challenge_level);
        // uid is the current bound user from Utils.getBindUser(), not the userId field read back
        // from the record.
        result.put("uid", userId);
        result.put("gmtModified", honorData.gmt_modified);
        result.put("challengeSize", honorData.challenge_size);
        result.put("productId", honorData.product_id);
        result.put("gmtCreate", honorData.gmt_create);
        L.d("health_data_center", "honorData:" + JSONObject.toJSONString(honorData));
        if (null != callback) {
            callback.onSuccess(JSONObject.toJSONString(result));
        }
    }

    /**
     * Upserts the record for the bound user and device product. The request's level always
     * overwrites the stored level, whatever the two values are.
     */
    public static void report(String request, HealthDataService.HealthCallback callback) {

        RopeHonorRequest healthRequest = JSONObject.parseObject(request, RopeHonorRequest.class);
        if (TextUtils.isEmpty(healthRequest.devId)) {
            if (null != callback) {
                callback.onFailure("deviceId is not", -1);
            }
            return;
        }
        DeviceBean deviceBean = Utils.getDataInstance().getDeviceBean(healthRequest.devId);
        if (null == deviceBean) {
            if (null != callback) {
                callback.onFailure("deviceBean is not", -1);
            }
            return;
        }

        // check decides from level and size. When it returns true, challenge_size is stored as -1
        // instead of the reported size, so a later query returns -1 as challengeSize.
        boolean isHonor = JumpRopeHonorLevEnum.check(healthRequest.level, healthRequest.size);
        String userId = Utils.getBindUser();
        RopeHonorData honorData = HealthDataBase.getInstance().getRopeHonorDao().loadData(userId, deviceBean.productId);

        if (null == honorData) {
            honorData = new RopeHonorData();
            // A new record gets a random UUID. Its create and modified times come from two
            // separate currentTimeMillis calls, so they can differ slightly.
            honorData.uuid = UUID.randomUUID().toString();
            honorData.challenge_level = healthRequest.level;
            if (isHonor) {
                honorData.challenge_size = -1;
            } else {
                honorData.challenge_size = healthRequest.size;
            }
            honorData.gmt_modified = System.currentTimeMillis();
            honorData.gmt_create = System.currentTimeMillis();
            honorData.product_id = deviceBean.productId;
            honorData.userId = userId;
            HealthDataBase.getInstance().getRopeHonorDao().insert(honorData);
        } else {
            // An existing record keeps its uuid, gmt_create, product_id and userId; only the
            // level, size and gmt_modified change.
            honorData.challenge_level = healthRequest.level;
            if (isHonor) {
                honorData.challenge_size = -1;
            } else {
                honorData.challenge_size = healthRequest.size;
            }
            honorData.gmt_modified = System.currentTimeMillis();
            HealthDataBase.getInstance().getRopeHonorDao().update(honorData);
        }
        // The reply is the honor flag from check, not the stored record.
        if (null != callback) {
            callback.onSuccess(String.valueOf(isHonor));
        }
    }


}
