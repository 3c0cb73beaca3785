package com.calverex.smart.scene.edit.plug.api.construct

import com.calverex.smart.api.service.MicroService

/** The bundle's construct router service, found by this name in the route table. */
abstract class DefaultPlugSceneConstructRouterService : MicroService(), IPlugSceneConstructRouter
