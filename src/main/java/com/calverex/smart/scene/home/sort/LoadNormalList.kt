/*
 * Picks which loader fills the sort screen's list, based on the scene type and on the biz
 * service's init flag.
 */
package com.calverex.smart.scene.home.sort

import com.calverex.smart.scene.model.constant.SceneType

/**
 * 加载普通列表
 * @param type 场景类型
 */
internal fun SceneSortViewModel.loadNormalList(type: SceneType) {
    when (type) {
        SceneType.SCENE_TYPE_AUTOMATION -> {
            // A null service or a null flag counts as not initialised, so the local loader runs.
            // Types other than automation and manual load nothing.
            if (sceneBizService?.init?.get() != true) {
                loadNormalAutomationList()
            } else {
                loadNormalAutomationListFromRemote()
            }
        }

        SceneType.SCENE_TYPE_MANUAL -> {
            if (sceneBizService?.init?.get() != true) {
                loadNormalManualList()
            } else {
                loadNormalManualListFromRemote()
            }
        }

        else -> {}
    }
}
