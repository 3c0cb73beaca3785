/*
 * Holds shared constants for the IPC camera SDK, plus static helpers that read a DeviceBean or its
 * skills map. The helpers work out which SDK provider and P2P type a device uses, its picture
 * rotation, and whether it is a sub-device under an NVR or DVR parent. The three p2pType readers
 * share one parsing pattern: the value may arrive as Double, Float or Integer, and any other form
 * falls back to a default that differs per method. getSdkProvider relies on isSubDevice, and
 * isNvrDVRSubDevice relies on isSubDevice plus the device cache of ThingIPCSdk's home proxy. The
 * class has no state and cannot be instantiated.
 */
package com.calverex.smart.camera.ipccamerasdk.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.math.BigDecimal;
import java.util.Map;

public final class CameraConstant {

    private static final String TAG = "[IPC] CameraConstant";

    public static final String IPC_SDK_THREAD_TAG = "ipcsdk-";

    public static final String P2PTYPE = "p2pType";
    //底层sdk提供类型
    public static final int SDK_PROVIDER_V1 = 1;
    public static final int SDK_PROVIDER_V2 = 2;
    public static final int SDK_PROVIDER_V3 = 3;
    public static final int SDK_PROVIDER_V4 = 4;
    public static final int SDK_PROVIDER_EAPIL = 4;
    public static final int SDK_PROVIDER_V6 = 6;
    public static final int SDK_PROVIDER_VIRTUAL = 9;

    public static final int P2P_1 = 1;
    public static final int P2P_2 = 2;
    public static final int P2P_4 = 4;
    public static final int P2P_6 = 6;

    public static final String SDCARD_STATUS_NORMAL = "1";
    public static final String SDCARD_STATUS_ABNORMAL = "2";
    public static final String SDCARD_STATUS_NOTENOUGH = "3";
    public static final String SDCARD_STATUS_FORMATTING = "4";


    public static final String IPC_CAMERA_VERSION = "3.0.8";
    public static final int RECORD_SLICE_TYPE_UNKNOWN = -1;
    public static final int RECORD_SLICE_TYPE_NORMAL = 0;
    public static final int RECORD_SLICE_TYPE_AOV = 1;

    public static final int RECORD_SLICE_START_CODE_NORMAL = 20;
    public static final int RECORD_SLICE_START_CODE_AOV = 21;

    // 数据解析异常
    public static final String ERROR_CODE_DATA_BROKEN = "11011";
    public static final String ERROR_MSG_DATA_BROKEN = "parse data error.";
    // 请求超时
    public static final String ERROR_CODE_TIMEOUT = "11012";
    public static final String ERROR_MSG_TIMEOUT = "request timeout.";
    // 查询当前设备所有天不存在有效片段
    public static final String ERROR_QUERY_NONE_DAY = "11013";
    // 查询当前设备所有天数为零
    public static final String ERROR_QUERY_ZERO_DAY = "11014";
    // 默认对讲错误码
    public static final String ERROR_AUDIO_TALK_DEFAULT = "-1";

    private CameraConstant() {
    }

    /**
     * 保留两位小数,四舍五入
     * @param number 21.156789
     * @return 21.16
     */
    public static float m2(double number) {
        // 创建BigDecimal对象
        BigDecimal bd = new BigDecimal(number);
        // 设置小数点后保留的位数和舍入模式
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        // 获取结果
        float result = bd.floatValue();
        // Rounding acts on the exact binary value of the double, so 0.125 becomes 0.13, and
        // floatValue then yields only the nearest float to that two-decimal number.
        return result;
    }

