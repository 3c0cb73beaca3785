package com.calverex.smart.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.android.universal.apimanager.TUNIApiManager;
import com.calverex.android.universal.base.TUNIChannelType;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEvent;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.panel.ota.OTAResultEvent;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniotamanager.bean.OtaCompletedParams;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The device plugins of the universal plugin API (mesh nodes, firmware upgrade), called as a page calls them. */
@RunWith(RobolectricTestRunner.class)
public class DevicePluginsTest {
    private TUNIContext context;
    private final List<String> success = new ArrayList<>();
    private final List<String> fail = new ArrayList<>();

    @Before
    public void setUp() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ThingWrapper.init(page.getApplication(), null, null);
        ThingHomeSdk.init(page.getApplication());
        context = new TUNIContext(page, TUNIChannelType.MiniAppWeb);
        context.putExtraBundle(new Bundle());
        TUNIApiManager.register(context);
    }

    private void call(String module, String method, String bean, String data) {
        String params = bean == null ? "" : "{\"className\":\"com.calverex.smart.plugin." + module.toLowerCase() + ".bean." + bean + "\",\"data\":" + data + "}";
        TUNIApiManager.call(context, module, method, params, success::add, fail::add);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DeviceBean meshDevice(String devId, String nodeId) {
        DeviceBean d = new DeviceBean();
        d.devId = devId;
        d.meshId = "mesh1";
        d.nodeId = nodeId;
        return d;
    }

    @Test
    public void meshNodeIdFindsTheNetworksSubDevice() {
        ThingHomeSdk.getStore().putDevice(meshDevice("gw1", "01"));
        ThingHomeSdk.getStore().putDevice(meshDevice("lamp1", "0a"));

        call("TUNIMeshManager", "getMeshDeviceId", "NodeParams", "{\"deviceId\":\"gw1\",\"nodeId\":\"10\"}");
        assertEquals(fail.toString(), "lamp1", JSON.parseObject(success.get(0)).getJSONObject("data").getString("deviceId"));

        call("TUNIMeshManager", "getMeshDeviceIdHex", "NodeParams", "{\"deviceId\":\"gw1\",\"nodeId\":\"0b\"}");
        assertEquals(TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));
    }

    @Test
    public void finishedFirmwareUpgradeReachesThePage() {
        List<Object> events = new ArrayList<>();
        ThingLiveBus.with(String.valueOf(context.hashCode())).observeForever(events::add);
        call("TUNIOTAManager", "registerOTACompleted", null, null);

        OTAResultEvent done = new OTAResultEvent();
        done.setDeviceId("dev1");
        done.setResult(1);
        ThingBaseSdk.getEventBus().post(done);
        shadowOf(Looper.getMainLooper()).idle();

        OtaCompletedParams params = (OtaCompletedParams) ((TUNIEvent<?>) events.get(events.size() - 1)).data;
        assertEquals("dev1", params.deviceId);
        assertEquals(1, params.result);

        call("TUNIOTAManager", "openOTAUpgrade", "OpenOTAUpgradeParams", "{\"deviceId\":\"dev1\"}");
        assertEquals(TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));
    }
}
