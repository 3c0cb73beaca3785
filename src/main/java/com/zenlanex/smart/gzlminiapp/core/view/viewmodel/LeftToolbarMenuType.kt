package com.zenlanex.smart.gzlminiapp.core.view.viewmodel

/**
 * What the left side of a page's navigation bar shows: nothing, a back button or a home button.
 */
enum class LeftToolbarMenuType {
    NULL, BACK, HOME
}
