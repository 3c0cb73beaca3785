package com.calverex.smart.homepage.mask.api

import androidx.fragment.app.Fragment
import com.calverex.smart.api.service.MicroService

/** The home page's guide masks: a page asks for its guide mask layer to be shown. */
abstract class AbsGuideService : MicroService() {
    abstract fun obtain(fragment: Fragment): GuideMaskLayerRequester?

    /** Shows a page's guide mask layer. */
    interface GuideMaskLayerRequester {
        fun requestShowGuideMaskLayer()
    }
}
