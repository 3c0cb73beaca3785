package com.calverex.smart.scene.core.domain.device

import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneActionEnum
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneResultBean

/** A scene operation to validate on the gateways: the scene's new actions and, when edited or deleted, its old ones. */
class ValidateSceneLocalParam(
    newAction: List<SceneAction>?,
    oldAction: List<SceneAction>?,
    validateAction: ValidateSceneActionEnum,
    /** The previous round's result, when the page retries a validation. */
    val lastValidateResultBean: ValidateSceneResultBean? = null
) {
    // The use case reads them under these names; the edit page's validator passes the ones above.
    val newActions: List<SceneAction>? = newAction
    val oldActions: List<SceneAction>? = oldAction
    val actionType: ValidateSceneActionEnum = validateAction
}

/** The codes a gateway reports for a scene written to or cleared from a sub device. */
enum class ValidateSceneLocalCodeEnum(val type: Int) {
    VALIDATE_RESULT_SUCCESS(0),
    VALIDATE_RESULT_OVERNUMBER(1),
    VALIDATE_RESULT_TIMEOUT(2),
    VALIDATE_RESULT_OVERAREA(3),
    VALIDATE_RESULT_WRITEERROR(4),
    VALIDATE_RESULT_OTHERERROR(5),
    /** No report came from the gateway in time. */
    VALIDATE_RESULT_GWTIMEOUT(-1)
}

/**
 * A gateway-less remote's scene operation: the actions to write into and clear from its mesh devices,
 * the remote's scene (local id) and button ([devId], read as [btnId]).
 */
data class ValidateSceneWithoutGatewayParam(
    val addActionList: List<SceneAction>? = null,
    val deleteActionList: List<SceneAction>? = null,
    val localId: String,
    val devId: Int,
    val actionType: ValidateSceneActionEnum
) {
    /** The construct service's form: a scene's actions to write (or, for a delete, to clear) on a remote's gateway. */
    constructor(
        actions: List<SceneAction>?,
        actRelId: String,
        reportGwId: Int,
        sourceAction: ValidateSceneActionEnum
    ) : this(
        if (sourceAction == ValidateSceneActionEnum.ACTION_DELETE_SCENE) null else actions,
        if (sourceAction == ValidateSceneActionEnum.ACTION_DELETE_SCENE) actions else null,
        actRelId, reportGwId, sourceAction
    )

    val addActions get() = addActionList
    val deleteActions get() = deleteActionList
    val btnId get() = devId
}

/** The text (string resource) of each device that took its actions, and of each that did not. */
data class ValidateSceneWithoutGatewayResult(
    val sucDevIdMap: Map<String, Int>?,
    val failDevIdMap: Map<String, Int>?,
    val actionType: ValidateSceneActionEnum
)

/** The outcomes of writing a scene into a mesh device (the device's own codes). */
enum class ValidateSceneWithoutGatewayCodeEnum(val type: Int) {
    VALIDATE_RESULT_SUCCESS(0),
    VALIDATE_RESULT_FAIL(1),
    VALIDATE_RESULT_TIME_OUT(2),
    VALIDATE_RESULT_DEVICE_OFFLINE(3),
    VALIDATE_RESULT_DP_SIZE_OVER_LIMIT(4),
    VALIDATE_RESULT_DP_LENGTH_OVER_LIMIT(5),
    VALIDATE_RESULT_DP_NUM_OVER_LIMIT(6)
}
