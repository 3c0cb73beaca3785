/*
 * Builds the single settings row that shows who shared this camera. The sharer's name is pushed in
 * through setShareFrom and read each time getDisplayableItemClassType rebuilds the row, so the
 * setter must run before the list is rebuilt for the name to appear. The row's key in the dynamic
 * order comes from DynamicSettingItemName.DEV_FROM.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.uiview.adapter.item.CheckClickItem;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

import java.util.ArrayList;
import java.util.List;

/**
 * Who shared this camera with the user (the sharer's name, once the cloud told it); not clickable.
 */
public class FuncDevFrom extends DevFunc {

    /**
     * Starts empty, so a row built before setShareFrom shows no sharer; a null passed to the
     * setter is stored as it is.
     */
    private String shareFrom = "";

    public FuncDevFrom() {
        super(-1);
    }

    public void setShareFrom(String shareFrom) {
        this.shareFrom = shareFrom;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_share_from;
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // One row with the fixed name as its title, the sharer as its text, LOCATE.SINGLE
        // placement and no check mark.
        dataList.add(DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), shareFrom,
                NormaItem.LOCATE.SINGLE, CheckClickItem.CHECK_STATUS.NONE, false, false));
        return dataList;
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.DEV_FROM.getName();
    }
}
