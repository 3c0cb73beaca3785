package com.calverex.smart.scene.business.service

import android.app.Activity
import android.os.Bundle

/**
 * The scene pages opened for a React Native panel (the newer router): the older router's pages, and
 * saving an infrared action.
 */
abstract class SceneRNRouterService : RNRouterService() {

    abstract fun saveIrAction(activity: Activity, bundle: Bundle, callback: Callback?)
}
