package com.calverex.smart.camera.base.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * One function of a camera settings screen: whether the camera supports it, the rows it shows,
 * and what a click, switch, choice or slider on one of its rows does (results go to the screen's
 * handler as messages).
 */
public interface ICameraFunc {

    enum OPERATE_TYPE {
        CLICK, SWITCH, CHECK, SEEK
    }

    String getId();

    int getNameResId();

    boolean isSupport();

    List<IDisplayableItem> getDisplayableItemClassType(Context context);

    void onOperate(String id, OPERATE_TYPE type, boolean status, Handler handler);

    void onOperate(String id, OPERATE_TYPE type, int progress, Handler handler);

    /** The name of the dynamic setting item this function stands for, or null. */
    String dynamicTypeName();
}
