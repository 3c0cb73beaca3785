/*
 * Reads an item type from XML attributes and passes two native-view creator functions to ApiFacade
 * under the component name. It stores the facade's value as the delegate, then forwards the item
 * type to that delegate when it implements the V6 contract.
 */
package com.calverex.smart.uibizcomponents.oneClickGo.wrapper

import android.content.Context
import android.util.AttributeSet
import com.calverex.smart.native_uibizcomponents.R
import com.calverex.smart.uibizcomponents.UiBizComponentsStyle
import com.calverex.smart.uibizcomponents.external.ApiFacade
import com.calverex.smart.uibizcomponents.external.ComponentBaseRoot
import com.calverex.smart.uibizcomponents.oneClickGo.ThingNativeOneClickGoItemView2
import com.calverex.smart.uibizcomponents.oneClickGo.ThingNativeOneClickGoItemViewV6
import com.calverex.smart.uibizcomponents.oneClickGo.api.IOneClickGoItemView
import com.calverex.smart.uibizcomponents.oneClickGo.api.IOneClickGoItemViewV6

class OneClickGoItemViewWrapper : ComponentBaseRoot<IOneClickGoItemView> {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    @JvmOverloads
    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int,
        componentName: String = "sceneOneClick"
    ) : super(context, attrs, defStyleAttr, componentName) {
        var itemType = 0
        context.obtainStyledAttributes(attrs, R.styleable.OneClickGoItemViewWrapper).let {
            // When manual_item_type is not set, the type falls back to the ui_biz_scene_list
            // integer resource.
            itemType = it.getInteger(
                R.styleable.OneClickGoItemViewWrapper_manual_item_type,
                context.resources.getInteger(R.integer.ui_biz_scene_list)
            )
            // Recycling frees the TypedArray for reuse, so it must not be read after this call.
            it.recycle()
        }
        type = itemType
        ApiFacade(context, getAttrComponentN(), IOneClickGoItemView::class,
            ::makeNativeImplCreator, ::makeNativeImplCreatorV1).run {
            delegate = value
        }

        // Delegates without the V6 contract never receive the item type.
        if (delegate is IOneClickGoItemViewV6) {
            (delegate as IOneClickGoItemViewV6).setItemType(type)
        }
    }

    /**
     * Has no initializer. It is assigned exactly once in the main constructor, which both shorter
     * constructors delegate to.
     */
    val type: Int

    override fun makeNativeImplCreator(context: Context, attrs: AttributeSet?, defStyleAttr: Int): IOneClickGoItemView {
        return ThingNativeOneClickGoItemView2(context)
    }

    /**
     * Receives the component-specific style number. Null, or any number other than STYLE_6, goes
     * to the base implementation.
     */
    override fun makeNativeImplCreatorV1(context: Context, attrs: AttributeSet?, defStyleAttr: Int, cmpSpecificNo: Int?): IOneClickGoItemView {
        // STYLE_6 gets the V6 item view
        return when (cmpSpecificNo) {
            UiBizComponentsStyle.STYLE_6.no -> {
                ThingNativeOneClickGoItemViewV6(context)
            }
            else -> super.makeNativeImplCreatorV1(context, attrs, defStyleAttr, cmpSpecificNo)
        }
    }
}
