/*
 * Stores and reads per-device unit settings for the current bound user. set treats every request
 * key except devId as a unit name and inserts or updates it. get returns all of a device's units
 * as one JSON object mapping unit name to value.
 */
package com.calverex.smart.health.parse;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.health.HealthDataBase;
import com.calverex.smart.health.api.HealthDataService;
import com.calverex.smart.health.bean.HealthRequest;
import com.calverex.smart.health.bean.unit.UnitData;
import com.calverex.smart.health.utils.Utils;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UnitParse {

    public static void set(String request, HealthDataService.HealthCallback callback) {
        JSONObject jsonObject = JSONObject.parseObject(request);

        // 批量处理单位设置
        addUnitData(jsonObject);

        if (callback != null)
            callback.onSuccess("true");
    }

    public static void addUnitData(JSONObject jsonObject) {
        String devId = jsonObject.getString("devId");
        for (Map.Entry<String, Object>  item: jsonObject.entrySet()) {
            // This uses contains, not equals, so any key with devId anywhere in its name is
            // skipped as well.
            if (item.getKey().contains("devId"))
                continue;
            UnitData unitData = new UnitData();
            unitData.unitId = UUID.randomUUID().toString();
            unitData.devId = devId;
            unitData.unitName = item.getKey();
            // Only string values are stored. A number or boolean value leaves unitValue unset.
            if (item.getValue() != null && item.getValue() instanceof String)
            unitData.unitValue = (String) item.getValue();
            unitData.bindUser = Utils.getBindUser();
            // If a row exists for this device, user and name, it keeps its unitId so the update
            // targets it. Otherwise the new random id is inserted.
            UnitData data = HealthDataBase.getInstance().getUnitDao().getUnit(devId, Utils.getBindUser(), item.getKey());
            if (data == null || data.unitName == null)  {
                L.d("health_data_center","insertUnit:" + JSONObject.toJSONString(unitData));
                HealthDataBase.getInstance().getUnitDao().insertUnit(unitData);
            } else {
                L.d("health_data_center","updateUnit:" + JSONObject.toJSONString(unitData));
                unitData.unitId = data.unitId;
                HealthDataBase.getInstance().getUnitDao().updateUnit(unitData);
            }
        }
    }

    public static void get(String request, HealthDataService.HealthCallback callback) {

        HealthRequest healthRequest = JSONObject.parseObject(request, HealthRequest.class);
        String response = JSONObject.toJSONString(getUnit(healthRequest.devId));
        if (callback != null)
            callback.onSuccess(response);
    }

    public static JSONObject getUnit(String devId) {
        List<UnitData> unitList = HealthDataBase.getInstance().getUnitDao().getUnitList(devId, Utils.getBindUser());
        L.i("health_data_center", "unitList size:" + unitList.size());
        JSONObject unitJson = new JSONObject();
        for (UnitData item: unitList) {
            // If unit names repeat, the last one in list order wins in the returned object.
            unitJson.put(item.unitName, item.unitValue);
        }
        return unitJson;
    }
}
