/*
 * Turns compiled attribute strings into Android values: colors, drawables, pixel sizes, fractions,
 * gravity flags and identifiers. A leading "#" marks a literal color, "@" a numeric resource id
 * and "?" a numeric theme attribute id; optTypedValue resolves attributes against the given theme
 * before falling back to Resources.getValue. The string overloads of optColor, optPx and
 * optDrawable read a TypedValue and pass it to their TypedValue overloads, and XML drawables go
 * through XmlParser and DrawableAssembler. Drawable ids that the lazily created
 * dynamicDrawableService flags are taken from that service instead of from resources.
 */
package com.calverex.smart.theme.dynamic.resource.core

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.calverex.smart.drawable.builder.ColorDrawableBuilder
import com.calverex.smart.theme.dynamic.resource.api.AbsDynamicBoolService
import com.calverex.smart.theme.dynamic.resource.api.AbsDynamicDrawableService
import com.calverex.smart.theme.dynamic.resource.bean.Element

object OptToolBox {

    /**
     * Left-pads hex digits with zeros to eight: lengths 2 to 7 count the "#", so 9 minus the
     * length zeros go after it, e.g. "#fff" (length 4) gets five zeros and becomes "#00000fff",
     * which Color.parseColor reads as ARGB; length 8 gets one zero, and any other length comes
     * back unchanged.
     */
    private fun optFixedColor(colorCompileValue: String): String {
        if (!colorCompileValue.startsWith("#")) {
            return colorCompileValue
        }
        return when (colorCompileValue.length) {
            in 2..7 -> {
                val zeroBuilder = StringBuilder()
                val eightSubLength = 9 - colorCompileValue.length
                for (i in 0 until eightSubLength)
                    zeroBuilder.append("0")
                "#${zeroBuilder}%s".format(colorCompileValue.substring(1))
            }
            8 -> "#0%s".format(colorCompileValue.substring(1))
            else -> colorCompileValue
        }
    }

    /**
     * Every "@" or "?" is stripped and the rest parsed with toInt, so a non-numeric id throws
     * NumberFormatException; id 0 and unmatched prefixes yield null.
     */
    fun optColor(context: Context, colorCompileValue: String, theme: Resources.Theme?): ColorStateList? {
        var colorStateList: ColorStateList? = null
        if (colorCompileValue.startsWith("#")) {
            colorStateList = ColorStateList.valueOf(Color.parseColor(optFixedColor(colorCompileValue)))
        } else if (colorCompileValue.startsWith("@")) {
            val id = colorCompileValue.replace("@", "").toInt()
            if (id != 0) {
                // 先去读取资源
                val outValue = TypedValue()
                // resolveRefs is true, so reference chains are followed and the type reflects the
                // final value: color types give a single color, while anything else, such as a
                // selector XML, is loaded as a full state list.
                context.resources.getValue(id, outValue, true)
                //如果是color型直接使用getColor得到值
                colorStateList = if (outValue.type >= TypedValue.TYPE_FIRST_COLOR_INT
                    && outValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    ColorStateList.valueOf(ContextCompat.getColor(context, id))
                }
                //如果是colorStateList 再用getColorStateList
                else {
                    ContextCompat.getColorStateList(context, id)
                }
            }
        } else if (colorCompileValue.startsWith("?")) {
            val id = colorCompileValue.replace("?", "").toInt()
            if (id != 0) {
                val outValue = optTypedValue(id, context, theme)
                // A resolved attribute that points at a resource is loaded as a state list;
                // without a resource id only an inline color is accepted, and any other type
                // leaves the result null.
                if (outValue.resourceId != 0) {
                    colorStateList = ContextCompat.getColorStateList(context, outValue.resourceId)
                } else {
                    if (outValue.type >= TypedValue.TYPE_FIRST_COLOR_INT
                        && outValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                        colorStateList = ColorStateList.valueOf(outValue.data)
                    }
                }
            }
        }
        return colorStateList
    }

   /**
    * A color resource goes through getColor, any other resource returns its state list at once,
    * and with no resource id the raw data is used; a final value of 0, which is also fully
    * transparent black, is returned as null.
    */
   fun optColor(context: Context, outValue: TypedValue):ColorStateList? {
        //如果是color型直接使用getColor得到值
        val d = if (outValue.resourceId != 0 && (outValue.type >= TypedValue.TYPE_FIRST_COLOR_INT
                    && outValue.type <= TypedValue.TYPE_LAST_COLOR_INT)
        ) {
           ContextCompat.getColor(context, outValue.resourceId)
        }
        else if (outValue.resourceId != 0)
        {
            //如果是colorStateList 再用getColorStateList
             return ContextCompat.getColorStateList(context, outValue.resourceId)
        } else {
            outValue.data
        }
        return if (d == 0) null else ColorStateList.valueOf(d)
    }

    fun optTypedValue(id: Int, context: Context, theme: Resources.Theme?): TypedValue {
        val outValue = TypedValue()
        if (theme != null) {
            // Resolution tries the theme first; when the attribute is not found, or no theme is
            // given, the id is read directly as a resource id.
            val flag = theme.resolveAttribute(id, outValue, true)

            if (!flag) {
                context.resources.getValue(id, outValue, true)
            }
        } else {
            context.resources.getValue(id, outValue, true)
        }
        return outValue
    }



    fun isDpVale(context: Context, dpCompileValue: String):Boolean {
        return if(dpCompileValue.contains("@"))
        {
            val id = dpCompileValue.replace("@", "")
            val outValue = TypedValue()
            // Uses the name overload of getValue, so the text after "@" is treated as a resource
            // name rather than a number; without "@" only a "dip" suffix counts.
            context.resources.getValue(id, outValue, true)
            return outValue.type == TypedValue.TYPE_DIMENSION
        } else dpCompileValue.contains("dip")
    }

