/*
 * Shows a two-level tree of locations (NDNFamilyModel, view type 0) and their devices (view type
 * 1), with a selection icon on each row. Both providers hold the adapter's selectIndex list, so
 * setSelect and clear change what they draw once notifyDataSetChanged rebinds the rows. Selecting
 * a location also selects its child nodes. Tapping a location row expands or collapses it, while
 * ivUseProtocol is registered as a child click view.
 */
package com.ty.treeow.ui.activity.me

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ty.treeow.R
import com.ty.treeow.model.NDNFamilyDevModel
import com.ty.treeow.model.NDNFamilyModel

class ScheduleDevAdapter : BaseNodeAdapter() {

    /**
     * This list is shared by reference with both providers, so reassigning the property would
     * leave them reading the old list; change it only in place.
     */
    var selectIndex : MutableList<BaseNode> = mutableListOf()

    init {
        val ndnFamilyProvider = NDNFamilyProvider(selectIndex)
        val ndnFamilyDevProvider = NDNFamilyDevProvider(selectIndex)
        this.addItemProvider(ndnFamilyProvider)
        this.addItemProvider(ndnFamilyDevProvider)

        this.addChildClickViewIds(R.id.ivUseProtocol)
    }

    /**
     * Any node that is not an NDNFamilyModel gets type 1 and goes to NDNFamilyDevProvider, whose
     * convert binds nothing unless the node is an NDNFamilyDevModel.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        val node = data[position]
        return if (node is NDNFamilyModel) {
            0
        } else {
            1
        }
    }

    /**
     * Toggles the node at this position in the flattened data, which includes expanded children. A
     * location and its children go in or out together: selecting a location with two devices adds
     * three nodes, and deselecting it removes all three. Tapping a device that was added through
     * its parent removes only that device, and the parent stays selected.
     */
    fun setSelect(position: Int) {
        val data = this.data[position] as BaseNode
        if(!selectIndex.contains(data)){
            selectIndex.add(data)
            if(data is NDNFamilyModel){
                data.childNode?.let {
                    selectIndex.addAll(it)
                }
            }
        }else{
            selectIndex.remove(data)
            if(data is NDNFamilyModel){
                data.childNode?.let {
                    selectIndex.removeAll(it)
                }
            }
        }
        // Redraws every row, because a location change also affects the icons on its child rows.
        notifyDataSetChanged()
    }

    fun clear(){
        selectIndex.clear()
        notifyDataSetChanged()
    }

    class NDNFamilyDevProvider constructor(selectIndex: List<BaseNode>, itemViewType: Int = 1, layoutId: Int = R.layout.activity_append_no_disturbing_time_family_equipment_list) : BaseNodeProvider() {

        var mSelectIndex = selectIndex

        override val itemViewType = itemViewType

        override val layoutId = layoutId

        /**
         * The icon shows whether the device node is in the shared list at bind time.
         */
        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            if (item is NDNFamilyDevModel) {
                var devicesBean = item.devicesBean
                helper.setText(R.id.tv_family_equipment, devicesBean?.deviceName)
                val ivFace = helper.getView<ImageView>(R.id.iv_equipment_icon)
                Glide.with(ivFace).load(item.devicesBean?.deviceIcon).into(ivFace)
                val ivSelect = helper.getView<ImageView>(R.id.ivUseProtocol)
                ivSelect.isSelected = mSelectIndex.contains(item)
            }
        }
    }

    class NDNFamilyProvider constructor(selectIndex: List<BaseNode>, itemViewType: Int = 0, layoutId: Int = R.layout.activity_append_no_disturbing_time_family_list) : BaseNodeProvider() {

        var mSelectIndex = selectIndex

        override val itemViewType = itemViewType

        override val layoutId = layoutId

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            if (item is NDNFamilyModel) {
                var nodisturbDevicesBean  = item.nodisturbDevicesBean
                helper.setText(R.id.tv_family, nodisturbDevicesBean?.locationName)
                val ivSelect = helper.getView<ImageView>(R.id.ivUseProtocol)
                ivSelect.isSelected = mSelectIndex.contains(item)
            }
        }

        /**
         * Tapping a location row only expands or collapses its children; selection changes only
         * through setSelect.
         */
        override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
            getAdapter()?.expandOrCollapse(position)
        }

    }

}
