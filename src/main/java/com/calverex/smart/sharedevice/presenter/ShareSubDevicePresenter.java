/*
 * Builds a gateway's sub-device list for the view to pick from, then opens the account-entry share
 * page with the picked devices. getSubDeviceToShare must run first. It stores the gateway id and
 * fills mDevices. gotoShare later reads that id and the selected flags on those same bean objects.
 */
package com.calverex.smart.sharedevice.presenter;

import android.app.Activity;
import android.content.Intent;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sharedevice.bean.ShareSubDeviceBean;
import com.calverex.smart.sharedevice.ui.AddNewPersonShareActivity;
import com.calverex.smart.sharedevice.utils.DeviceShareDataHelper;
import com.calverex.smart.sharedevice.view.IShareSubDeviceView;
import com.calverex.smart.commonbiz.relation.api.bean.RelationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The sub-devices of a gateway: the list to pick from, then sharing the picked ones with the
 * gateway by account.
 */
public class ShareSubDevicePresenter extends BasePresenter {

    private final Activity mActivity;
    private final IShareSubDeviceView mView;
    /**
     * Handed to the view as this same list, so selections made on its beans are what gotoShare
     * sees.
     */
    private final List<ShareSubDeviceBean> mDevices = new ArrayList<>();
    private String mGwId;

    public ShareSubDevicePresenter(Activity activity, IShareSubDeviceView view) {
        this.mActivity = activity;
        this.mView = view;
    }

    public void getSubDeviceToShare(String gwId) {
        mGwId = gwId;
        // Cleared first, so a call for another gateway does not keep the previous gateway's
        // devices.
        mDevices.clear();
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        // With no device plugin service or no cached list for the gateway, subDevices stays null
        // and the view gets an empty list.
        List<DeviceBean> subDevices = plugin == null ? null : plugin.getDevListCacheManager().getSubDevList(gwId);
        // Every row shows the same home name, the current relation's, or null when there is no
        // current relation.
        RelationBean home = DeviceShareDataHelper.getCurrentRelationBean();
        if (subDevices != null) {
            for (DeviceBean device : subDevices) {
                ShareSubDeviceBean bean = new ShareSubDeviceBean();
                bean.setDeviceId(device.getDevId());
                bean.setDeviceIcon(device.getIconUrl());
                bean.setDeviceName(device.getName());
                bean.setDeviceBelongHome(home == null ? null : home.getName());
                // Boolean.TRUE.equals treats a null online flag as offline.
                bean.setOnline(Boolean.TRUE.equals(device.getIsOnline()));
                mDevices.add(bean);
            }
        }
        mView.updateDevices(mDevices);
    }

    /** Shares the picked sub-devices, with their gateway, with an account typed in. */
    public void gotoShare() {
        // Empty when nothing is selected, and the share page is opened all the same.
        ArrayList<String> devIds = new ArrayList<>();
        for (ShareSubDeviceBean bean : mDevices) {
            if (bean.isSelected()) {
                devIds.add(bean.getDeviceId());
            }
        }
        Intent intent = new Intent(mActivity, AddNewPersonShareActivity.class);
        intent.putStringArrayListExtra(AddNewPersonShareActivity.DEVICES_LIST_TO_SHARE, devIds);
        intent.putExtra(AddNewPersonShareActivity.ADD_SHARE_DEVICE_GW_ID, mGwId);
        intent.putExtra(AddNewPersonShareActivity.ADD_SHARE_USER_TYPE, AddNewPersonShareActivity.ADD_DEV_SHARE_USER_TYPE);
        mActivity.startActivity(intent);
    }
}
