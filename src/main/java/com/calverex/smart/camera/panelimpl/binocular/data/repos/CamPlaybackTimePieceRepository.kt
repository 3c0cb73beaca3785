/*
 * Keeps the playback timeline data for one camera device and chooses which recorded piece to play.
 * A day query either asks the camera for plain record slices or, when event pieces are supported,
 * goes through the query helper and TimePieceTool, then stores the resulting pieces in a per-day
 * cache. getTimePiece picks the piece from that cache, using a pending start time or falling back
 * to the first piece. Month queries fill a separate cache of recorded days that feeds the
 * calendar. The public calls build an Async whose work is set with actionOn(ThreadEnv.io()) and
 * whose results go through nextOn(ThreadEnv.ui()); each call ends by resolving its promise, or in
 * some paths by never calling resolve.
 */
package com.calverex.smart.camera.panelimpl.binocular.data.repos

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.asynclib.Async
import com.calverex.smart.asynclib.rx.Attaches.Promise
import com.calverex.smart.asynclib.rx.data.Result
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.camera.base.utils.getDPCurrentValue
import com.calverex.smart.camera.base.utils.isDPSupport
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P
import com.calverex.smart.camera.panelimpl.mvvm.BaseRepository
import com.calverex.smart.camera.base.bean.RecordInfoBean
import com.calverex.smart.camera.panelimpl.playback.model.tool.PlayBackDataQueryHelper
import com.calverex.smart.camera.panelimpl.playback.model.tool.TimePieceTool
import com.calverex.smart.camera.panelimpl.util.CalendarUtils
import com.calverex.smart.camera.utils.CameraTimeUtil
import com.calverex.smart.camera.utils.L
import com.calverex.smart.camera.ipccamerasdk.bean.MonthDays
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDataQueryResult
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDateBean
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackMonthDataBean
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackSupportEventBean
import java.util.concurrent.ConcurrentHashMap

/**
 * mStartPlayTime is a start time in seconds that is used once: getTimePiece sets it back to 0
 * after its first pick.
 */
