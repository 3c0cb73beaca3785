package com.calverex.smart.device.info.api.custom;

import com.calverex.smart.device.info.api.bean.IThingItem;

/**
 * A host app's handling of a click on a device info row it flagged with customClick.
 */
public interface CustomClickListener {
    void onCustomClick(IThingItem item);
}
