/*
 * Decides, for one page, whether a touch lands on web content or on a native view. It stores
 * rectangles: a list of web areas per view id, with cover-view regions kept under prefixed ids,
 * and one native area per view id. Each hit test adds offsetY to the event's y, divides both
 * coordinates by sizeRatio, and checks the bounds inclusively against every stored area. When
 * disableNativeHit is set, every touch counts as a web hit and none as a native hit.
 */
package com.zenlanex.smart.gzlminiapp.core.difflayer

import android.text.TextUtils
import android.view.MotionEvent
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.difflayer.bean.CoverViewHotRegion
import com.zenlanex.smart.gzlminiapp.core.difflayer.bean.ElementArea
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * sizeRatio divides touch coordinates before they are compared with stored areas; updateSizeRatio
 * can replace it later.
 */
class DiffLayerTouchEventDispatcher(val miniApp: MiniApp, val pageId: String, private var sizeRatio: Double) {

    /**
     * Holds one area per view id; a later update replaces the earlier area.
     */
    private val nativeAreas = ConcurrentHashMap<String, ElementArea>()
    /**
     * CopyOnWriteArrayList lets a hit test iterate a list while updatePageWebArea clears and
     * refills it.
     */
    private val webElementAreas = ConcurrentHashMap<String, CopyOnWriteArrayList<ElementArea>>()
    var offsetY = 0
    var disableNativeHit = false
        set(value) {
            field = value
        }

    fun updateSizeRatio(newRatio: Double) {
        sizeRatio = newRatio
    }

    /**
     * An existing list is cleared and refilled in place, so it stays the same object. Otherwise
     * the areas are copied into a new list.
     */
    fun updatePageWebArea(viewId:String, areas: List<ElementArea>) {
        if(webElementAreas.containsKey(viewId) && webElementAreas[viewId] != null) {
            webElementAreas[viewId]?.run {
                clear()
                addAll(areas)
            }
        } else {
            val array = arrayListOf<ElementArea>()
            array.addAll(areas)
            webElementAreas[viewId] = CopyOnWriteArrayList(array)
        }
    }

    /**
     * Removes both the web areas and the native area for viewId.
     */
    fun removeAreasByViewId(viewId: String) {
        webElementAreas.remove(viewId)
        nativeAreas.remove(viewId)
    }

    private fun removeCoverViewAreas(realId: String): Boolean {
        return webElementAreas.remove(realId) != null
    }

    private fun generateCoverViewId(id: String): String {
        return "cover_$id"
    }

    /**
     * Cover ids are stored as "cover_" + id, so cover "a" becomes "cover_a" and stays apart from a
     * view id "a". If disabled, the entry is removed; otherwise its single rect replaces the
     * earlier one.
     */
    fun updateCoverViewAreas(area: CoverViewHotRegion?) {
        if (area != null && !TextUtils.isEmpty(area.id)) {
            val id = area.id
            val realId = generateCoverViewId(id)
            val disabled = area.disabled
            val rect = area.data
            var areas = arrayListOf(rect)
            if (disabled) {
                removeCoverViewAreas(realId)
            } else {
                updatePageWebArea(realId, areas)
            }
        } else {
            GZLLog.d(TAG, "Try to changeCoverViewAreas, but area is null")
        }
    }

    fun updatePageNativeArea(viewId:String, _nativeAreas: ElementArea) {
        GZLLog.d(TAG, "updateNativeAreas === ")
        nativeAreas[viewId] = _nativeAreas
    }

    /**
     * 是否命中Web区域
     */
    fun isHitWebArea(event: MotionEvent?): Boolean {
        if (disableNativeHit || event == null) {
            return true
        }
        // Every area is tested and the results are combined with or, so one hit anywhere gives
        // true. With sizeRatio 2.0, offsetY 100 and a touch at (50, 300), the scaled point is (25,
        // 200). That point hits an area with top 150, height 100, left 0 and width 40.
        var flag = false
        val eventY = event.y + offsetY
        for ((key, item) in webElementAreas) {
            for (areaItem in item) {
                val top = areaItem.top
                val left = areaItem.left
                val bottom = top + areaItem.height
                val status = (eventY / sizeRatio in top..bottom)
                        && (event.x / sizeRatio in left..(left + areaItem.width))
                flag = flag or status
            }
        }
        return flag
    }

    /**
     * 是否命中原生区域
     */
    fun isHitNativeArea(event: MotionEvent?): Boolean {
        if (disableNativeHit) {
            return false
        }
        var flag = false
        if (event == null) {
            return true
        }
        val eventY = event.y + offsetY
        nativeAreas.forEach {
            val areaItem = it.value
            val top = areaItem.top
            val left = areaItem.left
            val bottom = top + areaItem.height
            val status = (eventY / sizeRatio in top..bottom)
                    && (event.x / sizeRatio in left..(left + areaItem.width))
            flag = flag or status
        }
        return flag
    }

    companion object {
        private const val TAG = "GZLTouchEventDispatcher"
    }

}
