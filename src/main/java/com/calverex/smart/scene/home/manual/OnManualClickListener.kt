package com.calverex.smart.scene.home.manual

/** What a manual scene card asks of its page: run the scene, or open it. */
interface OnManualClickListener {
    fun executeManual(sceneId: String)

    fun launchManualDetail(sceneId: String)
}
