package com.calverex.smart.scene.repository.db

import com.calverex.smart.scene.model.action.RelationGroup
import com.calverex.smart.sdk.bean.UiInfo

/**
 * A scene's action as the scene table keeps it (JSON in the actions column).
 */
data class ActionEntity(
    var id: String? = null,
    var actionExecutor: String? = null,
    var executorProperty: Map<String, Any>? = null,
    var extraProperty: Map<String, Any>? = null,
    var entityId: String? = null,
    var actionDisplay: String? = null,
    var actionDisplayNew: Map<String, List<String>>? = null,
    var devDelMark: Boolean = false,
    var entityName: String? = null,
    var devIcon: String? = null,
    var isDevOnline: Boolean = false,
    var uiid: String? = null,
    var productId: String? = null,
    var productPic: String? = null,
    var deleteDevIcon: String? = null,
    var defaultIconUrl: String? = null,
    var uiInfo: UiInfo? = null,
    var i18nTime: Long = 0,
    var pid: String? = null,
    var androidUiInfo: UiInfo? = null,
    var relationGroup: RelationGroup? = null,
)
