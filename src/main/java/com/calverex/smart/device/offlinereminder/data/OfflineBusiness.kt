/*
 * Fetches offline warning text through a session-bound thing.m.client.conf.get request, version
 * 1.0, with no post data, parses it into OffLineWarnText and delivers it to the listener. The
 * class holds no state, so its injected constructor takes no arguments.
 */
package com.calverex.smart.device.offlinereminder.data

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.offlinereminder.usecase.api.mode.bean.OffLineWarnText
import javax.inject.Inject

class OfflineBusiness @Inject constructor(
) : Business() {

    fun getOffLineWarnText(listener: ResultListener<OffLineWarnText>) {
        val params = ApiParams("thing.m.client.conf.get", "1.0")
        params.isSessionRequire = true
        this.asyncRequest<OffLineWarnText>(params, OffLineWarnText::class.java, listener)
    }
}
