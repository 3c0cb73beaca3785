/*
 * Abstract MicroService that also implements IPlugSceneDeviceRouter's defaulted methods.
 */
package com.calverex.smart.scene.edit.plug.api.device

import com.calverex.smart.api.service.MicroService

abstract class AbsPlugSceneDeviceRouterService : MicroService(), IPlugSceneDeviceRouter
