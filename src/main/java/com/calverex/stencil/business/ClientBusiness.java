/*
 * Wraps a set of server endpoints as asynchronous calls on the inherited Business request
 * machinery. Each method builds an ApiParams from an endpoint name and version, adds its arguments
 * as post data, and may state whether a logged-in session is required. It then hands the params,
 * the expected result type and the caller's listener to asyncRequest. Results and failures reach
 * the caller only through that listener, except for push registration, whose outcome is only
 * logged.
 */
package com.calverex.stencil.business;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.user.bean.StorageSign;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.stencil.bean.DevVirtualAdd;
import com.calverex.stencil.bean.scan.ScanBean;

public class ClientBusiness extends Business {
    /**
     * 推送注册接口
     */
    public static final String API_REGISTER_DEVICE = "b.m.device.register";

    /**
     * 虚拟设备配网
     */
    public static final String API_DEV_VIRTUAL_ADD = "s.m.dev.virtual.add";

    /**
     * 获取当前服务器时间
     */
    public static final String API_GETTIME = "atop.public.gettime";

    /**
     * 获取凭证文件授权
     */
    private static final String API_STORAGE_UPLOAD_SIGN = "thing.m.storage.upload.sign";
    /**
     * 用户更新信息
     */
    private static final String API_USER_UPDATE = "thing.m.user.update";
    /**
     * 用户扫码结果解析
     */
    private static final String API_SCAN_PARSE = "thing.m.qrcode.parse";

    /**
     * 获取服务器时间
     */
    public void getTime(ResultListener<Long> listener) {
        // The only request here that explicitly sets no session requirement. The extra "time"
        // argument is passed to asyncRequest alongside the Long result type.
        ApiParams apiParams = new ApiParams(API_GETTIME, "1.0");
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, Long.class, "time", listener);
    }

    /**
     * Registers the push token with the server under endpoint version 3.0, sending a fixed
     * pushVersion of 1.0 and the device model from Build.MODEL. The isEnglist argument is sent
     * under the key isEnglish, and umengToken is sent under dmToken. No listener is taken, so
     * callers cannot learn whether registration succeeded; both outcomes go to the debug log under
     * the tag pushreg.
     */
    public void registerDevice(String pushToken, int isEnglist, String umengToken, String pushProvider) {
        ApiParams apiParams = new ApiParams(API_REGISTER_DEVICE, "3.0");
        apiParams.putPostData("pushToken", pushToken);
        apiParams.putPostData("pushVersion", "1.0");
        apiParams.putPostData("isEnglish", isEnglist);
        apiParams.putPostData("model", Build.MODEL);
        // 第三方友盟厂商token
        apiParams.putPostData("dmToken", umengToken);
        apiParams.putPostData("pushProvider", pushProvider);
        // 需要登陆之后才有注册设备这一步
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, new ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                L.d("pushreg", "register to server fail:" + bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                L.d("pushreg", "register to server success:" + apiName);
            }
        });
    }

    public void addVirtualDev(String productId, String token, ResultListener<DevVirtualAdd> listener) {
        ApiParams apiParams = new ApiParams(API_DEV_VIRTUAL_ADD, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", productId);
        apiParams.putPostData("token", token);
        asyncRequest(apiParams, DevVirtualAdd.class, listener);
    }

    /**
     * Same request as the overload above plus setGid(homeId), which attaches the home id to the
     * params; the other overload leaves it unset.
     */
    public void addVirtualDev(long homeId, String productId, String token, ResultListener<DevVirtualAdd> listener) {
        ApiParams apiParams = new ApiParams(API_DEV_VIRTUAL_ADD, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", productId);
        apiParams.putPostData("token", token);
        apiParams.setGid(homeId);
        asyncRequest(apiParams, DevVirtualAdd.class, listener);
    }


    /**
     * 上传文件获取签名
     */
    public void getStorageUploadSign(String uploadFileName, String type, String method, String biz,
                                     ResultListener<StorageSign> listener) {
        ApiParams apiParams = new ApiParams(API_STORAGE_UPLOAD_SIGN, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uploadFileName", uploadFileName);
        apiParams.putPostData("type", type);
        apiParams.putPostData("method", method);
        apiParams.putPostData("biz", biz);
        asyncRequest(apiParams, StorageSign.class, listener);
    }

    public void userUpdate(String nickname, String headImg, ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams(API_USER_UPDATE, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("nickname", nickname);
        apiParams.putPostData("headImg", headImg);
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * Unlike the other methods it never calls setSessionRequire, so the ApiParams default applies.
     * The scanned text is sent unchanged under the key code.
     */
    public void parseScanResult(String result, ResultListener<ScanBean> listener) {
        ApiParams apiParams = new ApiParams(API_SCAN_PARSE, "1.0");
        apiParams.putPostData("code", result);
        asyncRequest(apiParams, ScanBean.class, listener);
    }
}
