/*
 * Joins MicroService with IPlugSceneConditionRouter and adds no members of its own.
 */
package com.calverex.smart.scene.edit.plug.api.condition

import com.calverex.smart.api.service.MicroService

abstract class AbsPlugSceneConditionRouterService : MicroService(), IPlugSceneConditionRouter
