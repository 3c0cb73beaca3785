package com.calverex.smart.activitypush.api

import android.app.Activity
import com.calverex.smart.api.service.MicroService

/**
 * The activity push bundle's service: told which tab of the main screen is now in front.
 */
abstract class AbsActivityAdPushService : MicroService() {
    abstract fun changeTab(tab: AdTabEnum, activity: Activity?)
}
