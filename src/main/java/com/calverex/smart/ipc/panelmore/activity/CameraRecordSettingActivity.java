package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.camera.base.activity.BaseListActivity;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.view.IStorageCardView;

/**
 * A camera's recording settings (the rows of {@link CameraRecordSettingModel}): recording to the SD
 * card, loop recording, recording without sound, the recording mode, the recording schedule, the
 * days recordings are kept, the loop recording length and the time-lapse frame rate; a row's
 * switch goes to the camera, a row's click opens its page ({@link CameraRecordSettingPresenter}).
 */
public class CameraRecordSettingActivity extends BaseListActivity implements IStorageCardView {

    private CameraRecordSettingPresenter mPresenter;

    public static Intent getCameraRecordSettingActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraRecordSettingActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CameraRecordSettingPresenter(this, this, mDevId);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_basic_record);
    }

    @Override
    public void onClick(String id) {
        mPresenter.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    @Override
    public void onSwitched(String id, boolean isOpen) {
        mPresenter.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        mPresenter.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }
}
