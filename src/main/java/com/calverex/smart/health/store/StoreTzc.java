/*
 * Forwards a body scale reading to the scale report service. resolve passes on only readings that
 * carry both weight and body_r. onScaleDpUpdate scales the raw weight by the device's decimal
 * setting and packs weight, body_r, an optional heart rate and the reading time into JSON. It
 * hands that JSON to ScaleReportParse.report, whose callback only logs the outcome.
 */
package com.calverex.smart.health.store;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.health.api.HealthDataService;
import com.calverex.smart.health.parse.scale.ScaleReportParse;
import com.calverex.smart.health.utils.Utils;

import java.util.Map;

public class StoreTzc {


    public static void resolve(String devId,Map<String, Object> dpStr, long dpsTime) {
        if (dpStr.get("weight") == null) {
            return;
        }

        if (dpStr.containsKey("body_r")) {
            onScaleDpUpdate(devId, dpStr, dpsTime);
        }
    }

    public static void onScaleDpUpdate(String devId, Map<String, Object> dpStr, long dpsTime) {

        JSONObject property = Utils.getDpProperty(devId, "weight");

        int scale = 2; // default two decimals, e.g. 3600 = 36.00 kg
        // The device's "scale" property on the weight DP overrides the default decimal count when
        // present.
        if (property != null && property.containsKey("scale")) {
            scale = property.getIntValue("scale");
        }

        // A time of zero means none was given, so the current time is used instead.
        if (dpsTime == 0) {
            dpsTime = System.currentTimeMillis();
        }

        int dpWeight = Integer.parseInt(JSONObject.toJSONString(dpStr.get("weight")));
        double scaleWeight = Math.pow(10, scale);

        // The raw weight is divided by ten to the power of scale, so with scale 1 a raw 725 gives
        // 72.5.
        float weight = Float.parseFloat(String.valueOf(dpWeight / scaleWeight));
        int body_r = Integer.parseInt(JSONObject.toJSONString(dpStr.get("body_r")));

        int heart = 0;
        if (dpStr.containsKey("heart_rate") && dpStr.get("heart_rate") != null) {
            heart = Integer.parseInt(JSONObject.toJSONString(dpStr.get("heart_rate")));
        }

        JSONObject dataJsonValue = new JSONObject();

        JSONObject dpValues = new JSONObject();
        dpValues.put("weight", weight);
        dpValues.put("body_r", body_r);
        // A heart rate that is missing or zero is left out of dpValues.
        if (heart > 0) {
            dpValues.put("heart_rate", heart);
        }

        dataJsonValue.put("dpValues", dpValues);
        dataJsonValue.put("dpsTime", dpsTime);
        JSONArray dataJson = new JSONArray();

        dataJson.add(dataJsonValue);

        JSONObject response = new JSONObject();
        // dataJson is sent as a JSON string holding a one-element array, not as a nested array.
        response.put("dataJson", JSONArray.toJSONString(dataJson));
        response.put("devId", devId);
        response.put("scale", scale);

        String responseStr = JSONObject.toJSONString(response);
        L.d("health_data_center", "onScaleDpUpdate responseStr size:" + responseStr.length());
        ScaleReportParse.report(responseStr, new HealthDataService.HealthCallback() {
            @Override
            public void onSuccess(String data) {
                L.i("health_data_center", "onScaleDpUpdate: " + data);
            }

            @Override
            public void onFailure(String msg, int count) {
                L.e("health_data_center", "onScaleDpUpdate: " + msg);
            }
        });
    }

}
