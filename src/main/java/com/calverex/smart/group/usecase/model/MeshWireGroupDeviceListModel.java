/*
 * Adds devices to a mesh group and removes others from it, one device at a time. Each device gets
 * up to two retries, and the devices that still fail are collected. The private operateDevice
 * walks one index across the add list and then the delete list. For each step it calls
 * addDeviceToGroup or removeDeviceFromGroup, and their callbacks call operateDevice again with
 * either the same index (a retry) or the next one. Some wire BLE nodes first pass through
 * checkWireNodeOnline, which asks the mesh manager to connect and then polls once a second through
 * the handler until the node is SIG-mesh online or 25 seconds have passed. The inherited
 * operateFailDeviceList is cleared when a batch starts and handed to operateFinish when it ends.
 */
package com.calverex.smart.group.usecase.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.calverex.group_usecase_api.bean.MeshGroupFailBean;
import com.calverex.sdk.os.ThingOSBLE;
import com.calverex.sdk.os.ThingOSMesh;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.device.DeviceBusinessDataManager;
import com.calverex.smart.group.usecase.R;
import com.calverex.smart.group.usecase.callback.IMeshGetEnableGroupCallback;
import com.calverex.smart.group.usecase.callback.IMeshOperateGroupListener;
import com.calverex.smart.group.usecase.utils.MeshUtils;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.SigMeshBean;
import com.calverex.smart.sdk.builder.MeshConnectBuilder;
import com.calverex.utilscore.core.ThingUtilsCore;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Implements Handler.Callback so that the wait messages posted to its own handler come back to
 * handleMessage.
 */
public class MeshWireGroupDeviceListModel extends MeshGroupDeviceListModel implements Handler.Callback {

    /**
     * Message code for the once-a-second online polls; onDestroy and waitWireNodeOnLine cancel
     * pending polls by this code.
     */
    private static final int WAIT_WHAT = 99;
    private static final String TAG = "MeshWireGroupDeviceListModel";
    private final SafeHandler handler;
    /**
     * Passed to onlineError when BLE is unsupported or switched off. The onlineError branches in
     * operateDevice compare against the same literal to pick the Bluetooth-off message and to drop
     * retries.
     */
    private static final String BLUETOOTH_DISABLE_ERROR = "99999";

    public MeshWireGroupDeviceListModel() {
        // Built on the looper of the constructing thread, so poll ticks and the online callbacks
        // they trigger run on that thread.
        handler = new SafeHandler(Looper.myLooper(), this);
        mContext = ThingUtilsCore.getApplication();
    }

    @Override
    public void onDestroy() {
        // Cancels any pending poll so that no wait callback restarts the batch after teardown.
        handler.removeMessages(WAIT_WHAT);
        deviceGroupManager.onDestroy();
    }

    /**
     * Starts a batch at index 0 with a retry budget of 2, so each device gets at most three
     * attempts.
     */
    public void operateDevice(String localId, IThingGroup mGroup, ArrayList<DeviceBean> addDeviceBeans, ArrayList<DeviceBean> deleteDeviceBeans, IMeshOperateGroupListener listener) {
        operateFailDeviceList.clear();
        operateDevice(localId, mGroup, addDeviceBeans, deleteDeviceBeans, 0, listener, 2);
    }

