/*
 * Entry points for sharing devices and groups: methods that open the sharing screens by intent and
 * methods that answer whether a device or group may be shared. Opening device sharing asks a use
 * case, found through MicroContext, whether the device supports sharing. From that asynchronous
 * callback it then starts either the share screen or a help screen. The support checks read beans
 * through DeviceShareDataHelper, and every launch adds FLAG_ACTIVITY_NEW_TASK when the context is
 * not an Activity.
 */
package com.calverex.smart.sharedevice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sharedevice.api.AbsDeviceShareService;
import com.calverex.smart.sharedevice.api.AbsDeviceShareUseCaseService;
import com.calverex.smart.sharedevice.api.IDeviceShareUseCase;
import com.calverex.smart.sharedevice.ui.AddShareMainActivity;
import com.calverex.smart.sharedevice.ui.GroupShareEditActivity;
import com.calverex.smart.sharedevice.ui.NotSupportShareHelpActivity;
import com.calverex.smart.sharedevice.ui.ShareDeviceManagerActivity;
import com.calverex.smart.sharedevice.utils.DeviceShareDataHelper;

import java.util.Arrays;
import java.util.List;

public class DeviceShareService extends AbsDeviceShareService {

    /**
     * Replaced on each gotoShareDevice call that finds the use case service.
     */
    private IDeviceShareUseCase mDeviceShareUseCase;
    /**
     * Category codes for which isSupportDeviceShare answers false, checked before the device's own
     * share flag.
     */
    private List<String> lockCategoryList = Arrays.asList("smartms_pro_2b1w_12", "smartms_pro_2b7n_10",
            "mk_2b_4", "ble_ms", "jtmspro_2b_2", "small_lock_2b_1", "jtmspro_4z_1",
            "zig_ms", "mk_2b1w_2", "mk_1w_1", "ms_category_2b_1", "hotelms_2b_3","ble_bxx");

    @Override
    public void gotoShareDevice(Context context, String devId) {
        AbsDeviceShareUseCaseService service =
                (AbsDeviceShareUseCaseService) MicroContext.findServiceByInterface(AbsDeviceShareUseCaseService.class.getName());
        // When the use case service is not registered, the method returns without opening a screen
        // or showing an error.
        if (service != null) {
            mDeviceShareUseCase = service.obtainDeviceShareUseCase();
            // The screen is chosen only when this callback answers; an error shows a network error
            // tip and opens nothing.
            mDeviceShareUseCase.checkDeviceSupportShare(devId, 1, new IThingResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    Intent intent;
                    if (result) {
                        intent = new Intent(context, AddShareMainActivity.class);
                    } else {
                        intent = new Intent(context, NotSupportShareHelpActivity.class);
                    }
                    intent.putExtra("intent_devid", devId);
                    // A null context drops the intent. Android requires FLAG_ACTIVITY_NEW_TASK
                    // when an activity is started from a context that is not an Activity.
                    if (null != context) {
                        if (!(context instanceof Activity)) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    NetworkErrorHandler.showErrorTip(context, errorCode, errorMessage);
                }
            });
        }
    }

    @Override
    public void gotoShareGroup(Context context, Long groupId) {
        Intent intent = new Intent(context, GroupShareEditActivity.class);
        // The extra keys are plain strings that the target screen has to read with exactly this
        // spelling, including the key that contains spaces.
        intent.putExtra("intent_groupid", groupId);
        intent.putExtra("intent_mode", "dev");
        intent.putExtra("not finish before activity", true);
        if (null != context) {
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public boolean isSupportDeviceShare(String devId) {
        // Returns true only for a device that is found, whose category is not in lockCategoryList
        // and whose isShare is false. Example: category "zig_ms" gives false whatever isShare is,
        // and an unknown devId also gives false.
        DeviceBean deviceBean = DeviceShareDataHelper.getDeviceBean(devId);
        if (deviceBean != null) {
            if (lockCategoryList.contains(deviceBean.getCategoryCode())) {
                return false;
            } else if (!deviceBean.isShare) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isSupportGroupShare(Long groupId) {
        GroupBean groupBean = DeviceShareDataHelper.getGroupBean(groupId);
        // Shareable only when the group is found, its isShare is false and its group type is 0;
        // any other group type gives false.
        return groupBean != null && !groupBean.isShare() && groupBean.getGroupType() == 0;
    }

    @Override
    public void gotoShareDeviceManager(Context context, String deviceId) {
        // Opens the share manager for deviceId directly, with no support check.
        Intent intent = new Intent(context,ShareDeviceManagerActivity.class);
        intent.putExtra("SHARE_DEVICE_ID", deviceId);
        intent.putExtra("OPEN_FORM", 2);
        if (null != context) {
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
