/*
 * Shows a device's playback settings list. resetDpValue shows loading and asks the model to change
 * one value. The model answers through mHandler, and handleMessage hides loading and redraws the
 * list from the model.
 */
package com.calverex.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.camera.base.view.IBaseListView;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.model.PlayBackSettingModel;

public class PlayBackSettingPresenter extends BasePanelMorePresenter {
    private Context context;

    private IBaseListView mView;

    private PlayBackSettingModel model;
    public PlayBackSettingPresenter(Context context, IBaseListView baseListView, String devId) {
        super(context);
        this.context = context;
        this.mView = baseListView;
        // The model posts to mHandler, so its replies reach handleMessage. setmModel then binds it
        // to the base presenter before the first list is drawn.
        this.model = new PlayBackSettingModel(context, devId, mHandler);
        setmModel(model);
        mView.updateSettingList(model.getListShowData());

    }
    public void resetDpValue(String dpCode, Object obj){
        mView.showLoading();
        // Loading stays up until the model posts 101 or 102.
        model.resetDpValue(dpCode, obj);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what){
            case 102:
                // Code 102 carries the result as a Boolean in obj. A failure toasts, then the case
                // has no break and falls into 101, so both outcomes hide loading and redraw the
                // list.
                boolean isSuccess = (boolean) message.obj;
                if(!isSuccess){
                    CameraToastUtil.shortToast(context, R.string.fail);
                }
            case 101:
                mView.hideLoading();
                mView.updateSettingList(model.getListShowData());
                break;
            default:
                break;
        }

        return super.handleMessage(message);
    }

    @Override
    public void onDestroy() {
        // The model is released before the base presenter.
        model.onDestroy();
        super.onDestroy();
    }
}
