/*
 * Logs the requested file name and hands manager creation to the adapter found in
 * MiniAppConfig.config at call time, so this interface keeps no state and returns whatever that
 * adapter builds.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

import android.content.Context
import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig
import com.zenlanex.smart.gzlminiapp.smart_api.WrapperLog
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IMMKVAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IMMKVManagerWrapper

interface MMKVWrapper : IMMKVAdapter {
    override fun newMMKVManager(context: Context, fileName: String): IMMKVManagerWrapper {
        WrapperLog.d("newMMKVManager,fileName=${fileName}")
        return MiniAppConfig.config.mmkvAdapter.newMMKVManager(context, fileName)
    }
}
