package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * The accessories row of a camera that is a gateway: a click opens its sub-devices.
 */
public class FuncIPCGatewyModel extends DevFunc {

    private final String devId;

    public FuncIPCGatewyModel(String devId, int msg) {
        super(msg);
        this.devId = devId;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_gateway_sub_devices;
    }

    @Override
    public boolean isSupport() {
        return isGateway(devId);
    }

    /** A camera that is a Zigbee or sub-device gateway: category "sp" with code "wf_zig_sp" or "wf_sub_sp". */
    static boolean isGateway(String devId) {
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        if (deviceBean == null || deviceBean.getProductBean() == null) {
            return false;
        }
        String categoryCode = deviceBean.getProductBean().getCategoryCode();
        return "sp".equals(deviceBean.getProductBean().getCategory())
                && ("wf_zig_sp".equals(categoryCode) || "wf_sub_sp".equals(categoryCode));
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.IPC_GATEWAY.getName();
    }
}
