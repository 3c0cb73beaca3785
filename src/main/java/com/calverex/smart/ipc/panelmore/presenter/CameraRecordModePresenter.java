/*
 * Presents the record-mode settings list, along with a frames-per-second picker dialog and a
 * timing-settings screen. The constructor builds the model, starts a cloud-service status query
 * whose result is written into the model, registers the model with the base presenter and shows
 * the initial rows. Handler codes then open the timing screen, redraw the list, or show the fps
 * dialog built from a list in obj, with the last value in arg1. Picking an item sends it to the
 * model. onDestroy releases the cloud camera, the dialog and the model, in that order.
 */
package com.calverex.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.view.IBaseListView;
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.panelimpl.base.util.UICameraFactory;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.ipc.panelmore.activity.CameraRecordModeTimingSettingActivity;
import com.calverex.smart.ipc.panelmore.dialog.AovFpsDialog;
import com.calverex.smart.ipc.panelmore.model.CameraRecordModeModel;
import com.calverex.smart.ipc.panelmore.model.ICameraRecordModeModel;

import java.util.List;

public class CameraRecordModePresenter extends BasePanelMorePresenter {

    private final IBaseListView mView;
    private final Context mContext;
    private final ICameraRecordModeModel mModel;
    /**
     * At most one dialog is kept at a time; showFpsDlg replaces any earlier one.
     */
    private AovFpsDialog mAovFpsDialog;
    private final String mDevId;
    /**
     * Created for this presenter, then destroyed and set to null in onDestroy.
     */
    private IThingCloudCamera mCloudCamera;

    public CameraRecordModePresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mContext = context;
        mDevId = devId;
        mView = view;

        // The model must exist before the status query below, because both callbacks write into
        // it.
        mModel = new CameraRecordModeModel(context,  devId, mHandler);

        mCloudCamera = UICameraFactory.createCloudCamera(devId);
        // The status reaches the model only through these callbacks. The list drawn at the end of
        // the constructor reflects whatever status the model holds at that moment.
        mCloudCamera.queryCloudServiceStatus(devId, new IThingResultCallback<CloudStatusBean>() {
            @Override
            public void onSuccess(CloudStatusBean result) {
                int status = result.getStatus();
                mModel.setCloudStatus(status);
            }

            @Override
            public void onError(String code, String error) {
                // Any error stores status 0, so the model receives a status whichever callback
                // runs.
                mModel.setCloudStatus(0);
            }
        });

        super.setmModel(mModel);

        view.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only 1203 clears loading and redraws; the other codes open a screen or a dialog without
        // touching the list.
        switch (msg.what){
            case 100:
                mView.gotoActivity(CameraRecordModeTimingSettingActivity.getRecordModeTimingSettingActivityIntent(mDevId,mContext));
                break;
            case 1203:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            case 1340:
                showFpsDlg(msg);
                break;
            default:
        }
        return super.handleMessage(msg);
    }

    public void showFpsDlg(Message msg) {
        // This is an unchecked cast: obj must be a List of String item labels, or later use of the
        // list fails.
        List<String> list = (List<String>) msg.obj;
        int lastFps = msg.arg1;
        // Any open dialog is dismissed and dropped first, so two pickers never stack.
        if (mAovFpsDialog != null) {
            mAovFpsDialog.dismiss();
            mAovFpsDialog = null;
        }
        mAovFpsDialog = new AovFpsDialog(mContext)
                .setData(list)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setItemClickListener(new AovFpsDialog.OnSheetItemClickListener() {
                    @Override
                    public void onSheetItemClick(String item) {
                        // The picked item string goes to the model unchanged; the dialog itself
                        // does not redraw the list.
                        mModel.setCustomizeFps(item);
                    }
                });
        // arg1 is passed as its decimal string; for example, 15 becomes "15".
        mAovFpsDialog.setLastFps(lastFps + "");
        mAovFpsDialog.show();
    }

    public void dismissFpsDlg() {
        // The reference is kept after dismissal; showFpsDlg only clears it when a new dialog
        // replaces it.
        if (mAovFpsDialog != null) {
            mAovFpsDialog.dismiss();
        }
    }

    public void onOperate(String k, ICameraFunc.OPERATE_TYPE operateType,boolean value) {
        // This is a plain pass-through, with no loading indicator shown.
        mModel.onOperate(k,operateType,value);
    }

    @Override
    public void onDestroy() {
        // The cloud camera is destroyed before the model that its query callbacks write into.
        if (mCloudCamera != null){
            mCloudCamera.destroy();
            mCloudCamera = null;
        }
        dismissFpsDlg();
        ((BaseModel)mModel).onDestroy();
        super.onDestroy();
    }
}