    /**
     * Handles one step of the batch. Indexes below addDeviceBeans.size() are adds, indexes below
     * the combined size are removes, and any larger index ends the batch. The count argument is
     * the number of retries left for the current device.
     */
    private void operateDevice(String localId, IThingGroup mGroup, ArrayList<DeviceBean> addDeviceBeans, ArrayList<DeviceBean> deleteDeviceBeans, int index, IMeshOperateGroupListener listener, int count) {
        int totalSize = addDeviceBeans.size() + deleteDeviceBeans.size();
        if (index < addDeviceBeans.size()) {
            DeviceBean mAddDeviceBean = addDeviceBeans.get(index);
            // Reports the 1-based position before the attempt starts. A retry re-enters here with
            // the same index, so the same position is reported again.
            listener.operateSuccess(mAddDeviceBean, index + 1);
            // Evaluates to true for a wire BLE node unless that node is online but not over SIG
            // mesh. A wire node that is online with SIG mesh off goes straight to the group call.
            // A node online over SIG mesh enters the check and passes at once. A fully offline
            // node is connected and polled first.
            boolean isWirettbr = MeshUtils.isWireBLENode(mAddDeviceBean.getCategory()) && !(!mAddDeviceBean.getCommunicationOnline(CommunicationEnum.SIGMESH) && mAddDeviceBean.getIsOnline());
            if (isWirettbr) {
                checkWireNodeOnline(mAddDeviceBean, new WireNodeOnLineCallBack() {
                    @Override
                    public void online(String nodeId) {
                        addDeviceToGroup(localId, mAddDeviceBean, mGroup, count, addDeviceBeans, deleteDeviceBeans, index, listener);
                    }

                    @Override
                    public void onlineError(String e) {
                        // Retries the same index with one less retry; with the starting budget of
                        // 2 the third failure lands in the else branch.
                        if (count > 0) {
                            operateDevice(localId, mGroup, addDeviceBeans, deleteDeviceBeans, index, listener, count - 1);
                        } else {
                            listener.operateFail(mAddDeviceBean, index + 1);
                            // The next device normally gets a fresh budget of 2.
                            int retryCount = 2;
                            String errorMsg = "";
                            if (mContext != null) {
                                // A code of 13015 is shown with the group-full text.
                                if (TextUtils.equals(e, "13015")) {
                                    errorMsg = mContext.getString(R.string.bluemesh_device_add_group_full);
                                } else if (TextUtils.equals(e, "99999")) {
                                    errorMsg = mContext.getString(R.string.bluetooth_off);
                                    // When Bluetooth is off the next device gets no retries, so
                                    // each remaining online check fails straight into the failure
                                    // list instead of repeating.
                                    retryCount = 0;
                                } else {
                                    errorMsg = mContext.getString(R.string.state_abnormal);
                                }
                            }
                            // The failure record keeps the raw code e next to the localized
                            // message, so callers can tell a Bluetooth-off failure from a timeout,
                            // which uses an empty code.
                            MeshGroupFailBean meshGroupFailBean = new MeshGroupFailBean(mAddDeviceBean.getName(), errorMsg, mAddDeviceBean.getIconUrl(), e);
                            meshGroupFailBean.setDevId(mAddDeviceBean.getDevId());
                            operateFailDeviceList.add(meshGroupFailBean);
                            // Moves on to the next device, so a failed device never stops the
                            // batch.
                            operateDevice(localId, mGroup, addDeviceBeans, deleteDeviceBeans, index + 1, listener, retryCount);

                        }
                    }
                });
            } else
                addDeviceToGroup(localId, mAddDeviceBean, mGroup, count, addDeviceBeans, deleteDeviceBeans, index, listener);
        } else if (index < totalSize) {
            // Delete indexes continue after the adds. With 2 adds and 3 deletes, index 3 maps to
            // deleteDeviceBeans.get(1) and index 5 ends the batch.
            DeviceBean mDeleteDeviceBean = deleteDeviceBeans.get(index - addDeviceBeans.size());
            listener.operateSuccess(mDeleteDeviceBean, index + 1);
            boolean isWirettbr = MeshUtils.isWireBLENode(mDeleteDeviceBean.getCategory()) && !(!mDeleteDeviceBean.getCommunicationOnline(CommunicationEnum.SIGMESH) && mDeleteDeviceBean.getIsOnline());
            if (isWirettbr) {
                checkWireNodeOnline(mDeleteDeviceBean, new WireNodeOnLineCallBack() {
                    @Override
                    public void online(String nodeId) {
                        removeDeviceFromGroup(localId, mDeleteDeviceBean, mGroup, count, addDeviceBeans, deleteDeviceBeans, index, listener);
                    }

                    @Override
                    public void onlineError(String e) {
                        // Same retry and failure rules as the add path, but for a device being
                        // removed.
                        if (count > 0) {
                            operateDevice(localId, mGroup, addDeviceBeans, deleteDeviceBeans, index, listener, count - 1);
                        } else {
                            listener.operateFail(mDeleteDeviceBean, index + 1);
                            int retryCount = 2;
                            String errorMsg = "";
                            if (mContext != null) {
                                if (TextUtils.equals(e, "13015")) {
                                    errorMsg = mContext.getString(R.string.bluemesh_device_add_group_full);
                                } else if (TextUtils.equals(e, "99999")) {
                                    errorMsg = mContext.getString(R.string.bluetooth_off);
                                    retryCount = 0;
                                } else {
                                    errorMsg = mContext.getString(R.string.state_abnormal);
                                }
                            }
                            MeshGroupFailBean meshGroupFailBean = new MeshGroupFailBean(mDeleteDeviceBean.getName(), errorMsg, mDeleteDeviceBean.getIconUrl(), e);
                            meshGroupFailBean.setDevId(mDeleteDeviceBean.getDevId());
                            operateFailDeviceList.add(meshGroupFailBean);
                            operateDevice(localId, mGroup, addDeviceBeans, deleteDeviceBeans, index + 1, listener, retryCount);
                        }
                    }
                });
            } else
                removeDeviceFromGroup(localId, mDeleteDeviceBean, mGroup, count, addDeviceBeans, deleteDeviceBeans, index, listener);
        } else {
            // Reached once every index has been processed; the list holds only the devices whose
            // final attempt failed.
            listener.operateFinish(operateFailDeviceList);
        }
    }

