/*
 * Extension functions on DrawableAssembler that turn a parsed Element tree (tag, attributes,
 * children) into Drawables by feeding attribute values into the matching builder classes.
 * Container types (selector items, layer, level, transition, ripple, clip, inset) get each item's
 * drawable from itemAssemble. itemAssemble resolves a drawable reference, recurses into assemble
 * for a nested element, or falls back to a color drawable. Shape assembly applies its own
 * attributes, then passes the stroke, size, gradient, solid and corners children to helpers that
 * all change the same DrawableBuilder. OptToolBox turns raw strings into pixels, colors, ids,
 * gravity and floats. Every when ignores unknown names, and values read with toInt or toFloat
 * throw NumberFormatException on text that is not numeric.
 */
package com.calverex.smart.theme.dynamic.resource.extension

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.StateSet
import com.calverex.smart.drawable.builder.BitmapDrawableBuilder
import com.calverex.smart.drawable.builder.ClipDrawableBuilder
import com.calverex.smart.drawable.builder.ColorDrawableBuilder
import com.calverex.smart.drawable.builder.DrawableBuilder
import com.calverex.smart.drawable.builder.InsetDrawableBuilder
import com.calverex.smart.drawable.builder.LayerDrawableBuilder
import com.calverex.smart.drawable.builder.LevelListDrawableBuilder
import com.calverex.smart.drawable.builder.RippleDrawableBuilder
import com.calverex.smart.drawable.builder.RotateDrawableBuilder
import com.calverex.smart.drawable.builder.ScaleDrawableBuilder
import com.calverex.smart.drawable.builder.StateListDrawableBuilder2
import com.calverex.smart.drawable.builder.TransitionDrawableBuilder
import com.calverex.smart.theme.dynamic.resource.bean.Attribute
import com.calverex.smart.theme.dynamic.resource.bean.Element
import com.calverex.smart.theme.dynamic.resource.core.DrawableAssembler
import com.calverex.smart.theme.dynamic.resource.core.OptToolBox

/**
 * 理论上不支持的元素
 *
 */
private val UNSUPPORTED_ELEMENT = listOf("animated-rotate", "animation-list", "animated-selector")

/**
 * Returns true only when the tag exactly equals one of the three names in UNSUPPORTED_ELEMENT.
 */
fun DrawableAssembler.isUnsupportedElement(element: Element): Boolean {
    return UNSUPPORTED_ELEMENT.contains(element.tag)
}

fun DrawableAssembler.stateListDrawableAssemble(
    context: Context,
    element: Element,
    theme: Resources.Theme?
): Drawable {
    // Each "item" child becomes one state entry, added in document order; non-item children are
    // skipped.
    val builder = StateListDrawableBuilder2()
    element.children.forEach { children ->
        if (children.tag == "item") {
            val drawable = itemAssemble(context, children, theme)
            // An item with no attribute whose name contains "state_" gets StateSet.WILD_CARD.
            // Otherwise every attribute except drawable and color becomes one entry of the state
            // array.
            val state = if (children.attributes.firstOrNull { it.name.contains("state_") } == null) {
                StateSet.WILD_CARD
            } else {
                children.attributes
                    .filter { it.name != "drawable" && it.name != "color" }
                    .map {
                        // The attribute name is resolved as an "attr" id. A value that toBoolean
                        // reads as true keeps the id positive, and any other value negates it. For
                        // example, state_pressed="true" gives +id and state_enabled="false" gives
                        // -id.
                        val id = OptToolBox.optId(context, it.name, "attr")
                        if (it.value.toBoolean()) id else -id
                    }.toIntArray()
            }
            // Items whose drawable resolves to null add no state entry.
            drawable?.let {
                builder.addState(it, state)
            }
        }
    }
    return builder.build()
}

