/*
 * Re-resolves themed XML attributes of inflated views so that colors, drawables and sizes follow
 * the current theme. openDynamicTheme registers one ViewAttributesTransformer with the transformer
 * manager service found through MicroContext. For each view it receives, the transformer matches
 * attribute names as exact strings. It resolves their raw values with OptToolBox against the
 * view's context theme and writes the results onto the view. At most one type-specific handler
 * runs, picked by view class, and then background handling runs for every view. Nothing happens
 * while ThingTheme's dynamic toggle is off.
 */
package com.calverex.smart.theme.dynamic.resource

import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.ActionBarContainer
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import com.calverex.android.dynamic_resource_api.AbsTransformerManagerService
import com.calverex.android.dynamic_resource_api.ViewAttributesTransformer
import com.calverex.smart.api.MicroContext
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.dynamic.resource.core.OptToolBox
import com.calverex.smart.theme.dynamic.resource.util.Logger
import com.calverex.smart.theme.dynamic.resource.util.ReflectionUtil

/**
 * 动态切换主题资源
 */
object ThemeDynamicResource {
    /**
     * Declares View as its view type, and transform hands back the view it was given.
     */
    private val transformer = object : ViewAttributesTransformer {

        override fun getViewType(): Class<out View> = View::class.java

        override fun transform(view: View?, attrs: AttributeSet?): View? {
            if (!ThingTheme.isDynamicToggleOn()) {
                return view
            }
            // A null view, a null attribute set or an empty set is returned untouched, so the
            // handlers below may assume attributes exist.
            if (view == null || attrs == null || attrs.attributeCount == 0) {
                return view
            }
            // The else-if chain means the first matching class wins. An EditText takes the
            // TextView branch, and each handler's cast relies on the check made here.
            if (isTextView(view)) {
                //文本相关属性处理
                handleTextView(view, attrs)
            } else if (isActionBarContainer(view)) {
                //ActionBar 处理
                handleActionBarContainer(view, attrs)
            } else if (isImageView(view)) {
                //ImageView 处理
                handleImageView(view, attrs)
            } else if (isCardView(view)) {
                //卡片相关属性处理
                handleCardView(view, attrs)
            }

            //背景样式处理
            handleBackground(view, attrs)
            return view
        }

    }

    /**
     * Turns true after the first openDynamicTheme call even when no manager service is found, so
     * later calls do not look the service up again.
     */
    private var hasTRRegister = false

    fun openDynamicTheme() {
        // Logging is switched on at every call, including calls made after registration.
        Logger.setEnable(true)
        if (!hasTRRegister) {
            val transformerManagerService =
                MicroContext.findServiceByInterface<AbsTransformerManagerService>(
                    AbsTransformerManagerService::class.java.name
                )
            transformerManagerService?.register(transformer)
            hasTRRegister = true
        }
    }

    /**
     * Corner radius text is converted to pixels with optPx before it becomes the card radius. The
     * background color is applied only when optColor resolves a value.
     */
    private fun handleCardView(view: View, attrs: AttributeSet) {
        for (i in 0 until attrs.attributeCount) {
            val name = attrs.getAttributeName(i)
            when (name) {
                attributeCardCornerRadius -> {
                    val value = attrs.getAttributeValue(i)
                    val radius = OptToolBox.optPx(view.context, value)
                    (view as CardView).radius = radius.toFloat()
                }
                attributeCardBackgroundColor -> {
                    val value = attrs.getAttributeValue(i)
                    val bgTintColor =
                        OptToolBox.optColor(view.context, value, view.context.theme)
                    bgTintColor?.let { (view as CardView).setCardBackgroundColor(it) }
                }
            }
        }
    }

    /**
     * Any of the three tint spellings sets the image tint list. If several are present, the last
     * one in attribute order wins.
     */
    private fun handleImageView(view: View, attrs: AttributeSet) {
        for (i in 0 until attrs.attributeCount) {
            val name = attrs.getAttributeName(i)
            if (name == attributeTint || name == attributeAndroidTint
                || name == attributeAppTint
            ) {
                val value = attrs.getAttributeValue(i)
                val tintColor = OptToolBox.optColor(view.context, value, view.context.theme)
                tintColor?.let { (view as ImageView).imageTintList = it }
            }
        }
    }

