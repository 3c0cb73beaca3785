/*
 * Joins MicroService with IPlugSceneActionRouter and adds no members of its own.
 */
package com.calverex.smart.scene.edit.plug.api.action

import com.calverex.smart.api.service.MicroService

abstract class AbsPlugSceneActionRouterService : MicroService(), IPlugSceneActionRouter
