/*
 * Heading row for a group of settings. One name string serves as its id, its dynamic order key and
 * the id of the title item it builds, while the title text comes from a string resource. Support
 * defaults to true in the two-argument constructor and can be changed later through setSupport, so
 * a caller can hide a heading. Switch and progress operations do nothing, because a heading does
 * not react to input.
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
 * The heading of a group of settings. Its name is its id and dynamic name; it is shown only when
 * the group it heads has a supported item (as its caller says).
 */
public class FuncDynamicTitle implements ICameraFunc {

    private final String name;
    private final int titleResId;
    private boolean support;

    public FuncDynamicTitle(String name, int titleResId) {
        this(name, titleResId, true);
    }

    public FuncDynamicTitle(String name, int titleResId, boolean support) {
        this.name = name;
        this.titleResId = titleResId;
        this.support = support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    @Override
    public String getId() {
        return name;
    }

    @Override
    public int getNameResId() {
        return titleResId;
    }

    @Override
    public boolean isSupport() {
        return support;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The item's id is the name field rather than getId(), which returns the same value.
        dataList.add(DelegateUtil.generateTitleItem(name, context.getString(titleResId)));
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
