/*
 * Native describer of one goods card. Every property setter first stores the value, then pushes it
 * to the matching view of the card through null-safe calls, so with a null card the values are
 * only kept. The feature config is looked up once, by the card's component name, on the first
 * getFeatureBean call.
 */
package com.calverex.smart.uibizcomponents.shoppingmalldetail.bean

import android.view.View
import com.calverex.smart.uibizcomponents.shoppingmalldetail.ThingShoppingMallDetailNative
import com.calverex.smart.uibizcomponents.shoppingmalldetail.api.IThingMallDetailDescriber
import com.calverex.smart.uibizcomponents.utils.UIConfigUtil

/**
 * The native goods card's describer: each value set is shown on the card's views at once.
 */
class ThingMallDetailDescriberNative(val view: ThingShoppingMallDetailNative?) : IThingMallDetailDescriber {

    /**
     * lazy caches the first result, null included; with a null card the lookup gets a null
     * component name.
     */
    private val featureBeanDelegate = lazy {
        UIConfigUtil.getFeatureBean(view?.componentName, ThingMallDetailFeatureBean::class.java)
    }

    override fun getFeatureBean(): ThingMallDetailFeatureBean? {
        return featureBeanDelegate.value
    }

    /**
     * Initial values go straight to the backing field without running the setter, so none of these
     * defaults reach the view until a value is assigned.
     */
    override var placeHolderResId: Int = 0
        set(value) {
            field = value
            // The same resource serves as placeholder and failure image, so a failed load looks
            // like one still loading.
            view?.imageView?.hierarchy?.setPlaceholderImage(value)
            view?.imageView?.hierarchy?.setFailureImage(value)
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

    override var titleVisible: Int = View.VISIBLE
        set(value) {
            field = value
            view?.titleView?.visibility = value
        }

    override var stockLabelText: CharSequence? = ""
        set(value) {
            field = value
            view?.stockLabelView?.text = value
        }

    /**
     * Visibility takes View constants; the stock label, price and old price start GONE, while the
     * title starts VISIBLE.
     */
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
