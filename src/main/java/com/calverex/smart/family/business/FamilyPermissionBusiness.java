/*
 * Client for three server APIs about a home's admin permission: reading its type, opening it with
 * a password and closing it. Each call posts the home id, plus the password when opening, at API
 * version "1.0". It then hands the request to the base class's asyncRequest, and the result
 * arrives through the given listener rather than as a return value.
 */
package com.calverex.smart.family.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.family.bean.FamilyPermissionBean;

public class FamilyPermissionBusiness extends Business {
    private static final String API_GET_APP_GET_ADMIN_HOME_PERMISSION = "m.life.app.home.admin.permission.get";

    private static final String API_GET_APP_VERIFY_ADMIN_HOME_PERMISSION = "m.life.app.home.admin.permission.open";

    private static final String API_GET_APP_CLOSE_ADMIN_HOME_PERMISSION = "m.life.app.home.admin.permission.close";


    /**
     * 获取用户家庭权限 权限控制协议
     */
    public void getFamilyPermissionType(long homeId, Business.ResultListener<FamilyPermissionBean> callback) {
        ApiParams params = new ApiParams(API_GET_APP_GET_ADMIN_HOME_PERMISSION, "1.0");
        params.putPostData("homeId", homeId);
        // The response is parsed into a FamilyPermissionBean and delivered to callback.
        asyncRequest(params, FamilyPermissionBean.class, callback);
    }

    /**
     * 验证用户家庭权限密码
     */
    public void verifyFamilyPermission(long homeId, String pwd, Business.ResultListener<Boolean> callback) {
        ApiParams params = new ApiParams(API_GET_APP_VERIFY_ADMIN_HOME_PERMISSION, "1.0");
        params.putPostData("homeId", homeId);
        params.putPostData("password", pwd);
        // The listener receives the Boolean that the server returns for this password.
        asyncRequest(params, Boolean.class, callback);
    }

    /**
     * 关闭权限客户端再次验证密码
     */
    public void closeFamilyPermission(long homeId, Business.ResultListener<Boolean> callback) {
        ApiParams params = new ApiParams(API_GET_APP_CLOSE_ADMIN_HOME_PERMISSION, "1.0");
        params.putPostData("homeId", homeId);
        // Posts only the home id; the listener receives the server's Boolean result.
        asyncRequest(params, Boolean.class, callback);
    }
}
