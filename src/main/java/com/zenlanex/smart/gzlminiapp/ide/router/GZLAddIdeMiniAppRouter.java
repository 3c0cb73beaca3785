/*
 * Routes an IDE debug request into the mini-app loader, picking either a LAN IDE host or an MQTT
 * broker as the connection. A bundle whose routeName is addIDEMiniApp only advances the installed
 * IDE entrance check. Otherwise a decodable, non-empty lanIdeHost sets up LAN mode, and any other
 * bundle uses its token and optional mqttIdeHost to set up MQTT mode. Both modes initialise the
 * environment, install a new IdeaEntranceCheck and open the mini app when the context is an
 * Activity. MqttClientService's static host and token settings are shared state that each path
 * overwrites.
 */
package com.zenlanex.smart.gzlminiapp.ide.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.check.BaseEntranceCheck;
import com.zenlanex.smart.gzlminiapp.core.check.GZLEntranceCheckInstant;
import com.zenlanex.smart.gzlminiapp.core.env.GZLConstantEnv;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLLoadingUtil;
import com.zenlanex.smart.gzlminiapp.ide.check.IdeaEntranceCheck;
import com.zenlanex.smart.gzlminiapp.ide.constants.IDEConstants;
import com.zenlanex.smart.gzlminiapp.ide.mqtt.MqttClientService;

import java.net.URLDecoder;

public class GZLAddIdeMiniAppRouter {
    public void route(Context originContext, String url, Bundle bundle, int t) {
        // The bundle must be non-null, since it is read here before any check.
        if ("addIDEMiniApp".equals(bundle.getString("routeName"))) {
            BaseEntranceCheck baseEntranceCheck = GZLEntranceCheckInstant.INSTANCE.getEntranceCheckInstant();
            // panelNext runs only when the installed check is the IDE one. Any other check is left
            // alone, and the route still returns.
            if (baseEntranceCheck instanceof IdeaEntranceCheck) {
                ((IdeaEntranceCheck) baseEntranceCheck).panelNext();
            }
            return;
        }
        String lanIdeHost = null;
        if (bundle.containsKey("lanIdeHost")) {
            try {
                // A decoding failure is only logged. lanIdeHost stays null, so control falls
                // through to the MQTT path below.
                lanIdeHost = URLDecoder.decode(bundle.getString("lanIdeHost"), "utf-8");
            } catch (Exception e) {
                GZLLog.e(IDEConstants.INSTANCE.getTAG_IDE(), "addIDEMiniApp.route parse lanIdeHost fail error=" + e);
            }
            if (!TextUtils.isEmpty(lanIdeHost)) {
                // A missing token becomes an empty string. Clearing the MQTT host URL leaves the
                // LAN host as the only connection target.
                MqttClientService.Companion.setWsToken(bundle.getString("token") != null ? bundle.getString("token") : "");
                MqttClientService.Companion.setMqttHostUrl("");
                MqttClientService.Companion.setLanIdeHost(lanIdeHost);
                GZLLog.i("GZLAddIdeMiniAppRouter", "lanIdeHost=" + lanIdeHost);
                GZLConstantEnv.getInstance().initEnv(originContext);
                if (originContext instanceof Activity) {
                    // LAN mode builds the check with no token and false, while MQTT mode passes
                    // the decoded token and true.
                    GZLEntranceCheckInstant.INSTANCE.setEntranceCheckInstant(new IdeaEntranceCheck(null, false));
                    try {
                        GZLLoadingUtil.getInstance().openMiniApp((Activity) originContext, bundle);
                    } catch (NullPointerException e) {
                        GZLLog.e(IDEConstants.INSTANCE.getTAG_IDE(), "addIDEMiniApp.route openMiniApp fail error=" + e);
                    }
                    return;
                }
                // With a non-Activity context the environment is still initialised, but no mini
                // app is opened.
                return;
            }
        }
        String token;
        String mqttIdeHost = null;
        try {
            // A missing or undecodable token aborts the route before any MQTT setting is changed.
            token = URLDecoder.decode(bundle.getString("token"), "utf-8");
        } catch (Exception e) {
            GZLLog.e(IDEConstants.INSTANCE.getTAG_IDE(), "addIDEMiniApp.route parse token fail error=" + e);
            return;
        }
        try {
            // A failure here is only logged. mqttIdeHost stays null, which selects the built-in
            // broker below.
            mqttIdeHost = URLDecoder.decode(bundle.getString("mqttIdeHost"), "utf-8");
        } catch (Exception e) {
            GZLLog.e(IDEConstants.INSTANCE.getTAG_IDE(), "addIDEMiniApp.route parse mqttIdeHost fail error=" + e);
        }
        // Clearing the LAN host keeps an earlier LAN-mode route from overriding this MQTT
        // configuration.
        MqttClientService.Companion.setLanIdeHost("");
        if (TextUtils.isEmpty(mqttIdeHost)) {
            MqttClientService.Companion.setMqttHostUrl("ssl://" + "mqtt-im." + new String(Base64.decode("dHV5YQ==",0)) + "cn.com");
        } else {
            MqttClientService.Companion.setMqttHostUrl("ssl://" + mqttIdeHost);
        }
        GZLLog.i("GZLAddIdeMiniAppRouter", "mqttIdeHost=" + mqttIdeHost);
        GZLConstantEnv.getInstance().initEnv(originContext);
        if (originContext instanceof Activity) {
            GZLEntranceCheckInstant.INSTANCE.setEntranceCheckInstant(new IdeaEntranceCheck(token, true));
            try {
                GZLLoadingUtil.getInstance().openMiniApp((Activity) originContext, bundle);
            } catch (NullPointerException e) {
                GZLLog.e(IDEConstants.INSTANCE.getTAG_IDE(), "addIDEMiniApp.route openMiniApp fail error=" + e);
            }
        }
    }
}
