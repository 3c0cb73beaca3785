package com.calverex.smart.scene.business.util

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.stencil.utils.ActivityUtils

/**
 * The scene pages' navigation with the stencil's transitions ([ActivityUtils] animate types: 3 slides up
 * from the bottom, 4 fades), also through an activity result launcher.
 */
object SceneActivityUtil {
    fun startActivity(activity: Activity, intent: Intent, animateType: Int, finish: Boolean) =
        ActivityUtils.startActivity(activity, intent, animateType, finish)

    fun startActivityForResult(
        activity: Activity,
        intent: Intent,
        launcher: ActivityResultLauncher<Intent>,
        animateType: Int,
        finish: Boolean
    ) {
        launcher.launch(intent)
        ActivityUtils.overridePendingTransition(activity, animateType)
        if (finish) {
            activity.finish()
        }
    }

    fun back(activity: Activity, animateType: Int) = ActivityUtils.back(activity, animateType)
}
