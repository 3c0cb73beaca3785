/*
 * Works out how many scene cards fit in a row on phone and pad layouts, and gives the fixed
 * heights of V6-style cards. getSpanCount takes a pixel width from LargeScreen, either the full
 * window or the safe area. It then chooses a minimum card width for one-click or automation cards:
 * the card view's feature when one exists, otherwise a built-in dp benchmark scaled by density.
 * The usable width is the screen width minus both side margins, divided by card width plus gap.
 * Recommend cards use the same formula with integer division, and the height helpers return dp
 * values chosen by pad-landscape mode.
 */
package com.calverex.smart.scene.business.util

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.calverex.basic.split.LargeScreen
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uibizcomponents.UiBizComponentsStyle
import com.calverex.smart.uibizcomponents.oneClickGo.ThingNativeOneClickGoItemView2
import com.calverex.smart.uibizcomponents.oneClickGo.ThingNativeOneClickGoItemViewV6
import com.calverex.smart.uibizcomponents.oneClickGo.wrapper.OneClickGoItemViewWrapper
import com.calverex.smart.uibizcomponents.recommendCard.wrapper.RecommendCardItemWrapper
import com.calverex.smart.uibizcomponents.sceneAutoCard.ThingNativeSceneAutoCardView
import com.calverex.smart.uibizcomponents.sceneAutoCard.ThingNativeSceneAutoCardViewV6
import com.calverex.smart.uibizcomponents.sceneAutoCard.wrapper.SceneAutoCardViewWrapper
import com.calverex.smart.uibizcomponents.utils.TemplateUtils
import com.calverex.smart.uibizcomponents.recommendCard.api.IRecommendCardItemView
import com.calverex.smart.uibizcomponents.oneClickGo.api.IOneClickGoItemView
import com.calverex.smart.uibizcomponents.sceneAutoCard.api.ISceneAutoCardView
import kotlin.math.roundToInt

object PadSceneUtil {
    /**
     * tag
     */
    const val SCENE_ONE_CLICK_SPAN_COUNT = "homepage_scene_one_click_span_count"
    const val SCENE_AUTO_SPAN_COUNT = "homepage_scene_auto_card_span_count"


    /**
     * fullWidth true uses the maximum window size, false the safe-area size. Index 0 of the
     * returned array is taken as the width, then the call is delegated.
     */
    fun getSpanCount(
        pad: Boolean,
        activity: Activity,
        fullWidth: Boolean,
        key: String
    ): Int {
        val screenWidth = if (fullWidth) {
            val maxWindowSizeInt =
                LargeScreen.getMaxWindowSizeInt(activity)
            maxWindowSizeInt[0]
        } else {
            val maxWindowSizeInt =
                LargeScreen.getSafeAreaSize(activity)
            maxWindowSizeInt[0]
        }
        return getSpanCount(pad, activity, key, screenWidth)
    }

    /**
     * Only a key equal to SCENE_ONE_CLICK_SPAN_COUNT measures one-click cards. Any other key,
     * SCENE_AUTO_SPAN_COUNT included, measures automation cards.
     */
    fun getSpanCount(
        pad: Boolean,
        activity: Activity,
        key: String,
        screenWidth: Int
    ): Int {
        //计算 OneClick
        val oneClickTemplate =
            TemplateUtils.getTemplateNo(activity, "sceneOneClick")
        val oneClickSupportV6 =
            oneClickTemplate == UiBizComponentsStyle.STYLE_6.getNo()

        // The wrapper's delegate wins. Only when the delegate or its feature is null is a native
        // view of the template's style built just to read its feature, and that feature may still
        // be null.
        val oneClickCardView: IOneClickGoItemView? =
            OneClickGoItemViewWrapper(activity).getDelegate()
        val oneClickFeature =
            oneClickCardView?.feature
                ?: if (oneClickSupportV6) {
                    ThingNativeOneClickGoItemViewV6(activity).feature
                } else ThingNativeOneClickGoItemView2(activity).feature

        //计算AutoCard
        val autoTemplate =
            TemplateUtils.getTemplateNo(activity, "sceneAuto")
        val autoSupportV6 =
            autoTemplate == UiBizComponentsStyle.STYLE_6.getNo()
        val autoCardView: ISceneAutoCardView? =
            SceneAutoCardViewWrapper(activity).getDelegate()
        val autoCardFeature = autoCardView?.getFeature()
            ?: if (autoSupportV6) ThingNativeSceneAutoCardViewV6(activity).getFeature() else ThingNativeSceneAutoCardView(
                activity
            ).getFeature()

        L.i("SpanResolver", " screenWidth---->>>:$screenWidth")
        // Fallback widths in dp, used only when no feature is available. Pad and V6 values are
        // larger.
        var oneClickBenchmark = if (oneClickSupportV6) 166 else 160
        if (pad) {
            oneClickBenchmark = if (oneClickSupportV6) 231 else 220
        }
        var autoCardBenchmark = if (autoSupportV6) 343 else 300
        if (pad) {
            autoCardBenchmark = if (autoSupportV6) 478 else 384
        }

        // A feature's min width replaces the benchmark unscaled. The fallback is multiplied by
        // density rounded to an integer, so 160 dp at density 2.75 becomes 160 × 3 = 480.
        if (oneClickFeature != null) {
            oneClickBenchmark = if (pad) {
                oneClickFeature.getPadMinWidth(activity)
            } else {
                oneClickFeature.getMinWidth(activity)
            }
            L.i("SpanResolver", "$key oneClickBenchMark---->>>:$oneClickBenchmark")
        } else {
            oneClickBenchmark *= getDensity(activity).roundToInt()
        }

        if (autoCardFeature != null) {
            autoCardBenchmark = if (pad) {
                autoCardFeature.getPadMinWidth(activity)
            } else {
                autoCardFeature.getMinWidth(activity)
            }
            L.i("SpanResolver", "$key autoCardBenchMark---->>>:$autoCardBenchmark")
        } else {
            autoCardBenchmark *= getDensity(activity).roundToInt()
        }
        //左右间距
        val margin = ThingThemeUtil.dp2px(activity, ThingTheme.getDimen("P4"))

        // The gap is added to the usable width once because n cards have only n − 1 gaps between
        // them: n·(w + g) − g must fit.
        val gap = if (pad) 20 else 10
        var spanCount = 0f
        if (SCENE_ONE_CLICK_SPAN_COUNT == key) {
            // Example: width 1080, margin 48, gap 10 and benchmark 480 give (1080 − 96 + 10) / 490
            // ≈ 2.03.
            spanCount = 1f * (screenWidth - margin * 2 + gap) / (oneClickBenchmark + gap)
        } else {
            spanCount = 1f * (screenWidth - margin * 2 + gap) / (autoCardBenchmark + gap)
        }
        L.i("SpanResolver", " spanCount---->>>:$spanCount")
        L.i(
            "SpanResolver",
            "$key get span count for the first time:$spanCount, isPadMode? $pad"
        )
        // Values below 1 are clamped to 1. Otherwise roundNumber is applied, so 2.03 gives 2.
        return if (spanCount < 1f) 1 else roundNumber(spanCount)
    }

