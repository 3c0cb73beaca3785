package com.calverex.smart.device.info.model;

import com.calverex.smart.device.info.api.bean.IThingItem;

import java.util.ArrayList;

/**
 * The device info page's rows: read for a device, kept, released.
 */
public interface IDevInfoModel {
    void getData(String devId);

    ArrayList<IThingItem> getItemData();

    void onDestroy();
}
