/*
 * Adds devices to a group and removes devices from it one at a time, starting each step from the
 * callback of the step before, and reports progress and failures to an IMeshOperateGroupListener.
 * The public operateDevice clears the shared failure list and starts at index 0. The private
 * overload treats indices below addBeans.size() as adds and the higher ones as removes, retrying a
 * failed call before it records a MeshGroupFailBean and moves on. Because a new run clears the
 * failures that an earlier run is still collecting, one run needs to finish before the next one
 * starts.
 */
package com.calverex.smart.group.usecase.model;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.group_usecase_api.bean.MeshGroupFailBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.group.usecase.R;
import com.calverex.smart.group.usecase.callback.IMeshOperateGroupListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

public class BleGroupDeviceListModel extends BaseModel {

    protected static String TAG = "BleGroupDeviceListModel";

    /**
     * Filled from asynchronous callbacks during a run and passed to operateFinish by reference
     * when the run ends.
     */
    protected ArrayList<MeshGroupFailBean> operateFailDeviceList = new ArrayList<>();

    public BleGroupDeviceListModel(Context ctx) {
        super(ctx);
    }

    /**
     * Protected so a subclass can change how one device is added. The chain moves on only when the
     * callback fires, so an implementation that never calls it stalls the run.
     */
    protected void addDeviceToGroup(DeviceBean groupDevice, IThingGroup mGroup, IResultCallback callback) {
        mGroup.addDevice(groupDevice.getDevId(), callback);
    }

    protected void removeDeviceFromGroup(DeviceBean groupDevice, IThingGroup mGroup, IResultCallback callback) {
        mGroup.removeDevice(groupDevice.getDevId(), callback);
    }

    public void operateDevice(final IThingGroup mGroup,
                              final ArrayList<DeviceBean> addBeans,
                              final ArrayList<DeviceBean> removeBeans,
                              final IMeshOperateGroupListener listener) {
        operateFailDeviceList.clear();
        // Starts with tryCount 2, which allows up to three attempts per device.
        operateDevice(mGroup, addBeans, removeBeans, 0, listener, 2);
    }


    private void operateDevice(final IThingGroup mGroup,
                               final ArrayList<DeviceBean> addBeans,
                               final ArrayList<DeviceBean> removeBeans,
                               final int currentIndex,
                               final IMeshOperateGroupListener listener, int tryCount) {
        // Example: with 2 adds and 1 remove, subCount is 3. Indices 0 and 1 are adds, index 2 maps
        // to removeBeans.get(0), and index 3 finishes the run.
        int subCount = addBeans.size() + removeBeans.size();
        if (currentIndex < addBeans.size()) {
            final DeviceBean addDevice = addBeans.get(currentIndex);
            // Called before the request is sent, with the 1-based position, and called again each
            // time the same index is retried.
            listener.operateSuccess(addDevice, (currentIndex + 1));
            addDeviceToGroup(addDevice, mGroup, new IResultCallback() {

                @Override
                public void onError(String errorCode, String errorMessage) {
                    L.e(TAG, "addDeviceToMeshGroup  fail " + " " + errorCode + "  " + errorMessage);
                    // Error code 13015 skips the retries. Any other error retries the same index
                    // with tryCount reduced by one, so starting from 2, the third failure reaches
                    // the else branch.
                    if (tryCount > 0 && !TextUtils.equals(errorCode, "13015")) {
                        operateDevice(mGroup, addBeans, removeBeans, currentIndex, listener, tryCount - 1);
                    } else {
                        listener.operateFail(addDevice, (currentIndex + 1));


                        // Stays empty when mContext is null. Otherwise 13015 maps to the
                        // group-full text and any other code maps to the abnormal-state text.
                        String errorStr = "";
                        if (mContext != null) {
                            if(TextUtils.equals(errorCode,"13015")){
                                errorStr = mContext.getString(R.string.bluemesh_device_add_group_full);
                            }else{
                                errorStr = mContext.getString(R.string.state_abnormal);
                            }

                        }

                        MeshGroupFailBean groupFailBean = new MeshGroupFailBean(addDevice.getName(), errorStr, addDevice.getIconUrl(),errorCode);
                        groupFailBean.setDevId(addDevice.getDevId());
                        operateFailDeviceList.add(groupFailBean);
                        // Moves to the next index with a fresh tryCount of 2, so one failed device
                        // does not stop the rest.
                        operateDevice(mGroup, addBeans, removeBeans, (currentIndex + 1), listener, 2);
                    }
                }

                @Override
                public void onSuccess() {

                    L.e(TAG, "addDeviceToMeshGroup  onSuccess  ");
                    operateDevice(mGroup, addBeans, removeBeans, (currentIndex + 1), listener, 2);
                }
            });

        } else if (currentIndex < subCount) {
            // Subtracting addBeans.size() turns the overall index into a position in removeBeans.
            final DeviceBean removeDevice = removeBeans.get(currentIndex - addBeans.size());
            listener.operateSuccess(removeDevice, (currentIndex + 1));
            removeDeviceFromGroup(removeDevice, mGroup, new IResultCallback() {

                @Override
                public void onError(String errorCode, String errorMessage) {
                    L.e(TAG, "removeDeviceToMeshGroup  fail " + " " + errorCode + "  " + errorMessage + "  count:" + tryCount);
                    // Unlike the add branch, a remove retries on every error code, including
                    // 13015.
                    if (tryCount > 0) {
                        operateDevice(mGroup, addBeans, removeBeans, currentIndex, listener, tryCount - 1);
                    } else {
                        listener.operateFail(removeDevice, (currentIndex + 1));
                        String errorStr = "";
                        if (mContext != null) {
                            if(TextUtils.equals(errorCode,"13015")){
                                errorStr = mContext.getString(R.string.bluemesh_device_add_group_full);
                            }else{
                                errorStr = mContext.getString(R.string.state_abnormal);
                            }
                        }

                        MeshGroupFailBean groupFailBean = new MeshGroupFailBean(removeDevice.getName(), errorStr, removeDevice.getIconUrl(),errorCode);
                        groupFailBean.setDevId(removeDevice.getDevId());
                        operateFailDeviceList.add(groupFailBean);
                        operateDevice(mGroup, addBeans, removeBeans, (currentIndex + 1), listener, 2);
                    }
            }

            @Override
            public void onSuccess() {

                L.e(TAG, "removeDeviceToMeshGroup  onSuccess");
                operateDevice(mGroup, addBeans, removeBeans, (currentIndex + 1), listener, 2);

                }
            });

        } else {
            // Reached exactly once per run, and straight away when both lists are empty.
            listener.operateFinish(operateFailDeviceList);
        }
    }

    @Override
    public void onDestroy() {

    }

}
