package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.activity.BaseListActivity;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.func.FuncBaseSoundCheck;
import com.calverex.smart.ipc.panelmore.func.FuncChangeSoundSensitivity;
import com.calverex.smart.ipc.panelmore.model.BasePanelMoreModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A camera's sound detection: the detection switch (dp decibel_switch) and its sensitivity.
 * The rows are the settings funcs' own; a row's choice or switch goes to its func, which sends the
 * dp; the list is drawn again when the camera reports one of its dps.
 */
public class CameraSoundCheckActivity extends BaseListActivity implements Handler.Callback {

    private SafeHandler mHandler;
    private BasePanelMoreModel mModel;
    private final List<ICameraFunc> mFuncs = new ArrayList<>();

    public static Intent getGotoSoundCheckActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraSoundCheckActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new SafeHandler(Looper.getMainLooper(), this);
        mModel = new BasePanelMoreModel(this, mDevId, mHandler) {
            {
                mFuncs.add(new FuncBaseSoundCheck(1203, 1203, mMQTTCamera));
                mFuncs.add(new FuncChangeSoundSensitivity(mMQTTCamera));
            }

            @Override
            public void onDeviceDpUpdate(String dpCode) {
                mHandler.sendEmptyMessage(1203);
            }
        };
        updateList();
    }

    private void updateList() {
        List<IDisplayableItem> items = new ArrayList<>();
        for (ICameraFunc func : mFuncs) {
            if (func.isSupport()) {
                items.addAll(func.getDisplayableItemClassType(this));
            }
        }
        updateSettingList(items);
    }

    @Override
    public boolean handleMessage(Message msg) {
        hideLoading();
        updateList();
        return true;
    }

    private void operate(String id, ICameraFunc.OPERATE_TYPE type, boolean status) {
        for (ICameraFunc func : mFuncs) {
            if (id.startsWith(func.getId())) {
                func.onOperate(id, type, status, mHandler);
                return;
            }
        }
    }

    @Override
    public void onClick(String id) {
        operate(id, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    @Override
    public void onSwitched(String id, boolean isOpen) {
        operate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        operate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_sound_detected_switch_settings);
    }

    @Override
    protected void onDestroy() {
        if (mModel != null) {
            mModel.onDestroy();
        }
        if (mHandler != null) {
            mHandler.destroy();
        }
        super.onDestroy();
    }
}
