package com.calverex.smart.scene.business

import com.calverex.smart.scene.business.api.IThingSceneBusinessService

/**
 * The scene business of this app, which carries the scene bundle: set up once the service starts,
 * so the pages opened from outside the scene tab (a device's scenes, the sort page, the linkage
 * chooser) fetch their lists from the cloud themselves instead of waiting for the tab's cache.
 */
class ThingSceneBusinessServiceImpl : IThingSceneBusinessService() {

    override fun onCreate() {
        super.onCreate()
        init.set(true)
    }
}
