/*
 * Narrows a list of NormalScene to those matching the selected room ids, categories and "no room"
 * flag. Local lambdas build the tests, and one of four branches applies them depending on which
 * selection lists are non-empty. Room and category tests each pass on any overlap, and a scene
 * must pass both when both lists are given. The size of the result is logged before it is
 * returned.
 */
package com.calverex.smart.scene.core.domain.home

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.model.NormalScene

object NormalSceneSelectionsFilter {
    const val TAG = "Scene"

    /**
     * 多选过滤
     */
    fun executeSelect(
        data: List<NormalScene>,
        selectionArgsRoomIds: List<String>,
        selectionArgsCategories: List<String>,
        selectionArgsNoRoom: Boolean,
    ): List<NormalScene> {
        // When no rooms, no categories and no "no room" flag are selected, every branch is skipped
        // and data comes back unchanged.
        var filterList = data

        /**
         * 功能：如果场景未绑定房间则表示无房间
         */
        val noRoomFilterP: (List<String>?) -> Boolean = {
            it == null || it.isEmpty()
        }

        /**
         * 功能：场景绑定的房间在房间列表中存在
         */
        val roomFilterP = { it: String ->
            selectionArgsRoomIds.contains(it)
        }
        /**
         * 功能：场景类别在类别列表中存在
         */
        val categoryFilterP = { it: String ->
            selectionArgsCategories.contains(it)
        }

        /**
         * 功能：筛选房间。相交
         */
        val roomMatches = { it: NormalScene ->
            val roomAny = it.roomIds?.any(roomFilterP) == true
            if (selectionArgsNoRoom) {
                // 如果选中“无房间”，要兼容两种情况：
                // 1. 场景本身就是无房间场景
                // 2. 选中的房间中真的有这个场景
                roomAny || noRoomFilterP.invoke(it.roomIds)
            } else {
                // A scene whose roomIds is null fails here, because any on null gives null, which
                // is not equal to true.
                roomAny
            }
        }

        /**
         * 功能：筛选种类。相交
         */
        val categoryMatches = { it: NormalScene ->
            it.categorys?.any(categoryFilterP) == true
        }

        /**
         * 功能：多选过滤
         */
        if (selectionArgsRoomIds.isNotEmpty() && selectionArgsCategories.isNotEmpty()) {
            // Example: with rooms ["r1"] and categories ["c1"], a scene with roomIds ["r1","r2"]
            // and categorys ["c1"] is kept, while one whose categorys is null is dropped.
            filterList = filterList.filter(roomMatches).filter(categoryMatches)
        } else if (selectionArgsRoomIds.isNotEmpty()) {
            filterList = filterList.filter(roomMatches)
        } else if (selectionArgsCategories.isNotEmpty()) {
            filterList = filterList.filter(categoryMatches)

            // Unlike roomMatches, where "no room" widens the match, here the flag narrows the
            // category result to unbound scenes only.
            if (selectionArgsNoRoom) {
                /**
                 * 功能：选中“无房间”时，只保留无房间的场景
                 */
                filterList = filterList.filter {
                    noRoomFilterP.invoke(it.roomIds)
                }
            }

        } else if (selectionArgsNoRoom) {
            // Only the flag is set, so every scene whose roomIds is null or empty is kept and the
            // rest are dropped.
            filterList = filterList.filter {
                noRoomFilterP.invoke(it.roomIds)
            }
        }
        L.i(TAG, "filterList.size: ${filterList.size}")
        return filterList
    }
}
