/*
 * Same shape: MicroService plus IPlugSceneActionRouter, with no members added.
 */
package com.calverex.smart.scene.edit.plug.api.action

import com.calverex.smart.api.service.MicroService

abstract class DefaultPlugSceneActionRouterService : MicroService(), IPlugSceneActionRouter
