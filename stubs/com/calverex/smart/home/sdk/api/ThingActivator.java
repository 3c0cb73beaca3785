// Stand-in for the SDK's pairing transport: pairing tokens from the cloud, and the phone's side of
// the pairing ways (EZ broadcast, AP hotspot, BLE link, device label) over CloudActivator's devices.
package com.calverex.smart.home.sdk.api;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.cloud.CloudActivator;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ThingActivator {

    public static final ThingActivator INSTANCE = new ThingActivator();

    private ThingActivator() {
    }

    /** A pairing token of the home. */
    public void getActivatorToken(long homeId, IThingActivatorGetToken callback) {
        ApiParams params = new ApiParams("thing.m.device.token.create", "1.0");
        params.putPostData("homeId", homeId);
        params.setGid(homeId);
        new Business().asyncRequest(params, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                callback.onFailure(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                callback.onSuccess(result == null ? null : result.getString("token"));
            }
        });
    }

    /**
     * Sends the network and token the way given ("EZ", "AP", "BLE"): the devices in pairing mode that
     * hear it join the token's home. Answers their uuids.
     */
    public List<String> sendConfig(String way, String ssid, String password, String token) {
        return CloudActivator.send(way, ssid, password, token);
    }

    /** The gateway opens for sub-devices with the token: the sub-devices in pairing mode join under it. Answers their uuids. */
    public List<String> sendToGateway(String gwId, String token) {
        return CloudActivator.sendToGateway(gwId, token);
    }

    /** A device known by its uuid (label, card) is told the token; answers its device id, null when it can't join. */
    public String bindByUuid(String uuid, String way, String token) {
        return CloudActivator.joinByUuid(uuid, way, token);
    }

    /** A virtual device of the product joins the token's home; answers its uuid, null when it can't. */
    public String addVirtualDevice(String productId, String token) {
        return CloudActivator.addVirtual(productId, token);
    }

    /** A mesh sub-device known by its uuid is provisioned into the home's mesh network (meshId) and told the token. */
    public String bindToMesh(String uuid, String way, String token, String meshId) {
        return CloudActivator.joinMesh(uuid, way, token, meshId);
    }

    /** The devices in pairing mode this radio way reaches ("BLE", "EZ", ...): a scan's view of them. */
    public List<CloudActivator.PairingDevice> scan(String way) {
        return CloudActivator.nearby(way);
    }

    /** Devices of the home that can pair others (lightning pairing): none here, no device relays. */
    public List<String> getSupportLightningActiveDevices(long homeId) {
        return new ArrayList<>(Collections.<String>emptyList());
    }

    /**
     * A camera QR pairing run: its code carries the network and token (a camera in pairing mode that
     * reads it joins like any device told them, see CloudActivator); without a token there is no code.
     */
    public com.calverex.smart.sdk.api.IThingCameraDevActivator newCameraDevActivator(
            com.calverex.smart.home.sdk.builder.ThingCameraActivatorBuilder builder) {
        return () -> {
            if (builder.getListener() == null) return;
            if (builder.getToken() == null || builder.getToken().isEmpty()) {
                builder.getListener().onError("TOKEN_EMPTY", "No pairing token");
                return;
            }
            JSONObject code = new JSONObject();
            code.put("s", builder.getSsid() == null ? "" : builder.getSsid());
            code.put("p", builder.getPassword() == null ? "" : builder.getPassword());
            code.put("t", builder.getToken());
            builder.getListener().onQRCodeSuccess(code.toJSONString());
        };
    }

    /**
     * The broadband router activator: the routers in pairing mode (way "ROUTER") are found in the LAN,
     * offer DHCP, PPPOE and STATIC_IP, and take the type they are set to. Answers after a stop are dropped.
     */
    public com.calverex.smart.sdk.api.IThingSmartBroadbandActivator newBroadbandActivator() {
        return new com.calverex.smart.sdk.api.IThingSmartBroadbandActivator() {
            private volatile boolean discovering, asking, configuring;

            private void reply(Runnable r) {
                com.calverex.smart.home.sdk.cloud.LocalCloud.get(com.calverex.smart.home.sdk.ThingHomeSdk.getApplication()).reply(r);
            }

            private boolean nearby(String uuid) {
                for (CloudActivator.PairingDevice d : CloudActivator.nearby("ROUTER")) if (d.uuid.equals(uuid)) return true;
                return false;
            }

            @Override
            public void startDiscoverRouterWithTimeout(com.calverex.smart.sdk.api.IThingRouterDiscoverListener listener, long timeout) {
                discovering = true;
                List<CloudActivator.PairingDevice> routers = CloudActivator.nearby("ROUTER");
                reply(() -> {
                    if (!discovering) return;
                    if (routers.isEmpty()) {
                        listener.onError("TIMEOUT", "No router found");
                        return;
                    }
                    for (CloudActivator.PairingDevice d : routers) {
                        com.calverex.smart.android.hardware.bean.HgwBean bean = new com.calverex.smart.android.hardware.bean.HgwBean();
                        bean.setGwId(d.uuid);
                        listener.onDevFind(bean);
                    }
                });
            }

            @Override
            public void stopDiscoverRouter() {
                discovering = false;
            }

            @Override
            public void startGetSupportConnectTypeWithTimeout(android.content.Context context,
                    com.calverex.smart.android.hardware.bean.HgwBean hgwBean, long timeout,
                    com.calverex.smart.sdk.api.IThingBroadbandConnectTypeListener listener) {
                asking = true;
                boolean found = hgwBean != null && hgwBean.getGwId() != null && nearby(hgwBean.getGwId());
                reply(() -> {
                    if (!asking) return;
                    if (!found) {
                        listener.onError("TIMEOUT", "The router does not answer");
                        return;
                    }
                    com.calverex.smart.sdk.bean.ConnectTypeBean bean = new com.calverex.smart.sdk.bean.ConnectTypeBean();
                    bean.setSuccess(1);
                    bean.setBroadConnType(new ArrayList<>(java.util.Arrays.asList("DHCP", "PPPOE", "STATIC_IP")));
                    listener.onSuccess(bean);
                });
            }

            @Override
            public void stopGetSupportConnectType() {
                asking = false;
            }

            @Override
            public void startConfigRouter(com.calverex.smart.home.sdk.builder.ThingBroadbandConfigBuilder builder) {
                configuring = true;
                String type = builder.getBroadConnType();
                reply(() -> {
                    if (!configuring || builder.getListener() == null) return;
                    if (!java.util.Arrays.asList("DHCP", "PPPOE", "STATIC_IP").contains(type)) {
                        builder.getListener().onError("1", "Unknown connection type " + type);
                        return;
                    }
                    com.calverex.smart.sdk.bean.RouterConfigData data = new com.calverex.smart.sdk.bean.RouterConfigData();
                    data.setSuccess(1);
                    data.setBroadConnType(type);
                    builder.getListener().onSuccess(data);
                });
            }

            @Override
            public void stopConfigRouter() {
                configuring = false;
            }
        };
    }
}
