/*
 * Builds the personal-center menu groups, custom cells and popups. It starts with the cells,
 * popups and config path from an optional service, then loads groups from that path or from a
 * bundled default file. Groups from CustomConfigParser replace loaded groups that have the same
 * name, and cells are created for their non-local items. Items whose cellType the server hides are
 * then removed, and groups from the special list are placed next to their neighbours. If no
 * menu-list group exists, the first group from a second service's config is inserted before the
 * temporary-exit group, or appended when that group is absent.
 */
package com.calverex.smart.personal

import android.content.Context
import com.calverex.smart.archer.api.bean.ArcherConfigGroupData
import com.calverex.smart.archer.api.extension.CustomCell
import com.calverex.smart.archer.api.extension.ICellShow
import com.calverex.smart.archer.api.loader.ArcherConfigJsonLoader
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.personal.center.plug.api.IPlugPersonalCenterCellConfigService
import com.calverex.smart.personal.center.plug.api.IPlugPersonalCenterMenuCellConfigService
import com.calverex.smart.personal.center.plug.cell.CustomIotCell

class PersonalCellsMerger {
    fun merge(context: Context): CellData {
        //菜单项列表
        val finalMenuList = arrayListOf<ArcherConfigGroupData>()
        //自定义Cell列表
        val customCells = arrayListOf<CustomCell>()
        //自定义Popup窗口列表
        val customShows = arrayListOf<ICellShow>()

        val personalCenterCellConfigService = serviceOf(IPlugPersonalCenterCellConfigService::class)
        var path: String? = null
        if (personalCenterCellConfigService != null) {
            val cells = personalCenterCellConfigService.replaceCells()
            if (cells.isNotEmpty()) customCells.addAll(cells)
            val shows = personalCenterCellConfigService.replaceShows()
            if (shows.isNotEmpty()) customShows.addAll(shows)
            path = personalCenterCellConfigService.replaceConfigFile()
        }
        val menuList = if (!path.isNullOrEmpty()) {
            ArcherConfigJsonLoader(path).readJsonConfig()
        } else {
            ArcherConfigJsonLoader(
                "personal_center_config_list.json", ""
            ).readJsonConfig()
        }

        // associateBy keeps the last cell for a repeated name, and wrapping it in HashMap makes
        // the map mutable so generated cells can be added to it.
        val cellMap = HashMap(customCells.associateBy { it.name })
        val customConfigParser = CustomConfigParser()
        // The first value holds the server's groups and the second holds cellTypes to hide. Either
        // value may be null.
        val matchConfig = customConfigParser.parseNgConfig()
        //用ng配置中的同名分组替换本地分组
        if (!matchConfig.first.isNullOrEmpty()) {
            // A failure in one group is only printed, and that group stays as loaded.
            menuList.forEachIndexed { index, data ->
                try {
                    //从ng配置中查找对应的配置
                    val findItem = matchConfig.first!!.firstOrNull {
                        // The first server group with the same name replaces the local group,
                        // unless it is an IgnoreArcherGroup.
                        it.name == data.name && it !is IgnoreArcherGroup
                    }
                    findItem?.let {
                        //为非本地的item补充Cell
                        findItem.items?.forEach {
                            // An item that is not a SuperItem throws here. Control then jumps to
                            // the catch, so the group is not replaced, but cells added for earlier
                            // items stay in cellMap.
                            it as SuperItem
                            // A cell that already exists for this cellType takes priority. Items
                            // marked local get no generated cell.
                            if (!cellMap.containsKey(it.cellType) && !it.local) {
                                cellMap[it.cellType] =
                                    CustomCell(it.cellType, CustomIotCell(context, it.toTabBean()))
                            }
                        }
                        //将ng的配置解析出来的数据给替换掉
                        menuList[index] = findItem
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Cells that are already in customCells are skipped, so only cells generated from the
        // server config are added.
        customCells.addAll(cellMap.values.filter { !customCells.contains(it) })
        finalMenuList.addAll(menuList)
        //移除服务端隐藏的item
        matchConfig.second?.let {
            if (it.isNotEmpty()) {
                // finalMenuList holds the same group objects, so this filter changes them too.
                // Groups that insertCustomGroup adds later are not filtered.
                menuList.forEach { group ->
                    group.items = group.items.filter { item ->
                        !it.contains(item.cellType)
                    }
                }
            }
        }
        //将运营配置的group插入到全局列表
        insertCustomGroup(finalMenuList, matchConfig.first)
        //寻找列表中是否存在quanjutiao 如果未找到插入quanjutiao
        val findGroup = finalMenuList.firstOrNull {
            it.name == "personal_center_menu_list_group"
        }
        // The global group is added only when the loaded config has no menu-list group of its own.
        if (null == findGroup) {
            //需要全局条的菜单项
            val globalConfig =
                serviceOf(IPlugPersonalCenterMenuCellConfigService::class)
            if (null != globalConfig) {
                val cells = globalConfig.replaceCells()
                if (cells.isNotEmpty())
                    customCells.addAll(cells)
                val shows = globalConfig.replaceShows()
                if (shows.isNotEmpty())
                    customShows.addAll(shows)
                val globalConfigPath = globalConfig.replaceConfigFile()
                val globalConfigList = if (!globalConfigPath.isNullOrEmpty()) {
                    val loaderData = ArcherConfigJsonLoader(globalConfigPath).readJsonConfig()
                    loaderData
                } else {
                    emptyList()
                }
                // Only the first group of the loaded global config is used.
                if (globalConfigList.isNotEmpty()) {
                    //查找临时退出分组的位置
                    val findTargetGroup = finalMenuList.firstOrNull {
                        it.name == "personal_center_temporary_exit_group"
                    }
                    if (null != findTargetGroup) {
                        val insertIndex = finalMenuList.indexOf(findTargetGroup)
                        // Adding at the exit group's index places the global group directly before
                        // it.
                        finalMenuList.add(insertIndex, globalConfigList[0])
                    } else {
                        finalMenuList.add(globalConfigList[0])
                    }
                }
            }
        }
        // The returned group list can contain server groups and the global group, and the cell
        // list can contain both service cells and generated cells.
        return CellData(finalMenuList, customCells, customShows)
    }

    /**
     * 插入新的Group
     */
    private fun insertCustomGroup(
        finalList: MutableList<ArcherConfigGroupData>, ngs: List<ArcherConfigGroupData>?
    ) {
        // Only server groups with these names are inserted. All other server groups only replace
        // existing groups.
        val specialGroupList = arrayOf(
            "miniAppWidget"
        )
        ngs?.forEachIndexed { i, archerConfigGroupData ->
            if (specialGroupList.contains(archerConfigGroupData.name)) {
                // Example: ngs = [A, miniAppWidget, B] and finalList = [X, A, B]. A is found at 1,
                // giving [X, A, miniAppWidget, B]. If no neighbour is found, the group is
                // appended.
                var index = -1
                //向上查找添加位
                for (j in i - 1 downTo 0) {
                    // Walks backwards to the nearest earlier server group that is present, and
                    // inserts right after it.
                    index = finalList.indexOfFirst {
                        it.name == ngs[j].name
                    }
                    if (index >= 0) {
                        index++
                        break
                    }
                }
                //向下查找插入位
                if (index < 0) {
                    // With ngs = [miniAppWidget, B] and finalList = [X, B], B is found at 1, so
                    // the result is [X, miniAppWidget, B].
                    for (j in i + 1 until ngs.size) {
                        index = finalList.indexOfFirst {
                            it.name == ngs[j].name
                        }
                        if (index >= 0)
                            break
                    }
                }
                // Neither direction found a neighbour, so the group is placed at the end.
                if (index < 0)
                    finalList.add(archerConfigGroupData)
                else
                    finalList.add(index, archerConfigGroupData)
            }
        }
    }
}
