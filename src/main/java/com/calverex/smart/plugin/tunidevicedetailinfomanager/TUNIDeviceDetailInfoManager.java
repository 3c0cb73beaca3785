/*
 * Answers device detail requests from a plugin container by checking the request, passing the
 * device id to an IDeviceDetailInfoManager, and converting the SDK result into the plugin's
 * response bean. The manager is shared state: getDeviceDetailInfo creates it on first use and
 * reuses it, and onContainerDestroy destroys it and clears the field, so the next request builds a
 * fresh one. getDeviceDetailCubeConfig does not touch the manager; it reads two config values and
 * reports success.
 */
package com.calverex.smart.plugin.tunidevicedetailinfomanager;

import android.text.TextUtils;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.device.info.sdk.ThingDeviceInfoKit;
import com.calverex.smart.device.info.sdk.api.DeviceDetailInfoCallback;
import com.calverex.smart.device.info.sdk.api.IDeviceDetailInfoManager;
import com.calverex.smart.device.info.sdk.bean.DeviceDetailInfo;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunidevicedetailinfomanager.bean.CubeConfigRes;
import com.calverex.smart.plugin.tunidevicedetailinfomanager.bean.DeviceDetailInfoReq;
import com.calverex.smart.plugin.tunidevicedetailinfomanager.bean.DeviceDetailInfoResp;
import com.calverex.smart.plugin.tunidevicedetailinfomanager.utils.CubeBizDynamicUtil;
import com.calverex.smart.plugin.tunidevicedetailinfomanager.utils.TUNIDeviceDetailinfoConvertUtils;

public class TUNIDeviceDetailInfoManager extends ThingBaseUniPlugin implements ITUNIDeviceDetailInfoManagerSpec {

    /**
     * Null until the first valid getDeviceDetailInfo call, and null again after
     * onContainerDestroy.
     */
    private IDeviceDetailInfoManager mIDeviceDetailInfoManager;

    public TUNIDeviceDetailInfoManager(TUNIContext context) {
        super(context);
    }

    @Override
    public void getDeviceDetailInfo(DeviceDetailInfoReq reqBean, ITUNIChannelCallback<ThingPluginResult<DeviceDetailInfoResp>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // A null request, a null deviceId or an empty deviceId ("") is rejected through fail
        // before any SDK work, and the return also keeps the manager from being created.
        if (reqBean == null || TextUtils.isEmpty(reqBean.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        // Lazy creation: the first valid call builds the manager and later calls reuse the same
        // instance until the container is destroyed.
        if (mIDeviceDetailInfoManager == null) {
            mIDeviceDetailInfoManager = ThingDeviceInfoKit.getNewDeviceDetailInfoManager();
        }
        // The anonymous callback only overrides onDeviceDetailInfoResult and sends the converted
        // result to success, so within this method fail is reached only through the id check
        // above.
        mIDeviceDetailInfoManager.getDeviceDetailInfo(reqBean.deviceId, new DeviceDetailInfoCallback() {
            @Override
            public void onDeviceDetailInfoResult(DeviceDetailInfo deviceDetailInfo) {
                TUNIResultUtil.success(success, TUNIDeviceDetailinfoConvertUtils.convert(deviceDetailInfo));
            }
        });
    }

    @Override
    public void getDeviceDetailCubeConfig(ITUNIChannelCallback<ThingPluginResult<CubeConfigRes>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Both values come from CubeBizDynamicUtil, which falls back to false and null when the
        // config has no entry, so miniAppUrl can be null even on success.
        CubeConfigRes cubeConfigRes = new CubeConfigRes();
        cubeConfigRes.isSupport = CubeBizDynamicUtil.supportUsabilityMiniApp();
        cubeConfigRes.miniAppUrl = CubeBizDynamicUtil.getUsabilityMiniAppUrl();
        TUNIResultUtil.success(success, cubeConfigRes);
    }

    @Override
    public void onContainerDestroy() {
        // The base class handles its own teardown first, then the cached manager is released.
        super.onContainerDestroy();
        if (mIDeviceDetailInfoManager != null) {
            mIDeviceDetailInfoManager.onDestroy();
            // Clearing the field makes the next getDeviceDetailInfo call create a new manager
            // instead of using the destroyed one.
            mIDeviceDetailInfoManager = null;
        }
    }
}