fun DrawableAssembler.layerListDrawableAssemble(
    context: Context,
    element: Element,
    theme: Resources.Theme?
): Drawable {
    val builder = LayerDrawableBuilder()
    element.children.forEach { children ->
        if (children.tag == "item") {
            // Items with a null drawable are skipped entirely, including their inset, size and
            // gravity attributes.
            val drawable = itemAssemble(context, children, theme)
            drawable?.let {
                builder.add(drawable)
                // The inset, size and gravity calls come right after add, so they are issued while
                // this item is the most recently added layer.
                children.attributes.forEach {
                    when (it.name) {
                        "bottom" -> builder.insetBottom(OptToolBox.optPx(context, it.value))
                        "height" -> builder.height(OptToolBox.optPx(context, it.value))
                        "end" -> builder.insetEnd(OptToolBox.optPx(context, it.value))
                        "top" -> builder.insetTop(OptToolBox.optPx(context, it.value))
                        "left" -> builder.insetLeft(OptToolBox.optPx(context, it.value))
                        "right" -> builder.insetRight(OptToolBox.optPx(context, it.value))
                        "start" -> builder.insetStart(OptToolBox.optPx(context, it.value))
                        "width" -> builder.width(OptToolBox.optPx(context, it.value))
                        "gravity" -> builder.gravity(OptToolBox.optGravity(it.value))
                        else -> {
                            //no op
                        }
                    }
                }
            }
        }
    }
    return builder.build()
}

fun DrawableAssembler.levelListDrawableAssemble(
    context: Context,
    element: Element,
    theme: Resources.Theme?
): Drawable {
    val builder = LevelListDrawableBuilder()
    // The lambda parameter shadows the outer element, so inside the loop element means the current
    // item.
    element.children.forEach { element ->
        if (element.tag == "item") {
            val drawable = itemAssemble(context, element, theme)
            drawable?.let {
                // The Level starts with the builder's own defaults, and only minLevel and maxLevel
                // override them. Both are parsed with toInt, so a value such as "10.5" throws.
                val level = LevelListDrawableBuilder.Level(drawable)
                element.attributes.forEach {
                    when (it.name) {
                        "maxLevel" -> level.max = it.value.toInt()
                        "minLevel" -> level.min = it.value.toInt()
                        else -> {
                            //no op
                        }
                    }
                }
                builder.addLevel(level)
            }
        }
    }
    return builder.build()
}

fun DrawableAssembler.shapeDrawableAssemble(
    context: Context,
    element: Element,
    theme: Resources.Theme?
): Drawable {
    val builder = DrawableBuilder()
    // rotate() is called before any attribute is read, whatever the element contains.
    builder.rotate()

    // Root attributes are applied first, then the child elements in the loop below, all on the
    // same builder.
    element.attributes.forEach {
        when (it.name) {
            "tintMode" -> {
                // tintMode and shape are parsed as plain integers, so a symbolic value such as
                // "oval" throws NumberFormatException rather than being mapped.
                builder.tintMode(it.value.toInt())
            }
            "thickness" -> {
                builder.thickness(OptToolBox.optPx(context, it.value))
            }
            "innerRadius" -> {
                builder.innerRadius(OptToolBox.optPx(context, it.value))
            }
            "useLevel" -> {
                builder.useLevelForRing(it.value.toBoolean())
            }
            "tint" -> {
                // Only the default color of the resolved ColorStateList is used, and 0 (fully
                // transparent) is used when the color cannot be resolved.
                builder.tint(OptToolBox.optColor(context, it.value, theme)?.defaultColor ?: 0)
            }
            "shape" -> {
                builder.shape(it.value.toInt())
            }
            "thicknessRatio" -> {
                builder.thicknessRatio(it.value.toFloat())
            }
            "innerRadiusRatio" -> {
                builder.innerRadiusRatio(it.value.toFloat())
            }
            else -> {
                //no op
            }
        }
    }

    // Children are handled in document order, and each recognised tag mutates the shared builder
    // through its helper.
    element.children.forEach {
        when (it.tag) {
            "stroke" -> {
                strokePropertyBuilder(context, it.attributes, builder, theme)
            }
            "size" -> {
                sizePropertyBuilder(context, it.attributes, builder)
            }
            "gradient" -> {
                gradientPropertyBuilder(context, it.attributes, builder, theme)
            }
            "solid" -> {
                solidPropertyBuilder(context, it.attributes, builder, theme)
            }
            "corners" -> {
                cornerPropertyBuilder(context, it.attributes, builder)
            }
            else -> {
                //no op
            }
        }
    }
    return builder.build()
}

