/*
 * Removes a list of devices and groups one at a time, then reports the totals once the last one
 * finishes. multiRemove reorders the list so that any device on the currently connected mesh node
 * goes last. remove then takes the head item, picks the device or group remover, and may look up
 * the item's Bluetooth bond MAC. removeDevice removes the item and, on success, drops its bond.
 * Each asynchronous result calls remove again with updated counts, so items run strictly in
 * sequence, while both failure lists are shared across steps and handed to the callback at the
 * end.
 */
package com.calverex.smart.commonbiz.manager.remove;

import android.text.TextUtils;

import com.calverex.sdk.os.ThingOSMesh;
import com.calverex.smart.android.ble.api.BluetoothBondStateBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.commonbiz.api.callback.IDeviceRemovedResultCallback;
import com.calverex.smart.commonbiz.api.callback.ISingleDeviceRemoveResultCallback;
import com.calverex.smart.commonbiz.bean.DeviceRemovedBean;
import com.calverex.smart.commonbiz.manager.DeviceTool;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class MultiRemoveManager {

    private AbsRemoveManager deviceRemoveManager;

    private AbsRemoveManager groupRemoveManager;

    /**
     * Holder class, so class loading creates the single instance lazily and thread-safely on the
     * first getInstance call.
     */
    private static class InnerMultiRemoveManager {
        private static final MultiRemoveManager mInstance = new MultiRemoveManager();
    }

    public static MultiRemoveManager getInstance() {
        return MultiRemoveManager.InnerMultiRemoveManager.mInstance;
    }

    /**
     * Both removers are built once and reused for every item.
     */
    private MultiRemoveManager() {
        deviceRemoveManager = new DeviceRemoveManager();
        groupRemoveManager = new GroupRemoveManager();
    }

    public void multiRemove(List<DeviceRemovedBean> removedBeanList, IDeviceRemovedResultCallback callback) {
        // The callback is used directly here, so it must be non-null; a null or empty list reports
        // zero counts and passes that same, possibly null, list to failResult.
        if (removedBeanList == null || removedBeanList.size() == 0) {
            callback.removedCompleted(0, 0);
            callback.failResult(removedBeanList);
            callback.failUnboundResult(new ArrayList<>());
        } else {
            // The reordering only happens when a mesh connection exists; group entries and devices
            // missing from the cache are never moved.
            String connectNodeId = ThingOSMesh.getThingSigMeshClient().getConnectMeshNodeId();
            ArrayList<String> parents = new ArrayList<>();
            if (!TextUtils.isEmpty(connectNodeId)) {
                for (DeviceRemovedBean bean : removedBeanList) {
                    if (!bean.isGroup()) {
                        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(bean.getDevOrGroupId());
                        if (deviceBean != null && deviceBean.getNodeId() != null && TextUtils.equals(deviceBean.getNodeId(), connectNodeId)) {
                            parents.add(bean.getDevOrGroupId());
                        }
                    }
                }
            }
            List<DeviceRemovedBean> removes = new ArrayList<>();
            // Example: [A, P, B], where P's node id equals the connected node, becomes [A, B, P],
            // and relative order within each part is kept.
            if (parents.size() > 0) {
                ArrayList<DeviceRemovedBean> temptial = new ArrayList<>();
                for (DeviceRemovedBean bean : removedBeanList) {
                    if (parents.contains(bean.getDevOrGroupId())) {
                        temptial.add(bean);
                        L.i("MultiRemoveManager", "add id to  tail list  :" + bean.getDevOrGroupId());
                    } else {
                        removes.add(bean);
                    }
                }
                removes.addAll(temptial);
            } else {
                removes.addAll(removedBeanList);
            }
            // The reordered list is a new local list, so consuming it during recursion never
            // alters the caller's list.
            remove(removes, callback, 0, 0, new ArrayList<>(), new ArrayList<>());
        }
    }

    private void remove(List<DeviceRemovedBean> removes,
                        IDeviceRemovedResultCallback callback,
                        int successCount,
                        int failCount,
                        List<DeviceRemovedBean> failList,
                        List<DeviceRemovedBean> failUnboundList) {
        // Reached once every item has been handled; a null callback just ends the run silently.
        if (removes == null || removes.size() == 0) {
            if (callback == null) {
                return;
            }
            callback.removedCompleted(successCount, failCount);
            callback.failResult(failList);
            callback.failUnboundResult(failUnboundList);
        } else {
            // Taking the head shrinks the list, which is how the recursion moves forward.
            final DeviceRemovedBean item = removes.remove(0);
            boolean isGroup = item.isGroup();
            AbsRemoveManager removeManager = getRemoveManagerFactory(isGroup);
            boolean hasBleCap = removeManager.hasBleLinkCapability(item.getDevOrGroupId());
            boolean hasBtBle = removeManager.hasBtBleCapability(item.getDevOrGroupId());
            // The bond lookup only runs for BLE-capable items when a BLE manager exists. A lookup
            // error still removes the item, but with an empty MAC, so no unbinding is tried.
            if((hasBleCap || hasBtBle) && DeviceTool.getBleManager() != null){
                DeviceTool.getBleManager().getBluetoothState(item.getDevOrGroupId(), new IThingResultCallback<BluetoothBondStateBean>() {
                    @Override
                    public void onSuccess(BluetoothBondStateBean result) {
                        removeDevice(item, removeManager,result != null ? result.mac : "", removes, callback, successCount, failCount, failList, failUnboundList);
                    }
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        removeDevice(item, removeManager , "", removes, callback, successCount, failCount, failList, failUnboundList);
                    }
                });
            }else {
                removeDevice(item, removeManager , "", removes, callback, successCount, failCount, failList, failUnboundList);
            }
        }
    }

    /**
     * Counts are passed by value and incremented in each continuation, while failList and
     * failUnboundList are mutated in place. Example: with three items, one failed removal, and one
     * success whose bond cannot be dropped, the callback gets removedCompleted(2, 1), one item in
     * failResult and one in failUnboundResult.
     */
    private void removeDevice(DeviceRemovedBean item,
                               AbsRemoveManager removeManager,
                               String mBleMac,
                               List<DeviceRemovedBean> removes,
                               IDeviceRemovedResultCallback callback,
                               int successCount,
                               int failCount,
                               List<DeviceRemovedBean> failList,
                               List<DeviceRemovedBean> failUnboundList){
        removeManager.removeDevice(item.getDevOrGroupId(), new ISingleDeviceRemoveResultCallback() {
            @Override
            public void startUnboundDevice() {

            }

            @Override
            public void endUnboundDevice(String successIds, String failIds) {

            }
            @Override
            public void onError(String code, String error) {
                //删除普通设备失败，继续删除下一个设备
                failList.add(item);
                remove(removes, callback, successCount, failCount + 1, failList, failUnboundList);
            }
            @Override
            public void onSuccess() {
                //删除普通设备成功，如果有蓝牙 MAC，则解除配对
                if (!TextUtils.isEmpty(mBleMac) && DeviceTool.getBleOperator() != null){
                    DeviceTool.getBleOperator().removeBond(mBleMac, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            // An unbinding failure does not undo the removal: the item still
                            // counts as a success and is only recorded in the unbound failure
                            // list.
                            failUnboundList.add(item);
                            remove(removes, callback, successCount + 1, failCount, failList, failUnboundList);
                        }

                        @Override
                        public void onSuccess() {
                            remove(removes, callback, successCount + 1, failCount, failList, failUnboundList);
                        }
                    });
                }else {
                    remove(removes, callback, successCount + 1, failCount, failList, failUnboundList);
                }
            }
        });
    }

    private AbsRemoveManager getRemoveManagerFactory(boolean isGroup){
        if (isGroup) {
            return groupRemoveManager;
        } else {
            return deviceRemoveManager;
        }
    }
}
