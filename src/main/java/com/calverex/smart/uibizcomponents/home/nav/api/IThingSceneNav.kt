package com.calverex.smart.uibizcomponents.home.nav.api

import com.calverex.smart.uibizcomponents.api.IUiBizBase
import com.calverex.smart.uibizcomponents.home.nav.feature.SceneNavFeatureBean
import com.calverex.smart.widget.ThingTextView

/**
 * The scene page's navigation bar ("sceneNav"): the home name with its drop-down arrow, and the
 * bar's feature settings (background colour, skin switch).
 */
interface IThingSceneNav : IUiBizBase {
    fun getHomeName(): CharSequence?

    fun setHomeName(value: CharSequence?)

    fun obtainHomeNameView(): ThingTextView?

    fun obtainFeatureBean(): SceneNavFeatureBean
}
