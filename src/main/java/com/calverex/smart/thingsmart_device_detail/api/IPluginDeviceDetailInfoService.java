package com.calverex.smart.thingsmart_device_detail.api;

import android.content.Context;
import android.content.Intent;

import com.calverex.smart.api.service.MicroService;

/**
 * The device detail page for other bundles: open it, and what the open page shows.
 */
public abstract class IPluginDeviceDetailInfoService extends MicroService {

    public abstract boolean getRedDotCurrentState(String devId);

    public abstract void goDeviceDetail(Context context, String devId, Long groupId, String panelName);

    public abstract void gotoTMWithProductId(Context context, String url);

    public abstract String getCurrentDevId();

    public abstract Long getCurrentGroupId();

    public abstract Intent getIntent();
}
