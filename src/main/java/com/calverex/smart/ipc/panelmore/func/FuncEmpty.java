/*
 * Spacer between setting groups. It is always supported, renders exactly one SpaceItem, has no
 * title and ignores every operation. The name given to the constructor is both its id and its
 * dynamic order key, so separate gaps are told apart only by the names they are given.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * An empty gap between groups of settings, named so the dynamic order can place it.
 */
public class FuncEmpty implements ICameraFunc {

    private final String name;

    public FuncEmpty(String name) {
        this.name = name;
    }

    @Override
    public String getId() {
        return name;
    }

    @Override
    public int getNameResId() {
        // No title resource: 0 is returned because this row shows no text.
        return 0;
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(new SpaceItem());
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
        return name;
    }
}
