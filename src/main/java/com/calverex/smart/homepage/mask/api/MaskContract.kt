package com.calverex.smart.homepage.mask.api

import android.app.Activity
import android.content.Context
import android.view.View as AndroidView
import androidx.fragment.app.Fragment
import com.calverex.smart.homepage.mask.GuideMaskLayer
import com.calverex.smart.homepage.mask.GuideView
import com.calverex.smart.homepage.mask.Priority

/** A page that shows guide masks: where the masks anchor and what it is told. */
interface MaskContract {
    interface Presenter

    interface View<P : Presenter> {
        fun setPresenter(presenter: P?)

        fun activity(): Activity?

        fun context(): Context

        fun fragment(): Fragment

        /** The masks to show, each on its anchor view, with its order. */
        fun anchorViewMap(): MutableMap<GuideView.Builder, Priority>

        fun onGuideClicked(clickedView: AndroidView)

        fun onShowGuideMaskLayer(guideMaskLayer: GuideMaskLayer)
    }
}
