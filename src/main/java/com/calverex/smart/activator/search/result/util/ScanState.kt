package com.calverex.smart.activator.search.result.util

/** Where the result page's device scan stands. */
enum class ScanState {
    START_SCAN,
    FINISH_SCAN,
    FAILURE_SCAN
}
