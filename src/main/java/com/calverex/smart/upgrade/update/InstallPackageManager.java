/*
 * Asks the server for the latest app version and returns its update bean only when that version
 * passes a comparison against the installed version name; getInstance hands out one lazily created
 * shared instance.
 */
package com.calverex.smart.upgrade.update;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.business.BusinessResult;
import com.calverex.smart.upgrade.UpdateBusiness;
import com.calverex.smart.upgrade.UpdateUtil;
import com.calverex.smart.upgrade.bean.UpdateBean;
import com.calverex.stencil.app.GlobalConfig;

/**
 * apk 版本更新检查器
 */
public class InstallPackageManager {
    private static InstallPackageManager installPackageManager;
    private static final String TAG = "InstallPackageChecker";

    public synchronized static InstallPackageManager getInstance() {
        if (installPackageManager == null) {
            installPackageManager = new InstallPackageManager();
        }
        return installPackageManager;
    }

    /**
     * 检查apk是否有新版本
     */
    public UpdateBean checkNewVersion() {
        L.d(TAG, "checkNewVersion start");
        UpdateBusiness businessImpl = new UpdateBusiness();
        // The request result is used directly, so the caller waits for it.
        BusinessResult<UpdateBean> result = businessImpl.checkVersionUpgrade();
        if (result.getBizResponse().isSuccess()) {
            UpdateBean updateOutput = result.getBizResult();
            if (updateOutput == null) {
                return null;
            }
            // compare2 runs before the emptiness check, so it receives the server version even
            // when empty; an empty version or a result of -1 yields null, and any other result
            // returns the bean.
            int compare = UpdateUtil.compare2(updateOutput.getVersion(), GlobalConfig.getVersionName());
            if (TextUtils.isEmpty(updateOutput.getVersion()) || compare == -1) {
                return null;
            } else {
                return updateOutput;
            }
        }
        return null;
    }
}