    fun optPx(context: Context, dpCompileValue: String): Int {
        if (dpCompileValue.startsWith("@")) {
            val id = dpCompileValue.replace("@", "").toInt()
            // getDimension returns a float in pixels, which is truncated here.
            return context.resources.getDimension(id).toInt()
        } else if (dpCompileValue.startsWith("?")) {
            val id = dpCompileValue.replace("?", "").toInt()
            //获取自定theme
            val outValue = TypedValue()
            // Resolves against the context's own theme, not a passed one; a missing attribute or
            // non-dimension type falls through to 0.
            val flag = context.theme.resolveAttribute(id, outValue, true)
            if (flag) {
                if (outValue.type == TypedValue.TYPE_DIMENSION) {
                    //取结果值
                    return optPx(context, outValue).toInt()
                }
            }
        } else if (dpCompileValue.contains("px")) {
            // "12.5px" becomes 12 by truncation, and "10dip" at density 2.0 becomes 20 through
            // dp2px.
            return dpCompileValue.replace("px", "").toFloat().toInt()
        } else if (dpCompileValue.contains("dip")) {
            return dp2px(context, dpCompileValue.replace("dip", "").toFloat())
        }
        // Unrecognised strings give 0 rather than an error.
        return 0
    }

   fun optPx(context: Context, outValue: TypedValue): Float {
        // Non-dimension values give 0f instead of throwing.
        return if (outValue.type == TypedValue.TYPE_DIMENSION) {
            outValue.getDimension(context.resources.displayMetrics)
        } else 0f
    }

    fun optFloat(floatCompileValue: String): Float {
        // "50%" becomes 0.5; text without "%" is parsed as is and throws on bad input.
        return if (floatCompileValue.contains("%")) {
            floatCompileValue.replace("%", "").toFloat() / 100
        } else {
            floatCompileValue.toFloat()
        }
    }

    fun optDrawable(
        context: Context,
        drawableCompileValue: String,
        theme: Resources.Theme?
    ): Drawable? {
        if (drawableCompileValue.startsWith("#")) {
            return ColorDrawableBuilder().color(Color.parseColor(optFixedColor(drawableCompileValue)))
                .build()
        } else if (drawableCompileValue.startsWith("@")) {
            val id = drawableCompileValue.replace("@", "").toInt()
            if (id == 0) {
                return null
            }
            // With no service the check is false and the resource path is used; when a swap is
            // needed but the service returns null, the method falls through to null without
            // reading resources.
            if (dynamicDrawableService?.isNeedSwap(id) == true) {
                dynamicDrawableService?.swapRes2Drawable(id)?.let {
                    return it
                }
            } else {
                val outValue = TypedValue()
                context.resources.getValue(id, outValue, true)
                return optDrawable(context, outValue, theme)
            }
        } else if (drawableCompileValue.startsWith("?")) {
            val id = drawableCompileValue.replace("?", "").toInt()
            if (id == 0) {
                return null
            }
            if (dynamicDrawableService?.isNeedSwap(id) == true) {
                dynamicDrawableService?.swapRes2Drawable(id).let {
                    if (it != null) {
                        return it
                    }
                }
            } else {
                val outValue = optTypedValue(id, context, theme)
                return optDrawable(context,outValue,theme)
            }

        }
        return null
    }

    fun optDrawable(
        context: Context,
        outValue: TypedValue,
        theme: Resources.Theme?
    ): Drawable? {
        var drawable: Drawable? = null
        // A string value holds the resource's file path, so its extension decides how it is
        // loaded: XML is parsed into an Element tree and assembled with the theme, PNG and WebP go
        // through ContextCompat, and other extensions give null.
        if (outValue.type == TypedValue.TYPE_STRING) {
            //是个图片
            if (outValue.string.endsWith(".xml")) {
                //采用xml的形式
                val xmlResourceParser: XmlResourceParser =
                    context.resources.getXml(outValue.resourceId)
                val element: Element = XmlParser.parse(xmlResourceParser)
                drawable = DrawableAssembler.assemble(context, element, theme)
            } else if (outValue.string.endsWith(".png") or outValue.string.endsWith(".webp")) {
                drawable = ContextCompat.getDrawable(context, outValue.resourceId)
            }
        } else {
            //直接就是个color
            drawable = optColor(context, outValue)?.let {
                ColorDrawableBuilder().color(
                    it.defaultColor
                ).build()
            }

        }
        return drawable
    }

    fun optId(context: Context, idName: String, type: String): Int {
        val id = if (idName.contains("@")) idName.replace("@", "") else idName
        // Looks only in the "android" package; getIdentifier returns 0 when nothing matches.
        return context.resources.getIdentifier(id, type, "android")
    }

    fun optGravity(gravityRes: String):Int
    {
        var gravityOrgin = gravityRes
        //去除开头的0x/0X前缀后按16进制解析
        gravityOrgin =  gravityOrgin.replace("^0[x|X]".toRegex(), "")
        return gravityOrgin.toInt(16)
    }


    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncation rounds positive results to the nearest pixel, e.g. 10 dp at
        // density 1.5 gives 15.5, which truncates to 15.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * service
     */
    val dynamicDrawableService: AbsDynamicDrawableService? by lazy {
        // Created once, on first access; a null service makes every swap check in optDrawable
        // false.
        createDynamicDrawableService()
    }
    val dynamicBoolService: AbsDynamicBoolService? by lazy {
        // Also created once, on first access.
        createDynamicBoolService()
    }

}
