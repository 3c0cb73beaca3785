package com.calverex.smart.advertisement.api

import android.content.Context
import android.view.View
import com.calverex.smart.advertisement.api.view.IADDialog
import com.calverex.smart.api.service.MicroService

/**
 * The ad bundle's service: a pop-up ad dialog and a banner view for a page's ad slot (for example
 * "ty_user_center", "smartScene"); null when the slot has no ad.
 */
abstract class AbsAdvertisementService : MicroService() {
    abstract fun getADDialogView(context: Context?, slot: String): IADDialog?

    abstract fun getADBannerView(context: Context?, slot: String): View?
}
