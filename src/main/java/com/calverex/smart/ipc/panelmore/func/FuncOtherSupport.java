/*
 * Decides whether the third-party control grid appears and builds it. isSupport hides it for a
 * null or empty list, and getDisplayableItemClassType wraps the whole list in one grid item keyed
 * by the row's id. The list is given at construction and read again on each build.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.bean.ThirdControlBean;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of third-party services that control the camera (voice assistants and the like); a
 * tapped entry is opened by the page itself.
 */
public class FuncOtherSupport extends DevFunc {

    /**
     * Held as passed in; isSupport and the grid both read this same list.
     */
    private final ArrayList<ThirdControlBean> supportList;

    public FuncOtherSupport(int msgClick, ArrayList<ThirdControlBean> supportList) {
        super(msgClick);
        this.supportList = supportList;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_page_third_party_control_txt;
    }

    @Override
    public boolean isSupport() {
        return supportList != null && !supportList.isEmpty();
    }

    /**
     * Returns exactly one item, a grid, however many services the list holds.
     */
    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateGridListItem(getId(), supportList));
        return dataList;
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.OTHER_SUPPORT.getName();
    }
}
