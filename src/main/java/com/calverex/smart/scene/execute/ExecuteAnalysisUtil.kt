/*
 * Gathers state while a scene executes and reports it as analytics events. setExecuteSceneType and
 * setExecuteActionInfo must run before the matching result calls: analysisExecuteResult returns
 * early without a stored scene type, and analysisActionExecuteResult returns early without stored
 * info for that action. State lives in this singleton and is shared across threads until
 * clearDataCache resets it. Every event is dropped without error when the analytics service is
 * null.
 */
package com.calverex.smart.scene.execute

import android.bluetooth.BluetoothAdapter
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.base.utils.ThingNetworkUtils
import com.calverex.smart.scene.execute.model.ActionExecuteStatus
import com.calverex.smart.scene.execute.model.ExecuteActionInfoBean
import com.calverex.smart.scene.execute.model.ExecuteStatus
import com.calverex.smart.scene.execute.model.TargetType
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.deviceTypeActionArray
import com.calverex.smart.scene.model.constant.sceneTypeArray
import com.calverex.smart.statapi.StatService
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object ExecuteAnalysisUtil {

    private const val ANALYSIS_EXECUTE_STATUS = "thing_4smya38jh8q3wqu0rob94o43i1rror3z"
    private const val ANALYSIS_EXECUTE_RESULT = "thing_or0qc4wfs517y8n8d1du2yn56k79lafj"
    private const val ANALYSIS_ACTION_EXECUTE_RESULT = "thing_in4sf3ep1warq1vxrl8wzrtbgdwmpx75"

    /**
     * Volatile so a type set on one thread is seen by the result call on another. Null means no
     * type is recorded, which suppresses result events.
     */
    @Volatile
    private var executeSceneType: String? = null

    private val analysisService: StatService? by lazy { createAnalysisService() }

    // <groupId, sid>
    val gidSidList: MutableList<Pair<String, String>> = CopyOnWriteArrayList()

    /**
     * Entries are added only by setExecuteActionInfo and removed only by clearDataCache.
     */
    private val executeActionInfoMap = ConcurrentHashMap<String /* actionId */, ExecuteActionInfoBean>()

    fun analysisExecuteStatus(sceneId: String, executeStatus: ExecuteStatus) {
        mutableMapOf<String, Any>().apply {
            put("scene_id", sceneId)
            // EXECUTE_ALL_OFFLINE sends executable 0 with error_code 5, and EXECUTE_ALL_REMOVE
            // sends 0 with 6. Any other status sends executable 1 with no error_code.
            when (executeStatus) {
                ExecuteStatus.EXECUTE_ALL_OFFLINE -> {
                    put("executable", 0)
                    put("error_code", 5)
                }
                ExecuteStatus.EXECUTE_ALL_REMOVE -> {
                    put("executable", 0)
                    put("error_code", 6)
                }
                else -> {
                    put("executable", 1)
                }
            }
            analysisService?.eventObjectMap(ANALYSIS_EXECUTE_STATUS, this)
        }
    }

    fun setExecuteSceneType(type: String) {
        executeSceneType = type
    }

    fun setExecuteActionInfo(actionId: String, target: String, status: Int, protocol: String) {
        // Only the first call for an actionId logs and creates the bean. Later calls overwrite
        // target, status and protocol, so the last call wins.
        if (executeActionInfoMap[actionId] == null) {
            L.i("ExecuteScene.execute", "target{ actionId: $actionId }: $target publish status: $status via pro: $protocol")
            executeActionInfoMap[actionId] = ExecuteActionInfoBean()
        }

        executeActionInfoMap[actionId]?.target = target
        executeActionInfoMap[actionId]?.status = status
        executeActionInfoMap[actionId]?.protocol = protocol
    }

    fun analysisExecuteResult(sceneId: String, result: Boolean, isNewLocal: Boolean) {
        // Reads the volatile field once, so the null check and the put below use the same value.
        val savedSceneType: String? = executeSceneType
        L.e("ExecuteScene.execute", "sceneId: $sceneId will mark execute result: $result. no executeSceneType yet? ${savedSceneType == null}")

        savedSceneType ?: return

        mutableMapOf<String, Any>().apply {
            put("scene_id", sceneId)
            put("executeType", savedSceneType)
            put("result", (if (result) 1 else 0))
            put("isNewLocalScene", (if (isNewLocal) 1 else 0))
            put("network_enable", (if (ThingNetworkUtils.isConnected()) 1 else 0))
            // getDefaultAdapter returns null on devices without Bluetooth, which reports
            // ble_enable as 0.
            put("ble_enable", (if (BluetoothAdapter.getDefaultAdapter()?.isEnabled == true) 1 else 0))
            analysisService?.eventObjectMap(ANALYSIS_EXECUTE_RESULT, this)
        }
    }

    fun analysisActionExecuteResult(sceneId: String, action: SceneAction,
                                    isNewLocal: Boolean, status: ActionExecuteStatus) {
        val localActionInfo: ExecuteActionInfoBean? = executeActionInfoMap[action.id]
        L.e("ExecuteScene.execute", "actionId{ sceneId: $sceneId }: ${action.id} will mark status: ${status.name}. no publish yet? ${localActionInfo == null}")

        localActionInfo ?: return

        mutableMapOf<String, Any>().apply {
            put("action_id", action.id)
            put("scene_id", sceneId)
            put("isNewLocalScene", (if (isNewLocal) 1 else 0))
            put("network_enable", (if (ThingNetworkUtils.isConnected()) 1 else 0))
            put("ble_enable", (if (BluetoothAdapter.getDefaultAdapter()?.isEnabled == true) 1 else 0))

            with(localActionInfo) {
                target?.run {
                    put("target", this)

                    // The stored target picks which id key is sent. For example, a gateway target
                    // whose executor is "dpIssue" sends the bound device's communicationId as
                    // gateway_id. Any other executor sends an empty string, and an unmatched
                    // target adds no id key.
                    if (this == TargetType.TARGET_GATEWAY.value) {
                        var guessGatewayId: String = ""

                        if (action.actionExecutor == "dpIssue") {
                            val bindDevice = DeviceUtil.getDevice(action.entityId)
                            guessGatewayId = bindDevice?.communicationId ?: ""
                        }

                        put("gateway_id", guessGatewayId)
                    } else if (this == TargetType.TARGET_GROUP.value) {
                        val targetGroupId = if (action.actionExecutor == "deviceGroupDpIssue") {
                            action.entityId ?: ""
                        } else ""

                        put("device_group_id", targetGroupId)
                    } else if (this == TargetType.TARGET_INFRARE.value
                        || this == TargetType.TARGET_DEVICE.value) {
                        // Infrared and device targets share one key. entityId is used only when
                        // the executor appears in deviceTypeActionArray.
                        val guessDeviceId = if (action.actionExecutor in deviceTypeActionArray) {
                            action.entityId ?: ""
                        } else ""

                        put("device_id", guessDeviceId)
                    } else if (this == TargetType.TARGET_CLOUD_SCENE.value) {
                        val guessSceneId = if (action.actionExecutor in sceneTypeArray) {
                            action.entityId ?: ""
                        } else ""
                        put("sub_scene_id", guessSceneId)
                    }
                }

                protocol?.run { put("protocol", this) }
                // The status here is the stored bean's status, not the parameter. The parameter
                // only decides "result" below.
                this.status?.run { put("status", this) }
            }
            // result is 1 only for EXECUTE_ACTION_RESULT_SUCCESS; every other status gives 0.
            put("result", (if (status == ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS) 1 else 0))
            analysisService?.eventObjectMap(ANALYSIS_ACTION_EXECUTE_RESULT, this)
        }
    }

    /**
     * After this call, result events are skipped until a scene type and action info are recorded
     * again.
     */
    fun clearDataCache() {
        executeSceneType = null
        gidSidList.clear()
        executeActionInfoMap.clear()
    }
}
