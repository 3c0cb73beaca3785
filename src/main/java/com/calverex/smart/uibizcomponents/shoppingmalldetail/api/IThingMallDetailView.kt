package com.calverex.smart.uibizcomponents.shoppingmalldetail.api

import android.view.View

/**
 * A mall goods card ("shoppingMallDetail"), native or template: the view and what it shows.
 */
interface IThingMallDetailView {
    var describer: IThingMallDetailDescriber?

    var view: View
}
