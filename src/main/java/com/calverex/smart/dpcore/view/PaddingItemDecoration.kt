/*
 * Gives each item of a ConcatAdapter-backed list the card padding of the provider whose
 * sub-adapter holds it, so each provider's items read as one padded block. The item's flat
 * position is mapped to a sub-adapter through running totals of the sub-adapter counts. That index
 * then picks the provider from mContentProvider, whose order must match the adapters. Padding
 * comes from the provider's extParam config, else from the container config, else it is zero.
 */
package com.calverex.smart.dpcore.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.dpcore.bean.ConfigWrapper
import com.calverex.smart.dpcore.provider.base.AbstractDPCProvider
import com.calverex.smart.dpcore.utils.theme.parse.DimenParser
import java.util.LinkedHashMap
import java.util.LinkedList
import com.calverex.smart.dpcore.bean.ExtParam

class PaddingItemDecoration(
    private val containerConfig : JSONObject?,
    private val concatAdapter: ConcatAdapter,
    private val mContentProvider: LinkedList<AbstractDPCProvider>,
    private val providerConfigMap: LinkedHashMap<AbstractDPCProvider, ConfigWrapper>,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val radiusIndex :Int = parent.getChildAdapterPosition(view)
        val countList : List<Int> = concatAdapter.adapters.map(RecyclerView.Adapter<*>::getItemCount)
        // For counts [2, 3, 1] and position 3, the totals are 2 and then 5, so index 1 is chosen;
        // a position past the last total gives -1.
        val index = countList.searchIndex { sum , index -> sum > radiusIndex }
        if (index == -1) {
            return
        }
        val provider = mContentProvider[index]
        val configWrapper = providerConfigMap[provider] ?: return
        // With those counts, start is 2 and count is 3, so positions 2 to 4 belong to this
        // provider.
        val start = countList.subList(0,index).sum()
        val count = countList[index]
        val extParam : ExtParam? = configWrapper.extParam
        val extConfig = extParam?.config
        // Each branch builds a new Rect, so zeroing sides below changes only this item.
        val ctorRect = extConfig?.toPaddingRect() ?: containerConfig?.toPaddingRect() ?: Rect()
        // Within a run of items, the first keeps its top, the last keeps its bottom, and middle
        // ones keep only left and right; a lone item keeps all four sides.
        if (count > 1) {
            if (radiusIndex == start) {
                ctorRect.bottom = 0
                outRect.set(ctorRect)
                return
            }
            if (radiusIndex == (start +count-1)) {
                ctorRect.top = 0
                outRect.set(ctorRect)
                return
            }
            ctorRect.top = 0
            ctorRect.bottom = 0
            outRect.set(ctorRect)
            return
        }
        outRect.set(ctorRect)
    }

    private fun JSONObject?.toPaddingRect() : Rect? {
        if (this == null) return null
        // A missing side key gives a null string, which DimenParser turns into 0.
        val jsonObject : JSONObject = this.getJSONObject("cardPadding") ?: return null
        val left = DimenParser.getDimen(jsonObject.getString("left"))
        val top = DimenParser.getDimen(jsonObject.getString("top"))
        val right = DimenParser.getDimen(jsonObject.getString("right"))
        val bottom = DimenParser.getDimen(jsonObject.getString("bottom"))
        return Rect(left,top,right,bottom)
    }

    /**
     * The predicate receives the running total and the current element's own value.
     */
    private fun List<Int>.searchIndex(operation : (sum : Int,index:Int) -> Boolean) : Int {
        var sum = 0
        for (it in this.indices) {
            val index = this[it]
            sum += index
            if (operation.invoke(sum,index)) {
                return it
            }
        }
        return -1
    }
}
