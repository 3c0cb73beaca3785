/*
 * Returns the users stored for a device and the bound user. When none are stored, builds one
 * default entry from the signed-in account, saves it and returns it. If there is also no signed-in
 * account, the reply is "[]".
 */
package com.calverex.smart.health.parse.oxi;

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

public class OxiUserParse {
    //<editor-fold desc="用户列表">
    public static void getList(String requestData, HealthDataService.HealthCallback callback) {
        HealthRequest healthRequest = JSONObject.parseObject(requestData, HealthRequest.class);
        // The bound user from Utils.getBindUser filters the lookup together with the device id.
        List<UserInfo> oxiUsers = HealthDataBase.getInstance().getUserDao().loadUserForDevice(healthRequest.devId, Utils.getBindUser());
        if (oxiUsers == null || oxiUsers.size() == 0) {
            UserInfo userInfo = new UserInfo();
            IThingUser userInstance = Utils.getUserInstance();
            if (userInstance != null && userInstance.getUser() != null) {
                String uuid = UUID.randomUUID().toString();
                String bind_user = Utils.getBindUser();
                User user = userInstance.getUser();

                // The bound user's id doubles as the entry id. When getBindUser returns null, a
                // random uuid is used instead.
                userInfo.id = bind_user == null ? uuid : bind_user;
                userInfo.devId = healthRequest.devId;
                userInfo.bindUser = bind_user;
                String nickName = user.getNickName();
                // The display name falls back from nickname to mobile to email, so it can still be
                // empty if all three are empty.
                if (TextUtils.isEmpty(nickName)) {
                    if (!TextUtils.isEmpty(user.getMobile())) {
                        nickName = user.getMobile();
                    } else {
                        nickName = user.getEmail();
                    }
                }
                userInfo.userName = nickName;
                userInfo.avatar = user.getHeadPic();
                userInfo.userType = 1;
                userInfo.sex = 1;
                userInfo.status = 1;
            }
            // id stays null only when there is no signed-in user, and in that case nothing is
            // inserted or returned.
            if (userInfo.id != null) {
                HealthDataBase.getInstance().getUserDao().insertUsers(userInfo);
                L.d("health_data_center", "insertUsers:" + JSONObject.toJSONString(userInfo));
            }
            if (callback != null) {
                JSONArray userArray = new JSONArray();
                if (userInfo.id != null) {
                    userArray.add(userInfo);
                }
                callback.onSuccess(JSONArray.toJSONString(userArray));
            }
        } else {
            if (callback != null) {
                callback.onSuccess(JSONArray.toJSONString(oxiUsers));
            }
        }
    }

    //</editor-fold>
}
