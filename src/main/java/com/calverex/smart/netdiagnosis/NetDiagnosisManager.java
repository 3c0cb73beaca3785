/*
 * Builds the list of hosts that the network diagnosis screens probe, and stores it in the global
 * NetDiagnosisConfig together with status bar styling and the email-sending switch. Each caller
 * runs init() right before opening a diagnosis screen, so the config is rebuilt from the current
 * MQTT and service host values each time.
 */
package com.calverex.smart.netdiagnosis;

import android.graphics.Color;
import android.text.TextUtils;

import com.calverex.netdiagnosis.NetDiagnosisConfig;
import com.calverex.netdiagnosis.model.DomainPort;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.api.MicroContext;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 网络诊断初始化，在自己跳转网络依赖时调用该方法进行初始化
 */
public class NetDiagnosisManager {

    public static void init() {
        List<DomainPort> urls = new ArrayList<>();
        // Each non-empty MQTT entry becomes a probe on port 8883, labelled with its array index,
        // so blank entries leave gaps in the labels: {"a", "", "b"} yields "MQTT Domain0" and
        // "MQTT Domain2".
        for (int i = 0; i < ThingSmartNetWork.getMqttUrl().length; i++) {
            if (!TextUtils.isEmpty(ThingSmartNetWork.getMqttUrl()[i])) {
                urls.add(new DomainPort(ThingSmartNetWork.getMqttUrl()[i], "MQTT Domain" + i, 8883, false, true, true));
            }
        }

        if ((ThingSmartNetWork.getServiceHostUrl() != null)) {
            try {
                // Only the host part of the service URL is probed, on port 80; if the string does
                // not parse as a URL, the catch below adds the whole raw string as the host
                // instead.
                urls.add(new DomainPort(new URL(ThingSmartNetWork.getServiceHostUrl()).getHost(), "API Domain", 80, true, true, true));
            } catch (MalformedURLException e) {
                e.printStackTrace();
                urls.add(new DomainPort(ThingSmartNetWork.getServiceHostUrl(), "API Domain", 80, true, true, true));
            }
        }

        // The array is sized to the list, so toArray fills it in place; an empty list gives a
        // zero-length array.
        DomainPort[] array = new DomainPort[urls.size()];

        NetDiagnosisConfig.setUrls(urls.toArray(array));

        // 系统栏样式
        NetDiagnosisConfig.setLightStatusBar(false);
        NetDiagnosisConfig.setSystemBarColor(Color.parseColor("#303030"));

        //是否支持将网络诊断信息发送到邮箱
        NetDiagnosisConfig.setSupportSendEmail(MicroContext.getApplication().getResources().getBoolean(R.bool.is_netdiagnosis_email_send_support));
    }
}
