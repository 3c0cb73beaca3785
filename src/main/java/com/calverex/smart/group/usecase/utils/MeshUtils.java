/*
 * Filters the devices of one mesh by product category codes and looks up mesh data.
 * getRemoteControlList gets the mesh's devices and matches each device's first category code
 * against every comma-separated vendor code. It then removes the devices already resolved from the
 * given node ids and returns the unadded matches followed by the added ones. The small parsers
 * below slice fixed positions out of four-character codes and return "" or -1 for any other
 * length. getSigMeshBean tries the SigMesh instance, but only when no blue-mesh plugin service is
 * found, and then scans the mesh manager's list.
 */
package com.calverex.smart.group.usecase.utils;

import android.text.TextUtils;

import com.calverex.group_usecase_api.bean.GroupDeviceDetailBean;
import com.calverex.group_usecase_api.relation.ThingGroupCoreKit;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.os.ThingOSMesh;
import com.calverex.smart.android.blemesh.IThingMeshManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.group.usecase.ext.GroupExtKt;
import com.calverex.smart.interior.api.IThingBlueMeshPlugin;
import com.calverex.smart.sdk.api.bluemesh.ISigMeshManager;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MeshUtils {

    /**
     * 获得mesh下自动分享的设备列表.
     *
     * @param meshId       MeshID
     * @param vendors      pcc逗号分割
     * @param addedNodeIds 已经加入分组设备的nodeId
     * @return 设备详情列表，pcc为空时返回null
     */
    public static List<GroupDeviceDetailBean> getRemoteControlList(String meshId, String vendors, List<String> addedNodeIds) {
        List<DeviceBean> devList = ThingGroupCoreKit.INSTANCE.getMeshDeviceList(meshId);
        // Returning null here, before any matching, separates "no codes given" from an empty
        // result, so callers must check for null.
        List<String> vendorIdList = getVendorIdList(vendors);
        if (vendorIdList.isEmpty()) {
            return null;
        }
        // A set, so a device that matches several vendor codes is added once; as a result, the
        // order of the result does not follow the device list.
        Set<DeviceBean> foundDevSet = new HashSet<>();
        // 按pcc找设备
        for (DeviceBean bean : devList) {
            for (String filterId : vendorIdList) {
                // Only the first comma-separated code of the device category is compared, e.g.
                // "1510,2010" gives "1510"; an empty category skips the device for every code.
                String target = getDeviceMainVenderId(bean.getCategory());
                if (TextUtils.isEmpty(target)) {
                    continue;
                }
                if (bean.isBlueMesh()) {
                    // For Bluetooth mesh devices, a code starting with "FF" matches on characters
                    // 2-3 only, e.g. filter "FF05" matches target "0105"; any other code must
                    // match exactly.
                    if (filterId.startsWith("FF")) {
                        if (TextUtils.equals(filterId.substring(2,4), target.substring(2,4))) {
                            foundDevSet.add(bean);
                        }
                    } else {
                        if (TextUtils.equals(filterId, target)) {
                            foundDevSet.add(bean);
                        }
                    }
                } else {
                    // Both codes are parsed as hex here, so they must be hex strings. When the
                    // filter's second character is "F", mask 0xf010 is used: filter "1F10" and
                    // target "1510" both give 0x1010 and match.
                    if (getSigMeshSmallProductType(filterId).equals("F")) {
                        if ((Integer.valueOf("f010", 16) & Integer.valueOf(filterId,16))
                                == (Integer.valueOf("f010", 16) & Integer.valueOf(target,16))) {
                            // 小类为F的情况
                            foundDevSet.add(bean);
                        }
                    } else {
                        // Otherwise mask 0xff10 keeps more bits: filter "1210" and target "1213"
                        // both give 0x1210 and match, while target "1310" gives 0x1310 and does
                        // not.
                        if ((Integer.valueOf("ff10", 16) & Integer.valueOf(filterId,16))
                                == (Integer.valueOf("ff10", 16) & Integer.valueOf(target,16))){
                            // 其他情况
                            foundDevSet.add(bean);
                        }
                    }
                }
            }
        }
        ArrayList<DeviceBean> mFoundDeviceBean = new ArrayList<>(foundDevSet);
        for (int i = 0; i< mFoundDeviceBean.size(); i++) {
            DeviceBean bean = mFoundDeviceBean.get(i);
            L.i("RemoteControlMeshModel", "found device = " + bean.getName() + "devId=" + bean.getDevId());
        }

        ArrayList<DeviceBean> mAddDeviceBean = new ArrayList<>();
        // 按nodeId找设备
        for (String nodeId: addedNodeIds) {
            // Node ids that resolve to no device in this mesh are dropped without a log line.
            DeviceBean devBean = ThingGroupCoreKit.INSTANCE.getSubDeviceBeanByNodeId(meshId, nodeId);
            if (devBean != null) {
                mAddDeviceBean.add(devBean);
                L.i("RemoteControlMeshModel", "added device = " + devBean.getName() + "devId=" + devBean.getDevId());
            }
        }

        // Iterating a copy lets matches be removed from mFoundDeviceBean without a
        // ConcurrentModificationException; a match is removed when any added device has the same
        // devId.
        List<DeviceBean> tempList = new ArrayList<>();
        tempList.addAll(mFoundDeviceBean);
        // 去掉已经加入的设备
        for (DeviceBean bean : tempList) {
            for (DeviceBean addBean : mAddDeviceBean) {
                if (TextUtils.equals(addBean.getDevId(), bean.getDevId())) {
                    mFoundDeviceBean.remove(bean);
                }
            }
        }
        // The flag given to toGroupDeviceDetail is false for the candidates and true for the added
        // devices, and the returned list holds the candidates first.
        List<GroupDeviceDetailBean> foundGroupDevices = GroupExtKt.toGroupDeviceDetail(mFoundDeviceBean, false);
        List<GroupDeviceDetailBean> addGroupDevices = GroupExtKt.toGroupDeviceDetail(mAddDeviceBean, true);
        List<GroupDeviceDetailBean> devices = new ArrayList<>();
        devices.addAll(foundGroupDevices);
        devices.addAll(addGroupDevices);
        return devices;
    }

    /**
     * An empty input gives an empty list. Otherwise the list comes from Arrays.asList and is
     * fixed-size, so entries cannot be added or removed. Splitting "a,,b" keeps the empty middle
     * entry.
     */
    private static List<String> getVendorIdList(String vendorId) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(vendorId)) {
            return list;
        }
        return Arrays.asList(vendorId.split(","));
    }

    public static String getDeviceMainVenderId(String pcc) {
        L.d("ParseMeshUtils", "getDeviceMainVenderId " + pcc);
        if (!TextUtils.isEmpty(pcc)) {
            String[] category = pcc.split(",");
            return category[0];
        } else {
            return "";
        }
    }

    /**
     * Returns the second character of a four-character code, e.g. "1F10" gives "F"; any other
     * length gives "".
     */
    public static String getSigMeshSmallProductType(String pcc) {
        if (!TextUtils.isEmpty(pcc) && pcc.length() == 4) {
            return pcc.substring(1, 2);
        } else {
            return "";
        }
    }

    /**
     * Reorders a four-character code as characters 2-3 followed by character 0, e.g. "1234" gives
     * "341".
     */
    public static String getSigMeshProductType(String pcc) {
        if (!TextUtils.isEmpty(pcc) && pcc.length() == 4) {
            return pcc.substring(2, 4) + pcc.charAt(0);
        } else {
            return "";
        }
    }

    /**
     * Parses the second character as a decimal digit, so "1510" gives 5. "1F10" falls to toInt's
     * default of -1, as does any code not four characters long.
     */
    public static int getSigmeshChildType(String pcc) {
        if (!TextUtils.isEmpty(pcc) && pcc.length() == 4) {
            String childType = pcc.substring(1, 2);
            return toInt(childType, -1);
        }
        return -1;
    }

    /**
     * Parses base 10 only; null or non-numeric text, hex letters included, yields defaultValue.
     */
    public static int toInt(String str, int defaultValue) {
        if (str == null) {
            return defaultValue;
        }

        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Reads the last character as a hex digit and returns true from 8 upward: "1018" and "101A"
     * are true, "1017" is false. A non-hex digit prints the stack trace and gives false.
     */
    public static boolean isWireBLENode(String pcc) {
        if (!TextUtils.isEmpty(pcc) && pcc.length() == 4) {
            try {
                int hex = Integer.parseInt(pcc.substring(3), 16);
                return hex >= 8;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 通过设备对象 获取SigMeshBean的实例
     *
     * @param deviceBean 设备对象
     * @return SigMeshBean实例
     */
    public static SigMeshBean getSigMeshBean(DeviceBean deviceBean) {
        // Returns null when the device or its mesh id is missing, so callers need not check these
        // before the lookup.
        if (deviceBean == null) {
            return null;
        }
        String meshId = deviceBean.getMeshId();
        if (TextUtils.isEmpty(meshId)) {
            return null;
        }
        return getSigMeshBean(meshId);
    }

    /**
     * 通过Mesh Id 获取SigMeshBean的实例
     *
     * MeshID可通过 {@link DeviceBean#getMeshId()} 获取
     *
     * @param meshId SigMesh Id
     * @return SigMeshBean实例
     */
    public static SigMeshBean getSigMeshBean(String meshId) {
        if (TextUtils.isEmpty(meshId)) {
            return null;
        }
        SigMeshBean sigMeshBean = null;
        IThingBlueMeshPlugin mBlueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);

        // The SigMesh instance is consulted only when no IThingBlueMeshPlugin service is
        // registered; otherwise the lookup goes straight to the mesh manager's list.
        if (mBlueMeshPlugin == null) {
            ISigMeshManager sigMeshInstance = ThingGroupCoreKit.INSTANCE.getSigMeshInstance();
            if (sigMeshInstance != null) {
                sigMeshBean = sigMeshInstance.getSigMeshBean(meshId);
            }
        }

        // The fallback scan takes the first list entry with an equal mesh id and skips null
        // entries; the result stays null when nothing matches or there is no manager.
        if (sigMeshBean == null) {
            IThingMeshManager meshManager = ThingOSMesh.getMeshManager();
            if (meshManager != null) {
                List<SigMeshBean> sigMeshBeanList = meshManager.getSigMeshList();
                if (sigMeshBeanList != null && !sigMeshBeanList.isEmpty()) {
                    for (SigMeshBean itemSigMeshBean : sigMeshBeanList) {
                        if (itemSigMeshBean != null && TextUtils.equals(meshId, itemSigMeshBean.getMeshId())) {
                            sigMeshBean = itemSigMeshBean;
                            break;
                        }
                    }
                }
            }
        }
        return sigMeshBean;
    }
}
