package com.calverex.smart.device_detail.bean

import com.calverex.smart.device.detail.bean.RecommendGoodsBean

// What the detail page's cell keeps between visits (CacheUtil stores it as JSON per device).
/** The recommended product cell: shown and the goods the cloud recommends. */
data class RecommendGoodCellBean(var show: Boolean = false, var goodsBean: RecommendGoodsBean? = null)
