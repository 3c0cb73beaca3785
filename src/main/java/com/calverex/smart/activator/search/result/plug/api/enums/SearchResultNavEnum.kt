package com.calverex.smart.activator.search.result.plug.api.enums

/** The first page the pairing result screen shows (extra "nav_type"; 0 leaves the screen's own choice). */
enum class SearchResultNavEnum(val type: Int) {
    LOADING(1),
    LIST(2),
    FAILURE(3)
}
