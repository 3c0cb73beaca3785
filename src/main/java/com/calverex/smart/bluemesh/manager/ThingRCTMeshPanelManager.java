/*
 * React Native module that lets panel JavaScript open the mesh local-group page for the device
 * shown by the hosting activity. The device id is read from that activity's intent extra "devId"
 * and cached in `mDeviceId`. `jumpToMeshLocalGroup` checks that the SDK knows the device, then
 * opens the page or reports an error.
 */
package com.calverex.smart.bluemesh.manager;

import android.os.Bundle;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;
import com.calverex.smart.sdk.bean.DeviceBean;

public class ThingRCTMeshPanelManager extends ReactContextBaseJavaModule {

    private static final String TAG = "ThingRCTMeshPanelManager";

    private String mDeviceId;

    /**
     * Tries to resolve the device id at construction. If no activity is current yet, the id stays
     * null and is read again on later calls.
     */
    public ThingRCTMeshPanelManager(ReactApplicationContext reactContext) {
        super(reactContext);
        getDeviceID();
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void jumpToMeshLocalGroup(ReadableMap options, Callback success, Callback error) {
        // The success callback answers once the page is opened; the error callback fires when no
        // bean exists for the id.
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(getDeviceID());
        if (deviceBean != null) {
            // Both strings are passed through unchanged, alongside the device id, to the
            // "meshLocalGroup" route.
            String localId = options.getString("localId");
            String vendorIds = options.getString("vendorIds");

            Bundle bundle = new Bundle();
            bundle.putString("devId", getDeviceID());
            bundle.putString("localId", localId);
            bundle.putString("vendorIds", vendorIds);
            UrlRouter.execute(UrlRouter.makeBuilder(getCurrentActivity(), "meshLocalGroup").putExtras(bundle));
            success.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
        } else {
            error.invoke(TRCTCommonUtil.toErrorResult("devicebean is not exist"));
        }
    }

    /**
     * Once a non-null id is read it is kept for the module's life. An intent without the extra
     * leaves it null, so the next call reads the intent again.
     */
    public String getDeviceID() {
        if (mDeviceId == null) {
            if (getCurrentActivity() != null) {
                mDeviceId = getCurrentActivity().getIntent().getStringExtra("devId");
            }
        }
        return mDeviceId;
    }
}
