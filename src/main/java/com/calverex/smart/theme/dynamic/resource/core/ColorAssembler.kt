/*
 * Turns a parsed selector Element into a ColorStateList. Each item child adds one color-and-states
 * entry to a ColorStateListBuilder, in document order. Colors are resolved through OptToolBox
 * against the given theme, and state attribute names are resolved to attr ids.
 */
package com.calverex.smart.theme.dynamic.resource.core

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.util.StateSet

import com.calverex.smart.drawable.builder.ColorStateListBuilder
import com.calverex.smart.theme.dynamic.resource.bean.Element

object ColorAssembler {
  fun assemble(
      context: Context,
      element: Element,
      theme: Resources.Theme?,
  ): ColorStateList? {
    // Only a selector root is assembled; any other tag returns null.
    if (element.tag != "selector") {
      return null
    }
    val builder = ColorStateListBuilder().apply {}
    element.children.forEach { child ->
      if (child.tag == "item") {
        with(child) {
          val color =
              attributes.firstOrNull { it.name == "color" }?.let {
                val clr = OptToolBox.optColor(context, it.value, theme)
                return@let clr?.defaultColor
              }
                  ?: 0
          // A single attribute whose name contains state_ is enough to switch to explicit states,
          // and then every non-color attribute is mapped, state or not.
          val hasStates = attributes.firstOrNull { it.name.contains("state_") }
          val states =
              when (hasStates) {
                null -> {
                  // no state attributes: match any state
                  StateSet.WILD_CARD
                }
                else -> {
                  attributes
                      .filter { it.name != "color" }
                      .map { attr ->
                        val id = OptToolBox.optId(context, attr.name, "attr")
                        // toBoolean is true only for "true" in any case. So state_pressed="true"
                        // adds +id, meaning the state must be set, and any other value adds -id,
                        // meaning it must be absent.
                        if (attr.value.toBoolean()) {
                          return@map id
                        } else {
                          return@map -id
                        }
                      }
                      .toIntArray()
                }
              }
          builder.addState(color, states)
        }
      }
    }
    return builder.build()
  }
}
