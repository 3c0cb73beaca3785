/*
 * Turns a fixed id and text into one title item in the settings list. It implements ICameraFunc
 * directly, so both onOperate overloads do nothing. getNameResId returns 0 because there is no
 * resource, and dynamicTypeName is null.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A note under a setting; it does nothing when touched.
 */
public class FuncTip implements ICameraFunc {

    private final String id;
    private final String tip;

    public FuncTip(String id, String tip) {
        this.id = id;
        this.tip = tip;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    /**
     * Always true, so the note shows whenever it is added to the list.
     */
    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The tip text is used as given; a null tip goes straight to the title item.
        dataList.add(DelegateUtil.generateTitleItem(id, tip));
        return dataList;
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE type, boolean status, Handler handler) {
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE type, int progress, Handler handler) {
    }

    @Override
    public String dynamicTypeName() {
        return null;
    }
}
