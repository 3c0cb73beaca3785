/*
 * Stops a device panel when VersionMaintenance reports that the device does not support the LAN
 * and MQTT version. In that case it starts ThingRCTUpdateUtil's check, queues a panel-cancel event
 * on the UI thread, records a statistic and returns 4. Otherwise it returns 2 with no side
 * effects.
 */
package com.calverex.smart.panelcaller.check;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.constant.VersionMaintenance;
import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.event.EventSender;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.smart.statapi.StatService;
import com.calverex.smart.upgrade.ThingRCTUpdateUtil;

import java.util.HashMap;
import java.util.Map;

public class HgwVersionCheck extends BaseClickDeal<DeviceBean> {
    private static final String TAG = "HgwVersionCheck";
    private Activity mActivity;

    public HgwVersionCheck(Activity activity, IPanelCallerCallback callback) {
        this.mActivity = activity;
        panelCallerCallback = callback;
    }

    @Override
    public int onDeal(DeviceBean data) {
        RNLog.i(TAG, "i18nTime = " + data.getI18nTime());
        if (!VersionMaintenance.isLANAndMqttVersionSupport(data.getDevId())) {
            ThingRCTUpdateUtil.getInstance(mActivity).check();
            // The cancel event is sent 100 ms later on the UI thread, after this method has
            // already returned 4.
            ThreadEnv.ui().executeDelay(new Runnable() {
                @Override
                public void run() {
                    EventSender.sendPanelCancelEvent();
                }
            }, 100L);
            statEvent(data);
            RNLog.e("error:", "isLANAndMqttVersionSupport == false");
            return 4;
        }
        return 2;
    }

    @Override
    public void onCancel() {

    }

    /**
     * Skipped when the device has no product bean or UI info, or when no StatService is
     * registered. The event carries uiVersion, pId and a JSON string of the gateway version and
     * pv; fastjson drops null values by default, so a device without an HgwBean yields JSON
     * without the hgw key.
     */
    private void statEvent(DeviceBean deviceBean) {
        ProductBean productBean = deviceBean.getProductBean();
        if (productBean == null) {
            return;
        }

        UiInfo uiInfo = productBean.getUiInfo();
        if (uiInfo == null) {
            return;
        }

        StatService statService = (StatService) MicroServiceManager.getInstance().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            Map<String, String> event = new HashMap<>();
            event.put("uiVersion", uiInfo.getUi());
            event.put("pId", deviceBean.getProductId());

            JSONObject jsonObject = new JSONObject();
            String hgwVersion = null;
            HgwBean hgwBean = deviceBean.getHgwBean();
            if (hgwBean != null) {
                hgwVersion = hgwBean.getVersion();
            }
            jsonObject.put("hgw", hgwVersion);
            jsonObject.put("pv", deviceBean.getPv());
            event.put("result", jsonObject.toJSONString());

            statService.event("d97f4f3a949d98c95cc1f63b3215c7d4", event);
        }
    }
}