fun DrawableAssembler.gradientPropertyBuilder(
    context: Context,
    attributes: Array<Attribute>,
    builder: DrawableBuilder,
    theme: Resources.Theme?,
) {
    // gradient(true) is set before any attribute, so a gradient child switches the shape to
    // gradient mode even when it has no attributes.
    builder.gradient(true)
    attributes.forEach {
        when (it.name) {
            "startColor" -> {
                OptToolBox.optColor(context, it.value, theme)?.run {
                    builder.startColor(defaultColor)
                }
            }
            "useLevel" -> {
                builder.useLevelForGradient(it.value.toBoolean())
            }
            "type" -> {
                builder.gradientType(it.value.toInt())
            }
            "angle" -> {
                // The angle is parsed as a float and then truncated, so "45.7" becomes 45.
                builder.angle(it.value.toFloat().toInt())
            }
            "gradientRadius" -> {
                // Only values containing "dip" are treated as dimensions and converted to pixels.
                // Any other text, for example "50%", goes through optFloat as a fraction.
                if (it.value.contains("dip")) {
                    builder.gradientRadiusInPixel(OptToolBox.optPx(context, it.value))
                } else {
                    builder.gradientRadiusInFraction(OptToolBox.optFloat(it.value))
                }

            }
            "centerX" -> {
                builder.centerX(OptToolBox.optFloat(it.value))
            }
            "centerY" -> {
                builder.centerY(OptToolBox.optFloat(it.value))
            }
            "centerColor" -> {
                OptToolBox.optColor(context, it.value, theme)?.run {
                    builder.centerColor(defaultColor)
                }
            }
            "endColor" -> {
                OptToolBox.optColor(context, it.value, theme)?.run {
                    builder.endColor(defaultColor)
                }
            }
            else -> {
                //no op
            }
        }
    }
    // linearGradient is called only when no "type" attribute exists, which makes linear the
    // default. An explicit type goes through gradientType instead.
    val type = attributes.firstOrNull { it.name == "type" }
    if (type == null) {
        builder.linearGradient()
    }
}

fun DrawableAssembler.strokePropertyBuilder(
    context: Context,
    attributes: Array<Attribute>,
    builder: DrawableBuilder,
    theme: Resources.Theme?
) {
    attributes.forEach {
        when (it.name) {
            "dashWidth" -> {
                builder.dashWidth(OptToolBox.optPx(context, it.value))
            }
            "color" -> {
                // Unlike tint and gradient colors, the stroke keeps the whole ColorStateList, so
                // state-dependent stroke colors survive. An unresolved color leaves the stroke
                // color unset.
                val stateList = OptToolBox.optColor(context, it.value, theme)
                stateList?.run { builder.strokeColorStateList(this) }
            }
            "width" -> {
                builder.strokeWidth(OptToolBox.optPx(context, it.value))
            }
            "dashGap" -> {
                builder.dashGap(OptToolBox.optPx(context, it.value))
            }
            else -> {
                //no op
            }
        }
    }
}

fun DrawableAssembler.solidPropertyBuilder(
    context: Context,
    attributes: Array<Attribute>,
    builder: DrawableBuilder,
    theme: Resources.Theme?
) {
    if (attributes.isEmpty()) {
        return
    }
    // Only attributes[0] is examined: a color listed in any later position is ignored, and so are
    // all other attributes.
    val firstAttr = attributes[0]
    if (!("color" == firstAttr.name)) {
        return
    }
    val stateList = OptToolBox.optColor(context, firstAttr.value, theme)
    stateList?.run { builder.solidColorStateList(this) }
}

fun DrawableAssembler.sizePropertyBuilder(
    context: Context,
    attributes: Array<Attribute>,
    builder: DrawableBuilder
) {
    // A missing width or height stays 0.
    var width = 0
    var height = 0
    attributes.forEach {
        when (it.name) {
            "width" -> {
                width = OptToolBox.optPx(context, it.value)
            }
            "height" -> {
                height = OptToolBox.optPx(context, it.value)
            }
            else -> {
                //no op
            }
        }
    }
    // size is always called, even when neither dimension was given, in which case it receives (0,
    // 0).
    builder.size(width, height)
}

