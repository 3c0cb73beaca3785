/*
 * Keeps health-scale user records in the local database, scoped to the current bound account,
 * answering each request through a HealthCallback. Every entry point takes a JSON string: add and
 * update read a nested "userInfo" object, while getList and delete map it to a HealthRequest for
 * devId or userId. update falls back to add when no stored record matches, and getList builds a
 * placeholder main user from the logged-in account when a device has none. delete clears the user
 * from the user table and from every per-user measurement table.
 */
package com.calverex.smart.health.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.health.HealthDataBase;
import com.calverex.smart.health.api.HealthDataService;
import com.calverex.smart.health.bean.HealthRequest;
import com.calverex.smart.health.bean.user.UserInfo;
import com.calverex.smart.health.utils.Utils;
import com.calverex.smart.sdk.api.IThingUser;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UserParse {

    /**
     * 新增用户
     */
    public static void add(String request, final HealthDataService.HealthCallback callback) {
        JSONObject user = JSONObject.parseObject(request);
        // The "userInfo" value is parsed a second time into the entity class. A missing id gets a
        // fresh 16-character one, so the id passed to onSuccess is always set.
        UserInfo userInfo = JSONObject.parseObject(user.getString("userInfo"), UserInfo.class);
        if (TextUtils.isEmpty(userInfo.id)) {
            userInfo.id = getUUID_16();
        }
        // A non-empty top-level devId overrides any devId inside userInfo. The count below and the
        // stored row both use that value.
        if (!TextUtils.isEmpty(user.getString("devId"))) {
            userInfo.devId = user.getString("devId");
        }
        // The count is scoped to this device and the bound account. The first user stored, with
        // count 0, becomes type 1, and each later one becomes type 2.
        int count = HealthDataBase.getInstance().getUserDao().count(userInfo.devId, Utils.getBindUser());
        // 设备下第一个用户为主用户，其余为普通用户
        if (count == 0) {
            userInfo.userType = 1;
        } else {
            userInfo.userType = 2;
        }
        userInfo.bindUser = Utils.getBindUser();
        HealthDataBase.getInstance().getUserDao().insertUsers(userInfo);
        JSONObject userInfoObj = user.getJSONObject("userInfo");
        userInfoObj.put("id", userInfo.id);

        L.d("health_data_center", "UserParse Add: " + JSONObject.toJSONString(userInfo));
        if (callback != null) {
            callback.onSuccess(userInfo.id);
        }
    }

    /**
     * 更新用户信息
     */
    public static void update(String request, final HealthDataService.HealthCallback callback) {
        JSONObject param = JSONObject.parseObject(request);
        JSONObject userInfo = param.getJSONObject("userInfo");
        if (userInfo == null) {
            String msg = "userInfo is null";
            if (callback != null) {
                callback.onFailure(msg, -1);
            }
            L.e("health_data_center", msg);
            return;
        }
        String id = userInfo.getString("id");
        UserInfo oldInfo = HealthDataBase.getInstance().getUserDao().loadUserInfo(id, Utils.getBindUser());
        // The stored record is turned into a JSON map so that request fields can be merged into it
        // by key.
        JSONObject oldUser = JSONObject.parseObject(JSONObject.toJSONString(oldInfo));
        if (oldInfo != null) { //有旧数据，查询更新用户信息
            // Only keys already present in the stored JSON are copied, and unknown request keys
            // are dropped. For example, {"id":"a","userName":"Bob","foo":1} replaces userName and
            // ignores foo. fastjson leaves out null fields by default, so a field stored as null
            // cannot be set here.
            for (Map.Entry<String, Object> m : userInfo.entrySet()) {
                if (oldUser.containsKey(m.getKey())) {
                    oldUser.remove(m.getKey());
                    oldUser.put(m.getKey(), m.getValue());
                }
            }
            UserInfo userInfo1 = JSONObject.parseObject(JSONObject.toJSONString(oldUser), UserInfo.class);

            HealthDataBase.getInstance().getUserDao().updateUsers(userInfo1);
            L.d("health_data_center", "UserParse update: " + JSONObject.toJSONString(oldInfo));
            if (callback != null) {
                // The id returned is the stored record's id, which was looked up using the id from
                // the request.
                callback.onSuccess(oldInfo.id);
            }
        } else {
            //无旧数据表示之前未保存过用户相关信息，调用新增用户
            L.w("health_data_center", "oldInfo is null insertUsers");
            // 先插入
            UserParse.add(request, new HealthDataService.HealthCallback() {
                @Override
                public void onSuccess(String data) {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailure(String error, int code) {

                }
            });
        }

    }

    public static void getList(String request, final HealthDataService.HealthCallback callback) {
        final HealthRequest healthRequest = JSONObject.parseObject(request, HealthRequest.class);
        //防止devId传入为空
        if (!TextUtils.isEmpty(healthRequest.devId)) {
            List<UserInfo> userInfo = HealthDataBase.getInstance().getUserDao().loadUserForDevice(healthRequest.devId, Utils.getBindUser());
            L.i("health_data_center", "userInfoList size: " + userInfo.size());
            // The record with id "999999999" is left out of the reply. The break is required
            // because removing inside a for-each loop would break the iteration. It also ends the
            // scan, so records after it keep their stored names.
            for (UserInfo user : userInfo) {
                if (user.id.equals("999999999")) {
                    userInfo.remove(user);
                    break;
                }
                //主用户使用当前账号昵称
                if (user.userType == 1) {
                    IThingUser userInstance = Utils.getUserInstance();
                    if (userInstance != null && userInstance.getUser() != null) {
                        User user1 = userInstance.getUser();
                        String name = user1.getNickName();
                        if (!TextUtils.isEmpty(name)) {
                            user.userName = name;
                        }
                    }
                }
            }
            JSONObject result = new JSONObject();
            // shareUsers is always sent as an empty array.
            result.put("shareUsers", new JSONArray());
            // With no stored users, one main user is built but never saved, so a new random id is
            // created on each call. If no account user is available, panelUsers is an empty array.
            if (userInfo.size() == 0) {
                JSONArray userArray = new JSONArray();
                IThingUser userInstance = Utils.getUserInstance();
                if (userInstance != null && userInstance.getUser() != null) {
                    User user = userInstance.getUser();
                    JSONObject panelUser = new JSONObject();
                    panelUser.put("id", getUUID_16());
                    panelUser.put("bindUser", user.getUid());
                    String name = user.getNickName();
                    // The name falls back from nickname to mobile number, and then to email if the
                    // mobile number is empty.
                    if (TextUtils.isEmpty(name)) {
                        if (!TextUtils.isEmpty(user.getMobile())) {
                            name = user.getMobile();
                        } else {
                            name = user.getEmail();
                        }
                    }
                    panelUser.put("userName", name);
                    panelUser.put("userType", 1);
                    panelUser.put("sex", 1);
                    panelUser.put("status", 1);
                    userArray.add(panelUser);
                }
                result.put("panelUsers", userArray);
            } else {
                // A JSON round trip turns the entity list into a JSONArray using the same field
                // names as the stored records.
                result.put("panelUsers", JSONArray.parseArray(JSONArray.toJSONString(userInfo)));
            }
            L.d("health_data_center", JSONObject.toJSONString(result));
            if (callback != null) {
                callback.onSuccess(JSONObject.toJSONString(result));
            }
        } else {
            String msg = "devId is null";
            L.e("health_data_center", msg);
            if (callback != null) {
                callback.onFailure(msg, -1);
            }
        }

    }


    public static void delete(String request, final HealthDataService.HealthCallback callback) {
        final HealthRequest healthRequest = JSONObject.parseObject(request, HealthRequest.class);
        if (!TextUtils.isEmpty(healthRequest.userId)) {
            // Every table is cleared by userId alone, without the bound account or device. Each
            // call runs even if the user table had no matching row, and success is reported as the
            // string "true".
            HealthDataBase.getInstance().getUserDao().deleteUsers(healthRequest.userId);
            HealthDataBase.getInstance().getScaleDayDao().deleteUser(healthRequest.userId);
            HealthDataBase.getInstance().getScaleTrendDao().deleteUser(healthRequest.userId);
            HealthDataBase.getInstance().getBpgDao().deleteUser(healthRequest.userId);
            HealthDataBase.getInstance().getBpgAvgDao().deleteUser(healthRequest.userId);
            HealthDataBase.getInstance().getOxiAvgDao().deleteUser(healthRequest.userId);
            HealthDataBase.getInstance().getOxiDao().deleteUser(healthRequest.userId);
            HealthDataBase.getInstance().getCommonDao().deleteUser(healthRequest.userId);
            HealthDataBase.getInstance().getCommonDayDao().deleteUser(healthRequest.userId);
            HealthDataBase.getInstance().getCommonHourDao().deleteUser(healthRequest.userId);
            if (callback != null) {
                callback.onSuccess("true");
            }
        } else {
            String msg = "userId is null";
            L.e("health_data_center", msg);
            if (callback != null) {
                callback.onFailure(msg, -1);
            }
        }

    }

    private static String getUUID_16() {
        // A canonical UUID is 36 characters long. The first 16 hold 8 hex digits, a hyphen, 4 hex
        // digits, a hyphen and 2 hex digits, for example "1b4e28ba-2fa1-11".
        String uuid = UUID.randomUUID().toString();
        return uuid.substring(0, 16);
    }


}
