/*
 * Builds the flat, ordered list of ArcherSortBean rows from the JSON group configs. It resolves
 * each entry's cellType to a registered cell record through mapCell and each group name to a group
 * through mapGroup. For each group it emits the header, then the items, then the footer, in config
 * order. At the end it numbers every bean by its position, and ArcherAdapter uses that number as
 * the view type.
 */
package com.calverex.smart.archer.utils

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.archer.ArcherCellInstanceManager
import com.calverex.smart.archer.ArcherGroupInstanceManager
import com.calverex.smart.archer.DefaultArcherGroup
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.bean.ArcherConfigGroupData
import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.archer.api.group.IArcherGroup
import com.calverex.smart.archer.bean.ArcherCellInfoBean
import com.calverex.smart.archer.bean.ArcherGroupInfoBean
import com.calverex.smart.archer.bean.ArcherSortBean

object ArcherSortUtils {
    val TAG = "ArcherSortUtils"
    /**
     * json配置表＋注解
     * 生成全部的可排序的archer工具类
     */
    fun getAllArcherSortBeans(
        list: List<ArcherConfigGroupData>,
        mapGroup: HashMap<String, ArcherGroupInfoBean>,
        mapCell: HashMap<String, ArcherCellInfoBean>
    ): MutableList<ArcherSortBean> {

        val mutableListOf = mutableListOf<ArcherSortBean>()

        // Every bean produced for one config group shares the single groupG instance resolved for
        // that group.
        list.forEach { item ->
            val group = mapGroup[item.name]
            // A group missing from mapGroup gets a DefaultArcherGroup. A mapped group that can't
            // be built throws outside any try and aborts the whole build.
            val groupG: IArcherGroup =
                if (group == null) DefaultArcherGroup() else ArcherGroupInstanceManager.getInstance(group.clazz)!!

            item.header?.apply {
                val headerInfo = mapCell[this.cellType]
                headerInfo?.apply {
                    /**
                     * 如果类型为header,就设置进去
                     */
                    if (this.type == CellType.HEADER.index) {
                        try {
                            // A null clazz or a cell that can't be built throws here; the catch
                            // skips this entry and the build continues.
                            val headerCell = clazz?.let {
                                ArcherCellInstanceManager.getInstance<IArcherCell>(
                                    it
                                )
                            }!!
                            L.i(TAG, this.name);

                            // order gets its real value in the renumbering pass after the loop.
                            val archerSort = ArcherSortBean(
                                cell = headerCell,
                                cellType = this.type,
                                group = groupG,
                                name = this.name,
                                order = 0
                            )
                            mutableListOf.add(archerSort)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            //condition item
            item.items?.apply {
                // Items get no type check, so a HEADER- or FOOTER-type record listed here is added
                // as an ordinary entry carrying its own type, in config order.
                this.forEach {
                    val itemInfo = mapCell[it.cellType]
                    itemInfo?.apply {
                        try {
                            val cellG = clazz?.let {
                                ArcherCellInstanceManager.getInstance<IArcherCell>(
                                    it
                                )
                            }!!
                            L.i(TAG, this.name);

                            val archerSort = ArcherSortBean(
                                cell = cellG,
                                group = groupG,
                                cellType = this.type,
                                name = this.name,
                                order = 0
                            )
                            mutableListOf.add(archerSort)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            item.footer?.apply {
                val headerInfo = mapCell[this.cellType]
                headerInfo?.apply {
                    // Follows the header path but requires type FOOTER. It logs the name before
                    // getting the cell, so the log line appears even when that fails.
                    if (this.type == CellType.FOOTER.index) {
                        L.i(TAG, this.name);
                        try {
                            val headerCell = clazz?.let {
                                ArcherCellInstanceManager.getInstance<IArcherCell>(
                                    it
                                )
                            }
                            val archerSort = ArcherSortBean(
                                cell = headerCell!!,
                                cellType = this.type,
                                group = groupG,
                                name = this.name,
                                order = 0
                            )
                            mutableListOf.add(archerSort)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        // Example: group A with a header and two items, then group B with one item and a footer,
        // gives orders 0 to 4 in that sequence, so each order equals the bean's list position.
        mutableListOf.forEachIndexed { index, cellSortBean ->
            cellSortBean.order = index
        }

        return mutableListOf
    }




}
