package com.calverex.smart.scene.business.service

import com.calverex.smart.scene.edit.plug.api.rn.AbsPlugSceneRNService

/** The scene bundle's own answer to the React Native scene panel's calls. */
abstract class PlugSceneRnService : AbsPlugSceneRNService()
