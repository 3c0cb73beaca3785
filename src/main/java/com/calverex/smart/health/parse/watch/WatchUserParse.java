/*
 * Returns the user profile for a device as JSON: the first stored UserInfo for the device and
 * bound user if there is one, otherwise a profile built from the signed-in account. The result
 * goes to the callback's onSuccess when a callback is given.
 */
package com.calverex.smart.health.parse.watch;

import android.text.TextUtils;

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

public class WatchUserParse {

    /**
     * 获取用户信息
     */
    public static void get(String requestJson, HealthDataService.HealthCallback healthCallback) {
        HealthRequest healthRequest = JSONObject.parseObject(requestJson, HealthRequest.class);
        List<UserInfo> userInfos = HealthDataBase.getInstance().getUserDao().loadUserForDevice(healthRequest.devId, Utils.getBindUser());
        L.i("health_data_center", "WatchUserParse userInfo list:" + JSONObject.toJSONString(userInfos));
        String response;
        // Only the first matching record is returned; the full list is only logged above.
        if (userInfos != null && userInfos.size() > 0) {
            response = JSONObject.toJSONString(userInfos.get(0));
        } else {
            IThingUser thingUser = Utils.getUserInstance();
            JSONObject mainUser = new JSONObject();
            if (thingUser != null && thingUser.getUser() != null) {
                User user = thingUser.getUser();
                // The built profile gets a new random id on every call, so repeated calls return
                // different ids for the same account.
                mainUser.put("id", UUID.randomUUID().toString());
                mainUser.put("bindUser", user.getUid());
                String userName = user.getNickName();
                // The display name is the nickname if set, else the mobile number if set, else the
                // email.
                if (TextUtils.isEmpty(userName)) {
                    if (!TextUtils.isEmpty(user.getMobile())) {
                        userName = user.getMobile();
                    } else {
                        userName = user.getEmail();
                    }
                }
                mainUser.put("avatar", user.getHeadPic());
                mainUser.put("userName", userName);
                mainUser.put("sex", 1);
            }
            // If no account user is available, mainUser stays empty and "{}" is returned.
            response = JSONObject.toJSONString(mainUser);
        }
        L.i("health_data_center", "WatchUserParse user get response:" + response);
        if (healthCallback != null) {
            healthCallback.onSuccess(response);
        }
    }


}
