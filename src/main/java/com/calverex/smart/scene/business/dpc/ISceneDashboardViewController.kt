/*
 * Declares the scene card's contract: initView builds the card inside its parent, bindDataToView
 * fills it with lists, and the nullable lambda properties carry row actions back to the host.
 */
package com.calverex.smart.scene.business.dpc

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.RecommendScene

/** The home dashboard's scene card: its view and the lists it shows (recommendations, then manual scenes). */
interface ISceneDashboardViewController {
    /**
     * Nullable, so a caller must check that a handler exists before running a manual scene from a
     * row.
     */
    val onExecuteManual: ((sceneModel: NormalScene, cellPosition: Int) -> Unit)?

    val startForResult: ActivityResultLauncher<Intent>?

    val unlikeRecommend: ((bizId: Long) -> Unit)?

    val newDislikeRecommend: ((creatorUid: String, id: String) -> Unit)?

    fun initView(mContext: Context, parent: ViewGroup): View

    /**
     * Takes the same two lists as ISceneDashboardCallBack.onResult, where a null list means that
     * list did not change.
     */
    fun bindDataToView(recommendList: List<RecommendScene>?, manualList: List<NormalScene>?)
}
