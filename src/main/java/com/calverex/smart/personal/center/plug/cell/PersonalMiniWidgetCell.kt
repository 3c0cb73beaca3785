/*
 * Builds a vertical list of mini widget views for the personal center from a JSON config bundled
 * in the app's assets. onCreate reads the asset through getJson and parses it into widgetObject,
 * and onCreateView later reads that state, so it needs onCreate to have run first. When the config
 * lists entry codes, one widget is built per code; otherwise one is built per listed widget URL,
 * capped by maxCount. Every view comes from the mini widget service looked up once when the cell
 * is constructed.
 */
package com.calverex.smart.personal.center.plug.cell

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniWidgetService
import com.zenlanex.smart.gzlminiapp.widget.open.WidgetCreatorBuilder
import com.zenlanex.smart.gzlminiapp.widget.open.WidgetDeployCreatorBuilder
import com.calverex.smart.api.MicroContext
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.personal.center.plug.R
import com.calverex.smart.personal.center.plug.cell.base.DefaultArcherCell
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

@ArcherCell(
    name = "personal_center_mini_widget",
    type = CellType.DEFAULT
)
class PersonalMiniWidgetCell : DefaultArcherCell() {
    /**
     * Resolved once at construction and may be null, in which case every creation call yields no
     * view.
     */
    private val service: AbsMiniWidgetService? =
        MicroContext.findServiceByInterface<AbsMiniWidgetService>(AbsMiniWidgetService::class.java.name)
    private var widgetObject: WidgetObject? = null

    override fun getJustUpdateCellOnCreate() = false
    override fun onCreate(context: Context?) {
        super.onCreate(context)
        context?.run {
            val miniWidgetJSon = getJson(context)
            widgetObject = JSON.parseObject(
                miniWidgetJSon, WidgetObject::class.java
            )
        }
    }

    @Suppress("SwallowedException")
    private fun getJson(context: Context): String {
        // Lines are appended without separators, so the result is the file's text with line breaks
        // removed; if opening or reading throws an IOException, nothing has been appended yet, so
        // the trace is printed and an empty string is returned.
        val stringBuilder = StringBuilder()
        try {
            // read file which store in assets
            val bf = BufferedReader(
                InputStreamReader(
                    context.assets.open("profile_miniapp_widget_config.json")
                )
            )
            // add every line
            for (line in bf.readLines()) {
                stringBuilder.append(line)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }

    override fun onCreateView(parent: ViewGroup): View? {
        val entryCodes = widgetObject?.config?.entryCodes
        // null is returned only when both checks are exactly true; a null widgetObject makes the
        // second check false, so an empty layout is still inflated and returned.
        if (true == entryCodes.isNullOrEmpty() && true == widgetObject?.isEmpty()) {
            return null
        }
        val inflater = LayoutInflater.from(parent.context)
        val layout =
            inflater.inflate(R.layout.personal_center_mini_widgets, parent, false) as LinearLayout
        layout.orientation = LinearLayout.VERTICAL
        val maxCount = widgetObject?.maxCount

        var count = 0
        if (entryCodes.isNullOrEmpty()) {
            widgetObject?.widgets?.forEach { widget ->
                if (maxCount != null && count >= maxCount) return@forEach
                val view = createWidgetView(parent.context, widget.url)
                view?.let { layout.addView(it) }
                count++
            }
        } else {
            entryCodes.forEach { entryCode ->
                val creator = WidgetCreatorBuilder.newInstance()
                    .addDeployCreatorBuilder(
                        WidgetDeployCreatorBuilder.newInstance()
                            .buildWithEntryCode(entryCode ?: return@forEach)
                    )
                    .build(parent.context ?: return@forEach)
                val miniWidgetView = service?.createMiniWidgetView(creator)
                // A widgetSize of 0 counts as no view, and a null result from the service also
                // leaves view null.
                val view: View? =
                    if (miniWidgetView?.widgetSize == 0) null else miniWidgetView?.widgetView
                // Any entry that yields no view hides the whole widget area
                view?.also {
                    layout.addView(it)
                } ?: run {
                    layout.visibility = View.GONE
                }
            }
        }

        return layout
    }

    private fun createWidgetView(context: Context?, url: String?): View? {
        if (context == null || url == null) {
            return null
        }
        val creator = WidgetCreatorBuilder.newInstance()
            .addDeployCreatorBuilder(
                WidgetDeployCreatorBuilder.newInstance()
                    .build(url)
            )
            .build(context)

        // Unlike the entry-code path, widgetSize is not checked here.
        return service?.createMiniWidgetView(creator)
            ?.widgetView
    }

    override fun onBindView(view: View): IThingBaseData? {
        return super.onBindView(view)
    }
}
