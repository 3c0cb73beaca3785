package com.calverex.smart.scene.business.service

import com.calverex.smart.api.service.MicroService

/** The scene bundle's action pages (delay, message push, linkage). */
abstract class SceneActionService : MicroService()
