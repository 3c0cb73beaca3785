/*
 * Turns device records into MultiCameraBean wrappers for the multi-camera panel. The ID overload
 * looks up each sub-device ID through the IPC home proxy, keeps the input order and skips unknown
 * IDs. The HomeBean overload sorts the home's devices by display order and drops infrared and IPC
 * sub-devices unless their parent's product lets them be listed. It then keeps only IPC devices.
 * Both return a new list, empty rather than null when nothing qualifies.
 */
package com.calverex.smart.ipc.camera.multi.presenter.task;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCHomeProxy;
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.ipc.camera.multi.camera.bean.MultiCameraBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MultiDataTask {

    public static List<MultiCameraBean> getDeviceList(List<String> mSubDeviceIds) {
        List<MultiCameraBean> multiCameraBeanList = new ArrayList<>();
        IThingIPCHomeProxy homeProxy = ThingIPCSdk.getHomeProxy();
        if (homeProxy != null && mSubDeviceIds != null) {
            for (String devId : mSubDeviceIds) {
                DeviceBean deviceBean = homeProxy.getDataInstance().getDeviceBean(devId);
                if (deviceBean == null) {
                    continue;
                }

                MultiCameraBean multiCameraBean = new MultiCameraBean();
                multiCameraBean.setDeviceBean(deviceBean);
                multiCameraBeanList.add(multiCameraBean);
            }
        }

        return multiCameraBeanList;
    }

    public static List<MultiCameraBean> getDeviceList(HomeBean homeBean) {
        List<MultiCameraBean> multiCameraBeanList = new ArrayList<>();
        if (homeBean != null) {
            List<DeviceBean> deviceBeanList = homeBean.getDeviceList();
            if (deviceBeanList != null) {
                // Sorts the home's own list in place, highest display order first; e.g. orders 3,
                // 7, 5 become 7, 5, 3.
                Collections.sort(deviceBeanList, new Comparator<DeviceBean>() {
                    @Override
                    public int compare(DeviceBean o1, DeviceBean o2) {
                        return o2.getHomeDisplayOrder() - o1.getHomeDisplayOrder();
                    }
                });

                for (DeviceBean dev : deviceBeanList) {
                    if (deviceFilter(dev)) {
                        continue;
                    }

                    // Only devices the camera SDK reports as IPC are kept; without a camera
                    // instance the result is empty.
                    if (ThingIPCSdk.getCameraInstance() != null
                            && ThingIPCSdk.getCameraInstance().isIPCDevice(dev.devId)) {
                        MultiCameraBean multiCameraBean = new MultiCameraBean();
                        multiCameraBean.setDeviceBean(dev);
                        multiCameraBeanList.add(multiCameraBean);
                    }
                }
            }
        }

        return multiCameraBeanList;
    }

    /**
     * Returns true for a device to skip: an infrared sub-device, or an IPC device with a parent,
     * whose parent's product does not allow display in the list.
     */
    private static boolean deviceFilter(DeviceBean dev) {
        if (dev.isInfraredSubDev()) {
            if (!isSubDevAttrSupportShow(dev)) {
                return true;
            }
        }

        //过滤IPC作为网关下的子设备
        if (isIPCSubDevice(dev) && !isSubDevAttrSupportShow(dev)) {
            return true;

        }

        return false;
    }

    /**
     * True only when the device is a sub-device, its parent is found through the device plugin,
     * and the parent's product bean sets the display flag; every other case gives false.
     */
    private static boolean isSubDevAttrSupportShow(DeviceBean dev) {
        if (CameraConstant.isSubDevice(dev)) {
            IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);

            DeviceBean deviceBean = devicePlugin.getDataInstance().getDeviceBean(dev.getParentDevId());
            if (deviceBean != null) {
                ProductBean productBean = deviceBean.getProductBean();
                if (productBean != null) {
                    return productBean.isInfraredSubDevDisplayInList();
                }
            }
        }

        return false;
    }

    /**
     * An IPC device with a non-empty parent ID, i.e. a camera attached under a gateway.
     */
    private static boolean isIPCSubDevice(DeviceBean dev) {
        return ThingIPCSdk.getCameraInstance() != null &&
                ThingIPCSdk.getCameraInstance().isIPCDevice(dev.getDevId()) &&
                !TextUtils.isEmpty(dev.getParentId());
    }
}
