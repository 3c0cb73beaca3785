package com.calverex.smart.scene.edit.plug.api.action.protocol

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.scene.edit.plug.api.action.bean.ExternalLinkageRouter

/** The light scene bundle's page that picks a light scene for a linkage action. */
interface ILightSceneLinkageListContainer {
    fun launchExternalLinkageActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        router: ExternalLinkageRouter,
    )
}
