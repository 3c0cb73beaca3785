package com.calverex.smart.ipc.panelmore.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The model of a camera's SD card settings pages: the page's rows ({@link #initData} fills
 * {@link #mAllFuncList} once, when the model is made), a row's action handed to the func whose id
 * starts it, and the SD card's status (dp sd_status, or the base station's for a station's
 * camera) answered as {@link #MSG_SDCARD_STATUS} with the status in arg1 (-1: unknown), on which
 * the rows are drawn again.
 */
public abstract class StorageCardModel extends BasePanelMoreModel {

    public static final int MSG_SDCARD_STATUS = 1349;

    protected final List<ICameraFunc> mAllFuncList = new ArrayList<>();

    public StorageCardModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        initData();
    }

    /** Adds the page's rows to {@link #mAllFuncList}, in their order. */
    protected abstract void initData();

    public List<IDisplayableItem> getListShowData() {
        List<IDisplayableItem> items = new ArrayList<>();
        for (ICameraFunc func : mAllFuncList) {
            if (func.isSupport()) {
                items.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
        return items;
    }

    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status) {
        for (ICameraFunc func : mAllFuncList) {
            if (id != null && id.startsWith(func.getId())) {
                func.onOperate(id, type, status, mHandler);
                return;
            }
        }
    }

    public boolean isSDCardRecordSwitch() {
        return mMQTTCamera != null && mMQTTCamera.isSDCardRecordSwitch();
    }

    /** Asks for the SD card's status: the camera's last reported sd_status. */
    public void isExistSDCard() {
        Object status = mMQTTCamera != null && mMQTTCamera.isSupportSDcardStatus() ? mMQTTCamera.getSDCardStatusValue() : null;
        sendSDCardStatus(status);
    }

    /** The base station's answer to a station SD state request. */
    protected void handleSDCardStatusEvent(CameraNotifyModel event) {
        sendSDCardStatus(event.getStatus() == CameraNotifyModel.SUCCESS ? event.getObj() : null);
    }

    private void sendSDCardStatus(Object status) {
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SDCARD_STATUS, status instanceof Integer ? (Integer) status : -1, 0));
    }
}
