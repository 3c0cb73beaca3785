package com.zenlanex.smart.gzlminiapp.open.api

import com.calverex.android.universal.base.TUNIContext
import com.calverex.smart.api.service.MicroService

/**
 * The state of a permission scope that the user granted (or not) to a running mini app.
 */
abstract class AbsMiniAppPermissionService : MicroService() {
    abstract fun getPermissionState(tuniContext: TUNIContext, miniAppId: String, scopeName: String): Int
}
