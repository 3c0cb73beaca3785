package com.calverex.smart.scene.home.automation

/** What an automation card asks of its page: open the automation, or switch it on or off. */
interface OnAutomationClickListener {
    fun launchAutomationDetail(sceneId: String)

    fun switchEnable(sceneId: String)
}
