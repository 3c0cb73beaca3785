package com.calverex.smart.uicomponents.scenerecommendtab.api

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import com.calverex.smart.uibizcomponents.api.IUiBizBase
import com.calverex.smart.uicomponents.scenerecommendtab.bean.ThingSceneRecommendTabFeatureBean

/**
 * The recommended scene tab of the home page ("homeSceneRecommendTab"): the scene's icon (image or
 * placeholder), title and content line, a delete button, and its feature settings.
 */
interface IThingSceneRecommendTab : IUiBizBase {
    fun setSceneIconImageURI(uri: Uri)

    fun setSceneIconPlaceholder(drawable: Drawable)

    fun setSceneContent(content: String)

    fun setSceneTitle(title: String)

    fun setScenceDeleteOnClickListener(listener: View.OnClickListener)

    fun getFeature(): ThingSceneRecommendTabFeatureBean?
}
