/*
 * Reads the device id and the optional group id from the launching intent once, in the
 * constructor. It registers a device listener only when the id is non-empty, so without an id the
 * page gets no removal or rename events. The listener reports through the view. onDestroy is the
 * only place it is unregistered and the device instance destroyed. gotoMoreActivity passes the id,
 * the current title and, when one was given, the group id to the more page.
 */
package com.calverex.smart.panel_webview.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.panel_webview.view.ISmartDeviceView;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Keeps the device panel page in step with its device (the "devId" extra): a removed device closes
 * the page, a renamed one retitles it; the menu opens the device's more page (route "panel_more").
 */
public class SmartDevicePresenter {
    /**
     * The request code the more page is opened with, so its result returns to the launching
     * activity under this code.
     */
    private static final int REQUEST_PANEL_MORE = 0x444;
    private final ISmartDeviceView mView;
    private final String mDevId;
    /**
     * -1 means no group id came in, and gotoMoreActivity then leaves the group extra out.
     */
    private final long mGroupId;
    /**
     * Null when no device id came in, and again after onDestroy.
     */
    private IThingDevice mDevice;

    public SmartDevicePresenter(Activity activity, ISmartDeviceView view) {
        mView = view;
        Intent intent = activity.getIntent();
        mDevId = intent.getStringExtra("devId");
        mGroupId = intent.getLongExtra("extra_group_id", -1L);
        if (!TextUtils.isEmpty(mDevId)) {
            mDevice = ThingHomeSdk.newDeviceInstance(mDevId);
            // Only removal and info updates are acted on; the other events do nothing.
            mDevice.registerDevListener(new IDevListener() {
                @Override
                public void onDpUpdate(String devId, String dpStr) {
                }

                @Override
                public void onRemoved(String devId) {
                    mView.deviceExit();
                }

                @Override
                public void onStatusChanged(String devId, boolean online) {
                }

                @Override
                public void onNetworkStatusChanged(String devId, boolean status) {
                }

                @Override
                public void onDevInfoUpdate(String devId) {
                    // Reads the new name from the SDK's cached device data. A missing bean or an
                    // empty name keeps the current title.
                    DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
                    if (bean != null && !TextUtils.isEmpty(bean.getName())) {
                        mView.updateTitle(bean.getName());
                    }
                }
            });
        }
    }

    public void gotoMoreActivity(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_panel_dev_id", mDevId);
        // Uses the title shown now, so a rename already applied by onDevInfoUpdate reaches the
        // more page.
        bundle.putString("extra_panel_name", mView.getDeviceTitle());
        if (mGroupId != -1L) {
            bundle.putLong("extra_panel_group_id", mGroupId);
        }
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "panel_more", bundle).setRequestCode(REQUEST_PANEL_MORE));
    }

    public void onDestroy() {
        // The null check makes a second call, or a call when no device was made, do nothing.
        if (mDevice != null) {
            mDevice.unRegisterDevListener();
            mDevice.onDestroy();
            mDevice = null;
        }
    }
}
