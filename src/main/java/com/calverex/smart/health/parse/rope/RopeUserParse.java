/*
 * Converts a jump-rope user profile between the health database's UserInfo rows and a list of
 * healthCode/healthValue pairs exchanged as JSON. get loads the first UserInfo stored for the
 * request's devId and bound user and emits one pair per filled field, or "[]" when no row comes
 * back. save loads the same row, or first inserts a new one seeded from the signed-in account. It
 * then applies each incoming pair to that row and writes the row back with updateUsers. The code
 * constants are shared by both directions, so changing a key changes both what get emits and what
 * save accepts.
 */
package com.calverex.smart.health.parse.rope;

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
import java.util.UUID;

public class RopeUserParse {
    /**
     * These two keys name the fields of every pair, both in get's output and in save's input.
     */
    private static final String HEALTH_CODE = "healthCode";
    private static final String HEALTH_VALUE = "healthValue";
    private static final String SEX_MALE = "male";
    private static final String SEX_FEMALE = "female";
    //身高
    private static final String ROPE_HEIGHT = "height";
    //身高单位
    private static final String ROPE_HEIGHT_UNIT = "height_unit";
    //生日
    private static final String ROPE_BIRTH = "birth";
    //体重
    private static final String ROPE_WEIGHT = "weight";
    //体重单位
    private static final String ROPE_WEIGHT_UNIT = "weight_unit";
    //用户名
    private static final String ROPE_USER_NAME = "username";
    //头像url
    private static final String ROPE_AVATAR = "avatar";
    //用户时区
    private static final String ROPE_TIME_ZONE = "time_zone_id";

    //性别
    private static final String ROPE_SEX = "sex";
    //跳绳目标
    private static final String ROPE_JUMP_TARGET = "jump_rope_target";


    /**
     * 获取user info
     */
    public static void get(String request, HealthDataService.HealthCallback callback) {

        // Only the first matching row is used when several come back.
        HealthRequest healthRequest = JSONObject.parseObject(request, HealthRequest.class);
        //获取用户信息
        List<UserInfo> infoList = HealthDataBase.getInstance().getUserDao().loadUserForDevice(healthRequest.devId, Utils.getBindUser());

        String result = null;
        if (infoList != null && infoList.size() > 0) {
            UserInfo userInfo = infoList.get(0);
            JSONArray array = new JSONArray();
            // A sex of 0 means unset and is skipped. 2 maps to female and any other non-zero value
            // maps to male, matching save, which stores 2 for female and 1 otherwise.
            if (userInfo.sex != 0) {
                array.add(addItem(ROPE_SEX, userInfo.sex == 2 ? SEX_FEMALE : SEX_MALE));
            }
            if (userInfo.birthday > 0) {
                array.add(addItem(ROPE_BIRTH, String.valueOf(userInfo.birthday)));
            }
            // Each unit is emitted only together with its value, and defaults to cm or kg when the
            // stored unit is empty.
            if (userInfo.height != 0) {
                array.add(addItem(ROPE_HEIGHT, String.valueOf(userInfo.height)));
                array.add(addItem(ROPE_HEIGHT_UNIT, TextUtils.isEmpty(userInfo.heightUnit) ? "cm" : userInfo.heightUnit));
            }
            if (userInfo.weight != 0) {
                array.add(addItem(ROPE_WEIGHT, String.valueOf(userInfo.weight)));
                array.add(addItem(ROPE_WEIGHT_UNIT, TextUtils.isEmpty(userInfo.weightUnit) ? "kg" : userInfo.weightUnit));
            }
            if (!TextUtils.isEmpty(userInfo.timeZoneId)) {
                array.add(addItem(ROPE_TIME_ZONE, userInfo.timeZoneId));
            }
            if (userInfo.jumpRopeTarget != 0) {
                array.add(addItem(ROPE_JUMP_TARGET, String.valueOf(userInfo.jumpRopeTarget)));
            }
            // username is always added, even when it is null, because addItem turns a null or
            // empty value into an empty string.
            array.add(addItem(ROPE_USER_NAME, userInfo.userName));
            if (!TextUtils.isEmpty(userInfo.avatar)) {
                array.add(addItem(ROPE_AVATAR, userInfo.avatar));
            }
            //跳绳排行榜标识，固定为 false
            array.add(addItem("ranking_rope_skipping_count", "false"));

            result = JSONObject.toJSONString(array);
        } else
            result = JSONArray.toJSONString(new JSONArray());
        L.d("health_data_center", "RopeUserParse get:" + result);
        if (null != callback) {
            callback.onSuccess(result);
        }
    }

