/*
 * Same shape: MicroService plus IPlugSceneConditionRouter, with no members added.
 */
package com.calverex.smart.scene.edit.plug.api.condition

import com.calverex.smart.api.service.MicroService

abstract class DefaultPlugSceneConditionRouterService : MicroService(), IPlugSceneConditionRouter
