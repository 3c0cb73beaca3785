package com.calverex.smart.scene.recommend.aigc

import android.text.SpannableStringBuilder

/**
 *   <p>explain: AIGC Recommend Scene</p>
 */
data class AIGCNormalData(
    val recommendId: String,
    /**
     * 显示文本
     */
    val title: String,
    /**
     * 描述文本
     */
    val subTitle: SpannableStringBuilder,
    /**
     * 云端图片 url
     */
    val cloudIcon: String?,
    /**
     * 本地资源
     */
    val localIcon: Int?,

    /**
     * 热度
     */
    val hot: Int,
    /**
     * 浏览量
     */
    val views: Int,
    /**
     * 使用量
     */
    val enabledAmount: Int,
    /**
     * 付费场景
     */
    val needPurchase: Boolean,
    /**
     * 需要配置
     */
    val needConfig: Boolean,

)
