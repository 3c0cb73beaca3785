/*
 * Serves as the base of single-purpose settings pages such as CameraAutoLockScreenActivity.
 * onCreate makes a main-looper SafeHandler, then an anonymous BasePanelMoreModel whose initializer
 * lets the subclass fill mFuncs. Every dp update the model reports becomes one empty message, and
 * any message hides loading and redraws. Row events are routed by id prefix to a func, which gets
 * the same handler; teardown destroys the model, then the handler.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.activity.BaseListActivity;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.ipc.panelmore.model.BasePanelMoreModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A camera settings page made of settings funcs: the rows are the supported funcs' own; a row's
 * choice or switch goes to its func, which sends the dp; the list is drawn again when the camera
 * reports one of its dps. Subclasses name the funcs and the title.
 */
public abstract class CameraFuncListActivity extends BaseListActivity implements Handler.Callback {

    private SafeHandler mHandler;
    private BasePanelMoreModel mModel;
    private final List<ICameraFunc> mFuncs = new ArrayList<>();

    /** The page's funcs over the camera's dp manager. */
    protected abstract void addFuncs(List<ICameraFunc> funcs, IThingMqttCameraDeviceManager camera);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new SafeHandler(Looper.getMainLooper(), this);
        mModel = new BasePanelMoreModel(this, mDevId, mHandler) {
            {
                // An instance initializer runs after the BasePanelMoreModel constructor returns,
                // so addFuncs sees mMQTTCamera as that constructor left it.
                addFuncs(mFuncs, mMQTTCamera);
            }

            @Override
            public void onDeviceDpUpdate(String dpCode) {
                // mHandler is already set because it was created before the model. The dp code is
                // ignored, so each update redraws all rows.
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
            // The first match in mFuncs order wins, and an id matching no func is dropped. With
            // funcs "alarm" and "alarm_mode" added in that order, the row "alarm_mode_1" goes to
            // "alarm". Unsupported funcs are matched too.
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
