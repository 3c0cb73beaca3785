/*
 * Keeps a paged list of scene execution log rows for one scene, ending in a load-more footer row,
 * and also fetches per-event execution details and a scene's detail for navigation. Each public
 * method launches a coroutine in viewModelScope and publishes results through StateFlows, while
 * toasts go out through a conflated channel as a string resource id paired with a toast style.
 * loadSceneLogs reads the current list, puts the footer into a refreshing state, requests the next
 * page using the last real row as a cursor, then rebuilds the list. updateLogStatusList swaps one
 * row in that same list, and loadSceneLogs later reads each row's collapse flag from it so the
 * flag carries over to rows loaded again.
 */
package com.calverex.smart.scene.record.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.domain.edit.LoadSceneDetailParam
import com.calverex.smart.scene.core.domain.edit.LoadSceneDetailUseCase
import com.calverex.smart.scene.core.domain.log.SceneLogDetailListParam
import com.calverex.smart.scene.core.domain.log.SceneLogDetailListUseCase
import com.calverex.smart.scene.core.domain.log.SceneLogsIncludeLocalListUseCase
import com.calverex.smart.scene.core.domain.log.SceneLogsParam
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.LogRuleStatus
import com.calverex.smart.scene.model.log.ExecuteLogDetail
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.model.result.succeeded
import com.calverex.smart.widget.common.toast.api.ThingCommonToastStyleEnum
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class SceneLogsViewModel @Inject constructor(
    private val sceneLogsIncludeLocalListUseCase: SceneLogsIncludeLocalListUseCase,
    private val loadSceneDetailUseCase: LoadSceneDetailUseCase,
    private val sceneLogDetailListUseCase: SceneLogDetailListUseCase,
) : ViewModel() {

    /**
     * The first value is true while a load is running and false when it ends; the second tells
     * whether that load was a load-more. An abandoned load-more never changes it.
     */
    private val _loadState: MutableStateFlow<Pair<Boolean, Boolean>> =
        MutableStateFlow(false to false)
    val loadState: StateFlow<Pair<Boolean, Boolean>> = _loadState

    private val _logStatusList: MutableStateFlow<List<LogStatus>> = MutableStateFlow(listOf())
    val logStatusList: StateFlow<List<LogStatus>> = _logStatusList

    private val _normalScene: MutableStateFlow<NormalScene?> = MutableStateFlow(null)
    val normalScene: StateFlow<NormalScene?> = _normalScene

    private val _executeLogDetailList: MutableStateFlow<Result<List<ExecuteLogDetail>>> =
        MutableStateFlow(Result.Loading)
    val executeLogDetailList: StateFlow<Result<List<ExecuteLogDetail>>> = _executeLogDetailList

    /**
     * With CONFLATED, only the newest unread toast is kept, so trySend never suspends and a burst
     * of failures shows a single toast.
     */
    private val _logNavigationAction: Channel<Pair<Int, ThingCommonToastStyleEnum>> =
        Channel(Channel.CONFLATED)
    val logNavigationAction: Flow<Pair<Int, ThingCommonToastStyleEnum>> =
        _logNavigationAction.receiveAsFlow()


    /**
     * 加载场景日志
     *
     * @param loadMore 是否加载更多
     * */
    fun loadSceneLogs(loadMore: Boolean = false) {
        viewModelScope.launch {
            // This is a snapshot taken before any footer edit. originLogList drops every trailing
            // footer row, so its last element is the newest real log row and serves as the paging
            // cursor.
            val originList = _logStatusList.value
            val originLogList = originList.dropLastWhile { it.type == LogType.TYPE_LOAD_MORE.value }

            // Skip loading more while already refreshing or when nothing is left
            if (loadMore && originList.lastOrNull { it.type == LogType.TYPE_LOAD_MORE.value }
                    .let {
                        it?.loadMoreStatus == LoadMoreStatus.NO_MORE ||
                            it?.loadMoreStatus == LoadMoreStatus.REFRESHING
                    }
            ) {
                L.e(TAG, "Abandon load more.")
                return@launch
            }
            _loadState.emit(true to loadMore)

            // 显示加载更多item
            if (loadMore) {
                // The footer is replaced with a REFRESHING one, so any later load-more that reads
                // the list after this emit is rejected by the guard above.
                val updateLoadMoreStatus = originList.toMutableList().apply {
                    lastOrNull {
                        it.type == LogType.TYPE_LOAD_MORE.value
                    }?.let { remove(it) }

                    // Adds temp loadMore data .
                    val footerData = LogStatus().apply {
                        type = LogType.TYPE_LOAD_MORE.value
                        loadMoreStatus = LoadMoreStatus.REFRESHING
                    }
                    add(footerData)
                }

                _logStatusList.emit(updateLoadMoreStatus)
            }

            // For a load-more, the cursor is the eventId and execTime of the last real row, or ""
            // and 0L when there is none. A refresh always sends the empty cursor.
            val param = SceneLogsParam(
                loadMore = loadMore,
                sceneId = RelationUtil.getRelationId_2(),
                eventId = if (loadMore) originLogList.lastOrNull()?.eventId ?: "" else "",
                execTime = if (loadMore) originLogList.lastOrNull()?.execTime ?: 0L else 0L
            )
            val result = sceneLogsIncludeLocalListUseCase.invoke(param)


            // On failure a load-more gets its footer back as IDLE so the user can retry. A failed
            // refresh leaves the list as it was and only shows the toast.
            if (!result.succeeded) {
                // Emits warn toast
                _logNavigationAction.trySend(R.string.get_data_failure to ThingCommonToastStyleEnum.ALARM)

                // Restore dismiss loadMore item
                if (loadMore) {
                    val updateLoadMoreStatus = originList.toMutableList().apply {
                        lastOrNull {
                            it.type == LogType.TYPE_LOAD_MORE.value
                        }?.let { remove(it) }

                        // Restore temp loadMore data .
                        val footerData = LogStatus().apply {
                            type = LogType.TYPE_LOAD_MORE.value
                            loadMoreStatus = LoadMoreStatus.IDLE
                        }
                        add(footerData)
                    }

                    _logStatusList.emit(updateLoadMoreStatus)
                }
            } else {
                // A refresh starts from an empty list, so old rows are discarded. A load-more
                // keeps the old rows, and when the page is not empty, the previous last row is
                // rebuilt with its last-data flag set to false, because it is no longer the end.
                val newList = ArrayList<LogStatus>()
                val resultLogList = result.data?.datas
                if (loadMore) {
                    newList.addAll(
                        originLogList.mapIndexed { index, item ->
                            if (resultLogList.isNullOrEmpty() || index != originLogList.size - 1) {
                                item
                            } else {
                                LogStatus(
                                    item.month,
                                    item.day,
                                    item.weekend,
                                    item.type,
                                    item.executeResult,
                                    item.execResultMsg,
                                    item.sceneId,
                                    item.executeMessage,
                                    item.date,
                                    item.execTime,
                                    item.eventId,
                                    item.runMode,
                                    item.actionExecuteLogs,
                                    item.isCollapse,
                                    false, item.ruleStatus
                                )
                            }
                        }
                    )
                }

                // Each fetched log becomes a message row, and only the final row gets the
                // last-data flag. On load-more, a row whose eventId already exists keeps its
                // collapse state. Any other row, or any row on a refresh, starts collapsed. For
                // example, an event not seen before gives firstOrNull null, null != false is true,
                // and so the row is collapsed.
                val resultData = resultLogList?.mapIndexed { index, item ->
                    LogStatus(
                        item,
                        LogType.TYPE_MESSAGE.value,
                        if (loadMore) {
                            originList.firstOrNull {
                                it.eventId == item.eventId
                            }?.isCollapse != false
                        } else true,
                        (index == resultLogList.size - 1)
                    )
                } ?: listOf()

                L.d(TAG, "$coroutineContext Thread: ${Thread.currentThread()} add result data: $resultData")
                newList.addAll(resultData)

                // A short page means the end has been reached. For example, 7 results give a
                // NO_MORE footer, while 10 or more give IDLE, which allows another load-more.
                if (resultData.isNotEmpty()) {
                    newList.apply {
                        lastOrNull {
                            it.type == LogType.TYPE_LOAD_MORE.value
                        }?.let { remove(it) }

                        // Adds temp loadMore data .
                        val footerData = LogStatus().apply {
                            type = LogType.TYPE_LOAD_MORE.value
                            loadMoreStatus = if (resultData.size < 10) {
                                LoadMoreStatus.NO_MORE
                            } else LoadMoreStatus.IDLE
                        }
                        add(footerData)
                    }
                } else if (loadMore) {
                    _logNavigationAction.trySend(
                        com.calverex.smart.uispecs.R.string.thing_home_tip_refresh_over to ThingCommonToastStyleEnum.SUCCESS
                    )
                    // Restore dismiss loadMore item
                    newList.apply {
                        lastOrNull {
                            it.type == LogType.TYPE_LOAD_MORE.value
                        }?.let { remove(it) }

                        // Restore temp loadMore data .
                        val footerData = LogStatus().apply {
                            type = LogType.TYPE_LOAD_MORE.value
                            loadMoreStatus = LoadMoreStatus.NO_MORE
                        }
                        add(footerData)
                    }
                }

                // The rebuilt list replaces the old one in a single emit, so collectors never see
                // a half-built list.
                _logStatusList.emit(newList)

                L.i(TAG, "$coroutineContext Thread: ${Thread.currentThread()} _logStatusList emit $newList")
            }

            // This runs after both the failure and the success branch, so loading is always
            // reported as finished.
            _loadState.emit(false to loadMore)
        }
    }

    /**
     * A null eventId is ignored. Otherwise the whole Result, failures included, goes into
     * executeLogDetailList, which starts as Loading and is not set back to Loading before later
     * requests.
     */
    fun getSceneLogDetail(eventId: String?) {
        if (eventId != null) {
            viewModelScope.launch {
                val param = SceneLogDetailListParam(
                    sceneId = RelationUtil.getRelationId_2(),
                    eventId = eventId,
                    execTime = 1L,
                )
                val result = sceneLogDetailListUseCase.invoke(param)
                _executeLogDetailList.emit(result)
            }
        }
    }

    /** 获取场景详情，用于自动执行跳转详情*/
    fun checkSceneAndAutoDetail(sceneId: String?, ruleStatus: Int? = null) {
        if (sceneId != null) {
            viewModelScope.launch {
                if (ruleStatus == null || ruleStatus != LogRuleStatus.DELETED.value) {
                    val param = LoadSceneDetailParam(RelationUtil.getRelationId_2(), sceneId)
                    val result = loadSceneDetailUseCase.invoke(param)
                    if (result.succeeded) {
                        _normalScene.emit(result.data)
                    } else {
                        // 不存在的场景或已删除场景，弹出提示框暂不可用
                        _logNavigationAction.trySend(R.string.thing_scene_not_exist to ThingCommonToastStyleEnum.ALARM)
                    }
                } else {
                    // 根据场景是否被删除做拦截，不发起网络请求
                    _logNavigationAction.trySend(R.string.thing_scene_not_exist to ThingCommonToastStyleEnum.ALARM)
                }
            }
        }
    }

    /**
     * 更新日志执行状态为展开/关闭状态
     *
     * @param eventId 事件id
     * @param collapse 是否收起
     * */
    fun updateLogStatusList(eventId: String, collapse: Boolean) {
        // Only the first row with a matching eventId changes. An unknown eventId leaves the list
        // untouched and emits nothing. The row is rebuilt rather than mutated, and the copied list
        // is assigned, so the list object already held by the StateFlow is never changed in place.
        viewModelScope.launch {
            val updateList = _logStatusList.value.toMutableList()
            updateList.firstOrNull { it.eventId == eventId }?.let {
                val index = updateList.indexOf(it)
                LogStatus(
                    it.month,
                    it.day,
                    it.weekend,
                    it.type,
                    it.executeResult,
                    it.execResultMsg,
                    it.sceneId,
                    it.executeMessage,
                    it.date,
                    it.execTime,
                    it.eventId,
                    it.runMode,
                    it.actionExecuteLogs,
                    collapse,
                    it.isLastData, it.ruleStatus
                ).let { updateData->
                    updateList[index] = updateData
                }
                _logStatusList.value = updateList.toList()
            }
        }
    }

    /**
     * TAG is the log tag used for every debug, info and error message in this class.
     */
    companion object {
        const val TAG = "SceneLogsViewModel"
    }
}