    /**
     * 获取设备SDK 与底层连接类型
     *
     *
     * @param skills 设备属性
     * @return 底层连接类型
     */
    public static int getsdkProvider(Map<String, Object> skills) {
        if (skills == null) {
            return SDK_PROVIDER_V1;
        }
        // pt starts at 0, so a missing or non-numeric p2pType ends as SDK_PROVIDER_V2, not V1,
        // because the null unboxing or ClassCastException is caught.
        int pt = 0;
        try {
            Object objc = skills.get(P2PTYPE);
            if (objc instanceof Double) {
                pt = ((Double) objc).intValue();
            } else if (objc instanceof Float) {
                pt = ((Float) objc).intValue();
            } else {
                pt = (Integer) objc;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only p2pType 1 maps to V1; every other value maps to V2, e.g. 4.0 stored as a Double
        // becomes 4 and returns 2.
        return pt == P2P_1 ? SDK_PROVIDER_V1 : SDK_PROVIDER_V2;
    }

    /**
     * 设备P2P类型
     * @param skills 设备属性
     * @return P2P类型，默认为1
     */
    public static int getDeviceP2PType(Map<String, Object> skills) {
        // Unlike getsdkProvider, a missing or unparsable value keeps this default of 1, because
        // the failing cast throws before pt is assigned.
        int pt = 1;
        if (skills == null) {
            return pt;
        }
        try {
            Object objc = skills.get(P2PTYPE);
            if (objc instanceof Double) {
                pt = ((Double) objc).intValue();
            } else if (objc instanceof Float) {
                pt = ((Float) objc).intValue();
            } else {
                pt = (Integer) objc;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pt;
    }

    private static void log(String message) {
        // Logs at error level only when the camera core instance exists; otherwise the message is
        // dropped.
        IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
        if (null != cameraInstance) {
            cameraInstance.getBuilderInstance().getLog().e(TAG, message);
        }
    }

    /**
     * 获取设备SDK 与底层连接类型
     *
     * @param deviceBean 设备
     * @return 底层连接类型，失败时为0
     */
    public static int getSdkProvider(DeviceBean deviceBean) {
        // A null bean returns 0, the same value used for any later failure.
        if (deviceBean == null) {
            log("deviceBean is null");
            return 0;
        }

        // Sub-devices are checked before the virtual flag, so a virtual sub-device still gets
        // SDK_PROVIDER_V3.
        if (isSubDevice(deviceBean)) {
            return SDK_PROVIDER_V3;
        }

        if (deviceBean.isVirtual()) {
            return SDK_PROVIDER_VIRTUAL;
        }

        Map<String, Object> skills = deviceBean.getSkills();
        if (skills == null) {
            log("getSdkProvider skills is null");

            // Without skills, a local device gets V2; any Throwable from isLocalDevice is only
            // logged, and the product category check runs instead.
            try {
                if (deviceBean.isLocalDevice()) {
                    return SDK_PROVIDER_V2;
                }
            } catch (Throwable e) {
                L.e(TAG, "new api,please upgrade home sdk");
            }
            // Category "sp" selects V1; any other or absent product falls through to V2.
            if (deviceBean.getProductBean() != null && "sp".equals(deviceBean.getProductBean().getCategory())) {
                return SDK_PROVIDER_V1;
            }

            return SDK_PROVIDER_V2;
        }

        try {
            Object objc = skills.get(CameraConstant.P2PTYPE);
            // A null or non-numeric p2pType throws here and is caught, so this path yields 0
            // rather than the V2 that getsdkProvider gives.
            int pt = 0;
            if (objc instanceof Double) {
                pt = ((Double) objc).intValue();
            } else if (objc instanceof Float) {
                pt = ((Float) objc).intValue();
            } else {
                pt = (Integer) objc;
            }
            if (pt == 1) {
                return SDK_PROVIDER_V1;
            } else {
                // A type other than 1 becomes V4 only for the ui name singleHalfFisheyeCamera,
                // e.g. p2pType 4 returns 4 with that name and 2 without it.
                if (!TextUtils.isEmpty(deviceBean.getUiName()) && "singleHalfFisheyeCamera".equals(deviceBean.getUiName())) {
                    return SDK_PROVIDER_V4;
                }
                return SDK_PROVIDER_V2;
            }
        } catch (Exception e) {
            log("getSdkProvider exception: " + e.toString());
        }

        log("getSdkProvider error");
        return 0;
    }

    /**
     * 获取相机画面旋转角度
     *
     * @param devId 设备id
     * @return 旋转角度，未配置时为0
     */
    public static float getCameraRotateAngle(String devId) {
        // The device lookup sits outside the try, so only failures while reading the panel config
        // are swallowed.
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            try {
                Map<String, Object> panelConfig = deviceBean.getPanelConfig();
                JSONObject jsonObject = new JSONObject(panelConfig);
                if (jsonObject.containsKey("fun")) {
                    // Reads fun.rotatePicture from the panel config; a missing key unboxes null
                    // and throws, and the catch makes the result 0.
                    return jsonObject.getJSONObject("fun").getInteger("rotatePicture");
                }
            } catch (Exception exception) {

            }
        }
        return 0;
    }

    /**
     * 判断是否子设备
     */
    public static boolean isSubDevice(DeviceBean bean) {
        // A device counts as a sub-device when its devId differs from its communicationId; a null
        // bean is not one.
        return bean != null && !bean.getDevId().equals(bean.getCommunicationId());
    }

    /**
     * 判断是否是nvr或者dvr子设备
     */
    public static boolean isNvrDVRSubDevice(DeviceBean bean) {
        if (!isSubDevice(bean)) {
            return false;
        }

        DeviceBean jzBean = null;
        try {
            // The parent is looked up by parentDevId in the home proxy's device cache; a lookup
            // failure is logged and treated as no parent.
            jzBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(bean.getParentDevId());
        } catch (Exception e) {
            log(e.toString());
        }

        if (jzBean == null || jzBean.getProductBean() == null) {
            return false;
        }
        String category = jzBean.getProductBean().getCategory();
        // Only the parent's product category decides: "nvr" or "dvr" gives true.
        return "nvr".equals(category) || "dvr".equals(category);

    }

}
