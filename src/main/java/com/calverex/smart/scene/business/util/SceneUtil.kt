/*
 * Renders small rounded icon bitmaps and routes the scene editor to the screen that creates or
 * edits a condition or action. Icons combine a coloured rounded square with a scaled foreground
 * bitmap, and they are kept in one process-wide LRU cache shared by every caller of getBitmap. The
 * launch methods switch on a condition entity type or an action executor string and take one of
 * three paths. The first is a native screen from a MicroServiceUtil service. The second is a
 * mini-app URL opened through a router, with a Bundle built by the build*Params helpers. The third
 * is an external plugin container, and when that service or container lookup yields null the call
 * opens nothing.
 */
package com.calverex.smart.scene.business.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.graphics.Shader
import android.os.Bundle
import android.util.LruCache

import androidx.activity.result.ActivityResultLauncher

import com.alibaba.fastjson.JSON
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.aircraft.SceneActionExtPlugUtil
import com.calverex.smart.scene.business.aircraft.SceneConditionExtPlugUtil
import com.calverex.smart.scene.business.extensions.isLightSceneFromMiniApp
import com.calverex.smart.scene.edit.plug.api.action.bean.ExternalLinkageRouter
import com.calverex.smart.scene.edit.plug.api.action.bean.ExternalSceneActionRouter
import com.calverex.smart.scene.edit.plug.api.condition.bean.ExternalSceneConditionRouter
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.CONDITION_STYLE_TRIGGER
import com.calverex.smart.scene.model.constant.pushTypeArray
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.constant.createSceneType.OperateSceneSchemeEnum

object SceneUtil {

    /**
     * Max heap in kilobytes, so the cache budget and sizeOf below share one unit; for a 256 MB
     * heap this is 262144.
     */
    private val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
    // 使用最大可用内存值(KB)的1/8作为缓存的大小，最低不小于4 * 1024
    private val cacheSize = ((maxMemory / 8).coerceAtLeast(4 * 1024))
    /**
     * The cache is bounded by total kilobytes rather than entry count. With a 256 MB heap the
     * budget is 262144 / 8 = 32768 KB, and the least recently used bitmaps are evicted once the
     * summed sizes go above it.
     */
    private val mLruCache: LruCache<String, Bitmap> = object : LruCache<String, Bitmap>(cacheSize) {
        override fun sizeOf(
            key: String, value: Bitmap
        ): Int {
            // Entry weight in kilobytes, truncated; a 96 x 96 ARGB_8888 bitmap is 36864 bytes and
            // weighs 36.
            return value.byteCount / 1024
        }
    }

    /**
     * Returns a dstSize-by-dstSize rounded icon, building it on a cache miss and caching the
     * result; a null foreground yields null and nothing is cached.
     */
    fun getBitmap(
        dstSize: Int, radius: Int, coverColor: Int, fontBitmap: Bitmap?
    ): Bitmap? {
        if (fontBitmap == null) return null
        val bitId = fontBitmap.hashCode()
        // The key is the cover color, the identity hash of the source bitmap, the size and the
        // radius. A hit returns the same Bitmap instance to every caller with that key, so
        // callers share it.
        val key = coverColor.toString() + "" + bitId + "_" + dstSize + "_" + radius
        // A lookup with colour -65536, bitmap hash 42, size 96 and radius 12 uses the key
        // "-6553642_96_12".
        val bitmapCache = mLruCache[key]
        if (bitmapCache != null) {
            return bitmapCache
        }
        // Both dimensions come from dstSize, so every icon built here is square.
        val bitmap = roundBitmapByShader(dstSize, dstSize, radius, coverColor, fontBitmap)
        if (bitmap != null) {
            mLruCache.put(key, bitmap)
        }
        return bitmap
    }

