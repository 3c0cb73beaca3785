package com.zenlanex.smart.gzlminiapp.core.windowlayout

import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil

/**
 * Tells a running mini app when the window it may use changes size (split screen, folding
 * screens): the screens that host it register with create, and each safe-size change sends the
 * mini app an "onWindowResize" event with the window size in dp.
 */
class GZLWindowLayoutManager private constructor() {

    private val created = HashSet<String>()

    fun create(miniAppId: String?, extraId: String?) {
        created.add(GZLMiniAppManager.getMainKey(miniAppId, extraId))
    }

    fun windowInfoChange(miniAppId: String?, extraId: String?) {
        if (!created.contains(GZLMiniAppManager.getMainKey(miniAppId, extraId))) {
            return
        }
        val miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId) ?: return
        val size = GZLMiniAppUtil.getScreenWHDp(GZLMiniAppUtil.getAppContext()) ?: return
        val data = mapOf("windowWidth" to size[0], "windowHeight" to size[1])
        miniApp.appOnEvent("onWindowResize", JSON.toJSONString(data), null)
    }

    companion object {
        private val INSTANCE = GZLWindowLayoutManager()

        @JvmStatic
        fun instance(): GZLWindowLayoutManager = INSTANCE
    }
}