fun DrawableAssembler.cornerPropertyBuilder(
    context: Context,
    attributes: Array<Attribute>,
    builder: DrawableBuilder,
) {
    // A uniform radius takes priority over per-corner values whatever the attribute order. For
    // example, radius="8dp" with topLeftRadius="2dp" yields cornerRadius(px of 8dp) and the corner
    // value is dropped.
    var hasRadius = false
    var radius = 0
    var topLeftRadius = 0
    var topRightRadius = 0
    var bottomLeftRadius = 0
    var bottomRightRadius = 0

    attributes.forEach {
        when (it.name) {
            "bottomRightRadius" -> {
                bottomRightRadius = OptToolBox.optPx(context, it.value)
            }
            "radius" -> {
                hasRadius = true
                radius = OptToolBox.optPx(context, it.value)
            }
            "topRightRadius" -> {
                topRightRadius = OptToolBox.optPx(context, it.value)
            }
            "bottomLeftRadius" -> {
                bottomLeftRadius = OptToolBox.optPx(context, it.value)
            }
            "topLeftRadius" -> {
                topLeftRadius = OptToolBox.optPx(context, it.value)
            }
            else -> {
                //no op
            }
        }
    }
    if (hasRadius) {
        builder.cornerRadius(radius)
    } else {
        // Arguments go clockwise from top-left: topLeft, topRight, bottomRight, bottomLeft.
        // Corners that are not given are 0.
        builder.cornerRadii(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius)
    }
}

fun DrawableAssembler.itemAssemble(
    context: Context,
    element: Element,
    theme: Resources.Theme?,
): Drawable? {
    val attributes = element.attributes
    // The order of precedence is: a "drawable" attribute, then the first child element, then a
    // color drawable built from this element's own color attribute.
    val attributeModel = attributes.firstOrNull { it.name == "drawable" }
    var drawable: Drawable? = null
    if (attributeModel != null) {
        drawable = OptToolBox.optDrawable(context, attributeModel.value, theme)
    } else if (element.children.isNotEmpty()) {
        // Only the first child is assembled. Any further children of the item are ignored.
        drawable = assemble(context, element.children.first(), theme)
    } else {
        // colorDrawableAssemble never returns null, so the result is null only when optDrawable or
        // assemble returns null.
        drawable = colorDrawableAssemble(context, element, theme)
    }
    return drawable
}

fun DrawableAssembler.clipDrawableAssemble(
    context: Context,
    element: Element,
    theme: Resources.Theme?
): Drawable {
    val builder = ClipDrawableBuilder()
    // The clip element itself is treated as the item, so its drawable attribute or first child
    // supplies the content.
    val itemDrawable = itemAssemble(context, element, theme)

    element.attributes.forEach {
        when (it.name) {
            "clipOrientation" -> {
                // "0x" is stripped and the rest is parsed as a decimal integer, so "0x1" becomes 1
                // and "0x2" becomes 2. A value with hex digits above 9 would throw.
                builder.clipOrientation(it.value.replace("0x", "").toInt())
            }
            "gravity" -> {
                builder.gravity(OptToolBox.optGravity(it.value))
            }
            else -> {
                //no op
            }
        }
    }
    // A null item is replaced with a transparent placeholder, so the builder always receives a
    // drawable.
    itemDrawable?.let {
        builder.drawable(it)
    } ?: builder.drawable(createSpaceDrawable())
    return builder.build()
}

fun DrawableAssembler.insetDrawableAssemble(
    context: Context,
    element: Element,
    theme: Resources.Theme?
): Drawable {
    val builder = InsetDrawableBuilder()
    // The inset element is also its own item, like clip.
    val itemDrawable = itemAssemble(context, element, theme)
    // Despite its name, this flag is set by any side whose value OptToolBox.isDpVale accepts, not
    // only by insetLeft.
    var insetLeftFixed = false
    var il = 0
    var insetTop = 0
    var ir = 0
    var ib = 0
    var insetLeftFraction = 0F
    var insetTopFraction = 0F
    var insetRightFraction = 0F
    var insetBottomFraction = 0F

    element.attributes.forEach {
        when (it.name) {
            "insetLeft" -> {
                // Each side is stored as either a pixel value or a fraction, never both. A side
                // that is never set stays 0 in both forms.
                if (OptToolBox.isDpVale(context, it.value)) {
                    insetLeftFixed = true
                    il = OptToolBox.optPx(context, it.value)
                } else {
                    insetLeftFraction = OptToolBox.optFloat(it.value)
                }
            }
            "insetBottom" -> {
                if (OptToolBox.isDpVale(context, it.value)) {
                    insetLeftFixed = true
                    ib = OptToolBox.optPx(context, it.value)
                } else {
                    insetBottomFraction = OptToolBox.optFloat(it.value)
                }
            }
            "insetTop" -> {
                if (OptToolBox.isDpVale(context, it.value)) {
                    insetLeftFixed = true
                    insetTop = OptToolBox.optPx(context, it.value)
                } else {
                    insetTopFraction = OptToolBox.optFloat(it.value)
                }
            }
            "insetRight" -> {
                if (OptToolBox.isDpVale(context, it.value)) {
                    insetLeftFixed = true
                    ir = OptToolBox.optPx(context, it.value)
                } else {
                    insetRightFraction = OptToolBox.optFloat(it.value)
                }
            }
            else -> {
                //no op
            }
        }
    }

    // Pixel insets are used when any side was a dimension, or when running below Android O. In
    // those cases every fraction is discarded. For example, insetLeft="10dp" with insetTop="5%"
    // gives inset(px(10dp), 0, 0, 0).
    if (insetLeftFixed || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        builder.inset(il, insetTop, ir, ib)
    } else {
        builder.insetFraction(
            insetLeftFraction,
            insetTopFraction,
            insetRightFraction,
            insetBottomFraction
        )
    }
    itemDrawable?.let {
        builder.drawable(it)
    } ?: builder.drawable(createSpaceDrawable())
    return builder.build()
}

