/*
 * Builds the dialog in code: a title and a radio group for each page, stacked in a vertical
 * layout. A map from page position to choice is seeded with each page's starting choice and
 * updated as buttons are checked. OK passes a copy of that map to the listener. Cancel, and
 * dismissing by back or outside touch, call the activity's back handling instead.
 */
package com.calverex.smart.scene.construct.extension.iconstyledialog

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.calverex.smart.scene.construct.extension.iconstyledialog.bean.SceneContentTypeChooseImageBeanScene
import com.calverex.smart.scene.construct.extension.iconstyledialog.bean.SceneContentTypePaletteBean
import com.calverex.smart.scene.construct.extension.iconstyledialog.bean.SceneContentViewPagerBean

/**
 * The icon style dialog: one group a
 * page (the colours, the icons) with the page's current choice checked; confirming hands each page's
 * choice to [listener] by the page's position.
 */
object IconStyleUtil {
    @JvmStatic
    fun showDialog(activity: Activity, pages: List<SceneContentViewPagerBean>, listener: SceneSceneDialogChooseReturnListener) {
        // Keyed by page index. A page with no starting choice and no checked button gets no entry,
        // so the listener can receive fewer keys than there are pages.
        val chosen = mutableMapOf<Int, String>()
        val content = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        pages.forEachIndexed { index, page ->
            val bean = page.contentTypeViewBean
            // Only palette and image pages give options. Other or null content still shows its
            // title, but over an empty group.
            val options = when (bean) {
                is SceneContentTypePaletteBean -> bean.colors.toList()
                is SceneContentTypeChooseImageBeanScene -> bean.imageUris.toList()
                else -> emptyList()
            }
            // A null currentObject leaves this page out of the map until a button is checked.
            bean?.currentObject?.let { chosen[index] = it }
            content.addView(TextView(activity).apply { text = page.title })
            val group = RadioGroup(activity)
            options.forEach { option ->
                group.addView(RadioButton(activity).apply {
                    // Gives each button its own id, which the RadioGroup uses to track the checked
                    // button.
                    id = android.view.View.generateViewId()
                    text = option
                    if (bean is SceneContentTypePaletteBean) {
                        // Color.parseColor rejects anything it cannot parse. For example,
                        // "#FF0000" turns the label red, while a bad value throws, runCatching
                        // drops the error, and the button keeps its default text colour.
                        runCatching { setTextColor(Color.parseColor(option)) }
                    }
                    // This is set before the listener is attached, so the starting check does not
                    // write the map. That entry was already put in by the seeding step above.
                    isChecked = option == bean?.currentObject
                    // Only a newly checked button writes, and the unchecking of the previous one
                    // is ignored. The entry therefore holds the last choice.
                    setOnCheckedChangeListener { _, checked -> if (checked) chosen[index] = option }
                })
            }
            content.addView(group)
        }
        // toMap hands the listener a copy, so it never sees later writes to chosen.
        AlertDialog.Builder(activity)
            .setView(content)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener.onChange(chosen.toMap()) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> activity.onBackPressed() }
            .setOnCancelListener { activity.onBackPressed() }
            .show()
    }
}
