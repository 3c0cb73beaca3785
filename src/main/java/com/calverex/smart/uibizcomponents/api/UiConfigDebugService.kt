package com.calverex.smart.uibizcomponents.api

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.uibizcomponents.bean.ComponentsConfigBean

/**
 * The style config debug tool: the template numbers picked on its page and the component configs
 * it holds; both null when nothing was picked.
 */
abstract class UiConfigDebugService : MicroService() {
    abstract val debugSelectNoCache: Map<String, String>?

    abstract fun getDebugModelCache(): Map<String, ComponentsConfigBean>?
}