    /**
     * Draws a rounded rectangle filled with colorCover, then paints fontBitmap into its central 70
     * percent; pixels outside the rounded shape stay transparent.
     */
    private fun roundBitmapByShader(
        outWidth: Int, outHeight: Int, radius: Int, colorCover: Int, fontBitmap: Bitmap?
    ): Bitmap? {
        if (fontBitmap == null) return null
        // This bitmap only serves as a solid-colour source for the shader, and eraseColor fills
        // all of its pixels with colorCover.
        val bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(colorCover)
        // The shader bitmap already has the output size, so every pixel inside the rounded shape
        // samples colorCover.
        val bitmapShader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val target = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(target)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.shader = bitmapShader
        // Only pixels inside the rounded rectangle are painted. The radius is used for both corner
        // axes, and the anti-aliased paint softens the curved edge.
        canvas.drawRoundRect(
            RectF(0f, 0f, outWidth.toFloat(), outHeight.toFloat()), radius.toFloat(), radius.toFloat(),
            paint
        )

        // Inset of 15 percent on each side; for a 100 x 100 output the box runs from 15 to 85 on
        // both axes, a 70 x 70 area.
        val destRectF = RectF().apply {
            left = outWidth * 0.15f
            top = outHeight * 0.15f
            right = outWidth * 0.85f
            bottom = outHeight * 0.85f
        }

        // A null source rect takes the whole fontBitmap and scales it to fill destRectF, so a
        // non-square foreground is stretched to the square box.
        canvas.drawBitmap(fontBitmap, null, destRectF, null)
        return target
    }