    /**
     * Handles text color, hint color, compound drawable tint and a style reference. The style
     * branch reads the whole attribute set again rather than the single value.
     */
    private fun handleTextView(view: View, attrs: AttributeSet) {
        for (i in 0 until attrs.attributeCount) {
            val name = attrs.getAttributeName(i)
            when (name) {
                //文本颜色
                attributeTextColor, attributeAndroidTextColor -> {
                    val value = attrs.getAttributeValue(i)
                    setTextColor(view, value)
                }
                //文本占位符颜色
                attributeTextColorHint, attributeAndroidTextColorHint -> {
                    val value = attrs.getAttributeValue(i)
                    val hintTextColor =
                        OptToolBox.optColor(view.context, value, view.context.theme)
                    hintTextColor?.let { (view as TextView).setHintTextColor(it) }
                }
                //Drawable tint
                attributeDrawableTint, attributeAndroidDrawableTint -> {
                    val value = attrs.getAttributeValue(i)
                    setTextDrawableTint(view, value)
                }
                //样式
                attributeStyle -> {
                    setTextStyle(view, attrs)
                }
            }
        }
    }

    /**
     * A null from optColor leaves the existing text color in place.
     */
    private fun setTextColor(
        view: View,
        value: String
    ) {
        val textColor = OptToolBox.optColor(view.context, value, view.context.theme)
        textColor?.let { (view as TextView).setTextColor(it) }
    }

    private fun setTextDrawableTint(
        view: View,
        value: String
    ) {
        val textColor = OptToolBox.optColor(view.context, value, view.context.theme)
        textColor?.let {
            (view as TextView).compoundDrawableTintList = it
        }
    }

    /**
     * The TypedArray is obtained with DefaultDynamicThemeStyle as the default style resource, so
     * attributes that the view's attrs and style leave unset come from it.
     */
    private fun setTextStyle(
        view: View,
        attrs: AttributeSet
    ) {
        val typeArray = view.context.obtainStyledAttributes(
            attrs,
            R.styleable.DynamicThemeStyle,
            0,
            R.style.DefaultDynamicThemeStyle
        )
        // 文本颜色与背景共用同一个 TypedValue
        val outValue = TypedValue()
        typeArray.getValue(R.styleable.DynamicThemeStyle_android_textColor, outValue)
        val textColor = OptToolBox.optColor(view.context, outValue)
        textColor?.let { (view as TextView).setTextColor(it) }
        // getValue overwrites outValue here, so the text color must be resolved before this line,
        // as it is above.
        typeArray.getValue(R.styleable.DynamicThemeStyle_android_background, outValue)
        val background = OptToolBox.optDrawable(view.context, outValue, view.context.theme)
        background?.let { view.background = it }
        // The array is recycled only after both values have been read from it.
        typeArray.recycle()
    }

    /**
     * Runs for every view after the type handler, so a styled TextView gets its style background
     * applied twice. Each branch applies nothing when resolution yields null.
     */
    private fun handleBackground(view: View, attrs: AttributeSet) {
        for (i in 0 until attrs.attributeCount) {
            val name = attrs.getAttributeName(i)
            when (name) {
                attributeBackground, attributeAndroidBackground -> {
                    val value = attrs.getAttributeValue(i)
                    val background = OptToolBox.optDrawable(view.context, value, view.context.theme)
                    background?.let { view.background = it }
                }
                attributeBackgroundTint, attributeAndroidBackgroundTint -> {
                    val value = attrs.getAttributeValue(i)
                    val bgTintList = OptToolBox.optColor(view.context, value, view.context.theme)
                    bgTintList?.let { view.backgroundTintList = it }
                }
                attributeForegroundTint, attributeAndroidForegroundTint -> {
                    val value = attrs.getAttributeValue(i)
                    val fgTintList = OptToolBox.optColor(view.context, value, view.context.theme)
                    fgTintList?.let { view.foregroundTintList = it }
                }
                // From the style only the background is taken; tints named inside the style are
                // not handled here.
                attributeStyle -> {
                    val typeArray = view.context.obtainStyledAttributes(
                        attrs,
                        R.styleable.DynamicThemeStyle,
                        0,
                        R.style.DefaultDynamicThemeStyle
                    )
                    val bgValue = TypedValue()
                    typeArray.getValue(R.styleable.DynamicThemeStyle_android_background, bgValue)
                    val background = OptToolBox.optDrawable(
                        view.context,
                        bgValue,
                        view.context.theme
                    )
                    background?.let { view.background = it }
                    typeArray.recycle()
                }
            }
        }
    }

