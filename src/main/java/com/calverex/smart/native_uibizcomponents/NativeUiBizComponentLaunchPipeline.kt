/*
 * Launch-time pipeline task that, only in the main process, initializes the facade UI config
 * loader and the UI config loader with the application context. It then installs a global proxy so
 * ThingDimenUtils resolves dp strings through UIBizComponentUtils.calculateDimenExpressionDp.
 */
package com.calverex.smart.native_uibizcomponents

import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.logger.LogUtil
import com.calverex.smart.api.start.LauncherApplicationAgent
import com.calverex.smart.loader.UiConfigLoader
import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask
import com.calverex.smart.uibizcomponents.FacadeUiConfigLoader
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils
import com.calverex.smart.utils.ThingDimenUtils

class NativeUiBizComponentLaunchPipeline : AbsPipelineTask() {

    override fun run() {
        if (!LauncherApplicationAgent.getInstance().isMainProcess) {
            LogUtil.i(TAG, "pipeline start running on none main process")
            return
        }
        LogUtil.i(TAG, "NativeUiBizComponentLaunchPipeline running...")
        // A failure in the facade loader is logged and swallowed, so UiConfigLoader and the
        // dimension proxy are still set up afterward. UiConfigLoader itself is not guarded.
        try {
            FacadeUiConfigLoader.init(MicroContext.getApplication())
        } catch (e: Exception) {
            LogUtil.e(TAG, e.message + " |\n " + e.cause)
        }
        UiConfigLoader.init(MicroContext.getApplication())
        ThingDimenUtils.setGlobalDimenCalculationProxy(object : ThingDimenUtils.ICalculationProxy {
            override fun calculationDp(value: String): Int {
                return UIBizComponentUtils.calculateDimenExpressionDp(value)
            }
        })
    }

    companion object {
        const val TAG: String = "NativeUiBizComponentLaunchPipeline"
    }

}
