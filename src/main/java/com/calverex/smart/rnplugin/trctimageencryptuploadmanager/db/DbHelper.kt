package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.db

import com.calverex.smart.api.MicroContext

/** The P2P upload history's database of the app, opened on first use. */
object DbHelper {
    val db: HistoryDataBase by lazy { HistoryDataBase(MicroContext.getApplication()) }
}