class CamPlaybackTimePieceRepository constructor(
    val devId: String,
    val mThingSmartCamera: IThingSmartCameraP2P<Any>?,
    var mStartPlayTime: Int,
) : BaseRepository() {

    /**
     * Day string used to read the per-day cache. It comes from initStartPlayTime or from
     * getPlaybackDataByDay, and getNextTimePiece needs it to be set.
     */
    private var currentPlaybackDay: String? = null

    /**
     * The piece that is selected now. While it is non-null, getTimePiece returns it unchanged.
     * Passing byChoose = true, or calling deleteCurrentTimePieceBean, clears it so that a new pick
     * happens.
     */
    var currentTimePieceBean: TimePieceBean? = null

    //按月缓存有回放数据的日期
    private val mBackCalendarDataCache: MutableMap<String, List<String>> = ConcurrentHashMap()

    //缓存某日的所有回放数据
    private val mBackDataDayCache = ConcurrentHashMap<String?, List<TimePieceBean>>()

    /**
     * Runs before any query, so a positive start time already fixes currentPlaybackDay to the day
     * that contains it.
     */
    init {
        initStartPlayTime(mStartPlayTime)
    }

    /**
     * Lazy, so the helper is first created on an event query, an event info query or onDestroy.
     */
    private val queryHelper: PlayBackDataQueryHelper by lazy {
        PlayBackDataQueryHelper(mThingSmartCamera)
    }

    /**
     * Resolves with the piece to play for mDay. It only queries when the short-cut below does not
     * apply. isSupportEventTimePiece chooses between plain record slices and merged event and
     * fragment pieces.
     */
    fun getPlaybackDataByDay(
        mDay: String?,
        byChoose: Boolean,
        isSupportEventTimePiece: Boolean,
        filterEvents: List<PlayBackSupportEventBean>?
    ): Async<PlayBackDataQueryResult<TimePieceBean>> {
        // Every PlayBackDataQueryResult built here has the same shape: the first flag is false on
        // a failed query, the second is true when the day has no records, the next two report
        // whether any day is cached and whether a current piece exists, and the last value is the
        // piece.
        L.i(TAG, "getPlaybackDataByDay: $mDay byChoose=$byChoose")
        return Async.action(object : Promise<PlayBackDataQueryResult<TimePieceBean>> {
            override fun call(resolve: Promise.Resolve<PlayBackDataQueryResult<TimePieceBean>>) {
                // 非手动选择且已有缓存时直接返回当前片段
                if (!byChoose && currentTimePieceBean != null && mBackDataDayCache.isNotEmpty()) {
                    // The short-cut checks whether any day at all is cached, not whether mDay is
                    // cached, so a request for another day still returns the current piece unless
                    // byChoose is set.
                    val result = PlayBackDataQueryResult<TimePieceBean>(
                        true, false,
                        mBackDataDayCache.isNotEmpty(),
                        currentTimePieceBean != null,
                        currentTimePieceBean
                    )
                    resolve.resolve(result)
                    return
                }
                // A blank day falls back to today in the device's time zone, so a later cache
                // lookup always has a key.
                currentPlaybackDay = if (TextUtils.isEmpty(mDay))
                    CalendarUtils.getCurrentDayString(CameraTimeUtil.getTimeZone(devId)) else mDay
                if (!isSupportEventTimePiece) {
                    getFragmentTimePieceOnly(currentPlaybackDay, byChoose, resolve)
                } else {
                    // The current piece is cleared inside the callback, before parsing, so that
                    // getTimePiece picks a fresh piece from the new data rather than keeping the
                    // old one.
                    queryHelper.startQuery(currentPlaybackDay, filterEvents) { queryResult ->
                        if (byChoose) {
                            deleteCurrentTimePieceBean()
                        }
                        if (queryResult.isSuccess) {
                            L.i(TAG, "filterEvents:$filterEvents")
                            // A non-null filter counts as filtering even when the list is empty.
                            val withFilter = filterEvents != null
                            parseTimePiece(
                                queryResult.fragmentTimeList,
                                withFilter,
                                queryResult.eventTimeList,
                                resolve
                            )
                        } else {
                            // On a failed query the previous current piece and cache state are
                            // reported, and the cache is left untouched.
                            val result = PlayBackDataQueryResult<TimePieceBean>(
                                false, false,
                                mBackDataDayCache.isNotEmpty(),
                                currentTimePieceBean != null,
                                currentTimePieceBean
                            )
                            resolve.resolve(result)
                        }
                    }
                }
            }
        })
            .actionOn(ThreadEnv.io())
            .nextOn(ThreadEnv.ui())
    }

    /**
     * Asks the camera for the day's record slices without events. Every branch, including a parse
     * exception, resolves exactly once.
     */
    private fun getFragmentTimePieceOnly(
        mDay: String?,
        byChoose: Boolean,
        resolve: Promise.Resolve<PlayBackDataQueryResult<TimePieceBean>>
    ) {
        // mDay is split into numeric parts by CalendarUtils before the camera call.
        val year: Int = CalendarUtils.getYear(mDay)
        val month: Int = CalendarUtils.getMonth(mDay)
        val day: Int = CalendarUtils.getDay(mDay)

        L.i(TAG, "getFragmentTimePieceOnly: $year $month $day")
        // If no camera is set, the call is skipped and resolve is never called, so the Async does
        // not complete.
        mThingSmartCamera?.queryRecordTimeSliceByDay(
            year,
            month,
            day,
            object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                    try {
                        val recordInfoBean =
                            JSONObject.parseObject(data, RecordInfoBean::class.java)
                        // A zero count or a null bean takes the empty branch below, which marks
                        // the day as empty.
                        if (null != recordInfoBean && 0 != recordInfoBean.count) {
                            val timePieceBeanList: List<TimePieceBean>? = recordInfoBean.items
                            if (timePieceBeanList != null && 0 != timePieceBeanList.size) {
                                // Slices are stored under the camera's own dayKey, but the lookup
                                // below uses currentPlaybackDay, so a piece is only found when
                                // those two strings match.
                                mBackDataDayCache[mThingSmartCamera.dayKey] =
                                    timePieceBeanList
                            }
                            if (byChoose) {
                                deleteCurrentTimePieceBean()
                            }
                            // When nothing is cached under currentPlaybackDay, the result still
                            // counts as a success but carries the existing current piece, which
                            // can be null.
                            if (mBackDataDayCache.containsKey(currentPlaybackDay)) {
                                // The chosen piece is returned in the result but is not written to
                                // currentTimePieceBean; callers set that field themselves.
                                val timePieceBean = getTimePiece(getPlaybackDataByDayFromCache(currentPlaybackDay!!))
                                val result = PlayBackDataQueryResult<TimePieceBean>(
                                    true, false,
                                    mBackDataDayCache.isNotEmpty(),
                                    currentTimePieceBean != null,
                                    timePieceBean
                                )
                                resolve.resolve(result)
                            } else {
                                L.e(TAG,"getFragmentTimePieceOnly: not found")
                                val result = PlayBackDataQueryResult<TimePieceBean>(
                                    true, false,
                                    mBackDataDayCache.isNotEmpty(),
                                    currentTimePieceBean != null,
                                    currentTimePieceBean
                                )
                                resolve.resolve(result)
                            }
                        } else {
                            L.e(TAG,"getFragmentTimePieceOnly: is empty")
                            if (byChoose) {
                                deleteCurrentTimePieceBean()
                            }
                            val result = PlayBackDataQueryResult<TimePieceBean>(
                                true, true,
                                mBackDataDayCache.isNotEmpty(),
                                currentTimePieceBean != null,
                                currentTimePieceBean
                            )
                            resolve.resolve(result)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        L.i(TAG, "timeBean params error " + e.message)
                        if (byChoose) {
                            deleteCurrentTimePieceBean()
                        }
                        val result = PlayBackDataQueryResult<TimePieceBean>(
                            false, false,
                            mBackDataDayCache.isNotEmpty(),
                            currentTimePieceBean != null,
                            currentTimePieceBean
                        )
                        resolve.resolve(result)
                    }
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    L.e(TAG,"getFragmentTimePieceOnly: is Failure")
                    if (byChoose) {
                        deleteCurrentTimePieceBean()
                    }
                    val result = PlayBackDataQueryResult<TimePieceBean>(
                        false, false,
                        mBackDataDayCache.isNotEmpty(),
                        currentTimePieceBean != null,
                        currentTimePieceBean
                    )
                    resolve.resolve(result)
                }
            })
    }

    /**
     * Merges fragment pieces with event pieces through TimePieceTool, caches the merged list, and
     * resolves with the chosen piece.
     */
    private fun parseTimePiece(
        fragmentTimeList: List<TimePieceBean>,
        withFilter: Boolean,
        eventTimeList: List<TimePieceBean>,
        resolve: Promise.Resolve<PlayBackDataQueryResult<TimePieceBean>>
    ) {
        L.e(TAG,"parseTimePiece withFilter =$withFilter")
        // With no fragments there is nothing to play, whatever events were found, so the day is
        // reported as empty and nothing is cached.
        if(fragmentTimeList.isEmpty()){
            L.e(TAG,"parseTimePiece: fragmentTimeList is empty")
            val result = PlayBackDataQueryResult<TimePieceBean>(
                true, true,
                !mBackDataDayCache.isEmpty(),
                currentTimePieceBean != null,
                currentTimePieceBean
            )
            resolve.resolve(result)
            return
        }

        L.i(TAG,"parseTimePiece: eventTimeList=$eventTimeList")
        L.i(TAG,"parseTimePiece: fragmentTimeList=$fragmentTimeList")

        val timePieceTool = TimePieceTool()
        // Event records pass through filterEventRecord only when there are some, so an empty list
        // goes on unchanged.
        val eventList =
            if (eventTimeList.isNotEmpty()) timePieceTool.filterEventRecord(eventTimeList) else eventTimeList
        // The extra true argument to filterTimes is only passed when an event filter was given.
        val realTimePieces =
            if (withFilter) timePieceTool.filterTimes(fragmentTimeList, eventList, true)
            else timePieceTool.filterTimes(fragmentTimeList, eventList)
        L.i(TAG,"parseTimePiece realTimePieces=$realTimePieces")
        // An empty merged list does not overwrite an earlier cache entry for the day.
        if(realTimePieces.isEmpty()){
            L.e(TAG,"parseTimePiece: realTimePieces is empty")
            val result = PlayBackDataQueryResult<TimePieceBean>(
                true, true,
                !mBackDataDayCache.isEmpty(),
                currentTimePieceBean != null,
                currentTimePieceBean
            )
            resolve.resolve(result)
        }else{
            // Stored under the camera's dayKey, then read back with currentPlaybackDay, the same
            // as in getFragmentTimePieceOnly.
            mBackDataDayCache[mThingSmartCamera?.dayKey] =
                realTimePieces
            if (mBackDataDayCache.containsKey(currentPlaybackDay)) {
                val timePieceBean = getTimePiece(getPlaybackDataByDayFromCache(currentPlaybackDay!!))
                val result = PlayBackDataQueryResult<TimePieceBean>(
                    true, false,
                    !mBackDataDayCache.isEmpty(),
                    currentTimePieceBean != null,
                    timePieceBean
                )
                resolve.resolve(result)
            }else{
                L.e(TAG,"getFragmentTimePieceOnly: not found")
                val result = PlayBackDataQueryResult<TimePieceBean>(
                    true, false,
                    !mBackDataDayCache.isEmpty(),
                    currentTimePieceBean != null,
                    currentTimePieceBean
                )
                resolve.resolve(result)
            }
        }
    }

    /**
     * Returns the current piece when there is one. Otherwise, given a non-empty list, it finds the
     * piece for the pending start time through TimePieceTool.binarySearch, or else uses the first
     * piece, and sets that piece's playTime. A null or empty list returns the current piece,
     * possibly null.
     */
    private fun getTimePiece(timePieceBeans: List<TimePieceBean>?): TimePieceBean? {
        var timePieceBean: TimePieceBean? = currentTimePieceBean
        L.i(TAG,"getTimePiece: currentTimePieceBean=$timePieceBean mStartPlayTime=$mStartPlayTime")
        if (!timePieceBeans.isNullOrEmpty() && timePieceBean == null) {
            // A start time of 0 or less means none is pending, so the search is skipped.
            if (mStartPlayTime > 0) {
                val timePiece =
                    TimePieceTool.binarySearch(timePieceBeans, mStartPlayTime)
                if (timePiece != null) {
                    var playTime: Int = mStartPlayTime
                    // playTime is clamped to the piece's start. For example, a found piece
                    // spanning 100 to 200 with mStartPlayTime 250 plays from 100, and with 150 it
                    // plays from 150.
                    if (playTime < timePiece.startTime || playTime > timePiece.endTime) {
                        playTime = timePiece.startTime
                    }
                    timePiece.playTime = playTime
                    timePieceBean = timePiece
                    L.i(TAG,"getTimePiece: found timePieceBean by startPlayTime${mStartPlayTime}")
                }
            }
            // With no match, or no pending start time, the first cached piece is played from its
            // start.
            if (timePieceBean == null) {
                timePieceBean = timePieceBeans.get(0)
                timePieceBean.playTime = timePieceBean.startTime
            }
            // Cleared whenever a piece is picked from the list, so later day switches no longer
            // jump to the old start time.
            mStartPlayTime = 0
        }
        return timePieceBean
    }

    /**
     * Reads the cache for currentPlaybackDay. It holds no data until a day query has stored pieces
     * under a matching key.
     */
    fun getCurrentPlaybackData(): List<TimePieceBean>? {
        return getPlaybackDataByDayFromCache(getCurrentPlayDay())
    }

    fun getPlaybackDataByDayFromCache(day: String?): List<TimePieceBean>? {
        return mBackDataDayCache[day]
    }

    /**
     * 清除按天缓存的回放数据
     */
    fun clearBackDataDayCache() {
        mBackDataDayCache.clear()
    }

    /**
     * Resolves with the days that have records in a month. The result holds the whole month cache
     * and this month's dates. A failure resolves with whatever is cached, which is usually an
     * empty date list.
     */
    fun getPlayBackCalendarDataFromMonth(
        curYear: Int,
        curMonth: Int
    ): Async<PlayBackMonthDataBean> {
        return Async.action(object : Promise<PlayBackMonthDataBean> {
            override fun call(resolve: Promise.Resolve<PlayBackMonthDataBean>) {
                // The month is padded to two digits, so year Y with month 3 gives Y followed by
                // "03", and month 11 gives Y followed by "11".
                val monthKey = curYear.toString() + "" + if (curMonth < 10) "0$curMonth" else curMonth;

                // A cached month is answered without asking the camera, so new recordings only
                // show up once the cache is cleared, for example by a successful deleteByDay.
                if (mBackCalendarDataCache.containsKey(monthKey)) {
                    resolve.resolve(PlayBackMonthDataBean(mBackCalendarDataCache, getPlayBackDates(curYear, curMonth, mBackCalendarDataCache[monthKey])))
                }else{
                   mThingSmartCamera?.queryRecordDaysByMonth(curYear, curMonth, object : OperationDelegateCallBack {
                       override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                           val monthDays = JSONObject.parseObject(
                               data,
                               MonthDays::class.java
                           )
                           if (monthDays != null) {
                               // Written under the camera's monthKey but read back with the
                               // locally built monthKey, so the date list fills only when those
                               // keys agree.
                               mBackCalendarDataCache.put(
                                   mThingSmartCamera.monthKey,
                                   monthDays.dataDays
                               )
                           }
                           resolve.resolve(PlayBackMonthDataBean(mBackCalendarDataCache, getPlayBackDates(curYear, curMonth, mBackCalendarDataCache[monthKey])))
                       }

                       override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                           L.e(TAG,"getPlayBackCalendarDataFromMonth: $errCode")
                           resolve.resolve(PlayBackMonthDataBean(mBackCalendarDataCache, getPlayBackDates(curYear, curMonth, mBackCalendarDataCache[monthKey])))
                       }
                   })
                }
            }
        })
            .actionOn(ThreadEnv.io())
            .nextOn(ThreadEnv.ui())
    }

    /**
     * Turns day strings into PlayBackDateBean. The month is passed unpadded: month 7 with days
     * "03" and "15" gives two beans with month "7" and those days. A null or empty list gives an
     * empty list.
     */
    fun getPlayBackDates(curYear: Int, curMonth: Int, days: List<String>?): List<PlayBackDateBean> {
        val beans = mutableListOf<PlayBackDateBean>()
        if (days.isNullOrEmpty()){
            return beans
        }else{
            days.forEach {
                beans.add(PlayBackDateBean(curYear.toString(), curMonth.toString(), it))
            }
            return beans
        }
    }

    fun getCurrentPlayDay(): String? {
        return currentPlaybackDay
    }

    /**
     * Values of 0 or less are ignored, so the day and pending start time stay as they were. The
     * time is taken as seconds and multiplied by 1000 before it is formatted as yyyyMMdd.
     */
    fun initStartPlayTime(startPlayTime: Int) {
        if (startPlayTime > 0) {
            currentPlaybackDay = CameraTimeUtil.parseDateToString(startPlayTime * 1000L, "yyyyMMdd")
            mStartPlayTime = startPlayTime
        }
    }

    /**
     * Deletes one day's recordings on the camera. The first callback's success is ignored, and
     * only the second callback's success resolves true. Either failure resolves false.
     */
    fun deleteByDay(day: String?): Async<Boolean> {
        return Async.action(object : Promise<Boolean> {
            override fun call(resolve: Promise.Resolve<Boolean>) {
                mThingSmartCamera?.deletePlaybackDataByDay(
                    day,
                    object : OperationDelegateCallBack {
                        override fun onSuccess(sessionId: Int, requestId: Int, data: String) {

                        }

                        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                            resolve.resolve(false)
                        }
                    },
                    object : OperationDelegateCallBack {
                        override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                            resolve.resolve(true)
                            // Only the month calendar cache is cleared; the per-day piece cache
                            // keeps the deleted day's pieces.
                            mBackCalendarDataCache.clear()
                        }

                        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                            resolve.resolve(false)
                        }
                    }
                )
            }
        })
            .actionOn(ThreadEnv.io())
            .nextOn(ThreadEnv.ui())
    }

    /**
     * Resolves with the piece that follows currentTimePieceBean on the same day, with its playTime
     * set to its start. The flag is false at the end of the day, or when the day is not cached.
     */
    fun getNextTimePiece(): Async<Result<Boolean, TimePieceBean>> {
       return Async.action(object : Promise<Result<Boolean, TimePieceBean>> {
            override fun call(resolve: Promise.Resolve<Result<Boolean, TimePieceBean>>) {
                var nextTimePieceListIndexOf: Int = -1
                // The position is looked up by startTime in the list under the camera's dayKey,
                // then read from the list under currentPlaybackDay. Both must hold the same
                // ordering for the index to carry over.
                val timePieceBeans = getPlaybackDataByDayFromCache(mThingSmartCamera?.dayKey)
                if (timePieceBeans != null && timePieceBeans.isNotEmpty() && currentTimePieceBean != null) {
                    var index = 0
                    val size = timePieceBeans.size
                    while (index < size) {
                        if (timePieceBeans.get(index).startTime == currentTimePieceBean!!.startTime) {
                            nextTimePieceListIndexOf = index + 1
                            break
                        }
                        index += 1
                    }
                }

                L.d(TAG,"nextTimePieceListIndexOf $nextTimePieceListIndexOf")

                // When no current piece is set, or it cannot be found, the result is true with a
                // null piece, which differs from the false returned at the end of the list.
                if (nextTimePieceListIndexOf != -1) {
                    val localTimePieceBeans =
                        getPlaybackDataByDayFromCache(
                            currentPlaybackDay!!
                        )
                    if (localTimePieceBeans != null && localTimePieceBeans.isNotEmpty()) {
                        // For example, with three cached pieces and the current one at index 2,
                        // the next index is 3, which is at least the size of 3, so playback ends.
                        if (nextTimePieceListIndexOf>= localTimePieceBeans.size) {
                            L.i(TAG,"playNextPiece end")
                            resolve.resolve(Result(false, null))
                        } else {
                            val timePieceBean = localTimePieceBeans.get(nextTimePieceListIndexOf)
                            timePieceBean.playTime = timePieceBean.startTime
                            resolve.resolve(Result(true, timePieceBean))
                        }
                    }else{
                        resolve.resolve(Result(false, null))
                    }
                }else {
                    resolve.resolve(Result(true, null))
                }
            }
        })
            .actionOn(ThreadEnv.io())
            .nextOn(ThreadEnv.ui())
    }

    fun deleteCurrentTimePieceBean() {
        currentTimePieceBean = null
    }

    /**
     * Event filtering counts as supported only when the device reports the recoding_event_list
     * data point and that data point has a non-empty current value.
     */
    fun isSupportEventFilter(): Boolean {
        val deviceBean = ThingIPCSdk.getHomeProxy().dataInstance.getDeviceBean(devId)
        var isSupport = deviceBean.isDPSupport("recoding_event_list")
        L.e(TAG, "isSupportEventFilter: ${isSupport}")
        if (isSupport){
            val value: String? = deviceBean.getDPCurrentValue("recoding_event_list",String::class.java)
            if (TextUtils.isEmpty(value)) {
                isSupport = false
            }
            L.e(TAG, "isSupportEventFilter: value=${value}")
        }
        return isSupport
    }

    /**
     * The device bean is read when this is called, while the support check and value read run
     * inside the Async. The result is null when filtering is unsupported or the helper query
     * fails.
     */
    fun getEventInfoList(): Async<List<PlayBackSupportEventBean>?> {
        val deviceBean = ThingIPCSdk.getHomeProxy().dataInstance.getDeviceBean(devId)
       return Async.action(object : Promise<List<PlayBackSupportEventBean>?> {
            override fun call(resolve: Promise.Resolve<List<PlayBackSupportEventBean>?>) {
                if (isSupportEventFilter()){
                    val value: String? = deviceBean.getDPCurrentValue("recoding_event_list",String::class.java)
                    queryHelper.queryEventInfo(value) { success, result ->
                        L.i(TAG, "getEventInfoList: success=$success ${result}")
                        if (success){
                            resolve.resolve(result)
                        }else{
                            resolve.resolve(null)
                        }
                    }
                }else{
                    resolve.resolve(null)
                }
            }
        })
            .actionOn(ThreadEnv.io())
            .nextOn(ThreadEnv.ui())
    }

    /**
     * Touching the lazy helper here creates it if no event query ran before.
     */
    fun onDestroy() {
        queryHelper.onDestroy()
    }

    companion object {
        private const val TAG = "PlaybackTimePieceRepos"
    }

}
