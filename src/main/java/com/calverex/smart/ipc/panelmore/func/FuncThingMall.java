package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;

import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.camera.utils.SharedPreferencesUtil;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended goods row (when the cloud grants the product a shop page): a click opens the
 * shop (message 1324 with its address). It shows a red dot until the shop was opened once for the
 * device.
 */
public class FuncThingMall extends FuncWebEntry {

    private static final String RED_DOT_KEY = "ipc_thing_mall_visited_";

    private final String devId;

    private boolean render;

    public FuncThingMall(String devId) {
        super(1324);
        this.devId = devId;
    }

    /** Remembers that the shop was opened for the device, so its red dot goes. */
    public static void changeRedDotInStorage(String devId) {
        SharedPreferencesUtil.set(RED_DOT_KEY + devId, true);
    }

    /** Whether the row was drawn in the list (only then does a later change need the list again). */
    public boolean isRender() {
        return render;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_thing_mall;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        render = true;
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateClickAndIconWithRedDotItem(getId(), context.getString(getNameResId()), 0,
                NormaItem.LOCATE.MIDDLE, !SharedPreferencesUtil.get(RED_DOT_KEY + devId), true, true));
        return dataList;
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.THING_MALL.getName();
    }
}
