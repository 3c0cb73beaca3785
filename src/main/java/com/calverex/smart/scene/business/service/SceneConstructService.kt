/*
 * Declares the editor's entry points: launchers for the guide, detail, effective-period and icon
 * pages, and accessors that read or replace parts of the scene being edited. Each update method
 * takes the new item with an optional index that defaults to null. Every call takes a Context.
 */
package com.calverex.smart.scene.business.service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.rn.WithoutGatewayParamBean
import java.io.Serializable

/** The scene bundle's editor: the creation guide, the scene detail page and the scene being edited. */
abstract class SceneConstructService : MicroService() {
    /**
     * Answers with a Boolean rather than a callback, so the outcome is known on return; the inputs
     * come packed in one bean.
     */
    abstract fun clearActionInDevWithoutGateway(context: Context, param: WithoutGatewayParamBean): Boolean

    abstract fun launchConstructGuideActivity(context: Context)

    /**
     * Overload that carries extra arguments in a nullable Bundle.
     */
    abstract fun launchConstructGuideActivity(context: Context, bundle: Bundle?)

    abstract fun launchSceneDetailActivity(
        context: Context,
        sceneId: String?,
        source: String? = null,
        param: Serializable? = null,
    )

    /**
     * Adds a nullable requestCode and has no defaults, while the four-argument form defaults
     * source and param to null.
     */
    abstract fun launchSceneDetailActivity(
        context: Context,
        sceneId: String?,
        source: String?,
        param: Serializable?,
        requestCode: Int?
    )

    abstract fun launchBizSceneDetailActivity(context: Context, sceneId: String?, bizType: String?, bizAction: String?)

    /**
     * This overload puts source first, so positional String arguments must follow the chosen
     * overload's order.
     */
    abstract fun launchBizSceneDetailActivity(
        context: Context,
        source: String?,
        sceneId: String?,
        bizType: String?,
        bizAction: String?,
    )

    /**
     * The preconditions arrive as one string; the result launcher is optional.
     */
    abstract fun launchEffectivePeriodActivity(
        context: Context,
        preConditionString: String?,
        isFromRn: Boolean,
        resultLauncher: ActivityResultLauncher<Intent?>? = null,
    )

    abstract fun launchIconStyleActivity(context: Context, color: String?, icon: String?, isFromRn: Boolean)

    /**
     * May return null, so callers must handle having no scene.
     */
    abstract fun getEditScene(context: Context): NormalScene?

    abstract fun updateEditSceneAction(context: Context, action: SceneAction, index: Int? = null)

    abstract fun updateEditSceneActions(context: Context, actions: List<SceneAction>, index: Int? = null)

    abstract fun updateEditSceneCondition(context: Context, condition: SceneCondition, index: Int? = null)

    abstract fun updateEditScene(context: Context, normalScene: NormalScene, index: Int? = null)

    /**
     * Returns a non-null String for the given device id.
     */
    abstract fun getInfraredExt(context: Context, deviceId: String): String
}
