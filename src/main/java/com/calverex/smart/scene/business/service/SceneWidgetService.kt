package com.calverex.smart.scene.business.service

import android.content.Context
import android.os.Bundle
import com.calverex.smart.api.service.MicroService

/** The scene widgets of the launcher: refreshed when the user signs in or out. */
abstract class SceneWidgetService : MicroService() {
    abstract fun refreshWidgetWithActionAndData(context: Context, action: String, bundle: Bundle?)
}
