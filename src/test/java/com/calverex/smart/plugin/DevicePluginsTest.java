/*
 * Calls the device plugins (mesh, firmware upgrade, group and device control, thing model, speech
 * recognition, Matter, activation, device detail and Bluetooth) through TUNIApiManager as a
 * mini-app page would. setUp builds an activity, starts the wrapper and then the home SDK, and
 * registers a MiniAppWeb context carrying an empty extra bundle. Each test seeds devices into the
 * SDK store, or a signed-in user through LocalCloud, and then calls plugin methods. Replies are
 * collected as strings in success and fail, and pushed events are collected from the ThingLiveBus
 * channel named after the context's hash code. Most tests then make one invalid call and check its
 * error code.
 */
package com.calverex.smart.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.android.universal.apimanager.TUNIApiManager;
import com.calverex.android.universal.base.TUNIChannelType;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEvent;
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.home.sdk.cloud.DeviceOta;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.panel.ota.OTAResultEvent;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniotamanager.bean.OtaCompletedParams;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ThingSmartThingModel;
import com.calverex.smart.sdk.bean.ThingSmartThingProperty;
import com.calverex.smart.sdk.bean.ThingSmartThingServiceModel;
import com.calverex.smart.plugin.tunithingcontrolmanager.bean.OnReceivedThingModelMessageBody;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The device plugins of the universal plugin API (mesh nodes, firmware upgrade), called as a page calls them. */
@RunWith(RobolectricTestRunner.class)
public class DevicePluginsTest {
    /**
     * Shared by every call; its hash code also names the event channel the tests observe.
     */
    private TUNIContext context;
    /**
     * Kept so tests can create users and devices through LocalCloud.
     */
    private Application app;
    /**
     * Reply lists shared by all calls in a test, so indexes such as success.get(2) count replies
     * in call order within that test.
     */
    private final List<String> success = new ArrayList<>();
    private final List<String> fail = new ArrayList<>();

