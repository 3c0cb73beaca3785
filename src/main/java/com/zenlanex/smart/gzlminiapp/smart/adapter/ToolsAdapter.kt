package com.zenlanex.smart.gzlminiapp.smart.adapter

import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IToolsAdapter
import com.calverex.smart.android.common.utils.PhoneUtil
import com.calverex.smart.api.MicroContext
import com.calverex.smart.base.utils.ThingTarUtils

/**
 * The app's tools for the mini-app container: unpacking a downloaded .tar.gz package and the
 * phone's id.
 */
class ToolsAdapter : IToolsAdapter {
    override fun unTargzFile(absFilePath: String, destPath: String): Boolean =
        ThingTarUtils.unTargzFile(absFilePath, destPath)

    override fun getDeviceId(): String? = PhoneUtil.getDeviceID(MicroContext.getApplication())
}
