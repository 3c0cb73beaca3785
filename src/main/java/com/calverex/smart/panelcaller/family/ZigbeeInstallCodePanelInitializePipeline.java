/*
 * Pipeline task that, when run, looks up AbsPanelCallerExpandService. If the service exists, it
 * registers under the key "zigbeeInstallCode" a new Bundle holding one boolean read from app
 * resources. If the service is absent, nothing is registered.
 */
package com.calverex.smart.panelcaller.family;

import android.os.Bundle;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.panelcaller.api.AbsPanelCallerExpandService;
import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask;

public class ZigbeeInstallCodePanelInitializePipeline extends AbsPipelineTask {

    private static final String TAG = "ZigbeeInstallCodePanelInitializePipeline";
    private static final String EXTRA_LAUNCH_ARGS_SUPPORT_ZIGBEE_QRCODE = "is_activator_zigbee_sub_qr_support";

    @Override
    public void run() {
        L.i(TAG, "run.");

        AbsPanelCallerExpandService executorService = (AbsPanelCallerExpandService)
                MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerExpandService.class.getName());
        if (executorService != null) {
            Bundle crossProjectExtra = new Bundle();
            // A new bundle is built on every run, so the value reflects the resources at that
            // moment.
            crossProjectExtra.putBoolean(EXTRA_LAUNCH_ARGS_SUPPORT_ZIGBEE_QRCODE, obtainIfZigbeeSubQrActivateSupport());
            executorService.putExpandLaunchExtra("zigbeeInstallCode", crossProjectExtra);
        }
    }

    private boolean obtainIfZigbeeSubQrActivateSupport() {
        // Read from the application's resources, so the value can differ by resource
        // configuration.
        return MicroContext.getApplication().getResources().getBoolean(R.bool.is_activator_zigbee_sub_qr_support);
    }
}
