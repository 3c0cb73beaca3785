package com.calverex.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.view.IBaseListView;
import com.calverex.smart.ipc.panelmore.model.StorageCardModel;
import com.calverex.smart.ipc.panelmore.view.IStorageCardView;

/**
 * The presenter of a camera's SD card settings pages: {@link #initData} makes the page's model
 * (a {@link StorageCardModel}) and draws its rows; a row's action goes to the model; the list is
 * drawn again when a row's dp or the card's status was answered (1203, 1327, 1328,
 * {@link StorageCardModel#MSG_SDCARD_STATUS}).
 */
public abstract class StoragePresenter extends BasePanelMorePresenter {

    protected Context mContext;
    protected IStorageCardView mView;
    protected StorageCardModel mModel;

    public StoragePresenter(Context context, IBaseListView view, String devId) {
        super(context);
        initData(context, view, devId);
        mModel.isExistSDCard();
    }

    /** Sets {@link #mContext}, {@link #mView} and {@link #mModel}, and draws the first rows. */
    protected abstract void initData(Context context, IBaseListView view, String devId);

    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status) {
        mModel.onOperate(id, type, status);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1203:
            case 1327:
            case 1328:
            case StorageCardModel.MSG_SDCARD_STATUS:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        super.onDestroy();
    }
}
