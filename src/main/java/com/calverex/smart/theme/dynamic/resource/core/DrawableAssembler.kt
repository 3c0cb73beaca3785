/*
 * Turns one parsed drawable XML element into a Drawable by dispatching on its root tag to the
 * matching assemble extension, passing along the context and the theme. The unsupported-element
 * check runs first, so a tag it rejects returns null even if the switch below has a branch for it.
 * Both rejected and unknown tags end in a log line and null rather than a Drawable.
 */
package com.calverex.smart.theme.dynamic.resource.core

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import com.calverex.smart.theme.dynamic.resource.bean.Element
import com.calverex.smart.theme.dynamic.resource.extension.bitmapDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.clipDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.colorDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.insetDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.isUnsupportedElement
import com.calverex.smart.theme.dynamic.resource.extension.layerListDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.levelListDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.ninePatchDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.rippleDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.rotateDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.scaleDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.shapeDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.stateListDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.transitionDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.util.Logger

/**
 * Builds a drawable from a parsed drawable XML [Element], by its root tag; the tags of
 * [isUnsupportedElement] and unknown tags give null.
 */
object DrawableAssembler {
    fun assemble(context: Context, element: Element, theme: Resources.Theme?): Drawable? {
        // Checked before the tag switch, so a tag rejected here never reaches an assembler, even
        // if a branch below names it.
        if (isUnsupportedElement(element)) {
            Logger.log("DrawableAssembler unsupported element ${element.tag}")
            return null
        }
        // Tags must match exactly and case-sensitively: "layer-list" goes to the layer-list
        // assembler, but "Layer-List" falls to else. Every branch except nine-patch also passes
        // the theme, which may be null.
        return when (element.tag) {
            "selector" -> stateListDrawableAssemble(context, element, theme)
            "layer-list" -> layerListDrawableAssemble(context, element, theme)
            "level-list" -> levelListDrawableAssemble(context, element, theme)
            "shape" -> shapeDrawableAssemble(context, element, theme)
            "clip" -> clipDrawableAssemble(context, element, theme)
            "inset" -> insetDrawableAssemble(context, element, theme)
            "color" -> colorDrawableAssemble(context, element, theme)
            "bitmap" -> bitmapDrawableAssemble(context, element, theme)
            "scale" -> scaleDrawableAssemble(context, element, theme)
            "rotate" -> rotateDrawableAssemble(context, element, theme)
            "transition" -> transitionDrawableAssemble(context, element, theme)
            "nine-patch" -> ninePatchDrawableAssemble(context, element)
            "ripple" -> rippleDrawableAssemble(context, element, theme)
            else -> {
                // An unknown tag is logged and yields null, the same as an unsupported one, so
                // callers see no difference between the two beyond the log text.
                Logger.log("DrawableAssembler unknown element ${element.tag}")
                null
            }
        }
    }
}
