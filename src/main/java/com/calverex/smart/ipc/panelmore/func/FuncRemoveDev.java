/*
 * Supplies the bold remove-device button for the settings list, labelled by the cancel_connect
 * string. A constructor flag decides whether a blank spacer row precedes the button, and the
 * mMsgClick value goes to the DevFunc base. dynamicTypeName ties the entry to the REMOVE name of
 * the dynamic settings configuration.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.uiview.adapter.item.ButtonItem;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

import java.util.ArrayList;
import java.util.List;

public class FuncRemoveDev extends DevFunc {

    /**
     * When true, getDisplayableItemClassType returns two rows, spacer then button; when false,
     * only the button.
     */
    private boolean isShowSpace;

    public FuncRemoveDev(int mMsgClick, boolean isShowSpace) {
        super(mMsgClick);
        this.isShowSpace = isShowSpace;
    }

    @Override
    public int getNameResId() {
        return R.string.cancel_connect;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        if (isShowSpace)
            dataList.add(new SpaceItem());
        ButtonItem item = DelegateUtil.generateButtonItem(getId(), context.getString(getNameResId()));
        item.setBold(true);
        dataList.add(item);
        return dataList;
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.REMOVE.getName();
    }
}