    /**
     * Only the style attribute matters for the action bar container. From it come the title text
     * style reference and the background, which are later applied to the androidx action_bar
     * Toolbar inside the container.
     */
    private fun handleActionBarContainer(
        view: View,
        attrs: AttributeSet
    ) {
        for (i in 0 until attrs.attributeCount) {
            val name = attrs.getAttributeName(i)
            if (name == attributeStyle) {
                val typeArray = view.context.obtainStyledAttributes(
                    attrs,
                    R.styleable.DynamicThemeStyle,
                    0,
                    R.style.DefaultDynamicThemeStyle
                )
                val titleTextValue = TypedValue()
                typeArray.getValue(
                    R.styleable.DynamicThemeStyle_android_titleTextStyle,
                    titleTextValue
                )
                val bgValue = TypedValue()
                typeArray.getValue(R.styleable.DynamicThemeStyle_android_background, bgValue)
                // Recycling before use is possible because getValue has already copied the data
                // into the two TypedValue objects.
                typeArray.recycle()

                // Both the title color and the toolbar background are applied only when
                // titleTextStyle is a style reference. For any other value type, nothing on the
                // toolbar changes.
                if (titleTextValue.type == TypedValue.TYPE_REFERENCE) {
                    //设定Title 样式
                    val styleTA = view.context.obtainStyledAttributes(
                        titleTextValue.resourceId,
                        R.styleable.DynamicTitleTextStyle
                    )
                    // Title 文本颜色写回 titleTextValue
                    styleTA.getValue(R.styleable.DynamicTitleTextStyle_android_textColor, titleTextValue)

                    // Runs on every layout change of the container, and the listener is never
                    // removed. The title color and background are therefore re-resolved and
                    // reapplied at each relayout, using the TypedValues captured here.
                    view.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->

                        val textColor = OptToolBox.optColor(view.context, titleTextValue)
                        val toolbar = view.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar)
                        //设置Title 颜色
                        textColor?.let { toolbar.setTitleTextColor(it) }

                        //设置背景
                        val toolbarBackground =
                            OptToolBox.optDrawable(view.context, bgValue, view.context.theme)
                        toolbarBackground?.let { toolbar.background = it }

                        //隐藏TitleTextview的背景
                        val titleTextView = ReflectionUtil.getFieldValue(toolbar, "mTitleTextView")
                        if (titleTextView is TextView) {
                            titleTextView.background = null
                        }
                    }
                    // Recycled right after registration. The listener uses only the copy already
                    // written into titleTextValue, not this array.
                    styleTA.recycle()
                }
            }
        }
    }

    private fun isTextView(view: View): Boolean {
        return view is TextView
    }

    private fun isImageView(view: View): Boolean {
        return view is ImageView
    }

    private fun isEditText(view: View): Boolean {
        return view is EditText
    }

    private fun isCardView(view: View): Boolean {
        return view is CardView
    }


    private fun isActionBarContainer(view: View): Boolean {
        return view is ActionBarContainer
    }

    /**
     * Attribute names are compared by plain string equality with getAttributeName. Only these
     * spellings, with or without the "android:" prefix and "app:tint" for images, trigger
     * handling.
     */
    private val attributeTextColor = "textColor"
    private val attributeAndroidTextColor = "android:textColor"
    private val attributeTextColorHint = "textColorHint"
    private val attributeAndroidTextColorHint = "android:textColorHint"
    private val attributeDrawableTint = "drawableTint"
    private val attributeAndroidDrawableTint = "android:drawableTint"
    private val attributeTint = "tint"
    private val attributeAndroidTint = "android:tint"
    private val attributeAppTint = "app:tint"
    private val attributeCardCornerRadius = "cardCornerRadius"
    private val attributeCardBackgroundColor = "cardBackgroundColor"
    private val attributeStyle = "style"
    private val attributeBackground = "background"
    private val attributeAndroidBackground = "android:background"
    private val attributeBackgroundTint = "backgroundTint"
    private val attributeAndroidBackgroundTint = "android:backgroundTint"
    private val attributeForegroundTint = "foregroundTint"
    private val attributeAndroidForegroundTint = "android:foregroundTint"

}
