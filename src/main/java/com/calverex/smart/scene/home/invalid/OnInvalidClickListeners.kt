package com.calverex.smart.scene.home.invalid

import com.calverex.smart.scene.model.NormalScene

/** What an invalid manual scene card asks of its list: open the scene. */
interface OnInvalidManualClickListener {
    fun launchManualDetail(normalScene: NormalScene)
}

/** What an invalid automation card asks of its list: open the automation. */
interface OnInvalidAutomationClickListener {
    fun launchAutomationDetail(sceneId: String)
}
