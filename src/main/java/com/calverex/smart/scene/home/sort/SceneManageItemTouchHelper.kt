/*
 * Sets up drag-to-reorder for the scene sort list, with long-press dragging on and swiping off.
 * Each onItemMove copies the view model's normalList and moves the dragged scene from the source
 * to the target adapter position in that copy. onItemMoved then hands the copy to
 * vm.updateNormalList, so the two callbacks share the updateList field and depend on being called
 * in that order. When the whole-house service is found and reports support, an extra state
 * listener raises the dragged row's elevation on pick-up and lowers it when the drag goes idle.
 */
package com.calverex.smart.scene.home.sort

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.uispecs.component.recyclerView.swipe.touch.DefaultItemTouchHelper
import com.calverex.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveExtListener

/**
 * On scene manage item dragged helper
 *
 * @see [DefaultItemTouchHelper]
 */
internal class SceneManageItemTouchHelper(
    // unused for now
    sceneType: SceneType,
    vm: SceneSortViewModel
) : DefaultItemTouchHelper() {
    /**
     * Looked up once per helper; it is null when no implementation is registered, and then the
     * elevation animations are never set up.
     */
    private val wholeHouseService: AbsWholeHouseService? =
        MicroContext.findServiceByInterface(AbsWholeHouseService::class.java.name)

    init {
        isLongPressDragEnabled = true
        isItemViewSwipeEnabled = false

        wholeHouseService?.apply {
            if (this.isSupportWholeHouse()) {
                setOnItemStateChangedListener { viewHolder, actionState ->
                    L.d(TAG, "viewHolder pos: ${viewHolder?.bindingAdapterPosition}, actionState: $actionState")
                    if (null != viewHolder) {
                        when(actionState) {
                            ItemTouchHelper.ACTION_STATE_DRAG -> {
                                pickUpAnimation(viewHolder.itemView)
                            }
                            ItemTouchHelper.ACTION_STATE_IDLE -> {
                                putDownAnimation(viewHolder.itemView)
                            }
                        }
                    }
                }
            }
        }

        onItemMoveListener = object : OnItemMoveExtListener {
            private var updateList: MutableList<NormalScene>? = null
            override fun onItemMove(
                srcHolder: ViewHolder,
                targetHolder: ViewHolder
            ): Boolean {
                val src = srcHolder.bindingAdapterPosition
                L.d(TAG, "src: $src")
                val target = targetHolder.bindingAdapterPosition
                L.d(TAG, "target: $target")
                if (src == target) {
                    // didn't change
                    return true
                }

                // Rebuilt from the view model's current list on every move, so each step starts
                // from the last published order; this requires normalList to hold a value.
                updateList =
                    vm.normalList.value!!.toMutableList()

                updateList?.apply {
                    // A position of -1 (no adapter position) or one past the end leaves the copy
                    // in its current order, but true is still returned.
                    if (src > -1 && target > -1) {
                        if (src < size && target < size) {
                            // Moving down inserts a duplicate after the target and then deletes
                            // the original, so the item lands at the target index: [A,B,C,D] with
                            // src 0 and target 2 gives [A,B,C,A,D], then [B,C,A,D]. Moving up
                            // removes first, so src 3 and target 1 gives [A,D,B,C].
                            if (src < target) {
                                add(target + 1, get(src))
                                removeAt(src)
                            } else {
                                add(target, removeAt(src))
                            }
                        }
                    }
                }

                return true
            }

            override fun onItemDismiss(srcHolder: ViewHolder) {
                L.d(TAG, "onItemDismiss")
            }

            override fun onItemMoved(
                recyclerView: RecyclerView,
                viewHolder: ViewHolder,
                fromPos: Int,
                target: ViewHolder,
                toPos: Int,
                x: Int,
                y: Int
            ) {
                // Falls back to an empty list if no move has built a copy yet.
                val newList = updateList.orEmpty()
                L.d(TAG, "onItemMoved, updateNormalList ${Integer.toHexString(System.identityHashCode(newList))}")
                vm.updateNormalList(newList)
            }
        }
    }

    private fun pickUpAnimation(view: View) {
        // Raises elevation from 1 to 10 over 300 ms; putDownAnimation runs the reverse in 150 ms.
        val pickUp = ObjectAnimator.ofFloat(view, "translationZ", 1.0f, 10.0f)
        pickUp.interpolator = DecelerateInterpolator()
        pickUp.duration = 300
        pickUp.start()
    }

    private fun putDownAnimation(view: View) {
        val putDown = ObjectAnimator.ofFloat(view, "translationZ", 10.0f, 1.0f)
        putDown.interpolator = DecelerateInterpolator()
        putDown.duration = 150
        putDown.start()
    }

    private companion object {
        private const val TAG = "SceneManage"
    }
}
