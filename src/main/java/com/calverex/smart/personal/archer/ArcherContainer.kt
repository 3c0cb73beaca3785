/*
 * Builds one ConcatAdapter out of per-group list adapters, using the config groups and custom cell
 * and show lists passed to the constructor, and keeps one entry per cell that holds its group,
 * type, visibility and version. Lifecycle events from the owner and forwarded activity callbacks
 * go to every cell, in group order. updateCell works out a cell's visibility (or its whole
 * group's) on the IO dispatcher, shows or hides headers and footers by whether any item is
 * visible, and submits the filtered group list. Nothing is submitted until every item cell has
 * finished one update; then all groups are submitted together, and first-load listeners fire once.
 * lifecycleScope is only set in onCreate, so updateCell does nothing before the owner is created.
 */
package com.calverex.smart.personal.archer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.archer.api.AbsBaseArcherCell
import com.calverex.smart.archer.api.IArcherContainerControl
import com.calverex.smart.archer.api.bean.ArcherConfigGroupData
import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.archer.api.extension.CustomCell
import com.calverex.smart.archer.api.extension.ICellShow
import com.calverex.smart.archer.api.lifecycle.IActivityCallback
import com.calverex.smart.personal.archer.adapter.ArcherCellAdapter
import com.calverex.smart.personal.archer.adapter.ArcherCellEntry
import com.calverex.smart.personal.archer.adapter.DefaultArcherCellAdapter
import com.calverex.smart.personal.archer.adapter.DelegateCell
import com.calverex.smart.personal.archer.group.DefauleMenuListGroup
import com.calverex.smart.personal.archer.loader.ArcherConfigLoader
import com.calverex.smart.personal.archer.logger.LoggerFactory
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 卡片容器,可绑定RecyclerView {@link #attachToRecyclerView}
 *
 * @param lifecycleOwner  生命周期宿主
 * @param jsonConfigList  配置包装列表
 * @param customCellList  自定义业务层的卡片类型列表
 *
 */
class ArcherContainer constructor(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    jsonConfigList: List<ArcherConfigGroupData>?,
    customCellList: List<CustomCell>? = null,
    customShowList: List<ICellShow>? = null,
) : DefaultLifecycleObserver, IArcherContainerControl,
    IActivityCallback {

    private val logger = LoggerFactory.getLogger(ArcherContainer::class.java.simpleName)
    //group name to list adapter
    private val listAdapterMap = mutableMapOf<String, ArcherCellAdapter>()

    //group name to group data
    private val groupEntryDataMap =
        linkedMapOf<String, MutableList<ArcherCellEntry>>()

    //group name to header and footer data
    private val groupHeaderOrFooterDataMap =
        linkedMapOf<String, MutableList<ArcherCellEntry>>()

    //cell to cell data
    private val cellEntryDataMap =
        mutableMapOf<IArcherCell, ArcherCellEntry>()

    /**
     * Holds distinct item cells that finished an update before the first complete load; its size
     * is compared with itemCellCount, and it only grows while hasFirstCompleteLoad is false.
     */
    private val cellLoaderSet = mutableSetOf<IArcherCell>()

    /**
     * Keyed by custom cell name; createArcherCell looks here before the loader, and a later entry
     * with the same name overwrites an earlier one.
     */
    private val customCellMap = mutableMapOf<String, IArcherCell>()
    /**
     * Looked up with both group names and cell types, so a group and a cell type with the same
     * name share one override.
     */
    private val customShowMap = mutableMapOf<String, ICellShow>()

    /**
     * Holds the latest update job per cell, so a new updateCell can cancel one still running; the
     * value is null when lifecycleScope was not yet set.
     */
    private val cellJobMap = mutableMapOf<IArcherCell, Job?>()

    /**
     * Becomes true once, when every item cell has loaded. After that, listener add and remove are
     * ignored, and updates resubmit only their own group.
     */
    private val hasFirstCompleteLoad = AtomicBoolean()
    /**
     * Called after the last group's submitList commit during the first complete load, then
     * cleared.
     */
    private val onFirstCompleteLoadListener = mutableSetOf<OnFirstCompleteLoadListener>()

    /**
     * Null until onCreate; updateCell launched before then starts no job.
     */
    private var lifecycleScope: LifecycleCoroutineScope? = null

    /**
     * Counts only item cells that were created; headers, footers and cell types that produced null
     * are left out. It is the target for the first complete load.
     */
    private var itemCellCount: Int = 0

    /**
     * mutableMapOf keeps insertion order, so groups appear in the RecyclerView in config order.
     */
    internal val concatAdapter: ConcatAdapter

    init {
        // Custom cells and shows with an empty name are dropped, so they can never match a cell
        // type or group.
        customCellList?.forEach {
            if (it.name.isNotEmpty()) {
                customCellMap[it.name] = it.cell
            }
        }
        customShowList?.forEach {
            if (it.name.isNotEmpty()) {
                customShowMap[it.name] = it
            }
        }
        jsonConfigList?.forEach {
            // An unnamed group gets a random hyphen-free name, so it never collides with another
            // group, never matches customShowMap, and falls to the else branch of
            // toLocalGroupName.
            val groupName: String =
                if (it.name.isNullOrEmpty()) UUID.randomUUID().toString().replace("-", "") else it.name!!
            // Duplicate group names throw and abort construction, because every map here is keyed
            // by group name.
            if (groupEntryDataMap.containsKey(groupName)) {
                throw IllegalArgumentException("group name cannot be repeated: $groupName")
            }
            // Adapter choice: a loader group that is already an ArcherCellAdapter is used
            // directly, a decorator is wrapped, and otherwise toLocalGroupName supplies a fallback
            // decorator or null.
            val configLoader = ArcherConfigLoader.getInstance(context)
            val validGroup = configLoader.newArcherGroup(groupName)
            val listAdapter = if (validGroup is ArcherCellAdapter) {
                validGroup
            } else if (validGroup is IArcherGroupDecorator) {
                DefaultArcherCellAdapter(validGroup)
            } else {
                DefaultArcherCellAdapter(toLocalGroupName(groupName))
            }
            listAdapterMap[groupName] = listAdapter
            // Entries are added as header, items, footer; submitted lists keep this order.
            val entryDataList = mutableListOf<ArcherCellEntry>()
            groupEntryDataMap[groupName] = entryDataList

            // Headers and footers are also kept apart so updateCell can toggle them without
            // scanning items.
            val headOrFootEntryDataList = mutableListOf<ArcherCellEntry>()
            groupHeaderOrFooterDataMap[groupName] = headOrFootEntryDataList

            // A header whose type cannot be created is skipped. The third argument false sets
            // header and footer entries apart from items, which use the default.
            it.header?.let { h ->
                createArcherCell(h.cellType)?.also { cell ->
                    val entry = ArcherCellEntry(
                        groupName to validGroup,
                        h.cellType to cell,
                        false
                    )
                    entryDataList.add(entry)
                    headOrFootEntryDataList.add(entry)
                    cellEntryDataMap[cell] = entry
                }
            }

            // Each created item is counted toward itemCellCount; types that return null are
            // skipped silently.
            it.items?.forEach { i ->
                createArcherCell(i.cellType)?.also { cell ->
                    val entry = ArcherCellEntry(
                        groupName to validGroup,
                        i.cellType to cell
                    )
                    entryDataList.add(
                        entry
                    )
                    cellEntryDataMap[cell] = entry
                    itemCellCount++
                }
            }

            // The footer is handled like the header and added last.
            it.footer?.let { f ->
                createArcherCell(f.cellType)?.also { cell ->
                    val entry = ArcherCellEntry(
                        groupName to validGroup,
                        f.cellType to cell,
                        false
                    )
                    entryDataList.add(entry)
                    headOrFootEntryDataList.add(entry)
                    cellEntryDataMap[cell] = entry
                }
            }
        }

        // A snapshot of the adapters built above; the map is not changed afterwards.
        concatAdapter = ConcatAdapter(listAdapterMap.values.toList())
        // Registering the observer makes the lifecycle call onCreate and later events here; an
        // owner already past CREATED replays them up to its current state.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        // Removing the item animator means visibility changes take effect without change
        // animations.
        recyclerView.itemAnimator = null
        // A linear layout is only set when the caller has not already set a layout manager.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }
        val layoutManager = recyclerView.layoutManager
        // Only a GridLayoutManager gets a span lookup; decorated groups decide per-item width.
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val spanCount = layoutManager.spanCount
                    var count = 0
                    //If the item is not adapter list, then it is cannot be customize size。
                    var tempListAdapter: ListAdapter<*, *>? = null
                    var listItem: IArcherGroupDecorator.Item? = null
                    var pos = 0
                    // Walks adapters, adding up item counts, to find the one that holds position
                    // and the local index. Example: adapters of 3 and 5 items, position 4: 4 >= 3
                    // so count becomes 3; then 4 < 8 so pos = 1 in the second.
                    for (adapter in concatAdapter.adapters) {
                        if (adapter is ArcherCellAdapter) {
                            if (position >= count + adapter.itemCount) {
                                count += adapter.itemCount
                            } else {
                                pos = position - count
                                listItem = adapter.currentList.getOrNull(pos)
                                tempListAdapter = adapter
                                break
                            }
                        } else {
                            // Reaching an adapter that is not an ArcherCellAdapter before the
                            // match makes the item full width, even if it lies in a later adapter.
                            return spanCount
                        }
                    }
                    // Items from groups without a decorator take the full span.
                    return if (tempListAdapter != null &&
                        listItem?.group is IArcherGroupDecorator
                    ) {
                        val list = (tempListAdapter as ArcherCellAdapter).currentList
                        (listItem?.group as IArcherGroupDecorator).getSpanSize(
                            list,
                            pos,
                            position,
                            spanCount
                        )
                    } else
                        spanCount
                }
            }
        }
        // The adapter is set after the span lookup so the first layout already uses it.
        recyclerView.adapter = concatAdapter
    }

    /**
     * add a first complete load listener, if this listener is triggered, it will remove self.
     */
    fun addFirstCompleteLoaderListener(listener: OnFirstCompleteLoadListener?) {
        // Null listeners are ignored.
        if (listener == null) {
            return
        }
        // After the first complete load, listeners are not stored, because they would never fire.
        if (hasFirstCompleteLoad.get()) {
            return
        }
        onFirstCompleteLoadListener.add(listener)
    }

    /**
     * remove a first complete load listener, if this listener is triggered, it will remove by self.
     */
    fun removeFirstCompleteLoaderListener(listener: OnFirstCompleteLoadListener?) {
        if (listener == null) {
            return
        }
        // After the first load the set is already cleared, so removal is skipped.
        if (hasFirstCompleteLoad.get()) {
            return
        }
        onFirstCompleteLoadListener.remove(listener)
    }

    /**
     * Custom cells win over loader cells and are wrapped in DelegateCell; null means the type
     * could not be created and the caller skips it.
     */
    private fun createArcherCell(cellType: String): IArcherCell? {
        return customCellMap[cellType]?.let {
            DelegateCell(it)
        } ?: ArcherConfigLoader.getInstance(context).newArcherCell(cellType)
    }

    private fun toLocalGroupName(groupName: String) : IArcherGroupDecorator? {
        // Listed group names get a null decorator; any other name gets a new DefauleMenuListGroup.
        return when (groupName) {
            "personal_center_group",
            "personal_center_temporary_exit_group",
            "personal_center_third_service_group",
            "personal_diyhome_experience_group",
            "miniAppWidget",
            "personal_center_toolbar_group" -> {
                null
            }
            else -> {
                DefauleMenuListGroup()
            }
        }
    }

    /**
     * Visits every cell, headers and footers included, in group order and then header, items,
     * footer order.
     */
    private inline fun foreachCell(func: (IArcherCell) -> Unit) {
        groupEntryDataMap.values.forEach { dataList ->
            dataList.forEach {
                func(it.cellPair.second)
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The scope is stored before cells are created, so updateCell calls made from a cell's
        // onCreate can launch.
        lifecycleScope = owner.lifecycleScope
        foreachCell {
            // AbsBaseArcherCell cells get the container control before their onCreate, so they can
            // call updateCell themselves.
            if(it is AbsBaseArcherCell) {
                it.setContainerControl(this)
            }
            it.onCreate(context)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Every resume refreshes cells that are not AbsBaseArcherCell; AbsBaseArcherCell cells are
        // not refreshed here and hold the control set in onCreate.
        foreachCell {
            it.onResume()
            if (it !is AbsBaseArcherCell) {
                updateCell(it)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        foreachCell {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        foreachCell {
            it.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        foreachCell {
            it.onRestoreInstanceState(savedInstanceState)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        foreachCell {
            it.onSaveInstanceState(outState)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)

        foreachCell {
            it.onPause()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        foreachCell {
            it.onStop()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        foreachCell {
            it.onDestroy()
        }
        // The observer is removed after cells are destroyed; lifecycleScope is cancelled with the
        // lifecycle, which ends pending update jobs.
        lifecycleOwner.lifecycle.removeObserver(this)
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun updateCell(cell: IArcherCell) {
        // Unknown cells and header or footer entries return without work.
        val entryData = cellEntryDataMap[cell] ?: return
        if (!entryData.isCell) {
            return
        }
        // Only the newest update per cell runs to completion, so a stale result cannot overwrite a
        // newer one.
        val lastJob = cellJobMap[cell]
        if (lastJob != null && lastJob.isActive) {
            lastJob.cancel()
        }
        // lifecycleScope runs on the main dispatcher, so maps and entries are changed on the main
        // thread while only show() calls go to IO.
        cellJobMap[cell] = lifecycleScope?.launch {
            logger.debug("updateCell ${entryData.cellPair.first}")
            val groupData = entryData.groupPair
            val entryDataList = groupEntryDataMap[groupData.first]
            val headOrFootData = groupHeaderOrFooterDataMap[groupData.first]
            val groupCustomShow = customShowMap[groupData.first]
            val cellCustomShow = customShowMap[entryData.cellPair.first]
            val groupShow =
                withContext(Dispatchers.IO) {
                    // Group visibility order: custom show by group name, then the group's own
                    // show, then true when the group is null.
                    groupCustomShow?.run { show() } ?: groupData.second?.run { show() } ?: true
                }
            // A hidden group hides every entry, headers and footers included, and the cell's own
            // show is not evaluated.
            if (!groupShow) {
                entryDataList?.forEach {
                    it.show = false
                    it.version++
                }
            } else {
                val cellShow =
                    withContext(Dispatchers.IO) {
                        // A custom show keyed by the cell type overrides the cell's own show.
                        cellCustomShow?.run { show() } ?: entryData.cellPair.second.show()
                    }
                entryData.show = cellShow
                entryData.version++
            }
            // True when no item entry in the group is shown. Example: two items, both hidden,
            // gives true, so a shown header is set to hidden.
            val allCellInvisible = !(entryDataList?.any { it.isCell && it.show } ?: false)
            headOrFootData?.forEach {
                // Only entries whose state differs are changed, so version is bumped only on a
                // real change.
                if (it.show == allCellInvisible) {
                    it.show = !allCellInvisible
                    it.version++
                }
            }
            if (!hasFirstCompleteLoad.get()) {
                // The set ignores repeated updates of the same cell, so progress counts distinct
                // cells.
                val newCellLoad = cellLoaderSet.add(cell)
                if (newCellLoad) {
                    logger.debug("${entryData.cellPair.first} loaded, progress:${cellLoaderSet.size}/${itemCellCount}")
                }
                // Reaching the item count submits every group at once, including ones whose cells
                // have not changed.
                if (cellLoaderSet.size >= itemCellCount) {
                    hasFirstCompleteLoad.set(true)
                    // Example: groups with 2 and 3 items start the counter at 5; the first commit
                    // leaves 3 and the second leaves 0, which fires the listeners.
                    var waitSubmitListCount = cellLoaderSet.size
                    groupEntryDataMap.forEach {
                        // Only shown entries are submitted, each as a copy() result rather than
                        // the entry changed above.
                        listAdapterMap[it.key]?.submitList(
                            it.value
                                .filter(ArcherCellEntry::show)
                                .map { data ->
                                    data.copy()
                                }
                        ) {
                            // Each group's callback subtracts the number of item cells in that
                            // group, headers and footers excluded, so listeners fire after the
                            // last group's commit.
                            waitSubmitListCount -= it.value.count(ArcherCellEntry::isCell)
                            if (waitSubmitListCount <= 0) {
                                logger.debug("onFirstCompleteLoadListener")
                                onFirstCompleteLoadListener.forEach {
                                    it.onFirstCompleteLoad()
                                }
                                // Clearing makes listeners fire once; add and remove are ignored
                                // from then on.
                                onFirstCompleteLoadListener.clear()
                            }
                        }
                    }
                }
            } else {
                // After the first load only this cell's group is resubmitted with its shown
                // entries.
                val data = entryDataList?.filter {
                    it.show
                }?.map {
                    it.copy()
                }
                listAdapterMap[groupData.first]?.submitList(data)
            }
        }
    }

}