fun DrawableAssembler.colorDrawableAssemble(
    context: Context,
    element: Element,
    theme: Resources.Theme?
): Drawable {
    val builder = ColorDrawableBuilder()
    // With no attributes, or no color attribute, the drawable is built without any color call.
    if (element.attributes.isEmpty()) {
        return builder.build()
    }
    val colorAttr = element.attributes.firstOrNull { it.name == "color" }
        ?: return builder.build()
    val colorStateList = OptToolBox.optColor(context, colorAttr.value, theme)
    // A ColorStateList collapses to its default color, and an unresolved color becomes 0
    // (transparent).
    builder.color(colorStateList?.defaultColor ?: 0)
    return builder.build()
}

fun DrawableAssembler.bitmapDrawableAssemble(
    context: Context,
    element: Element,
    theme: Resources.Theme?
): Drawable {
    val builder = BitmapDrawableBuilder()
    element.attributes.forEach {
        when (it.name) {
            "antialias" -> {
                builder.antialias(it.value.toBoolean())
            }
            "tintMode" -> {
                builder.tintMode(it.value.toInt())
            }
            "dither" -> {
                builder.dither(it.value.toBoolean())
            }
            "filter" -> {
                builder.filter(it.value.toBoolean())
            }
            "mipMap" -> {
                builder.mipMap(it.value.toBoolean())
            }
            "tileModeX" -> {
                builder.tileModeX(it.value.toInt())
            }
            "tileModeY" -> {
                builder.tileModeY(it.value.toInt())
            }
            "src" -> {
                // An unresolved src falls back to a bare ColorDrawable(). When there is no src
                // attribute at all, builder.drawable is never called.
                val drawable = OptToolBox.optDrawable(context, it.value, theme) ?: ColorDrawable()
                builder.drawable(drawable)
            }
            "tint" -> {
                // The tint uses the default color only, with 0 when unresolved. tintMode and
                // tileModeX/Y must be numeric strings.
                builder.tint(OptToolBox.optColor(context, it.value, theme)?.defaultColor ?: 0)
            }
            "gravity" -> {
                builder.gravity(OptToolBox.optGravity(it.value))
            }
            "isAutoMirrored" -> {
                builder.isAutoMirrored(it.value.toBoolean())
            }
            else -> {
                //no op
            }
        }
    }
    return builder.build()
}

fun DrawableAssembler.scaleDrawableAssemble(
    context: Context,
    element: Element,
    theme: Resources.Theme?
): Drawable {
    val builder = ScaleDrawableBuilder()
    // The first child is assembled before the attributes are read, so a child drawable is handed
    // to the builder first.
    if (element.children.isNotEmpty()) {
        val child = element.children.first()
        val drawable = assemble(context, child, theme)
        drawable?.let { builder.drawable(it) }
    }
    element.attributes.forEach {
        when (it.name) {
            "scaleGravity" -> {
                builder.scaleGravity(OptToolBox.optGravity(it.value))
            }
            "scaleHeight" -> {
                builder.scaleHeight(OptToolBox.optFloat(it.value))
            }
            "drawable" -> {
                // If a drawable attribute also exists, builder.drawable is called a second time
                // after the child. An unresolved reference passes the transparent placeholder
                // instead of null.
                builder.drawable(OptToolBox.optDrawable(context, it.value, theme)
                    ?: createSpaceDrawable())
            }
            "level" -> {
                builder.level(it.value.toInt())
            }
            "scaleWidth" -> {
                builder.scaleWidth(OptToolBox.optFloat(it.value))
            }
            else -> {
                //no op
            }
        }
    }
    return builder.build()
}

