/*
 * Shows the sub-devices of a camera that acts as a gateway. onCreate attaches a
 * SwipeIpcGatewayAdapter to the base page's rv, asks the gateway instance for mDevId for its
 * sub-device list, and hands a non-null answer to the adapter. Click, switch and check events are
 * ignored, so the page only displays.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.camera.base.activity.BaseListActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.adapter.SwipeIpcGatewayAdapter;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingGateway;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The sub-devices of a camera that is also a gateway: each with its icon and name, as the gateway
 * lists them.
 */
public class CameraIPCGateWayActivity extends BaseListActivity {

    private SwipeIpcGatewayAdapter mGatewayAdapter;

    public static Intent getGotoCameraIPCGateWayActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraIPCGateWayActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGatewayAdapter = new SwipeIpcGatewayAdapter(this, null);
        rv.setAdapter(mGatewayAdapter);
        IThingGateway gateway = ThingIPCSdk.getHomeProxy().newGatewayInstance(mDevId);
        // Without a gateway instance the adapter stays as created and no error is shown.
        if (gateway == null) {
            return;
        }
        gateway.getSubDevList(new IThingDataCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> result) {
                // The answer can arrive after the page has started closing. In that case, or when
                // the list is null, nothing is updated.
                if (result != null && !isFinishing()) {
                    mGatewayAdapter.updateDeviceList(result);
                    mGatewayAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Any error gives only a generic failure toast and leaves the list as it was.
                showToast(R.string.fail);
            }
        });
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_gateway_sub_devices);
    }

    @Override
    public void onClick(String id) {
    }

    @Override
    public void onSwitched(String id, boolean isOpen) {
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
    }
}
