/*
 * Extends the web entry row with a text remark. setInfo stores the remark and passes the url to
 * the base class, and the list item shows the name as title with the remark beneath it. setInfo
 * has to run before the list is built, or the remark shown is null. Whether the row is listed, and
 * where a click goes, are decided by the base class.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;

import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.uiview.adapter.item.CheckClickItem;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone call alert service row (a value-added service of the home's third-party integrations, name key
 * {@value #ADD_VALUE_CALL_SERVICE_TAG}): the cloud's remark under it; a click opens the service's page.
 */
public class FuncCallService extends FuncWebEntry {

    public static final String ADD_VALUE_CALL_SERVICE_TAG = "call_service";

    private String remark;

    public FuncCallService(int msgClick) {
        super(msgClick);
    }

    /**
     * Both values are replaced together. Calling again with new cloud data changes the row the
     * next time its item is built.
     */
    public void setInfo(String remark, String url) {
        this.remark = remark;
        setUrl(url);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_call_service;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), remark,
                NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return dataList;
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.CALL_SERVICE.getName();
    }
}
