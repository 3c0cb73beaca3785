/*
 * Picks the source for a device's more-menu list and asks that source for the items. The cloud
 * source is used when an asset JSON file holds a non-empty deviceDetail array and the JSON flag is
 * on; the file is named by the config list service, or is configList.json by default. Otherwise
 * the local source is used. getMenuList must store the context before the config check runs, and
 * the chosen source gets its base data before it is asked for the list.
 */
package com.calverex.smart.panel.usecase.panelmore.data

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.JSONReader
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.panel.usecase.panelmore.bean.PanelMoreConfigBean
import com.calverex.smart.panel.usecase.panelmore.data.source.IPanelMoreSource
import com.calverex.smart.panel.usecase.panelmore.data.source.PanelMoreCloudSource
import com.calverex.smart.panel.usecase.panelmore.data.source.PanelMoreLocalSource
import com.calverex.smart.panel.usecase.panelmore.service.PanelMoreConfigListService
import com.calverex.smart.uispec.list.bean.IUIItemBean
import java.io.InputStreamReader

open class PanelMoreRepositoryImpl : IPanelMoreRepository {

    protected lateinit var iPanelMoreSource: IPanelMoreSource

    protected var mJsonConfigList: List<PanelMoreConfigBean>? = null

    protected lateinit var mContext: Context;

    private val JSON_FILE = "configList.json"

    private val JSON_LOCATION = "deviceDetail"

    /**
     * Subclasses can clear this flag to force the local source, but the config file is still read
     * first.
     */
    protected var enableJsonConfig = true


    override fun getMenuList(
        ctx: Context,
        devId: String,
        panelName: String?,
        panelPosition: String?,
        otaStatus: Int,
        callback: IThingResultCallback<MutableList<IUIItemBean>>?
    ) {
        // readJsonConfig reads assets through this context, so the context must be stored before
        // the check below.
        mContext = ctx

        iPanelMoreSource = if (readJsonConfig() && enableJsonConfig)
            PanelMoreCloudSource(ctx)
        else
            PanelMoreLocalSource(ctx)
        iPanelMoreSource.setBaseData(devId, panelName, panelPosition, otaStatus)
        iPanelMoreSource.getMenuList(callback)
    }


    /**
     * Checks whether the asset config file (from the config service or the default file)
     * contains a non-empty device detail list.
     */
    open fun readJsonConfig(): Boolean {
        try {
            var jsonFile =
                MicroServiceManager.getInstance()
                    .findServiceByInterface<PanelMoreConfigListService>(PanelMoreConfigListService::class.java.name)
                    ?.let {
                        // A null or empty name from the service falls back to the default asset
                        // file name.
                        if (it.getConfigListJson().isNullOrEmpty()){
                            return@let JSON_FILE
                        }
                        else {
                            return@let it.getConfigListJson()
                        }
                    } ?: JSON_FILE
            var readString = mContext.assets.open(jsonFile).use { open ->
                var reader = JSONReader(InputStreamReader(open, "utf-8"))
                reader.readString()
            }
            var parseObject = JSONObject.parseObject(readString)
            var detailStr = parseObject.getString(JSON_LOCATION)
            var list = JSON.parseArray(detailStr, PanelMoreConfigBean::class.java)
            // For example, {"deviceDetail":[]} gives false and a one-element array gives true. Any
            // failure to open or parse the file is caught and also gives false.
            return list.size > 0
        } catch (ex: Exception) {
            return false
        }
    }

}
