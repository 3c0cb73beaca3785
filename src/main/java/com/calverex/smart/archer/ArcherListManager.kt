/*
 * Builds and runs a RecyclerView list of cells described by a grouped JSON config. At construction
 * it loads the config, turns it into an ordered list of cell beans, swaps in app-supplied cells
 * and visibility checks by name, and observes the activity lifecycle. Lifecycle and activity
 * callbacks are forwarded to every cell. On resume, and whenever a cell asks, updateCell runs the
 * cell's show() off the main thread and adds or removes it, together with its group's header and
 * footer, in the shown list. updateItem holds back all adapter notifications until every default
 * cell has reported once, then shows the whole list in one refresh.
 */
package com.calverex.smart.archer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calverex.smart.android.base.event.NetWorkStatusEvent
import com.calverex.smart.android.base.event.NetWorkStatusEventModel
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.archer.adapter.ArcherAdapter
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.AbsBaseArcherCell
import com.calverex.smart.archer.api.IArcherContainerControl
import com.calverex.smart.archer.api.bean.ArcherConfigGroupData
import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.archer.api.extension.CustomCell
import com.calverex.smart.archer.api.extension.IArcherCellReloadView
import com.calverex.smart.archer.api.extension.ICellShow
import com.calverex.smart.archer.api.group.IArcherGroup
import com.calverex.smart.archer.api.lifecycle.IActivityCallback
import com.calverex.smart.archer.api.loader.ArcherConfigJsonLoader
import com.calverex.smart.archer.bean.ArcherCellInfoBean
import com.calverex.smart.archer.bean.ArcherGroupInfoBean
import com.calverex.smart.archer.bean.ArcherSortBean
import com.calverex.smart.archer.utils.ArcherSortUtils
import com.calverex.smart.archer.wiget.LoadingDialog
import com.calverex.smart.homepage.exposure.api.AbsPageCountService
import com.calverex.smart.sdk.ThingSdk
import com.calverex.stencil.base.activity.InternalActivity
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Created only through Builder. mArcherSorts holds every configured cell in config order,
 * including group headers and footers, and its indices are the sort key for display. mAdapterList
 * is the subset currently visible.
 */
