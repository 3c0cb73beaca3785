package com.calverex.smart.scene.edit.plug.api.rn

import com.calverex.smart.api.service.MicroService

/** The service the React Native scene panel looks up for the scene pages it opens. */
abstract class AbsPlugSceneRNRouterService : MicroService(), IPlugSceneRNRouter
