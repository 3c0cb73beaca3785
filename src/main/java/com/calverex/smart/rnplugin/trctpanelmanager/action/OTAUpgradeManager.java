package com.calverex.smart.rnplugin.trctpanelmanager.action;

import android.app.Activity;
import android.os.Bundle;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IThingOTAService;
import com.calverex.smart.sdk.api.IThingOtaServicePlugin;

import java.util.List;

/**
 * On a panel's load, asks the cloud whether its device has a firmware upgrade and, for a device
 * the user owns, opens the firmware upgrade page (route "update_firmware") when one is waiting.
 */
public class OTAUpgradeManager {
    /** UpgradeInfoBean's upgrade status of a firmware that can be upgraded. */
    private static final int STATUS_UPGRADABLE = 1;

    private boolean mPaused;
    private IThingOTAService mOtaService;

    public void upgrade(final Activity activity, final String devId, boolean isBLEDevice, boolean isShare) {
        mPaused = false;
        if (isShare) {
            return;
        }
        IThingOtaServicePlugin plugin = PluginManager.service(IThingOtaServicePlugin.class);
        if (plugin == null) {
            return;
        }
        mOtaService = plugin.newOTAServiceInstance(devId);
        mOtaService.getFirmwareUpgradeInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                if (mPaused || activity.isFinishing() || upgradeInfoBeans == null) {
                    return;
                }
                for (UpgradeInfoBean bean : upgradeInfoBeans) {
                    if (bean.getUpgradeStatus() == STATUS_UPGRADABLE) {
                        Bundle bundle = new Bundle();
                        bundle.putString("devId", devId);
                        UrlRouter.execute(UrlRouter.makeBuilder(activity, "update_firmware", bundle));
                        return;
                    }
                }
            }

            @Override
            public void onFailure(String code, String error) {
            }
        });
    }

    public void onPause() {
        mPaused = true;
    }

    public void onDestroy() {
        mPaused = true;
        mOtaService = null;
    }
}
