package com.calverex.smart.scene.edit.plug.api.device.protocol

import com.calverex.smart.scene.edit.plug.api.device.bean.SceneDeviceChoosePageData

/** Filters (or reorders) the rooms and devices the device chooser offers for a condition or an action. */
interface IDeviceChooseContainer {
    suspend fun deviceConditionChooseOptions(list: List<SceneDeviceChoosePageData>): List<SceneDeviceChoosePageData?>?

    suspend fun deviceActionChooseOptions(list: List<SceneDeviceChoosePageData>): List<SceneDeviceChoosePageData?>?
}

/** A container that also gets the business type of the page that opened the chooser. */
interface IDeviceChooseV1Container : IDeviceChooseContainer {
    suspend fun deviceConditionChooseOptions(list: List<SceneDeviceChoosePageData>, bizType: Int): List<SceneDeviceChoosePageData?>?

    suspend fun deviceActionChooseOptions(list: List<SceneDeviceChoosePageData>, bizType: Int): List<SceneDeviceChoosePageData?>?
}
