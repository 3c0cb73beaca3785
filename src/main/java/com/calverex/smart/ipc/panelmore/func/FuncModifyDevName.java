/*
 * Device name row showing the icon, the current name as its title and the room name as its text.
 * The icon URL is fixed at construction, while the name and room can be replaced through their
 * setters. Each call to getDisplayableItemClassType reads the latest values, so a rename or move
 * shows once the list is rebuilt. The click message is passed to DevFunc, and the row is always
 * supported.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's name row: its icon, its name and the room it is in; a click opens renaming.
 */
public class FuncModifyDevName extends DevFunc {

    private String deviceName;
    private final String iconUrl;
    private String roomName;

    public FuncModifyDevName(String deviceName, String iconUrl, String roomName, int msgClick) {
        super(msgClick);
        this.deviceName = deviceName;
        this.iconUrl = iconUrl;
        this.roomName = roomName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_device_name;
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // Unlike the other rows here, the title is the device name itself, not getNameResId's
        // string.
        dataList.add(DelegateUtil.generateClickItem(getId(), deviceName, roomName, iconUrl, NormaItem.LOCATE.SINGLE, true));
        return dataList;
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.DEV_NAME.getName();
    }
}