    /**
     * Builds one pair object. A null or empty value is stored as "", so every pair carries a
     * string healthValue.
     */
    private static JSONObject addItem(String code, String value) {

        JSONObject object = new JSONObject();
        object.put(HEALTH_CODE, code);

        if (TextUtils.isEmpty(value)) {
            object.put(HEALTH_VALUE, "");
        } else {
            object.put(HEALTH_VALUE, value);
        }

        return object;
    }

    /**
     * 保存或者更新user info
     */
    public static void save(String request, HealthDataService.HealthCallback callback) {
        // Expects a userInfo array and a devId. Values for height, weight, birth and jump target
        // must be numeric text, because the parse calls throw on bad input. When one throws, the
        // method ends before updateUsers and before the callback.
        JSONObject respJson = JSONObject.parseObject(request);
        JSONArray upDateUserList = respJson.getJSONArray("userInfo");
        String devId = respJson.getString("devId");
        List<UserInfo> infoList = HealthDataBase.getInstance().getUserDao().loadUserForDevice(devId, Utils.getBindUser());
        UserInfo user;
        // With no stored row, a new one is inserted right away under a random id. This gives the
        // updateUsers call at the end a row to write to, even if no pair applies.
        if (null == infoList || infoList.size() == 0) {
            String uuid = UUID.randomUUID().toString();
            user = new UserInfo();
            user.devId = devId;
            user.id = uuid;

            IThingUser userInstance = Utils.getUserInstance();
            // The account fills in bindUser, avatar and a display name. The name is the nickname,
            // or the mobile number when the nickname is empty, or the email when both are empty.
            if (null != userInstance && null != userInstance.getUser()) {
                User userInfo = userInstance.getUser();
                user.bindUser = userInfo.getUid();
                String name = userInfo.getNickName();
                if (TextUtils.isEmpty(name)) {
                    if (!TextUtils.isEmpty(userInfo.getMobile())) {
                        name = userInfo.getMobile();
                    } else {
                        name = userInfo.getEmail();
                    }
                }

                user.avatar = userInfo.getHeadPic();
                user.userName = name;
            }

            HealthDataBase.getInstance().getUserDao().insertUsers(user);

        } else {
            user = infoList.get(0);
        }
        // Codes not listed in the switch, including username, avatar and the ranking flag, are
        // ignored. So feeding get's output back into save changes only the listed fields.
        for (Object value : upDateUserList) {
            JSONObject object = (JSONObject) value;
            if (null == object) {
                continue;
            }
            String code = object.getString(HEALTH_CODE);
            String value1 = object.getString(HEALTH_VALUE);

            switch (code) {
                case ROPE_HEIGHT:
                    user.height = Float.parseFloat(value1);
                    break;
                case ROPE_HEIGHT_UNIT:
                    user.heightUnit = value1;
                    break;
                case ROPE_BIRTH:
                    user.birthday = Long.parseLong(value1);
                    break;
                case ROPE_WEIGHT:
                    user.weight = Float.parseFloat(value1);
                    break;
                case ROPE_WEIGHT_UNIT:
                    user.weightUnit = value1;
                    break;
                case ROPE_SEX:
                    // Only the exact text female gives 2; male, or any other text, gives 1.
                    user.sex = value1.equals(SEX_FEMALE) ? 2 : 1;
                    break;
                case ROPE_JUMP_TARGET:
                    user.jumpRopeTarget = Integer.parseInt(value1);
                    break;
                case ROPE_TIME_ZONE:
                    user.timeZoneId = value1;
                    break;
            }

        }
        // The row is written even when no pair matched, and success is answered with an empty
        // string.
        HealthDataBase.getInstance().getUserDao().updateUsers(user);
        if (null != callback) {
            callback.onSuccess("");
        }
    }

}
