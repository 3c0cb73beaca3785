package com.calverex.smart.dpcore.bean

/**
 * The nodes of a page template (DSLTemplate).
 */
enum class DSLNodeType {
    HEADER,
    CONTENT,
    CONTAINER,
    BACKGROUND,
    EMPTY_PAGE,
    ERROR_PAGE,
    LOADING_PAGE,
    PULL_ANIMATION,
    LOAD_MORE,
    SKELETON
}
