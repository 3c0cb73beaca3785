/*
 * Builds the remove-shared-device button. getDisplayableItemClassType returns a spacer followed by
 * the button, so the button stands apart from the rows above it. The click message from the
 * constructor is passed to DevFunc, the row is always supported, and its dynamic order key is
 * DynamicSettingItemName.SHARE_REMOVE.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

import java.util.ArrayList;
import java.util.List;

/**
 * The button that removes a camera shared with the user from the user's devices (after a confirmation).
 */
public class FuncDevShareRemove extends DevFunc {

    public FuncDevShareRemove(int msgClick) {
        super(msgClick);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_remove_share_device;
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // Order matters: the spacer is listed before the button, so it is drawn above it.
        dataList.add(new SpaceItem());
        dataList.add(DelegateUtil.generateButtonItem(getId(), context.getString(getNameResId())));
        return dataList;
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.SHARE_REMOVE.getName();
    }
}
