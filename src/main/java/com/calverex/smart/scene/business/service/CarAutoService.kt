package com.calverex.smart.scene.business.service

import android.content.Context
import android.os.Bundle
import com.calverex.smart.api.service.MicroService

/** The car screen's scene list: refreshed when the user signs in or out. */
abstract class CarAutoService : MicroService() {
    abstract fun refreshOnUserEvent(context: Context, action: String, bundle: Bundle?)
}
