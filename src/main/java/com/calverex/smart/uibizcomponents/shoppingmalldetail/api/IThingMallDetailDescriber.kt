package com.calverex.smart.uibizcomponents.shoppingmalldetail.api

import com.calverex.smart.uibizcomponents.shoppingmalldetail.bean.ThingMallDetailFeatureBean

/**
 * What a mall goods card shows: its picture (with a placeholder), out-of-stock label, name, price
 * and old price, each with its visibility.
 */
interface IThingMallDetailDescriber {
    fun getFeatureBean(): ThingMallDetailFeatureBean?

    var placeHolderResId: Int

    var imageUrl: String?

    var titleText: CharSequence?

    var titleVisible: Int

    var stockLabelText: CharSequence?

    var stockLabelVisible: Int

    var priceText: CharSequence?

    var priceVisible: Int

    var oldPriceText: CharSequence?

    var oldPriceVisible: Int
}
