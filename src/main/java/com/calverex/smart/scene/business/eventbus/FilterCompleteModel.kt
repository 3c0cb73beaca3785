package com.calverex.smart.scene.business.eventbus

import com.calverex.smart.scene.model.constant.SceneType

/** The scene list of this type finished filtering (its filter sheet closed). */
class FilterCompleteModel(val sceneType: SceneType)

/** Subscribers of [FilterCompleteModel] on the SDK event bus. */
interface IFilterCompleteEvent {
    fun onEvent(completeModel: FilterCompleteModel)
}

/** The scene list of this type has loaded: its loading skeleton can go. */
class HideSkeletonModel(val sceneType: SceneType)