    @Override
    public void getEnableGroupId(String meshId, IMeshGetEnableGroupCallback callback) {
        // Asks the group manager for a local id with type "0" and passes the returned string on
        // unchanged, unlike the SIG mesh model, which requests type "1" and offsets the result.
        DeviceBusinessDataManager.getInstance().getDeviceGroupManager().getMeshGroupLocalId(meshId, "0", new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String i, String errMsg) {
                callback.onFail(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String meshLocalIdNetWork, String errMsg) {
                callback.onSuccess(meshLocalIdNetWork);
            }
        });
    }

    /**
     * Wraps one add attempt in a callback that either retries this index, records a failure and
     * moves on, or moves straight to the next index.
     */
    public void addDeviceToGroup(String localId, DeviceBean mAddDeviceBean, IThingGroup mGroup, int count, ArrayList<DeviceBean> addDeviceBeans, ArrayList<DeviceBean> deleteDeviceBeans, int index, IMeshOperateGroupListener listener) {
        IResultCallback iResultCallback = new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                // Wire nodes are disconnected after every attempt, on failure here and on success
                // below.
                if (mAddDeviceBean != null && MeshUtils.isWireBLENode(mAddDeviceBean.getCategory())) {
                    ThingOSMesh.getMeshManager().disConnectWireNodeId(mAddDeviceBean.getMeshId(), mAddDeviceBean.getNodeId());
                }
                L.e(TAG, "addDeviceToMeshGroup  fail  " + errorCode + "  " + errorMessage);
                // A 13015 result is never retried, even when retries remain, and goes straight to
                // the failure list.
                if (count > 0 && !TextUtils.equals(errorCode, "13015")) {
                    operateDevice(localId, mGroup, addDeviceBeans, deleteDeviceBeans, index, listener, count - 1);
                } else {
                    listener.operateFail(mAddDeviceBean, index + 1);
                    String errorMsg = "";
                    if (mContext != null) {
                        if (TextUtils.equals(errorCode, "13015")) {
                            errorMsg = mContext.getString(R.string.bluemesh_device_add_group_full);
                        } else {
                            errorMsg = mContext.getString(R.string.state_abnormal);
                        }
                    }
                    MeshGroupFailBean meshGroupFailBean = new MeshGroupFailBean(mAddDeviceBean.getName(), errorMsg, mAddDeviceBean.getIconUrl(), errorCode);
                    meshGroupFailBean.setDevId(mAddDeviceBean.getDevId());
                    operateFailDeviceList.add(meshGroupFailBean);
                    // After a failure the next device always gets a budget of 2 here, since this
                    // path does not check Bluetooth state.
                    operateDevice(localId, mGroup, addDeviceBeans, deleteDeviceBeans, index + 1, listener, 2);
                }
            }

            @Override
            public void onSuccess() {
                L.e(TAG, "addDeviceToMeshGroup  onSuccess  ");
                if (mAddDeviceBean != null && MeshUtils.isWireBLENode(mAddDeviceBean.getCategory())) {
                    ThingOSMesh.getMeshManager().disConnectWireNodeId(mAddDeviceBean.getMeshId(), mAddDeviceBean.getNodeId());
                }
                operateDevice(localId, mGroup, addDeviceBeans, deleteDeviceBeans, index + 1, listener, 2);
            }
        };
        // Calls the inherited three-argument overload, which performs the actual group change and
        // reports back through iResultCallback.
        addDeviceToGroup(mAddDeviceBean, mGroup, iResultCallback);
    }

    /**
     * Same flow as addDeviceToGroup for one removal, except that every error code, 13015 included,
     * uses up a retry before the device counts as failed.
     */
    public void removeDeviceFromGroup(String localId, DeviceBean mRemoveDeviceBean, IThingGroup mGroup, int count, ArrayList<DeviceBean> addDeviceBeans, ArrayList<DeviceBean> deleteDeviceBeans, int index, IMeshOperateGroupListener listener) {
        IResultCallback iResultCallback = new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG, "removeDeviceToMeshGroup  fail  " + errorCode + "  " + errorMessage + "  count:" + count);
                if (mRemoveDeviceBean != null && MeshUtils.isWireBLENode(mRemoveDeviceBean.getCategory())) {
                    ThingOSMesh.getMeshManager().disConnectWireNodeId(mRemoveDeviceBean.getMeshId(), mRemoveDeviceBean.getNodeId());
                }
                // Retries the same index with one less retry.
                if (count > 0) {
                    operateDevice(localId, mGroup, addDeviceBeans, deleteDeviceBeans, index, listener, count - 1);
                } else {
                    listener.operateFail(mRemoveDeviceBean, index + 1);
                    if (mRemoveDeviceBean != null && MeshUtils.isWireBLENode(mRemoveDeviceBean.getCategory())) {
                        ThingOSMesh.getMeshManager().disConnectWireNodeId(mRemoveDeviceBean.getMeshId(), mRemoveDeviceBean.getNodeId());
                    }
                    String errorMsg = "";
                    if (mContext != null) {
                        if (TextUtils.equals(errorCode, "13015")) {
                            errorMsg = mContext.getString(R.string.bluemesh_device_add_group_full);
                        } else {
                            errorMsg = mContext.getString(R.string.state_abnormal);
                        }
                    }
                    MeshGroupFailBean meshGroupFailBean = new MeshGroupFailBean(mRemoveDeviceBean.getName(), errorMsg, mRemoveDeviceBean.getIconUrl(), errorCode);
                    meshGroupFailBean.setDevId(mRemoveDeviceBean.getDevId());
                    operateFailDeviceList.add(meshGroupFailBean);

                    operateDevice(localId, mGroup, addDeviceBeans, deleteDeviceBeans, index + 1, listener, 2);
                }
            }

            @Override
            public void onSuccess() {
                L.e(TAG, "removeDeviceToMeshGroup  onSuccess");
                if (deleteDeviceBeans != null && MeshUtils.isWireBLENode(mRemoveDeviceBean.getCategory())) {
                    ThingOSMesh.getMeshManager().disConnectWireNodeId(mRemoveDeviceBean.getMeshId(), mRemoveDeviceBean.getNodeId());
                }
                operateDevice(localId, mGroup, addDeviceBeans, deleteDeviceBeans, index + 1, listener, 2);
            }
        };
        removeDeviceFromGroup(mRemoveDeviceBean, mGroup, iResultCallback);
    }

    /**
     * Resolves through the callback in one of four ways. A null device or a missing SigMeshBean
     * gives onlineError(""). No BLE support or Bluetooth switched off gives onlineError("99999").
     * A non-wire node, or a wire node already online over SIG mesh, gives online at once. Any
     * other wire node is connected and then polled.
     */
    public void checkWireNodeOnline(DeviceBean deviceBean, WireNodeOnLineCallBack callBack) {
        if (deviceBean == null) {
            if (callBack != null) {
                callBack.onlineError("");
            }
            return;
        }
        if (ThingOSBLE.operator().isBleSupported() && ThingOSBLE.operator().isBluetoothOpened()) {
            if (!MeshUtils.isWireBLENode(deviceBean.getCategory())) {
                if (callBack != null) {
                    callBack.online(deviceBean.getNodeId());
                }
            } else {
                if (!deviceBean.getCommunicationOnline(CommunicationEnum.SIGMESH)) {
                    SigMeshBean sigMeshBean = MeshUtils.getSigMeshBean(deviceBean);
                    if (sigMeshBean != null) {
                        // The connect-status listener ignores its events; whether the node came
                        // online is found by polling getCommunicationOnline instead.
                        MeshConnectBuilder wireccInfo = new MeshConnectBuilder.Builder().setConnectStatusListener((meshId, status) -> {

                        }).setNodeIds(deviceBean.getNodeId())
                                .setSigMeshBean(sigMeshBean)
                                .setConnectStrategy(2)
                                .setDeviceList(Collections.singletonList(deviceBean.devId)).build();
                        ThingOSMesh.getMeshManager().connectMesh(Collections.singletonList(wireccInfo));
                        // The callback fires later from handleMessage, not from this call.
                        waitWireNodeOnLine(deviceBean, callBack);
                    } else if (callBack != null) {
                        callBack.onlineError("");
                    }
                } else {
                    if (callBack != null) {
                        callBack.online(deviceBean.getNodeId());
                    }
                }

            }
        } else {
            if (callBack != null) {
                callBack.onlineError(BLUETOOTH_DISABLE_ERROR);
            }
        }
    }


    /**
     * Packs the device and callback into a WireData that travels with each poll message, so its
     * countdown carries from tick to tick.
     */
    private void waitWireNodeOnLine(DeviceBean deviceBean, WireNodeOnLineCallBack callBack) {
        Message msg = Message.obtain();
        WireData wireData = new WireData();
        wireData.deviceBean = deviceBean;
        wireData.callBack = callBack;
        msg.what = WAIT_WHAT;
        msg.obj = wireData;
        // Drops any pending poll first, so only one node wait is active at a time.
        handler.removeMessages(WAIT_WHAT);
        handler.sendMessageDelayed(msg, 1000);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == WAIT_WHAT) {
            final Object object = msg.obj;
            if (object instanceof WireData) {
                WireData wireData = (WireData) object;
                DeviceBean deviceBean = wireData.deviceBean;
                WireNodeOnLineCallBack callBack = wireData.callBack;
                // The countdown is decremented before the checks. Starting from 25000, the first
                // tick, one second after the wait starts, leaves 24000. The 25th tick leaves 0, so
                // a node that is still offline gets onlineError("") after about 25 seconds.
                wireData.remainTime -= 1000;
                if (deviceBean == null) {
                    callBack.onlineError("");
                    return false;
                }
                // Checked on every tick; as soon as SIG mesh reports online the wait ends with
                // online and nothing is reposted.
                if (deviceBean.getCommunicationOnline(CommunicationEnum.SIGMESH)) {
                    if (callBack != null) {
                        callBack.online(deviceBean.getNodeId());
                    }
                    return false;
                }
                // Reposts the same WireData, so the decremented remainTime is kept.
                if (wireData.remainTime > 0) {
                    Message mMsg = Message.obtain();
                    mMsg.what = WAIT_WHAT;
                    mMsg.obj = wireData;
                    handler.sendMessageDelayed(mMsg, 1000);
                } else {
                    if (callBack != null) {
                        callBack.onlineError("");
                    }
                }
            }
        }
        // Returning false in every case lets the handler apply its default dispatch as well.
        return false;
    }

    /**
     * Outcome of an online check. A batch step continues with the group call on online; on
     * onlineError it retries the step or records a failure.
     */
    interface WireNodeOnLineCallBack {
        void online(String nodeId);

        void onlineError(String error);
    }

    public static class WireData {
        DeviceBean deviceBean;
        /**
         * Milliseconds left before the wait gives up; handleMessage takes 1000 off it on each
         * tick.
         */
        int remainTime = 25 * 1000;//超时25s
        WireNodeOnLineCallBack callBack;
    }
}
