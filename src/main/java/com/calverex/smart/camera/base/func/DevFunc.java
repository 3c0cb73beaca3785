package com.calverex.smart.camera.base.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.base.utils.DelegateUtil;
import com.calverex.smart.camera.uiview.adapter.item.CheckClickItem;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A settings function shown as one row that opens something: a click on its row sends the
 * function's click message to the screen's handler, which opens the page or asks to confirm.
 */
public abstract class DevFunc implements ICameraFunc {

    protected final int mMsgClick;

    public DevFunc(int msgClick) {
        this.mMsgClick = msgClick;
    }

    @Override
    public String getId() {
        return getClass().getSimpleName();
    }

    /** Shown unless the function says otherwise. */
    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), null,
                NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return dataList;
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE type, boolean status, Handler handler) {
        if (type == OPERATE_TYPE.CLICK && handler != null) {
            handler.sendEmptyMessage(mMsgClick);
        }
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE type, int progress, Handler handler) {
    }

    @Override
    public String dynamicTypeName() {
        return null;
    }
}
