/*
 * Starts the health device service at launch, in the main process only, and stops it when the user
 * logs out. Login events arrive through the login event service, and onLogin does nothing.
 */
package com.calverex.smart.health;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.start.AbstractPipeLineRunnable;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.commonbiz.api.login.AbsLoginEventService;

public class HealthDataCenterPipeLine extends AbstractPipeLineRunnable {

    @Override
    public void run() {
        //防止在子进程中执行，仅在主进程启动即可
        if (!LauncherApplicationAgent.getInstance().isMainProcess()) {
            return;
        }
        HealthDeviceManager.getInstance().startService();

        AbsLoginEventService mLoginEventService = MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
        mLoginEventService.registerLoginEventCallbacks(new AbsLoginEventService.LoginEventCallback() {
            @Override
            public void onLogin() {
            }

            @Override
            public void onLogout() {
                // APP退出登录使用
                L.i("health_data_center","HealthDataCenterPipeLine onLogout");
                HealthDeviceManager.getInstance().stopService();
            }
        });
    }
}
