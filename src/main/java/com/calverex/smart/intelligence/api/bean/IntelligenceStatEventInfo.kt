package com.calverex.smart.intelligence.api.bean

/**
 * A card click or exposure to be counted: which card, on which page.
 */
data class IntelligenceStatEventInfo(val cardId: String?, val name: String?)
