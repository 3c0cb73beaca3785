package com.calverex.smart.scene.business

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/**
 * Extension points for the scene home page
 */
interface ISceneHomePageExt {
    /**
     * Initializes the extension with its host fragment
     */
    fun onInit(fragment: Fragment, type: Int)

    /**
     * Called when the scene list RecyclerView is created
     */
    fun onListRvCreate(listRv: RecyclerView)

    /**
     * Span size lookup for the scene list
     */
    fun onSpanSizeLookup(
        position: Int,
        spanCount: Int,
        sceneListSize: Int,
        invalidSceneListSize: Int
    ): Boolean

    /**
     * Span size lookup for the scene list, returning whether it applies and the span size
     */
    fun onSpanSizeLookupPair(
        position: Int,
        spanCount: Int,
        sceneListSize: Int,
        invalidSceneListSize: Int
    ): Pair<Boolean, Int>

    /**
     * Returns the adapters for the scene list
     */
    fun onListRvConfig(listRv: RecyclerView): List<RecyclerView.Adapter<out RecyclerView.ViewHolder>>

    /**
     * Called when the scene home page view is created
     */
    fun onViewCreated(view: View, savedInstanceState: Bundle?)
}
