/*
 * Serves two web-page JavaScript calls for third-party CP authorisation: one checks whether the
 * CP's app is installed, the other runs the authorise-then-bind flow. Both read the CP name from
 * data.cp and look up a registered CpAuthAgent. Each answers through the controller's sendCallback
 * with the page's callback ID, a numeric status and a JSON body. In the auth flow the agent
 * obtains a CpCredential, TVSThirdPartyAuth supplies the matching CpConfiguration, and
 * ThirdPartyAuthRequest binds the account for the controller's device.
 */
package com.tencent.ai.tvs.tskm.thirdpartyauth.internal;

import com.tencent.ai.tvs.base.util.Validator;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.tskm.TVSThirdPartyAuth;
import com.tencent.ai.tvs.tskm.thirdpartyauth.CpAuthAgent;
import com.tencent.ai.tvs.tskm.thirdpartyauth.CpConfiguration;
import com.tencent.ai.tvs.tskm.thirdpartyauth.CpCredential;
import com.tencent.ai.tvs.tskm.thirdpartyauth.ThirdPartyCp;
import com.tencent.ai.tvs.web.tms.JsHandle;
import com.tencent.ai.tvs.web.tms.WebControllerAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class CpAuthJsHandler implements JsHandle {

    @Override
    public boolean onJsFunc(String method, JSONObject json, WebControllerAgent controller) {
        // Both IDs are echoed back in every reply; optString tolerates a missing key instead of
        // throwing.
        final String id = json.optString("id");
        final String callbackId = json.optString("callback");

        // A missing data object or cp field leaves cp null, as does any name other than qq_music,
        // and the agent lookup then receives null.
        ThirdPartyCp cp = null;
        try {
            String cpName = json.getJSONObject("data").getString("cp");
            cp = parseCp(cpName);
        } catch (JSONException ignore) { }
        CpAuthAgent cpAuthAgent = TVSThirdPartyAuth.getCpAuthAgent(cp);

        if ("checkCpAppInstallation".equals(method)) {
            // 如果没有注册，则直接报错
            if (cpAuthAgent == null) {
                // Status 1 marks an error whose displayMessage the page can show.
                controller.sendCallback(callbackId,
                        1,
                        buildErrorJson("CP未注册").toString(),
                        id);
                return true;
            }

            // 返回此 CP 应用是否安装。
            boolean appInstalled = cpAuthAgent.checkCpAppInstallation();

            // Reply body is {"installed": true or false} with status 0.
            JSONObject result = new JSONObject();
            try {
                result.put("installed", appInstalled);
            } catch (JSONException ignore) { }
            controller.sendCallback(callbackId,
                    0,
                    result.toString(),
                    id);
            return true;
        } else if ("thirdPartyCpAuth".equals(method)) {
            // 如果没有注册或者设备为 null 等，则直接报错
            if (cpAuthAgent == null) {
                controller.sendCallback(callbackId,
                        1,
                        buildErrorJson("CP未注册").toString(),
                        id);
                return true;
            }
            TVSDevice device = controller.getDevice();
            // The device is checked before any CP interaction because its product ID and serial
            // number address the later binding request.
            if (!Validator.isDevice(device)) {
                controller.sendCallback(callbackId,
                        1,
                        buildErrorJson("设备信息为空或不合法").toString(),
                        id);
                return true;
            }

            boolean appInstalled = cpAuthAgent.checkCpAppInstallation();
            // 如果 CP 应用没有安装，则跳转到下载
            if (!appInstalled) {
                // Status 2 with an empty displayMessage tells the page the app is missing, and the
                // download jump follows.
                controller.sendCallback(callbackId,
                        2,
                        buildErrorJson("").toString(),
                        id);
                // 跳转去下载应用
                cpAuthAgent.jumpToAppDownload();
                return true;
            }

            // 向 CP 请求授权凭证，成功后绑定账号
            cpAuthAgent.requestCpAuthCredential(new CpAuthAgent.ThirdPartyAuthCallback() {

                @Override
                public void onSuccess(CpCredential credential) {
                    // The configuration is chosen by the CP and app ID reported in the credential,
                    // not by the CP parsed from the page.
                    CpConfiguration configuration = TVSThirdPartyAuth.getConfigurationByCp(credential.getCp(),
                            credential.getAppId());
                    if (configuration == null) {
                        controller.sendCallback(callbackId,
                                1,
                                buildErrorJson("CP未配置").toString(),
                                id);
                        return ;
                    }
                    // The device captured above supplies the product ID and serial number for the
                    // TSKM binding request.
                    new ThirdPartyAuthRequest(device.productID, device.dsn).bindAccount(configuration,
                            credential,
                            new TVSCallback() {
                                @Override
                                public void onSuccess() {
                                    controller.sendCallback(callbackId,
                                            0,
                                            "{}",
                                            id);
                                }

                                @Override
                                public void onError(int errorCode) {
                                    // Binding failures use status 6 and put the TSKM error code
                                    // into the message.
                                    controller.sendCallback(callbackId,
                                            6,
                                            buildErrorJson("错误："+ errorCode).toString(),
                                            id);
                                }
                            });
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    // CP-side failures pass the agent's own error code and message straight
                    // through as status and displayMessage.
                    controller.sendCallback(callbackId,
                            errorCode,
                            buildErrorJson(errorMessage).toString(),
                            id);
                }
            });
            return true;
        }
        // Any other method name is reported as not handled.
        return false;
    }

    /**
     * Wraps a message as {"displayMessage": ...}, the body every failing reply uses.
     */
    private JSONObject buildErrorJson(String errorMessage) {
        JSONObject errorJson = new JSONObject();
        try {
            errorJson.put("displayMessage", errorMessage);
        } catch (JSONException ignore) { }
        return errorJson;
    }

    /**
     * Only qq_music maps to a CP; every other name, including null, yields null.
     */
    private ThirdPartyCp parseCp(String cp) {
        if ("qq_music".equals(cp)) {
            return ThirdPartyCp.QQ_MUSIC;
        }
        return null;
    }
}
