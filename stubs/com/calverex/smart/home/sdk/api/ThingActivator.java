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

    /** A device known by its uuid (label, card) is told the token; answers its device id, null when it can't join. */
    public String bindByUuid(String uuid, String way, String token) {
        return CloudActivator.joinByUuid(uuid, way, token);
    }

    /** The devices in pairing mode this radio way reaches ("BLE", "EZ", ...): a scan's view of them. */
    public List<CloudActivator.PairingDevice> scan(String way) {
        return CloudActivator.nearby(way);
    }

    /** Devices of the home that can pair others (lightning pairing): none here, no device relays. */
    public List<String> getSupportLightningActiveDevices(long homeId) {
        return new ArrayList<>(Collections.<String>emptyList());
    }
}
