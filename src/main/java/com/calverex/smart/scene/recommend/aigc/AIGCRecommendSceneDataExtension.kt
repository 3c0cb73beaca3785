/*
 * Turns cloud recommendation records into list rows. Each RecommendSceneData becomes an AIGC_ITEM
 * row. Its AIGCNormalData copies the template id, name, icon URL, counters and payment flag, with
 * no local icon and needConfig set to false. The subtitle is built by getSubTitle: for paid scenes
 * it is a localized paid label on a rounded background span, then a space, then the scene tag.
 */
package com.calverex.smart.scene.recommend.aigc

import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.core.content.ContextCompat
import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.model.recommend.AIGCRecommendScene
import com.calverex.smart.scene.recommend.R

/**
 * 云端个性化数据 map UI
 */
fun List<AIGCRecommendScene.RecommendSceneData>.mapToUIDataList(): List<AIGCComprehensiveUIItemData> {

    // Gives one row per record in the same order; an empty list maps to an empty list.
    return this.map {

        AIGCComprehensiveUIItemData(
            aigcNormalData = AIGCNormalData(
                recommendId = it.templateId,
                title = it.sceneName,
                subTitle = it.getSubTitle(),
                cloudIcon = it.sceneIconUrl,
                localIcon = null,
                hot = it.hotCount,
                views = it.viewCount,
                enabledAmount = it.userCount,
                needPurchase = it.payment,
                needConfig = false,
            )
        )
    }
}

private fun AIGCRecommendScene.RecommendSceneData.getSubTitle(): SpannableStringBuilder {

    val ssb = SpannableStringBuilder()


    if (this.payment) {
        val context =  MicroContext.getApplication()

        val text = context.getString(R.string.dev_scene_recommend_paid)

        ssb.append(text)

        // The range is taken before the space is appended. For example, with a 4-character label
        // the builder has length 4, so the span covers 0 to 4, which is exactly the label.
        ssb.setSpan(
            RoundedBackgroundSpan(
                ContextCompat.getColor(context,com.calverex.smart.theme.R.color.thing_theme_color_m1_alpha_10),
                ContextCompat.getColor(context,com.calverex.smart.theme.R.color.thing_theme_color_m1),
                context.resources.getDimension(com.calverex.smart.theme.R.dimen.thing_theme_dimen_c1_3) ,
                context.resources.getDimensionPixelSize(com.calverex.dimencompat.R.dimen.thing_dp_2)
            ),
            ssb.length - (text.length ) ,
            ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Separates the badge from the tag and lies outside the span, so it gets no background.
        ssb.append(" ")
    }

    // Always appended, so an unpaid scene's subtitle is just its tag.
    ssb.append(this@getSubTitle.sceneTag)

    return ssb
}
