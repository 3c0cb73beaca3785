/*
 * Backs the screen that adds a new do-not-disturb period or edits an existing one. Both actions
 * show loading and hand the values to the model. The model replies with 1413 or 1415;
 * handleMessage then hides loading and either reports success to the view or shows a failure
 * toast.
 */
package com.calverex.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.model.IReceiverNoDisturbModel;
import com.calverex.smart.ipc.panelmore.model.ReceiverNoDisturbModel;
import com.calverex.smart.ipc.panelmore.view.IReceiverNoDisturbAddView;

public class ReceiverNoDisturbAddPresenter extends BasePresenter {

   private final IReceiverNoDisturbAddView  mView;
   private final IReceiverNoDisturbModel model;
   private final Context context;

   public ReceiverNoDisturbAddPresenter(Context context, IReceiverNoDisturbAddView receiverNoDisturbView, String devId){
       this.context = context;
       this.mView = receiverNoDisturbView;
       // The model gets mHandler, so its add and edit replies arrive in handleMessage.
       this.model = new ReceiverNoDisturbModel(context, devId, mHandler);
   }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what){
            case 1413:
            // Both reply codes are handled the same way. An arg1 of 1101 counts as success, and
            // any other value shows the failure toast.
            case 1415:
                mView.hideLoading();
                if (message.arg1 == 1101){
                    mView.saveAlarmSuccess();
                }else{
                    CameraToastUtil.shortToast(context, R.string.fail);
                }
                break;
            default:
                break;
        }
        return super.handleMessage(message);
    }

    /**
     * 编辑
     * @param noDisturbStartId
     * @param noDisturbEndId
     * @param mStartTime
     * @param mEndTime
     * @param loops
     * @param alais
     */
    public void editNoDisturbPeriod(String noDisturbStartId, String noDisturbEndId, String mStartTime, String mEndTime, String loops, String alais) {
        // Loading stays up until the model posts one of the two reply codes above. Editing needs
        // both the start id and the end id of the period.
        mView.showLoading();
        model.editNoDisturbPeriod(noDisturbStartId, noDisturbEndId, mStartTime, mEndTime, loops, alais);
    }

    /**
     * 保存
     * @param mStartTime
     * @param mEndTime
     * @param mOption
     */
    public void saveNoDisturbAlarm(String mStartTime, String mEndTime, String mOption) {
        // Loading stays up until the reply. The new period is sent as a start time, an end time
        // and an option string.
        mView.showLoading();
        model.addNoDisturbPeriod(mStartTime, mEndTime, mOption);
    }

    @Override
    public void onDestroy() {
        // The model is released before the base presenter.
        model.onDestroy();
        super.onDestroy();
    }

}
