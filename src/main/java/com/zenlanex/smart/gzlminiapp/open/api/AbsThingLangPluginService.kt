package com.zenlanex.smart.gzlminiapp.open.api

import android.content.Context
import com.zenlanex.smart.gzlminiapp.open.callback.IThingLangPluginCallback
import com.calverex.smart.api.service.MicroService

/**
 * Opens the language debug mini apps: the editor for the given i18n codes, and the guide.
 */
abstract class AbsThingLangPluginService : MicroService() {
    abstract fun openLangEditMiniApp(context: Context, codes: List<String>, callback: IThingLangPluginCallback?)

    abstract fun openLangGuideMiniApp(context: Context, callback: IThingLangPluginCallback?)
}