    /**
     * Truncates toward zero and adds one only when the fraction is above 0.7, so 3.6 gives 3 and
     * 3.8 gives 4.
     */
    private fun roundNumber(number: Float): Int {
        val decimalPart = number - number.toInt()
        return if (decimalPart > 0.7) {
            number.toInt() + 1
        } else {
            number.toInt()
        }
    }

    /**
     * Uses the same layout formula as getSpanCount but for recommend cards. Integer division drops
     * any fraction instead of rounding it.
     */
    fun getRecommendCardSpanCount(
        mContext: Context,
        isPad: Boolean,
        screenWidth: Int
    ): Int {
        val cardView: IRecommendCardItemView? = RecommendCardItemWrapper(mContext).getDelegate()
        val recommendCardBean = cardView?.feature

        var smartRecommendBenchMark = 300
        if (isPad) {
            smartRecommendBenchMark = 343
        }
        if (recommendCardBean != null) {
            smartRecommendBenchMark = if (isPad) {
                recommendCardBean.getPadMinWidth(mContext)
            } else {
                recommendCardBean.getMinWidth(mContext)
            }

        }
        L.i(
            "SpanResolver",
            "\$ smartRecommendBenchMark---->>>:$smartRecommendBenchMark, isPadMode? $isPad"
        )

        //左右间距
        val margin = ThingThemeUtil.dp2px(mContext, ThingTheme.getDimen("P4"))
        val gap = if (isPad) 20 else 10
        // Here density scaling is applied after the feature lookup, so a feature's min width is
        // scaled as well.
        smartRecommendBenchMark *= getDensity(mContext).roundToInt()
        // Example: width 2000, margin 64, gap 20 and a width of 343 at density 2 (686) give 1892 /
        // 706 = 2.
        var spanCount = (screenWidth - margin * 2 + gap) / (smartRecommendBenchMark + gap)
        if (spanCount < 1) spanCount = 1
        L.i("SpanResolver", "recommendCard spanCount---->>>:$spanCount")
        return spanCount
    }

    /**
     * Pad landscape gets 156 dp and every other layout 122 dp, converted with the application
     * context.
     */
    fun getOneClickCardV6Height(): Int {
        val context = MicroContext.getApplication()
        return if (PadWrapperUtil.showAsPadLandScape()) {
            return UIUtil.dp2px(context, 156f)
        } else UIUtil.dp2px(context, 122f)
    }

    // Callers use both the property and the function form.
    @get:JvmName("sceneAutoCardV6HeightValue")
    val sceneAutoCardV6Height: Int
        get() = getSceneAutoCardV6Height()

    /**
     * Uses 195 dp in pad landscape and 140 dp otherwise; the sceneAutoCardV6Height property reads
     * this on every access.
     */
    fun getSceneAutoCardV6Height(): Int {
        val context = MicroContext.getApplication()
        return if (PadWrapperUtil.showAsPadLandScape()) {
            return UIUtil.dp2px(context, 195f)
        } else UIUtil.dp2px(context, 140f)
    }

    /**
     * Takes the density of the default display, reached through the given context's window
     * manager.
     */
    private fun getDensity(mContext: Context): Float {
        val dm = DisplayMetrics()
        val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.getDefaultDisplay().getMetrics(dm)
        return dm.density
    }
}
