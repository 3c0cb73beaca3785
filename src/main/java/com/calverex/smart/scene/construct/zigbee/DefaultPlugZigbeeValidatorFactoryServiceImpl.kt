/*
 * Supplies Zigbee local-scene validators to the scene-edit plug layer. create pairs the caller's
 * hook with a ValidateSceneUseCase, which it gets from the Hilt singleton graph through an entry
 * point, and wraps the validator in a PlugSceneResponse.
 */
package com.calverex.smart.scene.construct.zigbee

import com.calverex.smart.scene.core.domain.device.ValidateSceneUseCase
import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse
import com.calverex.smart.scene.edit.plug.api.zigvalidate.AbsZigbeeLocalSceneValidator
import com.calverex.smart.scene.edit.plug.api.zigvalidate.DefaultPlugZigbeeValidatorFactoryService
import com.calverex.smart.scene.edit.plug.api.zigvalidate.ZigbeeLocalSceneValidatorHook
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

class DefaultPlugZigbeeValidatorFactoryServiceImpl : DefaultPlugZigbeeValidatorFactoryService() {
  /**
   * This class is not injected, so the entry point is how it reaches the use case held in
   * SingletonComponent.
   */
  @EntryPoint
  @InstallIn(SingletonComponent::class)
  interface ZigbeeLocalSceneValidateUCEntryPoint {
    val validateUC: ValidateSceneUseCase
  }

  override fun create(hook: ZigbeeLocalSceneValidatorHook): PlugSceneResponse<AbsZigbeeLocalSceneValidator> {
    val v = ThingZigbeeLocalSceneValidator(epa.validateUC, hook)
    return PlugSceneResponse<AbsZigbeeLocalSceneValidator>(true, v)
  }

   /**
    * Looked up once, on the first create call, from mBase's application context, so mBase must be
    * usable by then.
    */
   private val epa: ZigbeeLocalSceneValidateUCEntryPoint by lazy {
    EntryPointAccessors.fromApplication(
      mBase.getApplicationContext(),
      ZigbeeLocalSceneValidateUCEntryPoint::class.java
    )
  }
}
