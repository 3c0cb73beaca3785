package com.calverex.smart.uibizcomponents.pull.bean

/**
 * One AI agent a product offers: its name and icon, and where it opens (a link, else its mini
 * program with the agent's channel).
 */
class ProductAIAgentInfoBean {
    var name: String? = null
    var icon: String? = null
    var link: String? = null
    var miniProgramId: String? = null
    var aiPtChannel: String? = null
}
