/*
 * Opens the scene detail screen when invoked as a plain function. It packs the scene id, source,
 * parameter and business fields into the intent as extras, and the source decides whether the
 * screen is started for a result or started normally.
 */
package com.calverex.smart.scene.construct.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.calverex.stencil.utils.ActivityUtils
import java.io.Serializable

/**
 * 启动场景详情页
 */
internal class LaunchSceneDetailAction(
    private val context: Context,
    private val source: String?,
    private val requestCode: Int?,
    private val sceneId: String?,
    private val param: Serializable?,
    private val bizType: String?,
    private val bizAction: String?
) : () -> Unit {

    override fun invoke() {
        val intent = Intent(context, SceneDetailActivity::class.java)
        // The keys are string literals, so whatever reads this intent must use the same strings.
        // Null values are still put under their keys.
        intent.putExtra("extra_scene_id", sceneId)
        intent.putExtra("extra_source", source)
        intent.putExtra("extra_param", param)
        intent.putExtra("biz_type", bizType)
        intent.putExtra("biz_action", bizAction)
        // Only these two source values start the screen for a result. Every other source,
        // including null, takes the plain startActivity path.
        if (source == "createBizScene" ||
            source == "createBizScene2"
        ) {
            // A missing requestCode becomes 0. The context is passed only if it is an Activity,
            // and null otherwise.
            ActivityUtils.startActivityForResult(context as? Activity, intent, requestCode ?: 0, 0, false)
        } else {
            context.startActivity(intent)
        }
    }
}
