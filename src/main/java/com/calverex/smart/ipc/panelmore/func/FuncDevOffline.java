/*
 * Builds the offline notification switch row. The caller fixes the switch message, whether the row
 * is offered, and its shown state at construction; setSupport can later hide or show it. The shown
 * state stays fixed, so showing a new state needs a new instance. A switch operation posts
 * msgSwitch with the new state to the handler and changes nothing else here, so the real change is
 * left to whoever handles that message.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

import java.util.ArrayList;
import java.util.List;

/**
 * The offline notification switch (when the cloud offers it for the device): turning it sends the
 * switch message with the new state.
 */
public class FuncDevOffline implements ICameraFunc {

    private final int msgSwitch;
    private boolean support;
    /**
     * Final, so the switch is drawn with the state given at construction, whatever the user has
     * toggled since.
     */
    private final boolean open;

    public FuncDevOffline(int msgSwitch, boolean support, boolean open) {
        this.msgSwitch = msgSwitch;
        this.support = support;
        this.open = open;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    @Override
    public String getId() {
        return "FuncDevOffline";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_offline_notification;
    }

    @Override
    public boolean isSupport() {
        return support;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateSwitchItem(getId(), context.getString(getNameResId()), NormaItem.LOCATE.SINGLE, open));
        return dataList;
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE type, boolean status, Handler handler) {
        // Only switch operations count, and a null handler drops the toggle without any message.
        if (type == OPERATE_TYPE.SWITCH && handler != null) {
            handler.sendMessage(MessageUtil.getMessage(msgSwitch, status));
        }
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE type, int progress, Handler handler) {
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.OFFLINE.getName();
    }
}
