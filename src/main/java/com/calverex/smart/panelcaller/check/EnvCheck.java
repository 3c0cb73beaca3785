/*
 * Blocks a device panel launch on an environment mismatch. For a device whose gateway type is not
 * "v" and whose runtime env is "prod", while the app's Wgine environment is not ONLINE, it shows
 * and logs the env_wrong_tip message and returns 4. Every other case returns 2. It keeps no state
 * besides the callback set in the constructor.
 */
package com.calverex.smart.panelcaller.check;

import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.panelcaller.R;
import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.app.ApiConfig;
import com.calverex.stencil.app.Wgine;

public class EnvCheck extends BaseClickDeal<DeviceBean> {
    private static final String TAG = "EnvCheck";

    public EnvCheck(IPanelCallerCallback callback) {
        panelCallerCallback = callback;
    }

    //检查run time env, 分环境
    @Override
    public int onDeal(DeviceBean data) {
        // data must be non-null, since it is dereferenced here before any other check.
        RNLog.i(TAG, "i18nTime = " + data.getI18nTime());
        ApiConfig.EnvConfig appEnv = Wgine.getEnv();
        // TextUtils.equals is null-safe, so a null gateway type counts as not "v" and still goes
        // through the env check.
        if (!TextUtils.equals("v", data.getGwType())) {
            //非虚拟设备
            // env check
            if (!ApiConfig.EnvConfig.ONLINE.equals(appEnv) && "prod".equals(data.getRuntimeEnv())) {
                ToastUtil.showToast(MicroContext.getApplication(),
                        R.string.env_wrong_tip);
                RNLog.e("error:", MicroContext.getApplication().getString(R.string.env_wrong_tip));
                return 4;
            }
        }
        return 2;
    }

    @Override
    public void onCancel() {

    }
}
