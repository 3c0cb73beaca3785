package com.calverex.smart.uibizcomponents.home.devicecard

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.native_uibizcomponents.R
import com.calverex.smart.uibizcomponents.homedevicelinearcard.ILargeDeviceCardDescriber
import com.calverex.smart.uibizcomponents.homedevicelinearcard.feature.HomeDeviceLinearCardFeatureBean
import com.calverex.smart.widget.ThingTextView

/**
 * The native list card's views: the grid card's, and its status row, function area and
 * recommended scene area. Its feature comes from [NativeLargeCardFeatureFactory].
 */
class NativeLargeCardDescriber(private val nativeCard: View) :
    AbstractNativeCardDescriber(nativeCard), ILargeDeviceCardDescriber {

    private val feature: HomeDeviceLinearCardFeatureBean by lazy {
        NativeLargeCardFeatureFactory()
    }

    private val statusHelper: View? by lazy { nativeCard.findViewById(R.id.statusHelperView) }
    private val devFuncText: ThingTextView? by lazy { nativeCard.findViewById(R.id.devFuncTextView) }
    private val devFuncList: RecyclerView? by lazy { nativeCard.findViewById(R.id.devFuncRecyclerView) }
    private val recommend: ViewGroup? by lazy { nativeCard.findViewById(R.id.recommendView) }

    /** The function text, the function list and the recommended scene by their codes. */
    val f: View? get() = devFuncText
    val o: View? get() = devFuncList
    val p: View? get() = recommend

    override fun getFeatureBean(): HomeDeviceLinearCardFeatureBean = feature

    override fun getStatusHelperView(): View? = statusHelper

    override fun getDevFuncTextView(): ThingTextView? = devFuncText

    override fun getDevFuncRecyclerView(): RecyclerView? = devFuncList

    override fun getRecommendView(): ViewGroup? = recommend
}

/**
 * A native card's parts by the codes of the style config (as the template card's sub components):
 * A image, B switch, C name, D group mark, E status, G arrow, H room, N image switch.
 */
val AbstractNativeCardDescriber.a: View? get() = deviceImageView
val AbstractNativeCardDescriber.b: View? get() = switchView
val AbstractNativeCardDescriber.c: View? get() = deviceNameView
val AbstractNativeCardDescriber.d: View? get() = groupIconView
val AbstractNativeCardDescriber.e: View? get() = statusView
val AbstractNativeCardDescriber.g: View? get() = arrowView
val AbstractNativeCardDescriber.h: View? get() = roomNameView
val AbstractNativeCardDescriber.n: View? get() = switchCompatView
