package com.calverex.smart.scene.home.aircraft.tab

import android.app.Application
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.list.plug.api.home.protocol.ISceneTabContainer
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.uibizcomponents.UiBizComponentsStyle
import com.calverex.smart.uibizcomponents.utils.TemplateUtils

class DefaultSceneTabImpl : ISceneTabContainer {
    /**
     * homeTabs sort Scene Tab
     *
     * @param tabs map<SceneType，Map<String, Any>>
     * @return the tabs sorted by SceneType ordinal for the v6 style, otherwise the tabs unchanged
     */
    override fun homeTabs(tabs: Map<SceneType, Map<String, Any>>?): Map<SceneType, Map<String, Any>>? {
        val context: Application = MicroContext.getApplication()

        // 全局样式
        val templateNo: Int? = TemplateUtils.getTemplateNo(context, "sceneSceneTab")
        // Only the v6 tab template reorders tabs. Any other template number, or none at all
        // (null), returns the map exactly as passed in.
        var templateMatch = templateNo == UiBizComponentsStyle.STYLE_6.no
        if (templateMatch) {
            L.i("DefaultSceneTabImpl", "sceneSceneTab v6, sort by ordinal.")
            // Sorts by SceneType declaration order, so the v6 tab order follows the enum rather
            // than the caller's map order. A null map stays null.
            return tabs?.toSortedMap(Comparator { a, b ->
                a.ordinal - b.ordinal
            })
        }
        return tabs
    }
}
