/*
 * Queues a blood pressure reading through BpgReportParse.add. resolve picks the local user whose
 * stored userTypeCode matches the reading's user_mark, then wraps systolic, diastolic, pulse, an
 * arrhythmia flag and the time under a "dataInfo" key.
 */
package com.calverex.smart.health.store;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.health.HealthDataBase;
import com.calverex.smart.health.bean.user.UserInfo;
import com.calverex.smart.health.parse.bpg.BpgReportParse;

import java.util.List;
import java.util.Map;

public class StoreXyj {

    public static void resolve(String devId,Map<String, Object> dpStr, long dpsTime) {

        // Returns only when all three values are missing; a reading with any one of them goes on,
        // and the absent ones are put as null.
        if (!dpStr.containsKey("diastolic_bp") && !dpStr.containsKey("pulse") && !dpStr.containsKey("systolic_bp")) {
            L.w("health_data_center", "diastolic_bp and pulse and systolic_bp is null");
            return;
        }

        boolean isArr = false;
        // Arrhythmia counts only when given as a Boolean; otherwise arr is sent as 0.
        if (dpStr.containsKey("arrhythmia") && dpStr.get("arrhythmia") != null && dpStr.get("arrhythmia") instanceof Boolean) {
            isArr = (boolean) (dpStr.get("arrhythmia"));
        }

        String user_mark = (String) dpStr.get("user_mark");

        String userId = "";
        List<UserInfo> userInfo = HealthDataBase.getInstance().getUserDao().loadInfo(devId);
        // If several users match, the last one wins. If users exist but none match, userId stays
        // empty, while a device with no users at all gets -999999999.
        if (userInfo.size() > 0) {
            for (UserInfo item : userInfo) {
                JSONObject extInfo = JSONObject.parseObject(item.extInfo);
                if (extInfo != null && extInfo.containsKey("userTypeCode") && extInfo.getString("userTypeCode").equals(user_mark)) {
                    userId = item.id;
                }
            }
        } else {
            userId = "-999999999";
        }

        // A time of zero is replaced with the current time.
        if (dpsTime == 0) {
            dpsTime = System.currentTimeMillis();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("sys", dpStr.get("systolic_bp"));
        jsonObject.put("dia", dpStr.get("diastolic_bp"));
        jsonObject.put("pulse", dpStr.get("pulse"));
        jsonObject.put("devId", devId);
        jsonObject.put("arr", isArr ? 1 : 0);
        jsonObject.put("time", dpsTime);

        JSONObject dataInfo = new JSONObject();
        dataInfo.put("dataInfo", jsonObject);

        String request = JSONObject.toJSONString(dataInfo);
        L.d("health_data_center", "ResolveXyj: " + request);

        BpgReportParse.add(request, null);
    }

}
