package com.calverex.smart.uibizcomponents.pull.bean

/**
 * A product's AI agents (m.life.ai.product.info): those shown when the page is pulled down with
 * the pull tip, and the agent of the floating button when it is enabled (floatEnabled != 0).
 */
class ProductAIInfoBean {
    var projectList: List<ProductAIAgentInfoBean> = emptyList()
    var dropDownText: String = ""
    var floatProject: ProductAIAgentInfoBean? = null
    var floatEnabled: Int = 0
}