fun DrawableAssembler.rotateDrawableAssemble(
    context: Context,
    element: Element,
    theme: Resources.Theme?
): Drawable {
    val builder = RotateDrawableBuilder()
    // The defaults are a relative pivot at the centre (0.5, 0.5) and a full turn from 0 to 360
    // degrees.
    var relative = true
    var pivotX = 0.5f
    var pivotY = 0.5f
    var fromDegrees = 0f
    var toDegrees = 360f

    if (element.children.isNotEmpty()) {
        val child = element.children.first()
        val drawable = assemble(context, child, theme)
        drawable?.let { builder.drawable(it) }
    }
    element.attributes.forEach {
        when (it.name) {
            "pivotX" -> {
                // Each pivot attribute overwrites relative, so the one that comes last in
                // attribute order decides it. For example, pivotX="50%" followed by pivotY="10"
                // leaves relative false for both axes.
                relative = it.value.contains("%")
                pivotX = OptToolBox.optFloat(it.value)
            }
            "pivotY" -> {
                relative = it.value.contains("%")
                pivotY = OptToolBox.optFloat(it.value)
            }
            "drawable" -> {
                builder.drawable(OptToolBox.optDrawable(context, it.value, theme)
                    ?: ColorDrawable())
            }
            "toDegrees" -> {
                toDegrees = OptToolBox.optFloat(it.value)
            }
            "fromDegrees" -> {
                fromDegrees = OptToolBox.optFloat(it.value)
            }
            else -> {
                //no op
            }
        }
    }
    // degree, pivot and applyRelative are always applied, using the defaults when the attributes
    // are absent.
    builder.degree(fromDegrees, toDegrees)
    builder.pivot(pivotX, pivotY)
    builder.applyRelative(relative)

    return builder.build()
}

fun DrawableAssembler.transitionDrawableAssemble(
    context: Context,
    element: Element,
    theme: Resources.Theme?
): Drawable {
    val builder = TransitionDrawableBuilder()
    // Items that resolve to null are skipped, so the transition can end up with fewer layers than
    // there are item tags.
    element.children.forEach { children ->
        if ("item" == children.tag) {
            val drawable = itemAssemble(context, children, theme)
            drawable?.let { builder.addDrawable(it) }
        }
    }
    return builder.build()
}

fun DrawableAssembler.ninePatchDrawableAssemble(
    context: Context,
    element: Element
): Drawable {
    // The element is not read at all. Every nine-patch gets the same transparent placeholder.
    return createSpaceDrawable()
}

fun DrawableAssembler.rippleDrawableAssemble(
    context: Context,
    element: Element,
    theme: Resources.Theme?
): Drawable {
    val builder = RippleDrawableBuilder()
    element.attributes.forEach {
        when (it.name) {
            "color" -> {
                // The resolved ColorStateList is passed through as is, including null when the
                // value cannot be resolved.
                builder.colorStateList(OptToolBox.optColor(context, it.value, theme))
            }
            "radius" -> {
                builder.radius(OptToolBox.optPx(context, it.value))
            }
            else -> {
                //no op
            }
        }
    }
    // builder.drawable is called once for each item child, in order. A null item passes the
    // transparent placeholder, and non-item children make no call.
    element.children.forEach {
        if ("item" == it.tag) {
            val drawable = itemAssemble(context, it, theme)
            drawable?.let {
                builder.drawable(drawable)
            } ?: builder.drawable(createSpaceDrawable())
        }
    }
    // A ripple with no children still receives the transparent placeholder as its content.
    // Children that are all non-item tags make no call.
    if (element.children.isEmpty()) {
        builder.drawable(createSpaceDrawable())
    }
    return builder.build()
}

/**
 * "#00000000" has alpha 00, so the result is a fully transparent ColorDrawable that draws nothing.
 * It is used wherever a drawable is needed but none resolved.
 */
private fun DrawableAssembler.createSpaceDrawable() = ColorDrawable(
    Color.parseColor("#00000000")
)
