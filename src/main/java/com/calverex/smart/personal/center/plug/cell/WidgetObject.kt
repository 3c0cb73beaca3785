package com.calverex.smart.personal.center.plug.cell

/**
 * The me tab's mini widgets as `profile_miniapp_widget_config.json` gives them: the entry codes of
 * the widgets to deploy, or else the widgets by url, and how many may show.
 */
class WidgetObject {
    var config: Config? = null
    var maxCount: Int? = null
    var widgets: List<Widget>? = null

    /** No widget is listed by url. */
    fun isEmpty(): Boolean = widgets.isNullOrEmpty()

    class Config {
        var entryCodes: List<String?>? = null
    }

    class Widget {
        var url: String? = null
    }
}
