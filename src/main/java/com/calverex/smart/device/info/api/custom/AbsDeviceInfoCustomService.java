package com.calverex.smart.device.info.api.custom;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.device.info.api.bean.IThingItem;

import java.util.List;

/**
 * A host app's changes to the device info page: rows that replace the page's own, rows added, rows
 * hidden, rows it clicks or draws itself (by target). Implemented by a host app; none in this app.
 */
public abstract class AbsDeviceInfoCustomService extends MicroService {

    public abstract List<IThingItem> replaceDeviceInfo();

    public abstract List<IThingItem> addDeviceInfoList();

    public abstract List<String> hiddenItems();

    public abstract List<String> customClick();

    public abstract List<String> customUI();

    public abstract CustomClickListener obtainCustomClickListener();
}