    /**
     * Returns a new bitmap of the same size; the source is left as it is and nothing is cached.
     */
    fun getBitmapWithColorFilter(source: Bitmap): Bitmap {
        val target = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(target)
        val paint = Paint()
        paint.isAntiAlias = true
        // SRC_ATOP paints the filter colour only where the drawn pixel has alpha, so the
        // silhouette is kept and transparent areas stay transparent.
        paint.colorFilter =
            PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_ATOP)
        canvas.drawBitmap(source, 0f, 0f, paint)
        return target
    }

    /**
     * Same as the five-argument overload with conditionGenre fixed to CONDITION_STYLE_TRIGGER.
     */
    fun launchCreateCondition(
        conditionType: Int,
        context: Context,
        isFromRn: Boolean = false,
        conditionSubIds: String? = null
    ) {
        launchCreateCondition(conditionType, context, isFromRn, conditionSubIds, CONDITION_STYLE_TRIGGER)
    }

    /**
     * Opens the first screen for creating a condition of conditionType. conditionGenre reaches
     * only the branches for 1 and 3, and isFromRn reaches only the branch for 6.
     */
    fun launchCreateCondition(
        conditionType: Int,
        context: Context,
        isFromRn: Boolean = false,
        conditionSubIds: String? = null,
        conditionGenre: Int = CONDITION_STYLE_TRIGGER
    ) {
        // Types 1 and 11 both open the device chooser, but only 1 passes conditionGenre; 11 leaves
        // the chooser's default.
        when (conditionType) {
            1 -> {
                MicroServiceUtil.getDeviceService()?.launchDeviceChooseActivity(
                    context,
                    conditionType,
                    conditionGenre = conditionGenre
                )
            }

            3 -> {
                MicroServiceUtil.getConditionService()?.launchWeatherListActivity(
                    context,
                    conditionGenre
                )
            }

            6 -> {
                MicroServiceUtil.getConditionService()?.launchTimerActivity(context, isFromRN = isFromRn)
            }

            10 -> {
                MicroServiceUtil.getConditionService()
                    ?.launchGeofencingModeActivity(context)
            }

            11 -> {
                MicroServiceUtil.getDeviceService()?.launchDeviceChooseActivity(
                    context,
                    conditionType
                )
            }

            // Both values open the same mini app with entityType 12 in the payload, and only
            // entitySubIds tells them apart. launchEditCondition opens this app for conditions
            // whose entityType is 12.
            32780,
            33036 -> {
                val entityType = 12

                // For 32780 the payload carries entityType 12 and entitySubIds "condition"; for
                // 33036 the sub id is "alarm".
                val tempInfo = mapOf(
                    "entityType" to entityType,
                    "entitySubIds" to if (conditionType == 32780) "condition" else "alarm"
                )
                UrlRouter.execute(
                    context,
                    getMiniJumpUrl(
                        "entryqo6ikbv7shzoa"
                    ),
                    buildCreateConditionParams(JSON.toJSONString(tempInfo))
                )
            }

            else -> {
                // Any other type goes to the plugin container as its decimal string, for example
                // 45 becomes "45".
                val mConditionPlugUtil = SceneConditionExtPlugUtil.mConditionListContainer
                mConditionPlugUtil?.launchExternalSceneConditionActivity(
                    context, router = ExternalSceneConditionRouter(
                        conditionType.toString()
                    )
                )
            }
        }
    }


    /**
     * Bundle for the mini-app create flow: "actionType" is create, "type" is condition, and the
     * condition JSON goes under "condition". The edit builders below use the same keys plus
     * "editIndex".
     */
    fun buildCreateConditionParams(conditionJsonStr: String): Bundle {
        return Bundle().apply {
            putString("actionType", "create")
            putString("type", "condition")
            putString("condition", conditionJsonStr)
        }
    }

    /**
     * Opens the first screen for creating an action of the given executor. resultLauncher reaches
     * only the ruleTrigger, delay, appPushTrigger and dpIssue screens, and zigbeeDevId and
     * operateSchema reach only dpIssue.
     */
    fun launchCreateAction(
        actionType: String,
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent?>? = null,
        zigbeeDevId: String? = null,
        operateSchema: OperateSceneSchemeEnum = OperateSceneSchemeEnum.SCHEMA_NORMAL,
    ) {
        when (actionType) {
            "aiAction" -> {
                // getMiniJumpUrl already ends in a "?uniqueCode=" query, so the channel is added
                // with "&", giving "<scheme>://miniApp?uniqueCode=...&channel=rule_action".
                UrlRouter.execute(
                    context,
                    getMiniJumpUrl("entryqg0cgosckgas2") + "&channel=rule_action",
                    buildCreateActionParams(actionType)
                )
            }

            "ruleTrigger" -> {
                MicroServiceUtil.getActionService()
                    ?.launchLinkageTypeListActivity(context, resultLauncher)
            }

            "ruleLightTrigger" -> {
                UrlRouter.execute(
                    context,
                    getMiniJumpUrl("entryawjcx9sbuwynp"),
                    buildCreateActionParams(actionType)
                )
            }

            "delay" -> {
                MicroServiceUtil.getActionService()
                    ?.launchDelayActivity(context, resultLauncher = resultLauncher)
            }

            "batchControl" -> {
                UrlRouter.execute(
                    context,
                    getMiniJumpUrl("entryvwdd66p2sphbi"),
                    buildCreateActionParams(actionType)
                )
            }

            "armedState" -> {
                UrlRouter.execute(
                    context,
                    getMiniJumpUrl("entryqo6ikbv7shzoa"),
                    buildCreateActionParams(actionType)
                )
            }

            "appPushTrigger" -> {
                MicroServiceUtil.getActionService()
                    ?.launchMessagePushActivity(context, resultLauncher)
            }

            "dpIssue" -> {
                // The launcher is cast from Intent? to Intent. The type argument is erased at
                // runtime, so the cast does not fail and the same object is passed on.
                MicroServiceUtil.getDeviceService()?.launchDeviceChooseActivity(
                    context,
                    resultLauncher = @Suppress("UNCHECKED_CAST") (resultLauncher as ActivityResultLauncher<Intent>?),
                    zigbeeDevId = zigbeeDevId,
                    operateSchema = operateSchema
                )
            }

            else -> {
                // Executors with no branch above go to the plugin container with the executor
                // string unchanged.
                val mActionPlugUtil = SceneActionExtPlugUtil.mActionListContainer
                mActionPlugUtil?.launchExternalSceneActionActivity(
                    context, router = ExternalSceneActionRouter(
                        actionType
                    )
                )
            }
        }
    }

    /**
     * 高级动作新增
     */
    fun buildCreateActionParams(sceneAction: SceneAction): Bundle {
        // Serializes the whole action, while the private overload below sends only the executor
        // name.
        return Bundle().apply {
            putString("actionType", "create")
            putString("type", "action")
            putString(
                "action",
                JSON.toJSONString(sceneAction)
            )
        }
    }

    /**
     * The payload holds only the executor, for example {"actionExecutor":"batchControl"}.
     */
    private fun buildCreateActionParams(actionExecutor: String): Bundle {
        return Bundle().apply {
            putString("actionType", "create")
            putString("type", "action")
            putString(
                "action",
                JSON.toJSONString(mapOf("actionExecutor" to actionExecutor))
            )
        }
    }

    /**
     * Same as the five-argument overload with conditionGenre fixed to CONDITION_STYLE_TRIGGER.
     */
    fun launchEditCondition(
        condition: SceneCondition,
        context: Context,
        index: Int,
        isFromRn: Boolean = false
    ) {
        launchEditCondition(condition, context, index, isFromRn, CONDITION_STYLE_TRIGGER)
    }

    /**
     * Opens the editor for the condition at position index. The native screens receive index and
     * flags but not the condition, while the mini-app paths also receive the condition serialized
     * to JSON.
     */
    fun launchEditCondition(
        condition: SceneCondition,
        context: Context,
        index: Int,
        isFromRn: Boolean = false,
        conditionGenre: Int = CONDITION_STYLE_TRIGGER
    ) {
        // entityType 99 returns before any screen opens.
        if (condition.entityType == 99) {
            return
        }
        when (condition.entityType) {
            1,
            7,
            13,
            30 -> {
                // A condition whose device is marked deleted shows a toast and opens nothing.
                if (condition.isDevDelMark) {
                    UIUtil.showToast(
                        context,
                        context.getString(R.string.thing_scene_device_remove_tip)
                    )
                    return
                }
                // Returns silently when no device matches entityId; a null entityId is looked up
                // as an empty id.
                DeviceUtil.getDevice(condition.entityId ?: "") ?: return
                var isMiniDevice = false
                // Only entityType 30 with a non-empty jumpUrl counts as a mini-app device; types
                // 1, 7 and 13 always reach the native screen below.
                condition.extraInfo?.jumpUrl?.let {
                    if (it.isNotEmpty() && condition.entityType == 30) {
                        isMiniDevice = true
                    }
                }
                if (isMiniDevice) {
                    val bundle = buildEditConditionParams(index, condition)
                    // isMiniDevice is true only after extraInfo.jumpUrl was seen non-null and
                    // non-empty in the let above.
                    RouterManager.launchUrlInUnified(context, condition.extraInfo!!.jumpUrl!!, bundle)
                    return
                }
                MicroServiceUtil.getDeviceService()
                    ?.launchDeviceConditionDetailActivity(
                        context,
                        index = index,
                        isFromRn = isFromRn,
                        conditionGenre = conditionGenre
                    )
            }

            3,
            16 -> {
                MicroServiceUtil.getConditionService()
                    ?.launchWeatherDetailActivity(
                        context,
                        condition.entitySubIds,
                        index,
                        conditionGenre = conditionGenre
                    )
            }

            6 -> {
                MicroServiceUtil.getConditionService()
                    ?.launchTimerActivity(context, index, isFromRN = isFromRn)
            }

            10 -> {
                MicroServiceUtil.getConditionService()
                    ?.launchGeofencingModeActivity(context, index)
            }
            11 -> {
                MicroServiceUtil.getConditionService()?.launchLockMemberActivity(
                    context,
                    index = index
                )
            }
            9,
            23 -> {

            }
            // The payload carries the condition's entityType, entitySubIds and expr, but entityId
            // comes from RelationUtil.relationId, not from the condition.
            12 -> {
                val tempInfo = mapOf(
                    "entityType" to condition.entityType,
                    "entitySubIds" to condition.entitySubIds,
                    "expr" to condition.expr,
                    "entityId" to RelationUtil.relationId.toString()
                )
                UrlRouter.execute(
                    context,
                    getMiniJumpUrl(
                        "entryqo6ikbv7shzoa"
                    ),
                    buildEditConditionParams(index, JSON.toJSONString(tempInfo))
                )
            }
            else -> {
                // uniqueCode chooses between the mini app it names and the plugin container; a
                // null or empty code leads to the plugin.
                val isExit =
                    condition.extraInfo?.uniqueCode != null && condition.extraInfo?.uniqueCode!!.isNotEmpty()
                if (isExit) {
                    UrlRouter.execute(
                        context,
                        getMiniJumpUrl(condition.extraInfo?.uniqueCode ?: ""),
                        buildEditConditionParams(index, condition)
                    )

                }else{
                    // The plugin router receives the entityType as a string together with the edit
                    // index.
                    val mConditionPlugUtil = SceneConditionExtPlugUtil.mConditionListContainer
                    mConditionPlugUtil?.launchExternalSceneConditionActivity(
                        context,
                        router = ExternalSceneConditionRouter(
                            condition.entityType.toString(),
                            index
                        )
                    )
                }
            }
        }
    }

    /**
     * Takes JSON the caller has already built; the overload below serializes the whole
     * SceneCondition under the same keys.
     */
    private fun buildEditConditionParams(index: Int, conditionJsonStr: String): Bundle {
        return Bundle().apply {
            putString("actionType", "edit")
            putString("type", "condition")
            putInt("editIndex", index)
            putString("condition", conditionJsonStr)
        }
    }

    private fun buildEditConditionParams(index: Int, condition: SceneCondition): Bundle {
        return Bundle().apply {
            putString("actionType", "edit")
            putString("type", "condition")
            putInt("editIndex", index)
            putString("condition", JSON.toJSONString(condition))
        }
    }

    /**
     * Same as the five-argument overload with zigbeeDevId set to null.
     */
    fun launchEditAction(
        action: SceneAction,
        context: Context,
        index: Int,
        isFromRn: Boolean = false
    ) {
        launchEditAction(action, context, index, isFromRn, null)
    }

    /**
     * Opens the editor for the action at index, chosen by actionExecutor. Branches are tested top
     * to bottom, so an executor matched by an earlier branch is handled there even if
     * pushTypeArray also contains it.
     */
    fun launchEditAction(
        action: SceneAction,
        context: Context,
        index: Int,
        isFromRn: Boolean = false,
        zigbeeDevId: String? = null
    ) {

        when (action.actionExecutor) {
            "ruleTrigger" -> {
                // Trigger actions pick from manual scenes, while ruleEnable and ruleDisable below
                // pick from automations.
                MicroServiceUtil.getActionService()
                    ?.launchChooseLinkageActivity(
                        context,
                        SceneType.SCENE_TYPE_MANUAL,
                        isFromRn = isFromRn
                    )
            }

            "ruleEnable",
            "ruleDisable" -> {
                MicroServiceUtil.getActionService()
                    ?.launchChooseLinkageActivity(
                        context,
                        SceneType.SCENE_TYPE_AUTOMATION,
                        isFromRn = isFromRn
                    )
            }

            "ruleLightTrigger" -> {
                // The mini app is used only when the call is not from RN and
                // isLightSceneFromMiniApp accepts the action. Otherwise the light-linkage plugin
                // opens with a fixed router that carries no index.
                if (!isFromRn && isLightSceneFromMiniApp(action)) {
                        UrlRouter.execute(
                            context,
                            getMiniJumpUrl("entryawjcx9sbuwynp"),
                            buildEditActionParams(
                                index,
                                action.actionExecutor,
                                action.executorProperty,
                                action
                            )
                        )
                } else {
                    val lightPlug = SceneActionExtPlugUtil.mLightLinkageListContainer
                    lightPlug?.launchExternalLinkageActivity(
                        context,
                        router = ExternalLinkageRouter(
                            "ruleLightTrigger",
                            isLightScene = true
                        )
                    )

                }
            }

            in pushTypeArray -> {
                // Reached by any executor contained in pushTypeArray; no index is passed.
                MicroServiceUtil.getActionService()
                    ?.launchMessagePushActivity(context, isFromRn = isFromRn)
            }

            "delay" -> {
                // delay passes index, unlike the push branch above.
                MicroServiceUtil.getActionService()
                    ?.launchDelayActivity(context, index, isFromRn = isFromRn)
            }

            "dpStep",
            "toggle",
            "irIssueVii",
            "dpIssue",
            "irIssue",
            "deviceGroupDpIssue" -> {
                // All six device executors share one detail screen, which receives both the index
                // and the action itself.
                MicroServiceUtil.getDeviceService()
                    ?.launchDeviceActionDetailActivity(
                        context,
                        index = index,
                        action = action,
                        isFromRn = isFromRn,
                        zigbeeDevId = zigbeeDevId
                    )
            }

            "armedState" -> {
                // No action is passed, so buildEditActionParams serializes only the executor and
                // executorProperty.
                UrlRouter.execute(
                    context,
                    getMiniJumpUrl("entryqo6ikbv7shzoa"),
                    buildEditActionParams(
                        index,
                        action.actionExecutor,
                        action.executorProperty
                    )
                )
            }

            "batchControl" -> {
                // Sends the whole action; buildEditActionParams with a non-null action would build
                // the same Bundle.
                UrlRouter.execute(
                    context,
                    getMiniJumpUrl("entryvwdd66p2sphbi"),
                    buildBatchControlEditActionParams(index, action)
                )
            }

            "aiAction" -> {
                UrlRouter.execute(
                    context,
                    getMiniJumpUrl("entryqg0cgosckgas2") + "&channel=rule_action",
                    buildEditActionParams(index, action.actionExecutor, action.executorProperty, action)
                )
            }

            else -> {
                // uniqueCode must be a non-empty String in extraProperty; a value of any other
                // type counts as absent.
                val isExit = (action.extraProperty?.get("uniqueCode") as? String)?.isNotEmpty() == true

                if (isExit) {
                    UrlRouter.execute(
                        context,
                        getMiniJumpUrl(action.extraProperty?.get("uniqueCode") as? String ?: ""),
                        buildEditActionParams(index, action.actionExecutor, action.executorProperty, action)
                    )
                } else {
                    // isConstraint receives isFromRn.
                    val mActionPlugUtil = SceneActionExtPlugUtil.mActionListContainer
                    mActionPlugUtil?.launchExternalSceneActionActivity(
                        context,
                        router = ExternalSceneActionRouter(
                            action.actionExecutor,
                            index,
                            isConstraint = isFromRn
                        )
                    )
                }
            }
        }
    }

    /**
     * Builds the edit Bundle. When action is given it is serialized whole and actionExecutor and
     * executorProperty are ignored; otherwise a two-key map of those two values is serialized.
     */
    fun buildEditActionParams(index: Int, actionExecutor: String, executorProperty: Map<String, Any>, action: SceneAction? = null): Bundle {
        // Typed Any because it holds either the SceneAction or a Map, and toJSONString accepts
        // both.
        val actionInfoStr = action ?: mapOf("actionExecutor" to actionExecutor, "executorProperty" to executorProperty)
        return Bundle().apply {
            putString("actionType", "edit")
            putString("type", "action")
            putInt("editIndex", index)
            putString("action", JSON.toJSONString(actionInfoStr))
        }
    }

    /**
     * Produces the same keys and values as buildEditActionParams called with a non-null action.
     */
    private fun buildBatchControlEditActionParams(index: Int, action: SceneAction): Bundle {
        return Bundle().apply {
            putString("actionType", "edit")
            putString("type", "action")
            putInt("editIndex", index)
            putString("action", JSON.toJSONString(action))
        }
    }

    /**
     * mini、rn 路由补全 scheme 前缀
     */
    fun getJumpUrl(jumpUrl: String?): String? {
        // Only values starting with "mini" or "rn" get the scheme prefix, so
        // "miniApp?uniqueCode=x" becomes "<scheme>://miniApp?uniqueCode=x". Null and any other
        // value, such as an http link, come back unchanged.
        return if (jumpUrl?.startsWith("mini") == true || jumpUrl?.startsWith("rn") == true) {
            UrlRouter.getScheme() + "://" + jumpUrl
        } else {
            jumpUrl
        }
    }

    /**
     * uniqueCode is inserted as it is, without URL encoding.
     */
    fun getMiniJumpUrl(uniqueCode: String) = "${UrlRouter.getScheme()}://miniApp?uniqueCode=$uniqueCode"
}
