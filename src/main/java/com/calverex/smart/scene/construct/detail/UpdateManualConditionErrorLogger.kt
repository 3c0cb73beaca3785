/*
 * Logs a fixed completion message when invoked, whatever the error argument, including null.
 */
package com.calverex.smart.scene.construct.detail

import com.calverex.smart.android.common.utils.L

internal object UpdateManualConditionErrorLogger: (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        L.i("EditScene", "update manual condition complete.")
    }
}