class ArcherListManager private constructor(
        val jsonConfigList: List<ArcherConfigGroupData>,
        val activity: Activity,
        val rv: RecyclerView,
        val jsonConfigName: String = "configList.json",
        val jsonConfigRoot: String = "deviceDetail",
        val json: String = "",
        val mLayoutManager: RecyclerView.LayoutManager?,
        val rebindView: IArcherCellReloadView?,
        val customCellList: List<CustomCell>,
        val customShowList: List<ICellShow>,
        val listener: ArcherUIListener?

) : DefaultLifecycleObserver, IArcherContainerControl, IActivityCallback, NetWorkStatusEvent {

    /**
     * Set in onCreate. updateCell launches on lifecycleScope, so calling it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var owner: LifecycleOwner
    lateinit var lifecycleScope: LifecycleCoroutineScope
    var mArcherSorts = mutableListOf<ArcherSortBean>()
    /**
     * The same list instance is handed to ArcherAdapter, so every add, remove or sort here changes
     * what the adapter reads. Each change must be followed by a matching notify call in
     * updateItem.
     */
    var mAdapterList = mutableListOf<ArcherSortBean>()
    private val mAdapter = ArcherAdapter(mAdapterList)
    private var isNotFirstResume = false
    private var isSetAdapter = false
    /**
     * Nesting depth of showLoading and hideLoading calls. The dialog is shown only on the 0 to 1
     * step and hidden only on the 1 to 0 step.
     */
    private val loadCount = AtomicInteger(0)
    private var mJsonConfigLoader: ArcherConfigJsonLoader? = null
    private var mJsonConfigName = "configList.json"
    private var mJsonConfigRoot:String? = null
    private var mJson:String? = null
    private val mapCustomCell = HashMap<String, IArcherCell>()
    val mapCustomShow = HashMap<String, ICellShow>()
    private val archerConfigLoader = ArcherConfigLoader.instance
    private var mJsonConfigList = listOf<ArcherConfigGroupData>()
    private var mapCellInfoBean = hashMapOf<String, ArcherCellInfoBean>()
    private var mapGroupInfoBean = hashMapOf<String, ArcherGroupInfoBean>()
    val TAG = "ArcherListManager"
    /**
     * Replaced in onCreate with the number of default cells that are not AbsBaseArcherCell.
     * updateItem counts it down during the first load.
     */
    private var archerLoadCount = AtomicInteger(0)
    val mutex = Mutex()
    /**
     * Stays true until the first full load ends. While it is true, updateItem only counts reports
     * and sends no per-item notifications.
     */
    @Volatile
    private var isFirstLoad = AtomicBoolean(true)

    /**
     * Starts true, so the first resume always refreshes cells. onEvent updates it afterwards.
     */
    private var isNetworkAvailable = true

    /**
     * Looked up by interface name and may be null, so every timing call on it uses a safe call.
     */
    private val absPageCountService: AbsPageCountService? = MicroServiceManager.getInstance().findServiceByInterface(
            AbsPageCountService::class.java.getName()
    ) as AbsPageCountService?
    var showCellList = mutableListOf<String>()

    private var mRebindView: IArcherCellReloadView? = null

    /**
     * Order matters here. The sort list must exist before mergeConfigList replaces cells in it.
     * addObserver comes last because adding an observer to a lifecycle that is already past
     * CREATED replays onCreate (and later events) at once, and those need the list and the
     * RecyclerView ready. The casts throw ClassCastException if the activity is not a
     * ComponentActivity.
     */
    init {
        ThingSdk.getEventBus().register(this)
        mRebindView = rebindView
        if (mRebindView != null) {
            mAdapter.setReloadView(mRebindView!!)
        }
        getArcherSortList()
        mergeConfigList()
        transferShowList2Map()
        initRecyclerView()
        (activity as ComponentActivity).lifecycle.addObserver(this)
        L.i("Archermanager", "archer 1111")

    }

    /**
     * The config source is chosen in this order: a non-empty explicit list, then a non-empty
     * inline json string, then a loader built from the file name and root. Builder passes empty
     * name and root by default, so the fallback becomes "configList.json" with root "". After
     * that, the cell and group info maps from ArcherConfigLoader are combined with the config to
     * produce the ordered beans.
     */
    private fun getArcherSortList() {
        if (jsonConfigList.isEmpty()) {

            if (jsonConfigName.isNotEmpty()) {
                mJsonConfigName = jsonConfigName
            }
            if (jsonConfigRoot.isNotEmpty()) {
                mJsonConfigRoot = jsonConfigRoot
            }

            if (json.isNotEmpty()) {
                mJson = json
                mJsonConfigLoader = ArcherConfigJsonLoader(mJson ?: "")

            } else {
                mJsonConfigLoader = ArcherConfigJsonLoader(mJsonConfigName, mJsonConfigRoot ?: "")
            }

            mJsonConfigList = mJsonConfigLoader!!.readJsonConfig()
        } else {
            mJsonConfigList = jsonConfigList
        }
        L.i("Archermanager", "archer get sort")
        mapCellInfoBean = archerConfigLoader.getArcherCellInfoMap()
        mapGroupInfoBean = archerConfigLoader.getArcherGroupInfoMap()
        mArcherSorts = ArcherSortUtils.getAllArcherSortBeans(mJsonConfigList, mapGroupInfoBean, mapCellInfoBean)
    }

    /**
     * The adapter is not attached here; setAdapter does that on the first notification. Change
     * animations are turned off so notifyItemChanged rebinds a row without a cross-fade.
     */
    private fun initRecyclerView() {
        val animator = rv.itemAnimator

        if (mLayoutManager == null) {
            rv.layoutManager = LinearLayoutManager(rv.context)
        } else {
            rv.layoutManager = mLayoutManager
        }

        if (animator is SimpleItemAnimator) {
            animator.supportsChangeAnimations = false
            animator.changeDuration = 0
        }

    }

    /**
     * 合并相同配置进行，应用层定义 、系统默认，置换
     */
    private fun mergeConfigList() {
        // Custom cells are keyed by name. If two entries share a name, the later one wins.
        for (item in customCellList) {
            mapCustomCell[item.name] = item.cell
        }

        val mList = mutableListOf<ArcherSortBean>()

        // With no custom cells, mArcherSorts is left exactly as built.
        if (mapCustomCell.isEmpty()) {
            return
        }

        for (item in mArcherSorts) {
            if (mapCustomCell.containsKey(item.name)) {
                // Keeps the config's order, type, group and name and swaps only the cell object,
                // so sorting and grouping are unaffected.
                mList.add(ArcherSortBean(item.order, mapCustomCell[item.name]!!, item.cellType, item.group, item.name))
            } else {
                mList.add(item)
            }
        }
        mArcherSorts.clear()
        //获取到的新的model 更新到mArcherSorts
        mArcherSorts.addAll(mList)
    }

    /**
     * An ICellShow registered under a cell's name replaces that cell's own show() in updateCell
     * and headerOrFooterShow. If names repeat, the later entry wins.
     */
    private fun transferShowList2Map() {
        if (customShowList.isEmpty()) {
            return
        }
        for (item in customShowList) {
            mapCustomShow[item.name] = item
        }
    }


    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        this.owner = owner
        lifecycleScope = this.owner.lifecycleScope
        // Only these cells count toward the first load. Headers, footers and AbsBaseArcherCell
        // instances are not waited for.
        val count = mArcherSorts.count { it.cell !is AbsBaseArcherCell && it.cellType == CellType.DEFAULT.index }

        // With nothing to wait for, first-load mode ends at once, so every later updateItem call
        // notifies its row directly.
        if (count == 0) {
            isFirstLoad.set(false)
        } else if (activity is InternalActivity && isFirstLoad.get()) {
            activity.showLoading()
        }
        archerLoadCount = AtomicInteger(count)
        L.d(TAG, "adadper max load count " + archerLoadCount.get())
        for (item in mArcherSorts) {
            // Base cells receive this manager so they can trigger updateCell and the loading
            // dialog themselves.
            if (item.cell is AbsBaseArcherCell) {
                (item.cell as AbsBaseArcherCell).containerControl = this
            }
            item.cell.onCreate(activity)
        }
    }


    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        for (item in mArcherSorts) {
            item.cell.onStop()
        }
    }


    /**
     * Every resume restarts the request-duration timing and forwards onResume to all cells. It
     * then refreshes only default cells that are not AbsBaseArcherCell.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        L.e(TAG, "=========onResume===")
        absPageCountService?.eventStart("device_detail_page", "request-duration")
        for (item in mArcherSorts) {
            item.cell.onResume()
            // After the first resume, with the network down, each cell gets onResume but no
            // refresh.
            if (!isNetworkAvailable && isNotFirstResume) {
                L.d(TAG, "network not Available so we don`t invoke show() ")
                continue
            }
            if (item.cell !is AbsBaseArcherCell && item.cellType == CellType.DEFAULT.index) {
                updateCell(item.cell)
            }
        }
        // After the first pass this flag stays true, so the offline skip above never applies to
        // the first resume.
        if (!isNotFirstResume) {
            isNotFirstResume = !isNotFirstResume
        }
    }

    /**
     * Clears both lists after the cells are destroyed. Coroutines still pending from updateCell
     * run on lifecycleScope, which is cancelled when the lifecycle is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        for (item in mArcherSorts) {
            item.cell.onDestroy()
        }
        mArcherSorts.clear()

        mAdapterList.let {
            L.d(TAG, "=========onDestroy====" + it.size)
            mAdapterList.clear()
        }
        ThingSdk.getEventBus().unregister(this)
    }

    /**
     * show() 在IO 线程执行，对mAdapterList 的增删通过mutex 串行
     */
    override fun updateCell(cell: IArcherCell) {

        // Matches by equality against the cell, so a cell object placed under two beans is
        // processed once for each.
        for (item in mArcherSorts) {
            if (item.cell == cell) {
                L.d(TAG, "updateCell " + item.name)
                val position = mArcherSorts.indexOf(item)
                val remember_item = mArcherSorts[position]
                val iGroupbean = remember_item.group
                var show = false
                // lifecycleScope runs on the main thread, so the list changes and notifications
                // below happen there. The mutex keeps them from interleaving with other updateCell
                // or headerOrFooterShow coroutines that resume at suspension points.
                lifecycleScope.launch {
                    show = withContext(Dispatchers.IO) {
                        try {
                            // A custom ICellShow registered under the name takes precedence over
                            // the cell's own check. Any exception counts as hidden.
                            return@withContext if(mapCustomShow.containsKey(item.name)) {
                                mapCustomShow[item.name]!!.show()
                            }else{
                                item.cell.show()
                            }.also {
                                if(it){
                                    synchronized(showCellList) {
                                        showCellList.add(item.name)
                                    }
                                    println("cell show Name"+item.name)
                                }
                            }
                        } catch (e: Exception) {
                            L.d(TAG, e.message, e)
                            false
                        }
                    }
                    L.d(TAG, "Archercell show " + show)

                    // Hidden path. If the row is visible it is removed and the removal is
                    // notified, and this report counts toward the first load.
                    if (!show) {
                        val pos = mAdapterList.indexOf(item)

                        if (pos != -1) {
                            mutex.withLock {

                                mAdapterList.removeAt(pos)
                                L.d(TAG, "adapter remove " + pos)

                                updateItem(pos, false, item.cell !is AbsBaseArcherCell, true)
                            }

                            // Finds any other body row of the same group that is still visible. If
                            // one exists, the group's header and footer stay.
                            val mFooter = mAdapterList.firstOrNull { it.group == item.group && it.cellType != CellType.HEADER.index && it.cellType != CellType.FOOTER.index }

                            if (mFooter != null && item.group == mFooter.group && item.cell != mFooter.cell) {
                                return@launch
                            }else if (mAdapterList.isEmpty()){
                                return@launch
                            }

                            // The last body row of the group has gone, so its header and footer
                            // rows are removed too. They are reported with isDefault false, so
                            // they never change the first-load count. Example: shown [H, A, F] for
                            // group G; when A hides, A is removed at index 1, then H and F follow.
                            val iterator = mAdapterList.iterator()

                            while (iterator.hasNext()) {
                                val fooBean = iterator.next()
                                if (fooBean.group == iGroupbean && (fooBean.cellType == CellType.HEADER.index || fooBean.cellType == CellType.FOOTER.index)) {
                                    mutex.withLock {
                                        val hpos = mAdapterList.indexOf(fooBean)
                                        iterator.remove()
                                        L.d(TAG, "adapter remove " + hpos)
                                        updateItem(hpos, false, item.cell !is AbsBaseArcherCell, false)
                                    }
                                }
                            }
                        } else {
                            // The row was not shown, so pos is -1. The call still lets this cell
                            // count toward the first load, and after the first load it notifies
                            // nothing.
                            mutex.withLock {
                                updateItem(pos, false, item.cell !is AbsBaseArcherCell, true)
                            }
                        }


                    } else {
                        // Visible path. The group's header and footer are checked first, then the
                        // cell is added if missing. The list is re-sorted by config index.
                        // Example: config [H, A, B, F] and shown [H, B, F]; adding A gives [H, B,
                        // F, A], sorting gives [H, A, B, F], and A's row is at position 1.
                        headerOrFooterShow(iGroupbean)
                        mutex.withLock {
                            if (!mAdapterList.contains(item)) {
                                L.d(TAG, "archer add cell " + item.name)
                                mAdapterList.add(item)
                                if (mAdapterList.size > 1) {
                                    mAdapterList.sortBy { mArcherSorts.indexOf(it) }
                                }
                            }
                            L.d(TAG, "archer add 2 cell " + item.name)
                            val pos = mAdapterList.indexOf(item)
                            L.d(TAG, "notifyItemChaned " + pos)
                            updateItem(pos, true, item.cell !is AbsBaseArcherCell, true)
                        }
                    }
                }
            }
        }

    }

    /**
     * Only header and footer rows of the group that are not yet visible are checked. Once shown, a
     * header or footer stays until the hidden path of updateCell removes it.
     */
    suspend fun headerOrFooterShow(groupInfoBean: IArcherGroup) {
        for (ii in mArcherSorts) {
            if (ii.group == groupInfoBean && (ii.cellType == CellType.HEADER.index || ii.cellType == CellType.FOOTER.index)) {

                val isItemExist = mAdapterList.contains(ii)
                val pos = mArcherSorts.indexOf(ii)
                val groupCell = mArcherSorts[pos].cell
                if (!isItemExist) {
                    var itemShow = false
                    itemShow = withContext(Dispatchers.IO) {
                        try {
                            return@withContext if(mapCustomShow.containsKey(ii.name)) {
                                mapCustomShow[ii.name]!!.show()
                            }else{
                                groupCell.show()
                            }
                        } catch (e: Exception) {
                            L.d(TAG, e.message, e)
                            false
                        }
                    }
                    if (itemShow) {

                        // Checked again after the IO suspension, because another coroutine may
                        // have added the same row in the meantime.
                        if (!mAdapterList.contains(ii)) {
                            mutex.withLock {
                                mAdapterList.add(ii)
                                L.d("updateCell", ii.name)
                                if (mAdapterList.size > 1) {
                                    mAdapterList.sortWith { a, b ->
                                        val index_item = mArcherSorts.indexOf(a)
                                        return@sortWith index_item compareTo mArcherSorts.indexOf(b)
                                    }
                                }

                                updateItem(
                                        mAdapterList.indexOf(ii),
                                        true,
                                        ii.cell !is AbsBaseArcherCell,
                                        false
                                )
                            }
                        }
                    } else {
                        // Removes the row if it turned up meanwhile. With -1, updateItem sends no
                        // notification.
                        mutex.withLock {
                            val groupPos = mAdapterList.indexOf(ii)
                            if (groupPos != -1) {
                                mAdapterList.removeAt(groupPos)
                            }
                            updateItem(
                                    groupPos,
                                    false,
                                    ii.cell !is AbsBaseArcherCell,
                                    false
                            )
                        }
                    }
                }
            }
        }
    }


    /**
     * Reference-counted: only the first of several nested calls shows the dialog.
     */
    override fun showLoading() {
        if (loadCount.getAndAdd(1) == 0) {
            LoadingDialog.showLoadingViewFullPageWithDialog(activity)
        }
    }

    /**
     * Calls must pair with showLoading. The dialog closes only when the count returns to exactly
     * zero.
     */
    override fun hideLoading() {
        if (loadCount.decrementAndGet() == 0) {
            LoadingDialog.hideLoading()
        }
    }


    /**
     * These activity callbacks are forwarded to every cell in config order, whatever the cell's
     * visibility.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        for (item in mArcherSorts) {
            item.cell.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        for (item in mArcherSorts) {
            item.cell.onSaveInstanceState(outState)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        for (item in mArcherSorts) {
            item.cell.onRestoreInstanceState(savedInstanceState)
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        for (item in mArcherSorts) {
            item.cell.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * @param position : 更新的index
     * @param isAdd : 是否显示
     * @param isInterface : 更新的item 是否系统接口item
     * @param isDefault : 是否默认cell 的更新，首次加载时与isInterface 一起参与计数
     */
    fun updateItem(position: Int, isAdd: Boolean, isInterface: Boolean, isDefault: Boolean) {
        L.d(TAG, "adapter " + position + " " + isAdd)
        // First-load path. Example: three default cells set the count to 3, and the third report
        // brings it to 0. Then the adapter is attached, the whole list is refreshed once, the
        // listener gets the shown list, and the page loading is hidden. Reports that are not both
        // interface and default are ignored, but their rows are already in mAdapterList and appear
        // with that refresh.
        if (isFirstLoad.get()) {
            L.d(
                    TAG,
                    "adadper isInterface " + isInterface + " isDefault " + isDefault + "  load count " + archerLoadCount.get()
            )
            if (isInterface && isDefault) {
                L.d(TAG, "adadper current load count " + archerLoadCount.get())
                if (archerLoadCount.decrementAndGet() == 0) {
                    val currentMills = System.currentTimeMillis()
                    // The start time is read from a global preference. The two durations computed
                    // from it are only logged.
                    val startMills = ThingSecurityPreferenceGlobalUtil.getLong("device_detail_start_mills")
                    val costMills = currentMills - startMills
                    absPageCountService?.eventEnd("device_detail_page", "request-duration")
                    L.d(TAG, "adapter notify")

                    setAdapter()
                    mAdapter.notifyDataSetChanged()
                    listener?.loadArcherSuccess(mAdapterList)
                    isFirstLoad.set(false)
                    if (activity is InternalActivity) {
                        activity.hideLoading()
                    }

                    val currentMills1 = System.currentTimeMillis()
                    val costMills1 = currentMills1 - startMills;
                    L.e(TAG, "costMills:" + costMills + "costMills1: " + costMills1)
                    absPageCountService?.eventEnd("device_detail_page", "PageLoadingTime")
                    absPageCountService?.processEnd("device_detail_page")
                }
            }

        } else {
            L.d(TAG, "adadper current load single count " + position)
            // After the first load, -1 means the row was never visible, so nothing is notified.
            if (position != -1) {
                if (isAdd) {
                    absPageCountService?.eventEnd("device_detail_page", "request-duration")
                    setAdapter()
                    mAdapter.notifyItemChanged(position)
                    absPageCountService?.eventEnd("device_detail_page", "PageLoadingTime")
                    absPageCountService?.processEnd("device_detail_page")
                } else {
                    absPageCountService?.eventEnd("device_detail_page", "request-duration")
                    setAdapter()
                    L.d(TAG, "adapter")
                    mAdapter.notifyItemRemoved(position)

                    // Rows after the removed one shift up by one, so they are rebound from
                    // position to the end. Example: a list of 5 loses row 2 and now has 4, so rows
                    // 2 and 3 are rebound. When the last row was removed, position equals the new
                    // size and no range remains.
                    if (position != mAdapterList.size) {
                        //exclude last item position
                        mAdapter.notifyItemRangeChanged(position, mAdapterList.size - position)
                    }
                    absPageCountService?.eventEnd("device_detail_page", "PageLoadingTime")
                    absPageCountService?.processEnd("device_detail_page")
                }
            }
        }
    }

    override fun onEvent(eventModel: NetWorkStatusEventModel?) {
        // A null event is treated as the network being unavailable.
        isNetworkAvailable = eventModel?.isAvailable ?: false
        L.d(TAG, "network event")
    }

    fun unregisterLifecycle() {
        (activity as ComponentActivity).lifecycle.removeObserver(this)
    }

    /**
     * Adding the observer again replays lifecycle events up to the current state, so onCreate runs
     * once more. That resets the load count and calls each cell's onCreate again.
     */
    fun registerLifecycle() {
        (activity as ComponentActivity).lifecycle.addObserver(this)
    }

    /**
     * Attaches the adapter at most once, on the first notification. Until the first load
     * completes, the RecyclerView has no adapter.
     */
    private fun setAdapter() {
        if (!isSetAdapter) {
            isSetAdapter = !isSetAdapter
            rv.adapter = mAdapter
        }
    }

    /**
     * Collects options for ArcherListManager. Activity and RecyclerView are required. When no
     * config list is given, a non-empty json string is used before the file name and root.
     */
    data class Builder(
            private var mShowLoading: (() -> Unit)? = null,
            private var mHideLoading: (() -> Unit)? = null,
            private var mJsonConfigList: List<ArcherConfigGroupData> = arrayListOf(),
            private var mActivity: Activity? = null,
            private var mRv: RecyclerView? = null,
            private var layoutManager: RecyclerView.LayoutManager? = null,
            private var jsonConfigName: String = "",
            private var jsonConfigRoot: String ="",
            private var json: String = "",
            private var rebindView: IArcherCellReloadView? = null,
            private var mCustomCellList: List<CustomCell> = listOf(),
            private var mCustomShowList: List<ICellShow> = listOf(),
            private var mListener: ArcherUIListener? = null
    ) {

        fun setShowLoadingAndHideLoading(loading: (() -> Unit)?, hindloading: (() -> Unit)?) = apply {
            this.mShowLoading = loading
            this.mHideLoading = hindloading
        }

        fun setArcherSortList(jsonConfigList: List<ArcherConfigGroupData>) = apply {
            this.mJsonConfigList = jsonConfigList
        }

        fun setActivity(activity: Activity?) = apply { this.mActivity = activity }


        fun setRecyclerView(rv: RecyclerView) = apply { this.mRv = rv }

        fun setLayoutManager(layoutManager: RecyclerView.LayoutManager) = apply {
            this.layoutManager = layoutManager
        }

        fun setRebindView(rebindView: IArcherCellReloadView?) = apply {
            this.rebindView = rebindView
        }


        /**
         * @param list :应用层自定义cell
         */
        fun setCustomCell(list: List<CustomCell>) = apply {
            this.mCustomCellList = list
        }

        fun setCustomShow(list: List<ICellShow>) = apply {
            this.mCustomShowList = list
        }

        fun setListener(mListener: ArcherUIListener) = apply {
            this.mListener = mListener
        }

        fun setJsonConfigName(jsonConfigName: String) = apply {
            this.jsonConfigName = jsonConfigName
        }

        fun setJsonConfigKey(jsonConfigRoot: String) = apply {
            this.jsonConfigRoot = jsonConfigRoot
        }

        fun setJsonString(json: String) = apply {
            this.json = json
        }



        /**
         * Throws NullPointerException if the activity or RecyclerView was never set. The activity
         * must also be a ComponentActivity, because init casts it to one.
         */
        fun build() = ArcherListManager(
                mJsonConfigList,
                mActivity!!,
                mRv!!,
                jsonConfigName,
                jsonConfigRoot,
                json,
                mLayoutManager = layoutManager,
                rebindView = rebindView,
                customCellList = mCustomCellList,
                customShowList = mCustomShowList,
                listener = mListener
        )
    }
}
