package com.calverex.smart.scene.business.dpc

import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.RecommendScene

/** Told the dashboard's lists as they load (a null list did not change). */
interface ISceneDashboardCallBack {
    fun onResult(recommendList: List<RecommendScene>?, manualList: List<NormalScene>?)
}