    @Before
    public void setUp() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        app = page.getApplication();
        ThingWrapper.init(page.getApplication(), null, null);
        ThingHomeSdk.init(page.getApplication());
        context = new TUNIContext(page, TUNIChannelType.MiniAppWeb);
        // An empty extra bundle is attached before the context is registered.
        context.putExtraBundle(new Bundle());
        TUNIApiManager.register(context);
    }

    private void call(String module, String method, String bean, String data) {
        // The bean package comes from the module name in lower case: "TUNIMeshManager" with
        // "NodeParams" gives className com.calverex.smart.plugin.tunimeshmanager.bean.NodeParams.
        // A null bean sends an empty parameter string, for methods that take no input.
        String params = bean == null ? "" : "{\"className\":\"com.calverex.smart.plugin." + module.toLowerCase() + ".bean." + bean + "\",\"data\":" + data + "}";
        TUNIApiManager.call(context, module, method, params, success::add, fail::add);
        // Drains the main looper so synchronous replies have arrived when call returns;
        // asynchronous ones need the polling loops below.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every device built here is in mesh "mesh1" and differs only by node id, so a lookup from one
     * node can find another.
     */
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

        // Node id "10" read as decimal is 0x0a, which is lamp1's node id "0a", so the decimal
        // lookup from the gateway returns lamp1.
        call("TUNIMeshManager", "getMeshDeviceId", "NodeParams", "{\"deviceId\":\"gw1\",\"nodeId\":\"10\"}");
        assertEquals(fail.toString(), "lamp1", JSON.parseObject(success.get(0)).getJSONObject("data").getString("deviceId"));

        // The hex lookup with "0b" matches no node in mesh1, so it fails with the
        // device-model-null code.
        call("TUNIMeshManager", "getMeshDeviceIdHex", "NodeParams", "{\"deviceId\":\"gw1\",\"nodeId\":\"0b\"}");
        assertEquals(TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));
    }

    @Test
    public void finishedFirmwareUpgradeReachesThePage() {
        List<Object> events = new ArrayList<>();
        // Page events go to the bus channel keyed by the context's hash code. observeForever needs
        // no lifecycle owner, so every event lands in the list.
        ThingLiveBus.with(String.valueOf(context.hashCode())).observeForever(events::add);
        // Registration takes no parameters, so bean and data are null and an empty parameter
        // string is sent.
        call("TUNIOTAManager", "registerOTACompleted", null, null);

        OTAResultEvent done = new OTAResultEvent();
        done.setDeviceId("dev1");
        done.setResult(1);
        // After registration, an OTA result posted on the SDK event bus is forwarded to the page
        // as an event whose data is OtaCompletedParams.
        ThingBaseSdk.getEventBus().post(done);
        shadowOf(Looper.getMainLooper()).idle();

        // Reads the last event received, which is the forwarded result.
        OtaCompletedParams params = (OtaCompletedParams) ((TUNIEvent<?>) events.get(events.size() - 1)).data;
        assertEquals("dev1", params.deviceId);
        assertEquals(1, params.result);

        // "dev1" appears only in the posted event and was never put into the store here, so
        // opening its upgrade fails with the device-model-null code.
        call("TUNIOTAManager", "openOTAUpgrade", "OpenOTAUpgradeParams", "{\"deviceId\":\"dev1\"}");
        assertEquals(TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));
    }

    @Test
    public void groupDpsReachEveryMemberOfTheGroup() {
        DeviceBean lamp1 = DevOfflineReminderServiceTest.userWithDevice(app, "groups@example.com");
        // The helper's device is bound to a home, and the second lamp is bound into that same
        // home.
        long homeId = LocalCloud.get(app).homeOf(lamp1.getDevId()).getHomeId();
        DeviceBean lamp2 = LocalCloud.get(app).bindDevice(homeId, 0, "Lamp 2", "p1", 1);
        // A one-element array lets the anonymous callback store the new group id, since a local
        // variable it captures must be effectively final.
        long[] groupId = new long[1];
        ThingHomeSdk.newHomeInstance(homeId).createGroup("p1", "Lamps", Arrays.asList(lamp1.getDevId(), lamp2.getDevId()),
                new IThingResultCallback<Long>() {
                    @Override
                    public void onSuccess(Long id) {
                        groupId[0] = id;
                    }

                    @Override
                    public void onError(String code, String error) {
                    }
                });
        // Drains the main looper so onSuccess has run; otherwise groupId[0] would still be 0.
        shadowOf(Looper.getMainLooper()).idle();

        call("TUNIGroupControlManager", "getGroupInfo", "GroupBean", "{\"groupId\":\"" + groupId[0] + "\"}");
        // Both lamps given at creation are in the group's device list.
        assertEquals(fail.toString(), 2, JSON.parseObject(success.get(0)).getJSONObject("data").getJSONArray("deviceList").size());

        // Publishing dp "1" as true to the group is the second success and must reach lamp2's own
        // stored dps.
        call("TUNIGroupControlManager", "publishGroupDps", "GroupDpDataBean", "{\"groupId\":\"" + groupId[0] + "\",\"dps\":{\"1\":true}}");
        assertEquals(fail.toString(), 2, success.size());
        assertEquals(true, ThingHomeSdk.getDataInstance().getDeviceBean(lamp2.getDevId()).getDps().get("1"));

        // Registering for group changes is the third success.
        call("TUNIGroupControlManager", "registerGroupChange", "GroupIdListBean", "{\"groupIdList\":[\"" + groupId[0] + "\"]}");
        assertEquals(fail.toString(), 3, success.size());

        // Adding 1000 to the id gives a group that was never created, so the lookup fails with the
        // group-model-null code.
        call("TUNIGroupControlManager", "getGroupInfo", "GroupBean", "{\"groupId\":\"" + (groupId[0] + 1000) + "\"}");
        assertEquals(TUNIPluginError.DEVICEKIT_GROUP_MODEL_NULL.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));
        // Ends the LocalCloud session the helper opened, so later tests do not inherit the
        // signed-in user.
        LocalCloud.get(app).endSession();
    }

    @Test
    public void deviceDetailInfoComesFromTheCloudsRecord() throws InterruptedException {
        DeviceBean device = DevOfflineReminderServiceTest.userWithDevice(app, "detailinfo@example.com");
        call("TUNIDeviceDetailInfoManager", "getDeviceDetailInfo", "DeviceDetailInfoReq", "{\"deviceId\":\"" + device.getDevId() + "\"}");
        // The detail comes back asynchronously, so the loop polls up to 200 times 10 ms until
        // either list has a reply.
        for (int i = 0; i < 200 && success.isEmpty() && fail.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(fail.toString(), device.getDevId(), JSON.parseObject(success.get(0)).getJSONObject("data").getString("deviceId"));

        // An empty device id fails with the device-id-invalid code.
        call("TUNIDeviceDetailInfoManager", "getDeviceDetailInfo", "DeviceDetailInfoReq", "{\"deviceId\":\"\"}");
        assertEquals(TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));
        LocalCloud.get(app).endSession();
    }

    /** The device scenes page is the scene bundle's (route devManualAndSmart). */
    @Test
    public void deviceScenesRouteIsAskedForTheDevice() {
        call("TUNIDeviceSceneManager", "openDeviceExecutionAndAnutomation", "OpenDeviceExecutionAndAnutomationParams", "{\"deviceId\":\"dev1\"}");
        // Opening the scenes route for a device id gives one success.
        assertEquals(fail.toString(), 1, success.size());

        // With no deviceId in the data, the call fails with the device-id-invalid code.
        call("TUNIDeviceSceneManager", "openDeviceExecutionAndAnutomation", "OpenDeviceExecutionAndAnutomationParams", "{}");
        assertEquals(TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));
    }

    @Test
    public void thingModelPropertiesReachTheDeviceAndComeBackToThePage() {
        DeviceBean device = new DeviceBean();
        device.devId = "tm1";
        device.setDataModel(2);
        ThingSmartThingProperty power = new ThingSmartThingProperty();
        power.setCode("power");
        // power can be written ("rw") and temp only read ("ro"). The two publish calls below rely
        // on this difference.
        power.setAccessMode("rw");
        ThingSmartThingProperty temp = new ThingSmartThingProperty();
        temp.setCode("temp");
        temp.setAccessMode("ro");
        ThingSmartThingServiceModel service = new ThingSmartThingServiceModel();
        service.setProperties(Arrays.asList(power, temp));
        ThingSmartThingModel model = new ThingSmartThingModel();
        model.setServices(Arrays.asList(service));
        device.setThingModel(model);
        ThingHomeSdk.getStore().putDevice(device);
        List<Object> events = new ArrayList<>();
        // Subscribed before the calls, so the echoed thing model message is captured.
        ThingLiveBus.with(String.valueOf(context.hashCode())).observeForever(events::add);

        call("TUNIThingControlManager", "deviceIsSupportThingModel", "DeviceIsSupportThingModelParams", "{\"devId\":\"tm1\"}");
        assertEquals(fail.toString(), true, JSON.parseObject(success.get(0)).getJSONObject("data").getBooleanValue("isSupport"));
        call("TUNIThingControlManager", "subscribeReceivedThingModelMessage", "SubscribeReceivedThingModelMessageParams", "{\"devId\":\"tm1\"}");
        // Writing the writable power property goes through, and the subscription hands it back as
        // an event with type 0 and the same payload.
        call("TUNIThingControlManager", "publishThingModelMessage", "PublishThingModelMessageParams", "{\"devId\":\"tm1\",\"type\":0,\"payload\":{\"power\":true}}");
        // Three successes: the support check, the subscription and the publish.
        assertEquals(fail.toString(), 3, success.size());
        OnReceivedThingModelMessageBody body = (OnReceivedThingModelMessageBody) ((TUNIEvent<?>) events.get(events.size() - 1)).data;
        assertEquals(0, body.type);
        assertEquals(true, body.payload.get("power"));

        // Writing the read-only temp property fails with the publish-thing-model error.
        call("TUNIThingControlManager", "publishThingModelMessage", "PublishThingModelMessageParams", "{\"devId\":\"tm1\",\"type\":0,\"payload\":{\"temp\":20}}");
        assertEquals(TUNIPluginError.DEVICEKIT_PUBLISH_THING_MODEL_MESSAGE_ERROR.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));
    }

    /** Speech recognition is set up on the cloud's channel; a second start while one runs stops it and is refused. */
    @Test
    public void speechRecognitionRunsOneDetectionAtATime() {
        // Creates listener manager 1, and later calls refer to it by managerId.
        call("TUNIASRManager", "getAsrListenerManager", "ManagerContext", "{\"managerId\":1,\"homeId\":\"1\",\"codec\":\"0\"}");
        call("TUNIASRManager", "startDetect", "AsrManagerContext", "{\"managerId\":1}");
        assertEquals(fail.toString(), 2, success.size());
        // A second startDetect while one is running is refused with the speech error and, per the
        // comment above, stops the running one.
        call("TUNIASRManager", "startDetect", "AsrManagerContext", "{\"managerId\":1}");
        assertEquals(TUNIPluginError.BizKIT_AI_ASR_ERROR.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));
        call("TUNIASRManager", "getAsrActive", "AsrManagerContext", "{\"managerId\":1}");
        // The refusal went to fail, so success index 2 is the getAsrActive reply, and it reports
        // that no detection is active.
        assertEquals(false, JSON.parseObject(success.get(2)).getJSONObject("data").getBooleanValue("isActive"));
    }

    @Test
    public void threadSubDeviceJoinsMatterThroughTheHomesGateway() {
        DeviceBean gw = new DeviceBean();
        gw.devId = "tgw";
        gw.threadGwDev = true;
        // The gateway's owner id "7" is what the pairing's spaceID must match.
        gw.ownerId = "7";
        DeviceBean sub = new DeviceBean();
        sub.devId = "tsub";
        sub.threadSubDev = true;
        // The sub-device points at the gateway through communicationId, which is how it reaches
        // the gateway.
        sub.communicationId = "tgw";
        ThingHomeSdk.getStore().putDevice(gw);
        ThingHomeSdk.getStore().putDevice(sub);

        // Returns a matter code for the sub-device, which the pairing call below then uses.
        call("TUNIMatterDeviceManager", "changeDeviceAdvMatterState", "Device", "{\"deviceId\":\"tsub\"}");
        String code = JSON.parseObject(success.get(0)).getJSONObject("data").getString("matterCode");
        String pair = "{\"spaceID\":\"7\",\"gwID\":\"tgw\",\"matterCode\":\"" + code + "\"}";
        call("TUNIMatterDeviceManager", "pairMatterDevice", "MatterActivatorParam", pair);
        assertEquals(fail.toString(), 2, success.size());
        // After pairing, the sub-device's stored owner id is the gateway's space "7".
        assertEquals("7", ThingHomeSdk.getDataInstance().getDeviceBean("tsub").getOwnerId());

        // Pairing the same code a second time fails with the internal-error code.
        call("TUNIMatterDeviceManager", "pairMatterDevice", "MatterActivatorParam", pair);
        assertEquals(TUNIPluginError.INTERNAL_ERROR.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));
    }

    /** No sub-device radio joins here: a gateway's search ends with its time-out unless it is stopped first. */
    @Test
    public void gatewaySubDeviceSearchTimesOutUnlessStopped() {
        // The gateway search is stopped before the 3-second idle runs past its timeout of 2, so no
        // failure is reported.
        call("TUNIDeviceActivationManager", "startGWActivation", "ActivationInfoBean", "{\"gateway\":{\"gwId\":\"gw1\"},\"timeout\":2}");
        call("TUNIDeviceActivationManager", "stopGWActivation", "Gateway", "{\"gwId\":\"gw1\"}");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(0, fail.size());

        // Without a stop, advancing the clock 3 seconds lets the timeout fire, and the search
        // fails with the gateway sub-device activation error.
        call("TUNIDeviceActivationManager", "startGWActivation", "ActivationInfoBean", "{\"gateway\":{\"gwId\":\"gw1\"},\"timeout\":2}");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(TUNIPluginError.DEVICEKIT_GW_SUB_DEVICE_ACTIVATOR_ERROR.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));
    }

    /** A direct-connect search the page stops ends there, and both calls are answered. */
    @Test
    public void directDeviceSearchEndsWhenStopped() {
        // The same JSON is used to start and to stop, so the stop names the device the search was
        // started for.
        String search = "{\"device\":{\"deviceId\":\"d1\"},\"timeout\":2}";
        call("TUNIDeviceActivationManager", "startDirectlyConnectedSearchDevice", "DirectlyConnectedActivationBean", search);
        call("TUNIDeviceActivationManager", "stopDirectlyConnectedSearchDevice", "DirectlyConnectedActivationBean", search);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // Start and stop each answer once, and nothing fails even after the clock passes the
        // timeout.
        assertEquals(fail.toString(), 2, success.size());
        assertEquals(0, fail.size());
    }

    @Test
    public void dpsSentToADeviceComeBackToThePageThatListens() {
        DeviceBean device = DevOfflineReminderServiceTest.userWithDevice(app, "control@example.com");
        String id = device.getDevId();
        List<Object> events = new ArrayList<>();
        ThingLiveBus.with(String.valueOf(context.hashCode())).observeForever(events::add);

        // The listener is registered before publishing, so the resulting change reaches the page.
        call("TUNIDeviceControlManager", "registerDeviceListListener", "DeviceListListenerParams", "{\"deviceIdList\":[\"" + id + "\"]}");
        call("TUNIDeviceControlManager", "publishDps", "DpsPublish", "{\"deviceId\":\"" + id + "\",\"dps\":{\"1\":false}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fail.toString(), 2, success.size());
        com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DpsChanged changed = null;
        for (Object e : events) {
            Object data = ((TUNIEvent<?>) e).data;
            // Events of other types are skipped, and the last DpsChanged received is the one
            // checked.
            if (data instanceof com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DpsChanged) changed = (com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DpsChanged) data;
        }
        assertEquals(false, changed.dps.get("1"));

        call("TUNIDeviceControlManager", "getDeviceInfo", "Device", "{\"deviceId\":\"" + id + "\"}");
        // getDeviceInfo is the third success and reports the same device id.
        assertEquals(id, JSON.parseObject(success.get(2)).getJSONObject("data").getString("devId"));

        // An empty dps object fails with the publish-dps error.
        call("TUNIDeviceControlManager", "publishDps", "DpsPublish", "{\"deviceId\":\"" + id + "\",\"dps\":{}}");
        assertEquals(TUNIPluginError.DEVICEKIT_PUBLISH_DPS_ERROR.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));
        LocalCloud.get(app).endSession();
    }

    /** The device detail page's firmware list (the app's OTA check service); a device id is needed. */
    @Test
    public void deviceDetailListsTheDevicesNewFirmware() throws InterruptedException {
        DeviceBean device = LocalCloud.copy(DevOfflineReminderServiceTest.userWithDevice(app, "detail@example.com"), DeviceBean.class);
        // The device is marked online and put into the store before the firmware query.
        device.setIsOnline(true);
        ThingHomeSdk.getStore().putDevice(device);
        // Configures firmware for the device with "1.0.0" and "1.1.0" as its versions, and the
        // reply below reports 1.1.0 as upgradable.
        DeviceOta.configureFirmware(device.getDevId(), 0, "Wi-Fi module", "1.0.0", "1.1.0", "Faster pairing");

        call("TUNIDeviceDetailManager", "getOTAUpdateInfo", "GetOTAUpdateInfoParams", "{\"deviceId\":\"" + device.getDevId() + "\"}");
        // The firmware check answers asynchronously; the loop polls up to 200 times 10 ms.
        for (int i = 0; i < 200 && success.isEmpty() && fail.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This reply's data is an array of firmware entries, and the first entry is checked.
        com.alibaba.fastjson.JSONObject firmware = JSON.parseObject(success.get(0)).getJSONArray("data").getJSONObject(0);
        assertEquals(fail.toString(), "1.1.0", firmware.getString("version"));
        assertEquals(true, firmware.getBooleanValue("canUpgrade"));

        call("TUNIDeviceDetailManager", "getOTAUpdateInfo", "GetOTAUpdateInfoParams", "{\"deviceId\":\"\"}");
        // An empty id gives the incorrect-param code here, not the device-id-invalid code the
        // other plugins use.
        assertEquals(TUNIPluginError.INCORRECT_PARAM.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));
        // Removes the device this test put into the store.
        ThingHomeSdk.getStore().removeDevice(device.getDevId());
        LocalCloud.get(app).endSession();
    }

    /** Each query of an offline device's reboot timers gets its own answer. */
    @Test
    public void everyRebootTimerQueryIsAnswered() {
        DeviceBean device = new DeviceBean();
        device.devId = "reboot1";
        device.setIsOnline(false);
        ThingHomeSdk.getStore().putDevice(device);
        String params = "{\"className\":\"com.calverex.smart.plugin.tunidevicedetailmanager.bean.GetRemoteRebootTimersParams\",\"data\":{\"deviceId\":\"reboot1\"}}";
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        // Each call gets its own fail list, so exactly one answer per query can be checked
        // separately.
        TUNIApiManager.call(context, "TUNIDeviceDetailManager", "getRemoteRebootTimers", params, success::add, first::add);
        shadowOf(Looper.getMainLooper()).idle();
        TUNIApiManager.call(context, "TUNIDeviceDetailManager", "getRemoteRebootTimers", params, success::add, second::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, first.size());
        assertEquals(1, second.size());
        // The second answer for the offline device is the device-network error.
        assertEquals(TUNIPluginError.DEVICEKIT_DEVICE_NETWORK_ERROR.getCode(), JSON.parseObject(second.get(0)).getIntValue("errorCode"));
        ThingHomeSdk.getStore().removeDevice("reboot1");
    }

    /** A Bluetooth device the page connects hands the records it stored over the big data channel. */
    @Test
    public void bluetoothDeviceHandsItsStoredRecordsToThePage() throws InterruptedException {
        DeviceBean sensor = new DeviceBean();
        sensor.devId = "ble1";
        // Marking BLE as the device's communication is what lets the Bluetooth plugin handle it.
        sensor.communications.add(com.calverex.smart.interior.device.bean.CommunicationEnum.BLE);
        ThingHomeSdk.getStore().putDevice(sensor);
        List<Object> events = new ArrayList<>();
        ThingLiveBus.with(String.valueOf(context.hashCode())).observeForever(events::add);

        call("TUNIBluetoothManager", "connectBluetoothDevice", "BluetoothConnectReq", "{\"devId\":\"ble1\"}");
        // Connecting is asynchronous; each of up to 100 passes sleeps 10 ms and advances the main
        // looper clock by 50 ms.
        for (int i = 0; i < 100 && success.isEmpty() && fail.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        // Stores one record for the device with dp "1" set to 215.
        com.calverex.sdk.os.ThingOSBLE.manager().storeRecord("ble1", "{\"1\":215}", 1_700_000_000L);
        call("TUNIBluetoothManager", "postBLEBigDataChannelWithProgress", "ThingBLEBigDataBean", "{\"deviceId\":\"ble1\",\"requestParams\":{}}");
        assertEquals(fail.toString(), 2, success.size());
        // One stored record gives a count of 1 in the second success.
        assertEquals(1, JSON.parseObject(success.get(1)).getJSONObject("data").getJSONObject("resultParams").getIntValue("count"));
        Object records = null;
        for (Object e : events) {
            Object data = ((TUNIEvent<?>) e).data;
            // The last big-data response event received is the one checked.
            if (data instanceof com.calverex.smart.plugin.tunibluetoothmanager.bean.BLEBigDataChannelDeviceToAppSuccessResponse) records = data;
        }
        assertEquals(215, ((com.calverex.smart.plugin.tunibluetoothmanager.bean.BLEBigDataChannelDeviceToAppSuccessResponse) records).data.get(0).dps.get("1"));

        // An empty device id fails with the device-id-invalid code.
        call("TUNIBluetoothManager", "postBLEBigDataChannelWithProgress", "ThingBLEBigDataBean", "{\"deviceId\":\"\"}");
        assertEquals(TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));
        // Removes the sensor this test put into the store.
        ThingHomeSdk.getStore().removeDevice("ble1");
    }
}
