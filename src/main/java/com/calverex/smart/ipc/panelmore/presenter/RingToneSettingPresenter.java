/*
 * Shows a device's ring tone settings list and forwards taps and value changes to the model. The
 * model answers through mHandler. Codes 102 and 103 hide loading and redraw the list, and 103 also
 * toasts on failure. Code 101 opens the ring tone picker for the stored device id.
 */
package com.calverex.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.camera.base.view.IBaseListView;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.activity.SelectRingToneActivity;
import com.calverex.smart.ipc.panelmore.model.RingToneSettingModel;

public class RingToneSettingPresenter extends BasePanelMorePresenter {
    private IBaseListView mView;

    private RingToneSettingModel model;
    private Context context;
    /**
     * Kept to build the picker intent when 101 arrives.
     */
    private String mDevId;

    public RingToneSettingPresenter(Context context, IBaseListView baseCameraView, String devId) {
        super(context);
        this.mView = baseCameraView;
        this.mDevId = devId;
        this.context = context;
        model = new RingToneSettingModel(context, devId, mHandler);
        // The constructor does not draw the list. It first appears through updateList, which
        // callers or a 102/103 reply trigger.
        setmModel(model);
    }

    public void updateList() {
        mView.updateSettingList(model.getListShowData());
    }

    public void resetDpValue(String rang, Object o) {
        mView.showLoading();
        // Loading stays up until the model posts 102 or 103.
        model.resetDpValue(rang, o);
    }

    public void onClick(String id) {
        // No loading is shown. The model may answer with 101 to open the picker.
        model.onClick(id);
    }

    @Override
    public boolean handleMessage(Message message) {

        switch (message.what){
            case 102:
                mView.hideLoading();
                updateList();
                break;
            case 103:
                // Code 103 must carry a non-null Boolean in obj, or the unboxing cast throws.
                boolean isSuccess = (boolean) message.obj;
                if (!isSuccess){
                    CameraToastUtil.showToast(context, R.string.fail);
                }
                mView.hideLoading();
                updateList();
                break;
            case 101:
                mView.gotoActivity(SelectRingToneActivity.gotoSelectRingToneActivityIntent(mDevId, context));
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
