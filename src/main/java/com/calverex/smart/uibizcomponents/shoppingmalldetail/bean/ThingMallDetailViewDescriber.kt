/*
 * Binds describer properties to the child views of a ThingShoppingMallDetail. Each setter stores
 * the value in its field and at once writes it to the matching view, so a read returns the last
 * value assigned. Every view access is null-safe: with a null view or child the write does
 * nothing, but the field still changes. The feature bean is looked up through UIConfigUtil by the
 * view's component name on first request and then reused.
 */
package com.calverex.smart.uibizcomponents.shoppingmalldetail.bean

import android.view.View
import com.calverex.smart.uibizcomponents.shoppingmalldetail.ThingShoppingMallDetail
import com.calverex.smart.uibizcomponents.shoppingmalldetail.api.IThingMallDetailDescriber
import com.calverex.smart.uibizcomponents.utils.UIConfigUtil

class ThingMallDetailViewDescriber(val view: ThingShoppingMallDetail?) : IThingMallDetailDescriber {

    /**
     * The lookup runs at most once; a null result is cached as well.
     */
    private val featureBeanDelegate = lazy {
        UIConfigUtil.getFeatureBean(view?.componentName, ThingMallDetailFeatureBean::class.java)
    }

    override fun getFeatureBean(): ThingMallDetailFeatureBean? {
        return featureBeanDelegate.value
    }

    override var placeHolderResId: Int = 0
        set(value) {
            field = value
            // The same resource serves as both the loading placeholder and the failure image.
            view?.imageView?.hierarchy?.setPlaceholderImage(placeHolderResId)
            view?.imageView?.hierarchy?.setFailureImage(placeHolderResId)
        }

    override var imageUrl: String? = ""
        set(value) {
            field = value
            view?.imageView?.setImageURI(value)
        }

    override var titleText: CharSequence? = ""
        set(value) {
            field = value
            view?.titleView?.text = value
        }

    /**
     * Initial values such as 0, which is View.VISIBLE, exist only in the field; the views keep
     * their own state until a setter runs.
     */
    override var titleVisible: Int = 0
        set(value) {
            field = value
            view?.titleView?.visibility = value
        }

    override var stockLabelText: CharSequence? = ""
        set(value) {
            field = value
            view?.stockLabelView?.text = value
        }

    override var stockLabelVisible: Int = View.GONE
        set(value) {
            field = value
            view?.stockLabelView?.visibility = value
        }

    override var priceText: CharSequence? = ""
        set(value) {
            field = value
            view?.priceView?.text = value
        }

    override var priceVisible: Int = View.GONE
        set(value) {
            field = value
            view?.priceView?.visibility = value
        }

    override var oldPriceText: CharSequence? = ""
        set(value) {
            field = value
            view?.oldPriceView?.text = value
        }

    override var oldPriceVisible: Int = View.GONE
        set(value) {
            field = value
            view?.oldPriceView?.visibility = value
        }

}
